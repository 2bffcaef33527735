/*
 * Holds the last_modified value of a response as a long, or 0 when the key is missing.
 */
package il.co.calteto.rlive.models;

import com.google.gson.annotations.SerializedName;

public class ResponseLastModified {
    @SerializedName("last_modified")
    public long lastModifiedDate;
}
