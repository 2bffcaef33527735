/*
 * Drives the settings screen under Robolectric: each test builds a fresh SettingsActivity, takes
 * its preference fragment from the main content container, and reaches preferences through their
 * encoded keys. Value changes go straight into each preference's change listener instead of
 * through clicks, so the listener's return value shows whether the fragment accepted the value.
 * The last tests open the rate dialog from the report row, pick a face, and check the intent its
 * action starts: a store page for the happy face, or a mail chooser carrying device details for
 * the sad one.
 */
package il.co.calteto.rlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import com.greenshpits.RLive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.codes.LongEncoder;
import device.DeviceInfo;
import dialog.BluetoothPermissionDialog;

/** The settings screen, and the rate dialog its "report a problem" opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Both fields are rebuilt by open() before every test, so no screen state carries from one
     * test to the next.
     */
    private SettingsActivity activity;
    private SettingsActivity.SettingsFragment fragment;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, which is why the fragment
        // can be looked up immediately afterwards.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // This uses the platform fragment manager, not the support one; the cast fails if the
        // container holds any other fragment type.
        fragment = (SettingsActivity.SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.main_content);
    }

    // The xml carries each key as the token of the expression the fragment looks it up by.
    private Preference pref(long key) {
        return fragment.findPreference(LongEncoder.encode(key));
    }

    private static boolean change(Preference p, Object value) {
        // A false result means the fragment rejected the value and the preference keeps its old
        // state. A preference with no listener makes this throw a NullPointerException.
        return p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
    }

    @Test
    public void versionRowShowsTheManifestVersion() {
        // The expected text is fixed in the test, so this breaks whenever the build's version name
        // changes.
        assertEquals("1.0", pref(-9078829430428602642L).getSummary());
    }

    @Test
    public void themeChoiceAppliesTheNightMode() throws Exception {
        ListPreference theme = (ListPreference) pref(-9078828674514358546L);
        // Entry value 1 must map to night mode on and value 0 to night mode off, and the summary
        // must follow the chosen entry label, so the test depends on the list order in the xml.
        assertTrue(change(theme, theme.getEntryValues()[1].toString()));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(theme.getEntries()[1], theme.getSummary());
        assertTrue(change(theme, theme.getEntryValues()[0].toString()));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void bluetoothAutoPlayAsksForThePermissionThenListens() throws Exception {
        TwoStatePreference bluetooth = (TwoStatePreference) pref(-9078829645176967442L);
        assertEquals(activity.getString(R.string.pref_description_auto_play_on_bluetooth_connected), bluetooth.getSummary());
        // False here because the switch stays off until the permission arrives; the fragment shows
        // the permission dialog in its place.
        assertFalse(change(bluetooth, true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BluetoothPermissionDialog);
        // OK only dismisses the dialog. The system prompt is not driven here, so the grant is
        // simulated in the next two steps.
        ScreenTestSupport.click(dialog.findViewById(R.id.ok_btn));
        assertFalse(dialog.isShowing());

        // The grant is recorded before the callback is delivered, so any permission check the
        // fragment makes while handling the result already finds the permission held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        fragment.onRequestPermissionsResult(0, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(bluetooth.isChecked());
        // Once the permission is granted, the fragment checks the switch and starts a service
        // whose action is the encoded value.
        assertEquals(LongEncoder.encode(-9078833699626094866L), shadowOf(activity.getApplication()).getNextStartedService().getAction());
    }

    /**
     * Clicks the report row through its listener, idles the main looper so the posted rate view
     * appears, then picks a face by view id. Because the views are found through the activity, the
     * rate UI must sit in the activity's own view tree.
     */
    private void openRateDialog(int choice) throws Exception {
        Preference report = pref(-9078828614384816402L);
        report.getOnPreferenceClickListener().onPreferenceClick(report);
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSupport.click(activity.findViewById(choice));
        assertEquals(View.GONE, activity.findViewById(R.id.rate_dlg_selector).getVisibility());
    }

    @Test
    public void rateHappyLeadsToTheStorePage() throws Exception {
        openRateDialog(R.id.rate_happy);
        ImageView image = activity.findViewById(R.id.rate_dlg_res_img);
        // Compares against a literal resource id, so renumbering the app's drawables breaks this
        // check.
        assertEquals(0x7F080171, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The happy result offers no back button; the sad result below does.
        assertEquals(View.GONE, activity.findViewById(R.id.back).getVisibility());
        ScreenTestSupport.click(activity.findViewById(R.id.rate_dlg_res_action));
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store intent's action and address are hidden texts: tokens here, so nothing opens.
        assertEquals(LongEncoder.encode(-9078708570048893202L), store.getAction());
        // The expected address is the encoded prefix followed by this app's package name.
        assertEquals(Uri.parse(LongEncoder.encode(-9078708728962683154L) + activity.getPackageName()), store.getData());
        // Idling lets the dialog's removal run after the action, so the selector is gone from the
        // view tree.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.rate_dlg_selector));
    }

    @Test
    public void rateSadWritesAFeedbackMailWithTheDevice() throws Exception {
        openRateDialog(R.id.rate_sad);
        ImageView image = activity.findViewById(R.id.rate_dlg_res_img);
        assertEquals(0x7F0802DE, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Back brings the selector back. Choosing sad again shows the result a second time, so its
        // action can be tapped.
        ScreenTestSupport.click(activity.findViewById(R.id.back));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rate_dlg_selector).getVisibility());
        ScreenTestSupport.click(activity.findViewById(R.id.rate_sad));
        ScreenTestSupport.click(activity.findViewById(R.id.rate_dlg_res_action));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent, which is read back from EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = mail.getStringExtra(LongEncoder.encode(-9078708956595949842L));
        // The body is passed as the failure message, so a mismatch prints it; the body must
        // contain DeviceInfo.describe for this activity.
        assertTrue(text, text.contains(DeviceInfo.describe(activity)));
        assertEquals(activity.getString(R.string.feedback_email_subj), mail.getStringExtra(LongEncoder.encode(-9078708806272094482L)));
    }
}
