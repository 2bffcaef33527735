/*
 * Holds one station as filled by Gson from JSON, with getters, a few setters and helpers that read
 * the optional coordinates and family data. The family data nests further Station and Podcast
 * lists. The $$Parcelable classes in this package read and write the package-private fields
 * directly, so any field change needs a matching change there. The has-checks guard the nullable
 * family lists and coordinates before the other helpers use them.
 */
package il.co.calteto.rlive.models;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Station model filled from JSON by the SerializedName keys. Equality and hashing use only the id, so
 * two copies with different names or URLs still count as the same station.
 */
public class Station {
    @SerializedName("id")
    int id;

    @SerializedName("title_he")
    String name;

    @SerializedName("title_en")
    String nameEng;

    @SerializedName("page_slug")
    String pageSlug;

    @SerializedName("coordinates")
    CoordinatesInfo coordinatesInfo;

    @SerializedName("stream_url")
    String url;

    @SerializedName("logo_url")
    String picture;

    @SerializedName("familyRelated")
    FamilyInfo familyInfo;

    @SerializedName("categories")
    ArrayList<Integer> categories;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameEng() {
        return nameEng;
    }

    public String getPageSlug() {
        return pageSlug;
    }

    public String getUrl() {
        return url;
    }

    public String getPicture() {
        return picture;
    }


    public ArrayList<Integer> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Integer> categories) {
            this.categories = categories;
    }

    public CoordinatesInfo getCoordinatesInfo() {
        return coordinatesInfo;
    }

    /**
     * Returns null both when there is no family data and when its station list is null;
     * hasRelatedStations also rules out an empty list.
     */
    @Nullable
    public ArrayList<Station> getRelatedStations() {
        return (familyInfo != null) ? familyInfo.stations : null;
    }

    @Nullable
    public ArrayList<Podcast> getRelatedPodcasts() {
        return (familyInfo != null) ? familyInfo.podcasts : null;
    }


    public boolean hasRelatedStations() {
        return familyInfo != null && familyInfo.stations != null && !familyInfo.stations.isEmpty();
    }

    public boolean hasRelatedPodcasts() {
        return familyInfo != null && familyInfo.podcasts != null && !familyInfo.podcasts.isEmpty();
    }
    public boolean hasCoordinates() {
        return coordinatesInfo != null;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out familyInfo, so printing a station does not also print its related stations
        // and their families.
        return "Station{" + "id=" + id + ", name='" + name + '\'' + ", url='" + url + '\'' + ", picture='" + picture + '\'' + ", categories=" + categories + '}';
    }





    public void setName(String name) {
        this.name = name;
    }

    public void setNameEng(String nameEng) {
        this.nameEng = nameEng;
    }

    public void setPageSlug(String pageSlug) {
        this.pageSlug = pageSlug;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a Station
        // with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        Station station = (Station) o;
        return id == station.id;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which agrees with equals comparing only the id.
        return id;
    }

    /**
     * Location.distanceBetween puts the distance in metres into the first array slot, which is
     * rounded to an int; for example, 1234.6 gives 1235. Without coordinates the result is
     * Integer.MAX_VALUE, so such a station counts as farther than any located one.
     */
    public int calcDistanceInMeters(double latitude, double longitude) {
        if(hasCoordinates()) {
            float[] distResult = new float[2];
            Location.distanceBetween(latitude,longitude,coordinatesInfo.latitude, coordinatesInfo.longitude, distResult);
            return Math.round(distResult[0]);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Afterwards getRelatedStations and getRelatedPodcasts return null, and both has-checks return
     * false.
     */
    public void clearFamilyData() {
        this.familyInfo = null;
    }

    static class CoordinatesInfo {
        @SerializedName("lat")
        Double latitude;
        @SerializedName("lng")
        Double longitude;
    }

    static class FamilyInfo {
        @SerializedName("stationsFull")
        ArrayList<Station> stations = new ArrayList<>();
        @SerializedName("podcastsFull")
        ArrayList<Podcast> podcasts = new ArrayList<>();
    }

}
