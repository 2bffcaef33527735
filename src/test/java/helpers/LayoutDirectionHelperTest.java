/*
 * Switches the default Locale between English and Hebrew and checks that LayoutDirectionHelper
 * follows it for layout direction, for which name of a station or category it shows, and for which
 * notification action counts as next or previous. The helper is called after each Locale change,
 * and the original default is put back after every test.
 */
package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import il.co.calteto.rlive.models.Category;
import il.co.calteto.rlive.models.Station;

/** Names, direction and the notification's next/previous actions follow the app language. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutDirectionHelperTest {

    /**
     * Captured when the test instance is built, before any test changes it, so restore can put
     * back the JVM-wide default for later tests.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    private static Station station(String he, String en) {
        Station s = new Station();
        s.setName(he);
        s.setNameEng(en);
        return s;
    }

    @Test
    public void hebrewShowsHebrewNamesRightToLeft_andSwapsNextAndPrevious() {
        Locale.setDefault(Locale.ENGLISH);
        String next = LayoutDirectionHelper.getNextAction();
        String previous = LayoutDirectionHelper.getPrevAction();
        // Next and previous must differ, otherwise the swap checked under Hebrew would pass
        // trivially.
        assertNotEquals(next, previous);
        assertEquals(View.LAYOUT_DIRECTION_LTR, LayoutDirectionHelper.getLayoutDirection());
        assertEquals("Sea Wave", LayoutDirectionHelper.formatStationName(station("גל ים", "Sea Wave")));

        // "iw" is the code Java's Locale uses for Hebrew.
        Locale.setDefault(new Locale("iw"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, LayoutDirectionHelper.getLayoutDirection());
        assertEquals("גל ים", LayoutDirectionHelper.formatStationName(station("גל ים", "Sea Wave")));
        Category category = new Category();
        category.setTitle("ספורט");
        category.setTitleEng("Sports");
        assertEquals("ספורט", LayoutDirectionHelper.formatCategoryName(category));
        // Under the right-to-left language the two actions trade places: what was next under
        // English is now returned as previous, and the reverse.
        assertEquals(previous, LayoutDirectionHelper.getNextAction());
        assertEquals(next, LayoutDirectionHelper.getPrevAction());
    }

    @Test
    public void aMissingNameFallsBackToTheOther() {
        Locale.setDefault(Locale.ENGLISH);
        // With no English name the Hebrew one is shown even under English, and a null station
        // gives an empty string rather than an exception.
        assertEquals("גל ים", LayoutDirectionHelper.formatStationName(station("גל ים", null)));
        assertEquals("", LayoutDirectionHelper.formatStationName(null));
    }
}
