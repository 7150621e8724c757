/*
 * Builds the settings screen from the settings_preferences XML, styles its toolbar, and attaches a
 * click listener to each entry. The listeners mostly read the default SharedPreferences under the
 * keys in ESettingsKeys, push sound and floating-window state into the remote configuration, and
 * send analytics events. The version entries show the app version in their summaries, and every
 * resume reports the screen to analytics.
 */
package com.obvanex.gameo.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.ui.activities.base.TrackingPreferenceActivity;
import com.obvanex.gameo.utils.AppUtils;
import com.obvanex.gameo.utils.PackageUtils;
import com.obvanex.gameo.utils.SystemBarsHelper;

import java.text.MessageFormat;

public class SettingsActivity extends TrackingPreferenceActivity {

	/**
	 * The same strings serve as the findPreference lookups in onCreate and as the
	 * SharedPreferences keys the listeners read, so each one must match a key in
	 * settings_preferences.
	 */
	public enum ESettingsKeys {
		EULA("settingsActivity_eula"),
		PRIVACY_POLICY("settingsActivity_privacyPolicy"),
		VERSION_CODE("settingsActivity_versionCode"),
		VERSION_NAME("settingsActivity_versionName"),
		ENABLE_SOUNDS("settingsActivity_enableSounds"),
		CLEAR_HISTORY("settingsActivity_clearHistory"),
		NOTIFICATIONS_APP_OF_THE_WEEK("settingsNotifications_appOfTheWeek"),
		NOTIFICATIONS_CATS_AND_CHARTS("settingsNotifications_chartsAndCats"),
		NOTIFICATIONS_EDITORIAL_PICKS("settingsNotifications_editorialPicks"),
		NOTIFICATIONS_APP_OF_THE_DAY("settingsNotifications_appOfTheDay"),
		APP_INSTALLED_FLOATING_WINDOW("settingsFloatingWindow_appInstalled");

		private String key;

		ESettingsKeys(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_layout);

		Preference settingPreference;
		// A single default-preferences instance is shared by all listeners that read checkbox
		// state.
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		SystemBarsHelper.setStatusBarColor(this, R.color.screen_other_statusBar);
		toolbar.setBackgroundResource(R.color.screen_other_toolbar);
		toolbar.setTitle(R.string.settingsActivity_title);
		// The toolbar navigation icon finishes this activity directly, through NavigateUpListener.
		toolbar.setNavigationOnClickListener(new NavigateUpListener(this));

		// This must run before any findPreference call below, because otherwise the lookups find
		// nothing to attach to.
		addPreferencesFromResource(R.xml.settings_preferences);

		settingPreference = findPreference(ESettingsKeys.EULA.getKey());
		settingPreference.setOnPreferenceClickListener(new EulaListener(this));

		settingPreference = findPreference(ESettingsKeys.PRIVACY_POLICY.getKey());
		settingPreference.setOnPreferenceClickListener(new PrivacyPolicyListener(this));

		settingPreference = findPreference(ESettingsKeys.VERSION_CODE.getKey());
		int versionCode = AppUtils.getVersionCode(getBaseContext(), -1);
		// The summary shows the numeric version code as plain text.
		settingPreference.setSummary(String.valueOf(versionCode));

		settingPreference = findPreference(ESettingsKeys.VERSION_NAME.getKey());
		String versionName = PackageUtils.getVersionName(this);
		
		// The summary text is a resource pattern, and the version name is placed into it.
		String format = this.getString(R.string.settings_versionNameSummary);
		
		// MessageFormat substitutes the version name for the {0} placeholder, so a pattern
		// "Version {0}" with "2.1" becomes "Version 2.1".
		settingPreference.setSummary(MessageFormat.format(format, versionName));
		settingPreference.setOnPreferenceClickListener(new VersionNameListener(this));

		CheckBoxPreference checkPreference = (CheckBoxPreference) findPreference(ESettingsKeys.ENABLE_SOUNDS.getKey());
		// The checkbox starts from the remote-configuration flag, not from the stored preference,
		// and SoundsListener writes the clicked value back to that flag.
		checkPreference.setChecked(RemoteConfig.getInstance().isSoundEffectEnabled());
		checkPreference.setOnPreferenceClickListener(new SoundsListener(this, sharedPreferences));

		settingPreference = findPreference(ESettingsKeys.CLEAR_HISTORY.getKey());
		settingPreference.setOnPreferenceClickListener(new ClearHistoryListener(this));

		settingPreference = findPreference(ESettingsKeys.NOTIFICATIONS_APP_OF_THE_WEEK.getKey());
		settingPreference.setOnPreferenceClickListener(new AppOfTheWeekListener(this, sharedPreferences));

		settingPreference = findPreference(ESettingsKeys.NOTIFICATIONS_CATS_AND_CHARTS.getKey());
		settingPreference.setOnPreferenceClickListener(new ChartsAndCatsListener(this, sharedPreferences));

		settingPreference = findPreference(ESettingsKeys.NOTIFICATIONS_EDITORIAL_PICKS.getKey());
		settingPreference.setOnPreferenceClickListener(new EditorialPicksListener(this, sharedPreferences));

		settingPreference = findPreference(ESettingsKeys.NOTIFICATIONS_APP_OF_THE_DAY.getKey());
		settingPreference.setOnPreferenceClickListener(new AppOfTheDayListener(this, sharedPreferences));

		settingPreference = findPreference(ESettingsKeys.APP_INSTALLED_FLOATING_WINDOW.getKey());
		// Only a CheckBoxPreference can be checked, so its state is set conditionally, while the
		// click listener below is attached whatever the preference's type.
		if (settingPreference instanceof CheckBoxPreference) {
			((CheckBoxPreference) settingPreference).setChecked(RemoteConfig.getInstance().isAppInstallFloatingWindowEnabled());
		}
		settingPreference.setOnPreferenceClickListener(new FloatingWindowListener(this, sharedPreferences));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		
		switch(item.getItemId()) {
			case android.R.id.home:
				// Home goes through onBackPressed so that it closes the screen the same way as the
				// back key.
				onBackPressed();
				consumed=true;
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
				break;
		}
		
		return consumed;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen is reported on every resume, not only on creation, so returning to settings
		// counts as another view.
		GoogleAnalyticsManager.getInstance().trackScreen("settings");
	}
}
