/*
 * Gson-mapped podcast record whose JSON keys differ from the field names, for example title coming
 * from title_he. Its package-private fields are read and written directly by Podcast$$Parcelable.
 * It has only getters and setters and no equals or hashCode, so instances compare by reference.
 */
package il.co.calteto.rlive.models;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Podcast {
    @SerializedName(value = "id")
    long id;

    @SerializedName(value = "title_he")
    String title;

    @SerializedName(value = "description")
    String description;

    @SerializedName(value = "logo_url")
    String logoUrl;

    /**
     * The getter returns this list itself, so changes made through it change the podcast; it is
     * null when the JSON has no subjects key.
     */
    @SerializedName(value = "subjects")
    ArrayList <Long> subjects;
    /**
     * Boxed so that a missing JSON value stays null rather than 0; the parcel code writes a marker
     * to keep that null.
     */
    @SerializedName(value = "last_modified_episode")
    Long lastModifiedEpisode;
    @SerializedName(value = "website_url")
    String website;
    @SerializedName(value = "slug")
    String slug;

    /**
     * Primitive, so a missing JSON value reads as 0.
     */
    @SerializedName(value = "episodes_count")
    int episodesCount;

    public String getDescription() {
        return description;
    }

    public int getEpisodesCount() {
        return episodesCount;
    }

    public long getId() {
        return id;
    }

    public Long getLastModifiedEpisode() {
        return lastModifiedEpisode;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getSlug() {
        return slug;
    }

    public ArrayList<Long> getSubjects() {
        return subjects;
    }

    public String getTitle() {
        return title;
    }

    public String getWebsite() {
        return website;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEpisodesCount(int episodesCount) {
        this.episodesCount = episodesCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastModifiedEpisode(Long lastModifiedEpisode) {
        this.lastModifiedEpisode = lastModifiedEpisode;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSubjects(ArrayList<Long> subjects) {
        this.subjects = subjects;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
