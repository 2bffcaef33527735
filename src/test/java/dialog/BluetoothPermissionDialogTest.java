/*
 * Robolectric tests that tap the dialog's OK and skip buttons, or cancel it, and check which
 * listener callbacks ran and that the dialog closed. Each callback appends a fixed token to one
 * log, so the assertions compare the whole ordered sequence and catch duplicate or extra calls.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.greenshpits.RLive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPermissionDialogTest {
    /**
     * One log per test instance; it is not reset between dialogs shown in the same test, so
     * entries accumulate across them.
     */
    private final StringBuilder calls = new StringBuilder();
    private final BluetoothPermissionDialog.PermissionDialogListener listener = new BluetoothPermissionDialog.PermissionDialogListener() {
        @Override
        public void onDismissed() {
            calls.append("dismissed;");
        }

        @Override
        public void onAccepted() {
            calls.append("accepted;");
        }
    };

    /**
     * Each call builds a new activity, so a second show gives an independent dialog.
     */
    private BluetoothPermissionDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return BluetoothPermissionDialog.Launcher.show(activity, listener);
    }

    @Test
    public void okAcceptsOnceAndCloses() {
        BluetoothPermissionDialog dialog = show();
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("accepted;", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void skipAndCancelReportDismissed() {
        BluetoothPermissionDialog dialog = show();
        dialog.findViewById(R.id.skip_btn).performClick();
        assertEquals("dismissed;", calls.toString());
        assertFalse(dialog.isShowing());
        // A second dialog is cancelled rather than tapped; the main looper is idled first because
        // the dialog's cancel and dismiss messages are delivered through it, and the log then
        // holds one entry per dialog.
        show().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("dismissed;dismissed;", calls.toString());
    }
}
