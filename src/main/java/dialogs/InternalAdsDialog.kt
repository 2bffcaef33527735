/*
 * Shows a platform AlertDialog with a DialogConfig's title, message and OK text, and reports the
 * user's answer to an optional listener.
 */
package dialogs

import android.app.Activity
import android.app.AlertDialog

/** The app's own promotion dialog: the config's title, content and OK button. */
object InternalAdsDialog {

    interface DialogListener {
        fun onOkClicked()

        fun onDismissed()
    }

    fun show(activity: Activity, config: DialogConfig, tag: String, listener: DialogListener?) {
        // OK calls onOkClicked, and cancelling calls onDismissed. The cancel listener runs only on
        // a cancel, so the OK path never also reports onDismissed.
        AlertDialog.Builder(activity)
            .setTitle(config.titleRes)
            .setMessage(config.contentRes)
            .setPositiveButton(config.okRes) { _, _ -> listener?.onOkClicked() }
            .setOnCancelListener { listener?.onDismissed() }
            .show()
    }
}
