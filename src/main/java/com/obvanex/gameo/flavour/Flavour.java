package com.obvanex.gameo.flavour;

import android.content.Context;
import android.content.Intent;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.appbox.ui.activities.AppBoxActivity;
import com.obvanex.gameo.events.Consumer;
import com.obvanex.gameo.flavour.config.FlavourConfig;
import com.obvanex.gameo.utils.IntentHandler;
import com.obvanex.gameo.utils.Logger;

import java.util.Locale;

/**
 * The hooks where this flavour of the app (the games box) acts: its start-up step, version
 * changes, credited installs and the engagement action.
 */
public final class Flavour {

	private Flavour() {
	}

	/**
	 * The flavour's start-up step; the games flavour has nothing to load, so it is ready at once.
	 */
	public static void init(Consumer<Void> callback) {
		if (Logger.isEnabled(8)) Logger.log("flavour:" + FlavourConfig.categoryType);
		callback.accept(null);
	}

	/**
	 * Reports a first install or an update under the flavour's name.
	 */
	public static void onVersionChange(boolean isUpdate, float previousVersion, float currentVersion) {
		if (Logger.isEnabled(8)) Logger.log("isUpdate:" + isUpdate + " , from:" + previousVersion + " , to:" + currentVersion);
		GoogleAnalyticsManager.getInstance().trackEvent("flavour", isUpdate ? "update" : "first install", getName());
	}

	/**
	 * An install that the app led to has been credited.
	 */
	public static void onResultReceived() {
		if (Logger.isEnabled(32)) Logger.trace();
		GoogleAnalyticsManager.getInstance().trackEvent("flavour", "install credited", getName());
	}

	/**
	 * Opens the app box.
	 */
	public static void performEngagement() {
		Context context = MainApplication.getAppContext();
		Intent intent = new Intent(context, AppBoxActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(IntentHandler.EXTRA_OPEN_SOURCE, "app installed floating window");
		context.startActivity(intent);
	}

	private static String getName() {
		return FlavourConfig.categoryType.name().toLowerCase(Locale.US);
	}
}
