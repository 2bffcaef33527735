/*
 * Holds stations grouped by Category in a map, plus a separate top25 list. Both fields stay null
 * until their setters are called, and the getters return the stored objects as they are.
 */
package il.co.calteto.rlive.models;

import java.util.ArrayList;
import java.util.HashMap;

public class TvStationsRows {
    private HashMap<Category, ArrayList<Station>> categories;
    private ArrayList<Station> top25;

    public HashMap<Category, ArrayList<Station>> getCategories() {
        return categories;
    }

    public void setCategories(HashMap<Category, ArrayList<Station>> categories) {
        this.categories = categories;
    }

    public ArrayList<Station> getTop25() {
        return top25;
    }

    public void setTop25(ArrayList<Station> top25) {
        this.top25 = top25;
    }
}
