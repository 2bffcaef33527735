/*
 * Gates Bluetooth features on the BLUETOOTH_CONNECT runtime permission. Below Android 12 the
 * permission is treated as held. The usual order is ensureBluetoothPermission, then the dialog's
 * listener calls askForBluetoothPermission, and the result comes back with REQUEST_BLUETOOTH.
 */
package il.co.calteto.rlive.helpers

import android.Manifest
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import dialog.BluetoothPermissionDialog

/**
 * Bluetooth runtime permission (BLUETOOTH_CONNECT, Android 12 and newer).
 */
class PermissionsHelper {
    companion object {
        /**
         * Both request paths use this code, so the permission result handler must compare against
         * it.
         */
        const val REQUEST_BLUETOOTH = 1201

        @JvmStatic
        fun isAndroid12OrNewer(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

        @JvmStatic
        fun hasBluetoothPermission(context: Context): Boolean = !isAndroid12OrNewer() ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED

        /**
         * True when granted; otherwise shows the explanation dialog, whose acceptance asks for it.
         */
        @JvmStatic
        fun ensureBluetoothPermission(context: Context, listener: BluetoothPermissionDialog.PermissionDialogListener): Boolean {
            if (hasBluetoothPermission(context)) {
                return true
            }
            // The false return means the caller must wait for the dialog's listener and not go on
            // with Bluetooth work.
            BluetoothPermissionDialog.show(context, listener)
            return false
        }

        @JvmStatic
        fun askForBluetoothPermission(activity: Activity, fragment: Fragment?) {
            // With a fragment the request goes through that fragment, so the result reaches the
            // fragment's onRequestPermissionsResult and not the activity's.
            if (fragment != null) {
                fragment.requestPermissions(arrayOf(Manifest.permission.BLUETOOTH_CONNECT), REQUEST_BLUETOOTH)
            } else {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), REQUEST_BLUETOOTH)
            }
        }
    }
}
