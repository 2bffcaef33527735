package il.co.calteto.rlive.models;

import p5.c_2;

/**
 * A primitive long, so it is never null and defaults to 0.
 */
public class ResponseLastModified {
    @c_2("last_modified")
    public long lastModifiedDate;
}
