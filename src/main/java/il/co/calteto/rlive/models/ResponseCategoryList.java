/*
 * Gson target for a category list response; categories stays null when the JSON has no such key.
 */
package il.co.calteto.rlive.models;

import java.util.ArrayList;

public class ResponseCategoryList extends ResponseBase{
    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
