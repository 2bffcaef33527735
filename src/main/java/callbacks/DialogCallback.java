/*
 * Two hooks, one per dialog button, each handed the dialog whose button was pressed.
 */
package callbacks;

import android.content.DialogInterface;

/** The buttons of a dialog shown by BaseAdActivity.showAlertDialog. */
public interface DialogCallback {
    void onPositive(DialogInterface dialog);

    void onNegative(DialogInterface dialog);
}
