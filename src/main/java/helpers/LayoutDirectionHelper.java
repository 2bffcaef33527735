/*
 * Decides texts and direction from the default locale every time a method runs, so a language
 * change takes effect on the next call without any stored state. isHebrew picks which of a model's
 * two names comes first, and pick falls back to the other one. The layout direction also drives
 * which encoded PlayerService action the notification's next and previous buttons get.
 */
package helpers;

import android.text.TextUtils;
import android.view.View;

import app.codes.LongEncoder;

import il.co.calteto.rlive.models.Category;
import il.co.calteto.rlive.models.Station;

import java.util.Locale;

/**
 * Names and direction in the app language: Hebrew shows the Hebrew names (title_he) right to left,
 * any other language the English names (title_en) left to right. A missing name falls back to the
 * other one.
 */
public class LayoutDirectionHelper {

    private static boolean isHebrew() {
        String language = Locale.getDefault().getLanguage();
        // Both the older "iw" code and "he" are accepted, since the language code reported for
        // Hebrew can be either.
        return "iw".equals(language) || "he".equals(language);
    }

    private static String pick(String hebrew, String english) {
        String first = isHebrew() ? hebrew : english;
        String second = isHebrew() ? english : hebrew;
        // Example: with Hebrew active, a Hebrew name "" and an English name "Radio" give "Radio".
        // If both names are null the result is "". A non-null second name is returned even when it
        // is empty.
        return !TextUtils.isEmpty(first) ? first : (second != null ? second : "");
    }

    public static int getLayoutDirection() {
        // Any locale whose script is RTL gives RTL here, not only Hebrew. Names in such a locale
        // still come from the English fields.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL || isHebrew()
                ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    public static String formatStationName(Station station) {
        return station == null ? "" : pick(station.getName(), station.getNameEng());
    }

    public static String formatCategoryName(Category category) {
        return category == null ? "" : pick(category.getTitle(), category.getTitleEng());
    }

    /**
     * The PlayerService action of the notification's "next" button. In RTL the arrows point the
     * other way, so next and previous swap.
     */
    public static String getNextAction() {
        // In RTL the two encoded actions trade places with getPrevAction, so the same constant is
        // "next" in one direction and "previous" in the other.
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? LongEncoder.encode(-9078833592251912466L) : LongEncoder.encode(-9078833622316683538L);
    }

    public static String getPrevAction() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? LongEncoder.encode(-9078833622316683538L) : LongEncoder.encode(-9078833592251912466L);
    }
}
