/*
 * Hosts the settings screen: the activity sets up a toolbar with up navigation, records an
 * analytics screen view and puts a SettingsFragment into main_content. The fragment loads
 * preferences from pref_general, fills their summaries from stored values through the shared
 * summaryUpdater, and attaches listeners that apply language, default-language and theme changes
 * and, on Android 12 or newer, ask for Bluetooth permission before auto-play is enabled. While
 * resumed it also watches the shared preferences and reports toggles of four keys to analytics.
 * Preference keys, labels and link targets all come from LongEncoder.encode.
 */
package il.co.calteto.rlive;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.EventBus;

import dialog.BluetoothPermissionDialog;

import com.greenshpits.RLive.R;
import com.safedk.android.utils.Logger;

import events.LayoutDirectionEvent;

import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsScreen;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.helpers.PermissionsHelper;

import java.util.Locale;
import java.util.Objects;

import app.codes.LongEncoder;
import app.playback.PlaybackController;

import util.AppInfo;

public class SettingsActivity extends BaseAdActivity {

	/** A preference value change listener that updates the preference's summary
	 * to reflect its new value.
	 */
	private static Preference.OnPreferenceChangeListener summaryUpdater = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object value) {
			// A null value would throw here, so callers must pass a non-null value.
			String stringValue = value.toString();

			if (preference instanceof ListPreference) {
				// For list preferences, look up the correct display value in
				// the preference's 'entries' list.
				ListPreference listPreference = (ListPreference) preference;
				// The value is matched against the list's stored values and the summary shows the
				// matching display entry. For example, values "a","b" with entries "A","B" give
				// index 1 for "b" and the summary "B"; an unknown value gives -1 and clears the
				// summary.
				int index = listPreference.findIndexOfValue(stringValue);

				// Set the summary to reflect the new value.
				preference.setSummary(
						index >= 0
								? listPreference.getEntries()[index]
								: null);

			} else {
				// For all other preferences, set the summary to the value's
				// simple string representation.
				preference.setSummary(stringValue);
			}
			return true;
		}
	};

	/**
	 * Wraps a Runnable as a click listener; returning true marks the click as handled. A key
	 * missing from the XML makes preference null and this call throws.
	 */
	private static void bindClickAction(Preference preference, Runnable action) {
		preference.setOnPreferenceClickListener(p -> {
			action.run();
			return true;
		});
	}

	@NonNull
	@Override
	protected AnalyticsScreen getAnalyticsScreen() {
		return AnalyticsScreen.SETTINGS;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// The screen view is recorded directly here in addition to getAnalyticsScreen.
		AnalyticsCore.INSTANCE.trackScreenDisplayed(AnalyticsScreen.SETTINGS);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// replace keeps exactly one fragment in main_content, even when the activity is recreated
		// with a fragment already restored there.
		getFragmentManager().beginTransaction()
				.replace(R.id.main_content, new SettingsFragment())
				.commit();
	}

	public static class SettingsFragment extends PreferenceFragment implements
			SharedPreferences.OnSharedPreferenceChangeListener, BluetoothPermissionDialog.PermissionDialogListener {

		/**
		 * Assumes the host is a BaseAdActivity; any other host throws ClassCastException.
		 */
		protected BaseAdActivity getSettingsActivity() {
			return (BaseAdActivity) getActivity();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Preferences must be loaded before any findPreference call below, or those calls
			// return null.
			addPreferencesFromResource(R.xml.pref_general);
			setHasOptionsMenu(false);

			// Passing false only sets the summary and listener and leaves the stored auto-play
			// setting unchanged.
			setupBluetoothAutoPlay(false);

			// Bind the summaries of these preferences to their values. When
			// their values change, their summaries are updated to reflect the
			// new value.
			Preference prefLanguage = findPreference(LongEncoder.encode(-9078829069651349778L));
			// The stored value, or the given default, sets the first summary, because
			// summaryUpdater otherwise runs only on a change.
			String summarySettingsLanguage = PreferenceManager
					.getDefaultSharedPreferences(prefLanguage.getContext())
					.getString(prefLanguage.getKey(), LongEncoder.encode(-9078829030996644114L));
			summaryUpdater.onPreferenceChange(prefLanguage, summarySettingsLanguage);
			// This listener replaces summaryUpdater for the preference, so onLanguageChanged must
			// refresh the summary itself.
			prefLanguage.setOnPreferenceChangeListener((pref, newValue) ->
					onLanguageChanged(pref, newValue));

			Preference prefDefaultLanguage = findPreference(
					LongEncoder.encode(-9078829026701676818L));
			String summarySettingsDefaultLanguage = PreferenceManager
					.getDefaultSharedPreferences(prefDefaultLanguage.getContext())
					.getString(prefDefaultLanguage.getKey(),
							LongEncoder.encode(-9078828678809325842L));
			summaryUpdater.onPreferenceChange(prefDefaultLanguage,
					summarySettingsDefaultLanguage);
			prefDefaultLanguage.setOnPreferenceChangeListener(
					(pref, newValue) -> onDefaultLanguageChanged(pref, newValue));

			Preference prefTheme = findPreference(LongEncoder.encode(-9078828674514358546L));
			String summarySettingsTheme = PreferenceManager
					.getDefaultSharedPreferences(prefTheme.getContext())
					.getString(prefTheme.getKey(), LongEncoder.encode(-9078828618679783698L));
			summaryUpdater.onPreferenceChange(prefTheme, summarySettingsTheme);
			prefTheme.setOnPreferenceChangeListener((pref, newValue) ->
					onSelectionChanged(pref, newValue));

			bindClickAction(findPreference(LongEncoder.encode(-9078828614384816402L)), this::onReportProblemClick);
			bindClickAction(findPreference(LongEncoder.encode(-9078828854902984978L)), this::onSupportClick);
			bindClickAction(findPreference(LongEncoder.encode(-9078828799068410130L)), this::openPrivacyPolicy);
			bindClickAction(findPreference(LongEncoder.encode(-9078829550687686930L)), this::openWebsite);
			bindClickAction(findPreference(LongEncoder.encode(-9078829494853112082L)), this::openSocialPage);

			// The version row shows the app's version name instead of a stored value.
			Preference version = findPreference(LongEncoder.encode(-9078829430428602642L));
			version.setSummary(AppInfo.getVersionName(getActivity()));
		}

		/**
		 * With enableSetting true, the app setting is switched on before the preference is set up
		 * again.
		 */
		private void setupBluetoothAutoPlay(boolean enableSetting) {
			if (enableSetting) {
				RLiveApp.getInstance().getSettings().setBluetoothAutoPlayEnabled(true);
			}
			Preference prefBluetoothCheck = findPreference(LongEncoder.encode(-9078829645176967442L));

			// Update the summary of setting.
			String summaryBluetoothAutoPlay = getString(R.string.pref_description_auto_play_on_bluetooth_connected);
			// The summary is a fixed description string rather than the preference's value.
			summaryUpdater.onPreferenceChange(prefBluetoothCheck,
					summaryBluetoothAutoPlay);

			// Set a listener to check permission if the value is switched on.
			prefBluetoothCheck.setOnPreferenceChangeListener((pref, newValue) ->
					onBluetoothPrefChanged(pref, newValue));
		}

		/**
		 * Returning false stops the preference from storing the new value, so the switch stays off
		 * until permission is granted. onRequestPermissionsResult then turns it on. Turning the
		 * switch off or running on older Android returns true without further action.
		 */
		private boolean onBluetoothPrefChanged(Preference pref, Object newValue) {
			// If the new value is true on Android 12 or newer, check Bluetooth permissions.
			if (Objects.equals(newValue, true) && PermissionsHelper.Companion.isAndroid12OrNewer()) {
				boolean hasPermission = PermissionsHelper.Companion.ensureBluetoothPermission(getContext(), this);

				// Only start when the permission is granted.
				if (hasPermission) {
					PlaybackController.startBluetoothListening();
				}
				return hasPermission;
			}
			return true;
		}

		private boolean onLanguageChanged(Preference pref, Object newValue) {
			String langValue = newValue.toString();
			// The display name follows the default locale; for example "en" gives "English" on an
			// English device.
			AnalyticsCore.INSTANCE.trackLanguageChanged(new Locale(langValue).getDisplayLanguage());
			getSettingsActivity().changeLanguage(getSettingsActivity(), langValue);
			// A sticky post lets subscribers that register later still receive the latest layout
			// direction event.
			EventBus.getDefault().postSticky(new LayoutDirectionEvent());
			summaryUpdater.onPreferenceChange(pref, newValue);
			return true;
		}

		/**
		 * Static because it needs no fragment state; the value is written to the app settings as
		 * well as stored by the preference.
		 */
		private static boolean onDefaultLanguageChanged(Preference pref, Object newValue) {
			RLiveApp.getInstance().getSettings().setDefaultLanguage(newValue.toString());
			AnalyticsCore.INSTANCE.trackLanguageChanged(new Locale(newValue.toString()).getDisplayLanguage());
			EventBus.getDefault().postSticky(new LayoutDirectionEvent());
			summaryUpdater.onPreferenceChange(pref, newValue);
			return true;
		}

		private boolean onSelectionChanged(Preference pref, Object newValue) {
			String themeValue = newValue.toString();
			// The host activity applies the theme before the summary is updated.
			getSettingsActivity().applyTheme(themeValue);
			summaryUpdater.onPreferenceChange(pref, themeValue);
			return true;
		}

		private void onReportProblemClick() {
			((BaseAdActivity) getActivity()).showRateDialog();
		}

		private void onSupportClick() {
			((BaseAdActivity) getActivity()).shareApp();
		}

		private void openPrivacyPolicy() {
			// The action and address come from encoded strings, and trim strips whitespace around
			// the address before it is parsed.
			Intent intent = new Intent(LongEncoder.encode(-9078821802566684946L), Uri.parse(LongEncoder.encode(-9078821961480474898L).trim()));
			SettingsFragment.safedk_Fragment_startActivity_8f6fc823412b34e0e98859b54c6fab97(this, intent);
		}

		private void openWebsite() {
			Intent intent = new Intent(LongEncoder.encode(-9078829765436051730L), Uri.parse(LongEncoder.encode(-9078829924349841682L).trim()));
			SettingsFragment.safedk_Fragment_startActivity_8f6fc823412b34e0e98859b54c6fab97(this, intent);
		}

		private void openSocialPage() {
			Intent intent = new Intent(LongEncoder.encode(-9078830040313958674L), Uri.parse(LongEncoder.encode(-9078830199227748626L).trim()));
			SettingsFragment.safedk_Fragment_startActivity_8f6fc823412b34e0e98859b54c6fab97(this, intent);
		}

		@Override
		public void onDismissed() {

		}

		@Override
		public void onAccepted() {
			// The request is made only on API level 31 or newer and only when the permission is
			// still missing; the answer arrives in onRequestPermissionsResult.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (!PermissionsHelper.Companion.hasBluetoothPermission(getActivity())) {
					PermissionsHelper.Companion.askForBluetoothPermission(getActivity(), this);
				}
			}
		}

		/**
		 * After the user grants the Bluetooth permission the switch goes on and listening starts.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			// The request code and grant results are ignored and the actual permission state is
			// checked instead. setChecked does not call the change listener, so listening is
			// started explicitly afterwards.
			if (PermissionsHelper.Companion.hasBluetoothPermission(getActivity())) {
				setupBluetoothAutoPlay(true);
				((TwoStatePreference) findPreference(LongEncoder.encode(-9078829645176967442L))).setChecked(true);
				PlaybackController.startBluetoothListening();
			}
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
				// The toolbar's up arrow acts like the back button; true marks the item as handled
				// even without an activity.
				case android.R.id.home:
					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
					return true;
			}
			return super.onOptionsItemSelected(item);
		}

		@Override
		public void onPause() {
			// Unregistering here, paired with registering in onResume, limits analytics reports to
			// changes made while the screen is in the foreground.
			getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
			getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPref, String key) {
			// Only these four keys are reported; changes to any other key are ignored.
			if (key.equalsIgnoreCase(LongEncoder.encode(-9078829563572588818L))
					|| key.equalsIgnoreCase(LongEncoder.encode(-9078829224270172434L))
					|| key.equalsIgnoreCase(LongEncoder.encode(-9078829146960761106L))
					|| key.equalsIgnoreCase(LongEncoder.encode(-9078829327349387538L))) {
				// One of two encoded labels is chosen from the stored boolean, with false when the
				// key has no value. A non-boolean value stored under one of these keys would make
				// getBoolean throw.
				String isTurnedOn = LongEncoder.encode(
						sharedPref.getBoolean(key, false)
								? -9078830070378729746L
								: -9078830057493827858L);
				AnalyticsCore.INSTANCE.trackSettingsChanged(key, isTurnedOn);
			}
		}

		/**
		 * Logs the call, returns without starting anything when the intent is null, and otherwise
		 * starts the activity. A missing handler for the intent is not caught here.
		 */
		public static void safedk_Fragment_startActivity_8f6fc823412b34e0e98859b54c6fab97(Fragment fragment, Intent intent) {
			Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Fragment;->startActivity(Landroid/content/Intent;)V");
			if(intent == null) {
				return;
			}

			fragment.startActivity(intent);
		}
	}
}
