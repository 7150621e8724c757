package com.obvanex.gameo.testing;

import android.util.Log;

import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** The hits that the app gives Google Analytics to deliver, as GA logs them. */
public final class AnalyticsHits {

	private AnalyticsHits() {
	}

	/** Has GA log each hit it is given to deliver. */
	public static void record() {
		ShadowLog.setLoggable("GAv4", Log.VERBOSE);
	}

	/** How many hits given to GA for delivery hold all these parameters. */
	public static long count(String... parameters) {
		return ShadowLog.getLogsForTag("GAv4").stream().map(item -> item.msg + ",")
				.filter(hit -> hit.startsWith("Hit delivery requested")
						&& Arrays.stream(parameters).allMatch(parameter -> hit.contains(" " + parameter + ",")))
				.count();
	}
}
