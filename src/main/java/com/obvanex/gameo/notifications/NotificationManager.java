package com.obvanex.gameo.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.activities.ChartsInfiniteAppsActivity;
import com.obvanex.gameo.ui.activities.SettingsActivity;
import com.obvanex.gameo.utils.HoolappRefDataUtil;
import com.obvanex.gameo.utils.Logger;
import com.ironsource.hoolappapis.objects.g;

/**
 * Posts the chart notification: a chart of the catalog that has notification text, titled with its
 * name; a tap opens that chart's grid. Nothing is posted while the charts-and-categories setting is
 * off. Runs once the catalog's reference tables are loaded.
 */
public class NotificationManager {

	/**
	 * One notification id, so that a later post replaces the earlier one.
	 */
	private static final int CHART_NOTIFICATION_ID = 1;

	private static NotificationManager instance;

	public static synchronized NotificationManager getInstance() {
		return instance == null ? (instance = new NotificationManager()) : instance;
	}

	private NotificationManager() {
	}

	public void init(Context context) {
		// The check box is on by default, as in the settings screen.
		boolean enabled = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(SettingsActivity.ESettingsKeys.NOTIFICATIONS_CATS_AND_CHARTS.getKey(), true);
		if (Logger.isEnabled(8)) Logger.log("charts notification enabled:" + enabled);
		if (!enabled) {
			return;
		}

		// Top grossing and top new free are the charts with notification text; the first found is
		// posted.
		g[] charts = com.ironsource.hoolappapis.a.a.a().b().a(new Integer[] { 8, 9 });
		if (charts != null && charts.length > 0) {
			postChart(context, charts[0]);
		}
	}

	private void postChart(Context context, g chart) {
		String name = HoolappRefDataUtil.getChartName(chart);
		int chartId = Integer.valueOf(chart.i());

		// The extras that ChartsInfiniteAppsActivity and its subscribe button read.
		Intent intent = new Intent(context, ChartsInfiniteAppsActivity.class);
		intent.putExtra("com.obvanex.gameo.EXTRA_APP_HOLDER_IDS", new int[] { chartId });
		intent.putExtra("com.obvanex.gameo.EXTRA_SUBSCRIPTION_SUB_TYPE", chart.i());
		intent.putExtra("com.obvanex.gameo.EXTRA_ACTIONBAR_TITLE", name);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, chartId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.app_icon_gameo)
				.setContentTitle(name)
				.setContentText(HoolappRefDataUtil.getChartNotificationContent(chart))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);

		NotificationManagerCompat.from(context).notify(CHART_NOTIFICATION_ID, builder.build());
	}
}
