/*
 * Shows a full-screen dialog about Bluetooth permission and reports the user's choice to a
 * listener. Instances are built only through the companion's show, which creates the dialog, shows
 * it and then sizes its window. The init block inflates the layout and routes the OK button, the
 * skip button and cancellation to private companion handlers. OK reports onAccepted. Skip and
 * cancel both report onDismissed, and both buttons also dismiss the dialog.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.greenshpits.RLive.R

class BluetoothPermissionDialog private constructor(
    context: Context,
    listener: PermissionDialogListener?
) : Dialog(context, R.style.AppTheme) {

    interface PermissionDialogListener {
        fun onDismissed()
        fun onAccepted()
    }

    init {
        setContentView(R.layout.dialog_bluetooth_permission)
        setOnCancelListener { onCancelled(listener, it) }

        // The layout must contain both button ids, or the non-null assertion throws during
        // construction.
        val okBtn = findViewById<TextView>(R.id.ok_btn)!!
        val skipBtn = findViewById<TextView>(R.id.skip_btn)!!
        val dialog = this

        okBtn.setOnClickListener { onOkClicked(listener, dialog, it) }
        skipBtn.setOnClickListener { onSkipClicked(listener, dialog, it) }
    }

    companion object Launcher {
        fun show(context: Context, listener: PermissionDialogListener): BluetoothPermissionDialog {
            val dialog = BluetoothPermissionDialog(context, listener)
            dialog.show()
            // Stretches the window to fill its parent in both dimensions; if the window is null
            // the size is left unchanged.
            dialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            return dialog
        }

        private fun onCancelled(listener: PermissionDialogListener?, dialogInterface: DialogInterface) {
            listener?.onDismissed()
        }

        private fun onOkClicked(listener: PermissionDialogListener?, dialog: BluetoothPermissionDialog, view: View) {
            listener?.onAccepted()
            dialog.dismiss()
        }

        private fun onSkipClicked(listener: PermissionDialogListener?, dialog: BluetoothPermissionDialog, view: View) {
            listener?.onDismissed()
            dialog.dismiss()
        }
    }
}
