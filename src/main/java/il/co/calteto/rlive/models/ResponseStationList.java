/*
 * Gson target for a station list response; stations stays null when the JSON has no such key.
 */
package il.co.calteto.rlive.models;

import java.util.ArrayList;

public class ResponseStationList extends ResponseBase {
    private ArrayList <Station> stations;
    public ArrayList<Station> getStations() {
        return stations;
    }
}
