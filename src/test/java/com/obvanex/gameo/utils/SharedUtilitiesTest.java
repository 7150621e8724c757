/*
 * Tests three utilities on their own. Preferences must keep a string list whose items hold commas
 * and quotes. AnalyticsReporter's buildParams must turn AnalyticsParams into an index-to-value map
 * holding only certain fields. DimensionUtils must append a width and a height to an image URL's
 * query.
 */
package com.obvanex.gameo.utils;

import com.obvanex.gameo.analytics.AnalyticsReporter;
import com.obvanex.gameo.testing.AppTestCase;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SharedUtilitiesTest extends AppTestCase {

	@Test
	public void preferencesRoundTripListsAndANullListRemovesTheKey() {
		Preferences preferences = Preferences.getInstance();
		preferences.put("test.list", Arrays.asList("a, b", "quoted \"c\""));

		List<String> list = preferences.getList("test.list", null);
		assertEquals(Arrays.asList("a, b", "quoted \"c\""), list);
		// The list read back is a copy: adding to it leaves the stored list at two items.
		list.add("changed");
		assertEquals(2, preferences.getList("test.list", null).size());

		// Putting null removes the key, so the getter then returns the default it is given: first
		// null, then the one-item list.
		preferences.put("test.list", null);
		assertNull(preferences.getList("test.list", null));
		assertEquals(Arrays.asList("default"), preferences.getList("test.list", Arrays.asList("default")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void analyticsParamsFillOnlyTheDimensionsThatWereSet() throws Exception {
		// buildParams is not public and is static, so it is found by reflection and invoked with a
		// null receiver.
		Method buildParams = AnalyticsReporter.class.getDeclaredMethod("buildParams", AnalyticsParams.class);
		buildParams.setAccessible(true);

		AnalyticsParams params = new AnalyticsParams().setInstalled(false).setShownId(7L).setRate("0.40")
				.setSource("curated").withMobileCore(true).withHasBanner(false);
		// Only source, mobile core and has-banner give entries, at 9, 7 and 4, with booleans as
		// "true" and "false". Installed, shown id and rate are set but give none.
		Map<Integer, String> expected = new HashMap<Integer, String>();
		expected.put(9, "curated");
		expected.put(7, "true");
		expected.put(4, "false");
		assertEquals(expected, buildParams.invoke(null, params));

		// With nothing set the map is empty rather than null.
		assertTrue(((Map<Integer, String>) buildParams.invoke(null, new AnalyticsParams())).isEmpty());
	}

	@Test
	public void imageUrlsAddTheSizeToTheQueryAndLeaveOutAnUnknownSize() {
		String icon = server.getBaseUrl() + "/icons/red.png";

		// An existing query gets &w= and &h= appended, a size of 0 by 0 leaves the URL unchanged,
		// and a null URL gives null.
		assertEquals(icon + "?v=2&w=48&h=48", DimensionUtils.buildImageUrl(icon + "?v=2", 48, 48));
		assertEquals(icon, DimensionUtils.buildImageUrl(icon, 0, 0));
		assertNull(DimensionUtils.buildImageUrl(null, 48, 48));
	}
}
