/*
 * Reads the version name from the package manager for the app's own package. A
 * NameNotFoundException is turned into null instead of being thrown.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

    /**
     * The installed package's version name, or null when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
