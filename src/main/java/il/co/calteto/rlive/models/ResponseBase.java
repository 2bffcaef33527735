/*
 * Empty superclass shared by the station-list and category-list response types.
 */
package il.co.calteto.rlive.models;

public class ResponseBase {
}
