package il.co.calteto.rlive.models;

import java.util.ArrayList;

import p5.c_2;

/**
 * Fields are package-private because Podcast$$Parcelable reads and writes them directly.
 * lastModifiedEpisode is a boxed Long and subjects is a list, so both can be null, and the parcel
 * code keeps that. episodesCount and id default to 0.
 */
public class Podcast {
    @c_2(value = "id")
    long id;

    @c_2(value = "title_he")
    String title;

    @c_2(value = "description")
    String description;

    @c_2(value = "logo_url")
    String logoUrl;

    /**
     * Elements may themselves be null, and the parcel format keeps them.
     */
    @c_2(value = "subjects")
    ArrayList <Long> subjects;
    @c_2(value = "last_modified_episode")
    Long lastModifiedEpisode;
    @c_2(value = "website_url")
    String website;
    @c_2(value = "slug")
    String slug;

    @c_2(value = "episodes_count")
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
