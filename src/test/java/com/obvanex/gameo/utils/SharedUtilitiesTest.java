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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SharedUtilitiesTest extends AppTestCase {

	@Test
	public void preferencesRoundTripValuesAndListsAndANullListRemovesTheKey() {
		Preferences preferences = Preferences.getInstance();
		preferences.put("test.boolean", true);
		preferences.putFloat("test.float", 12.5f);
		preferences.setLong("test.long", 1234567890123L);
		preferences.setString("test.string", "text");
		preferences.put("test.list", Arrays.asList("a, b", "quoted \"c\""));

		assertTrue(preferences.getBoolean("test.boolean", false));
		assertEquals(12.5f, preferences.getFloat("test.float", -1f), 0f);
		assertEquals(1234567890123L, preferences.getLong("test.long", -1L));
		assertEquals("text", Preferences.getStore().getString("test.string", null));
		List<String> list = preferences.getList("test.list", null);
		assertEquals(Arrays.asList("a, b", "quoted \"c\""), list);
		list.add("changed");
		assertEquals(2, preferences.getList("test.list", null).size());

		preferences.put("test.list", (List<String>) null);
		assertNull(preferences.getList("test.list", null));
		assertEquals(Arrays.asList("default"), preferences.getList("test.list", Arrays.asList("default")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void analyticsParamsFillOnlyTheDimensionsThatWereSet() throws Exception {
		Method buildParams = AnalyticsReporter.class.getDeclaredMethod("buildParams", AnalyticsParams.class);
		buildParams.setAccessible(true);

		AnalyticsParams params = new AnalyticsParams().setInstalled(false).setShownId(7L).setRate("0.40")
				.setPosition(3).setType("curated").setExtraData("extra").withMobileCore(true)
				.withHasBanner(false).setPostInstall(true).setDirectAction(false);
		Map<Integer, String> expected = new HashMap<Integer, String>();
		expected.put(8, "3");
		expected.put(9, "curated");
		expected.put(6, "extra");
		expected.put(7, "true");
		expected.put(4, "false");
		expected.put(11, "true");
		expected.put(10, "false");
		assertEquals(expected, buildParams.invoke(null, params));

		assertTrue(((Map<Integer, String>) buildParams.invoke(null, new AnalyticsParams())).isEmpty());
	}

	@Test
	public void imageUrlsAskTheServerForTheSize() {
		String icon = server.getBaseUrl() + "/icons/red.png";

		assertEquals(icon + "?w=96&h=96", DimensionUtils.formatIconUrl(icon, 96, 96));
		assertEquals(icon + "?w=96&h=96", DimensionUtils.getScaledUrl(icon, 96, 96));
		assertEquals(icon + "?h=120", DimensionUtils.getScaledUrl(icon, 120));
		assertEquals(icon + "?w=300", DimensionUtils.formatImageUrl(icon, 300));
		assertEquals(icon + "?v=2&w=48&h=48", DimensionUtils.buildImageUrl(icon + "?v=2", 48, 48));
		assertNull(DimensionUtils.buildImageUrl(null, 48, 48));
	}

	@Test
	public void onlyAJsonObjectOrArrayIsValidJson() {
		assertTrue(IntentHandler.isValidJson("{\"a\": 1}"));
		assertTrue(IntentHandler.isValidJson("[\"floatingWindow\", \"notification\"]"));
		assertFalse(IntentHandler.isValidJson("floatingWindow"));
		assertFalse(IntentHandler.isValidJson("{\"a\": "));
		assertFalse(IntentHandler.isValidJson(""));
		assertFalse(IntentHandler.isValidJson(null));
	}
}
