/*
 * Decides once per install whether this device reports to Mixpanel, and hands out the matching
 * AnalyticsTracker. Preparation first performs the persisted percentage roll, then builds a
 * MixpanelTracker only when remote config enables Mixpanel and the stored roll said yes. Otherwise
 * the no-op tracker set at construction stays in place. Either way, preparation marks the manager
 * READY.
 */
package com.obvanex.gameo.analytics.mixpanel;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.base.BaseManager;
import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.utils.Logger;
import com.obvanex.gameo.utils.Preferences;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Random;

public class MixpanelManager extends BaseManager {

	//region Members
	private static final int LOG_FLAG = 1024;
	private static final String PREF_SHOULD_REPORT_MIXPANEL_BASED_ON_PERCENT = "com.obvanex.gameo.SHOULD_REPORT_MIXPANEL_BASED_ON_PERCENT";
	private static final String PREF_MIXPANEL_SET_ACCORDING_TO_PERCENTAGE = "com.obvanex.gameo.PREF_MIXPANEL_SET_ACCORDING_TO_PERCENTAGE";

	private static MixpanelManager instance = null;

	/**
	 * Starts as the no-op tracker, so getTracker never returns null, whether it is called before
	 * preparation or after Mixpanel was left disabled.
	 */
	private AnalyticsTracker tracker = new NoOpAnalyticsTracker();
	//endregion Members

	//region Singleton stuff
	public static synchronized MixpanelManager getInstance() {
		if (instance == null) {
			instance = new MixpanelManager();
		}
		return instance;
	}

	private MixpanelManager() {}
	//endregion Singleton stuff

	//region BaseManager override
	@Override
	protected void prepareManager() {

		// The roll runs before the stored result is read, so on the first launch the value just
		// written is the one used.
		rollMixpanelPercentage();

		boolean isMixpanelEnabled = RemoteConfig.getInstance().isMixpanelEnabled();
		boolean shouldReportMixpanelBasedOnPercent = Preferences.getInstance().getBoolean(PREF_SHOULD_REPORT_MIXPANEL_BASED_ON_PERCENT, false);

		if (Logger.isEnabled(LOG_FLAG)) {
			Logger.log("isMixpanelEnabled:" + isMixpanelEnabled + " , shouldReportMixpanelBasedOnPercent:" + shouldReportMixpanelBasedOnPercent);
		}

		if (isMixpanelEnabled && shouldReportMixpanelBasedOnPercent) {
			MixpanelAPI mixpanelApi = MixpanelAPI.getInstance(MainApplication.getAppContext(), RemoteConfig.getInstance().getMixpanelToken());
			tracker = new MixpanelTracker(mixpanelApi);
		}

		setState(EState.READY);
	}

	@Override
	protected int getLogFlag(){ return LOG_FLAG; }
	//endregion BaseManager override

	//region General
	public synchronized void init() {
		prepareManagerIfPossible();
	}

	public AnalyticsTracker getTracker() {
		return tracker;
	}
	//endregion General

	//region Private
	private void rollMixpanelPercentage() {
		boolean hasSetAccordingToPercentage = Preferences.getInstance().getBoolean(PREF_MIXPANEL_SET_ACCORDING_TO_PERCENTAGE, false);

		Logger.log("hasSetAccordingToPercentage:" + hasSetAccordingToPercentage, LOG_FLAG);

		if (!hasSetAccordingToPercentage) {
			// The done flag is written before rolling, so later launches skip the roll even if the
			// remote percentage changes.
			Preferences.getInstance().putBoolean(PREF_MIXPANEL_SET_ACCORDING_TO_PERCENTAGE, true);

			// nextInt(100) gives 0 to 99, so the roll is 1 to 100; with a percent of 30, rolls 1
			// to 30 report, a 30 in 100 chance, while 0 never reports and 100 always does.
			int randomOutOfAHundred = new Random().nextInt(100) + 1;
			int percentOutOfAHundred = RemoteConfig.getInstance().getMixpanelEnabledPercent();
			boolean shouldReport = percentOutOfAHundred >= randomOutOfAHundred;

			Logger.log("percentOutOfAHundred:"+percentOutOfAHundred+" >=? randomOutOfAHundred:"+randomOutOfAHundred+" = "+shouldReport, LOG_FLAG);

			Preferences.getInstance().putBoolean(PREF_SHOULD_REPORT_MIXPANEL_BASED_ON_PERCENT, shouldReport);
		}
	}
	//endregion Private
}
