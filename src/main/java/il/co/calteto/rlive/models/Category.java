/*
 * Gson-mapped category record with id, station count, Hebrew and English titles and an icon, whose
 * package-private fields Category$$Parcelable reads and writes directly. equals and hashCode both
 * use id, count, title and icon; titleEng is in neither, so two categories that differ only in
 * English title are equal and hash alike.
 */
package il.co.calteto.rlive.models;

import com.google.gson.annotations.SerializedName;

public class Category{
    @SerializedName(value = "id")
    int id;

    @SerializedName(value = "stations_count")
    int count;

    @SerializedName(value = "title")
    String title;

    @SerializedName(value = "title_en")
    String titleEng;

    public String getTitleEng() {
        return titleEng;
    }

    public void setTitleEng(String titleEng) {
        this.titleEng = titleEng;
    }

    @SerializedName(value = "icon")
    String icon;

    /**
     * Null-safe on title and icon: two nulls compare as equal, and a null against a non-null
     * compares as unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Category category = (Category) o;

        if (id != category.id) return false;
        if (count != category.count) return false;
        if (title != null ? !title.equals(category.title) : category.title != null) return false;
        return icon != null ? icon.equals(category.icon) : category.icon == null;

    }

    @Override
    public int hashCode() {
        // Example: id 1, null title, count 0, null icon gives 1, then 31, then 961, then 29791.
        int result = id;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + count;
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        return result;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }


}
