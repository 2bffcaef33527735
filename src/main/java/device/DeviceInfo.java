/*
 * Builds one comma-separated line from the manufacturer, brand, device code, SDK level, current
 * display size in pixels, density and default locale. The screen size is read when the method is
 * called.
 */
package device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * A one-line description of the device for feedback mails.
 */
public class DeviceInfo {

    public static String describe(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Build.MANUFACTURER + " " + Build.BRAND + " " + Build.DEVICE + ", API " + Build.VERSION.SDK_INT
                + ", " + metrics.widthPixels + "x" + metrics.heightPixels + " " + metrics.densityDpi + "dpi, "
                + Locale.getDefault();
    }
}
