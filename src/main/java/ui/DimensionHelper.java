/*
 * Turns pixels into density-independent pixels by dividing by the display density and rounding.
 * For example, 540 px at density 3.0 gives 180 dp.
 */
package ui;

import android.content.Context;

/**
 * Size conversions for ad sizing. The callers pass measured pixels and use the result as dp (an
 * AdSize, or a comparison with one), so the value is converted from px to dp.
 */
public class DimensionHelper {

    public static int toDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
