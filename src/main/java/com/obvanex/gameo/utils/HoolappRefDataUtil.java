/*
 * Turns Hoolapp chart objects into display text, using a localized resource for known i() values
 * and the chart's own b() text otherwise. It also defines a filter for games, applications or all
 * categories.
 */
package com.obvanex.gameo.utils;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.gamebox.R;
import com.ironsource.hoolappapis.objects.g;

public class HoolappRefDataUtil
{
	public static String getChartName(g chart) {
		Integer resId = null;

		// Values 6 to 10 each pick a resource; any other value leaves resId null.
		switch(Integer.valueOf(chart.i())) {
			case 6: // top free
				resId = R.string.infinityAppGrid_chartName_topFree;
				break;

			case 7: // top paid
				resId = R.string.infinityAppGrid_chartName_topPaid;
				break;

			case 8: // top grossing
				resId = R.string.infinityAppGrid_chartName_topGrossing;
				break;

			case 9: // top new free
				resId = R.string.infinityAppGrid_chartName_topNewFree;
				break;

			case 10: // top new paid
				resId = R.string.infinityAppGrid_chartName_topNewPaid;
				break;
		}

		return resId != null ?
				MainApplication.getAppContext().getString(resId):
				chart.b();
	}

	public enum ECategoryTypes
	{
		GAMES(2),
		APPLICATIONS(3),
		ALL(null);

		private Integer categoryId;

		ECategoryTypes(Integer categoryId)
		{
			this.categoryId = categoryId;
		}

		public Integer getCategoryId()
		{
			return categoryId;
		}

		public boolean matchesCategory(int category)
		{
			// ALL, with a null id, matches everything; for the others the Integer unboxes, so
			// GAMES matches only 2.
			return (categoryId == null) || (categoryId == category);
		}
	}

	public static String getChartNotificationContent(g chart) {
		Integer resId = null;

		// Only 8 and 9 have notification text; 6, 7 and 10 fall back to b() here.
		switch(Integer.valueOf(chart.i())) {
			case 8: // top grossing
				resId = R.string.notification_chart_topGrossing_content;
				break;

			case 9: // top new free
				resId = R.string.notification_chart_topNewFree_content;
				break;
		}

		return resId != null ?
				MainApplication.getAppContext().getString(resId):
				chart.b();
	}
}
