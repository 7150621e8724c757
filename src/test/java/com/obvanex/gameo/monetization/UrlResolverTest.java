/*
 * Resolves a click URL at the stub server's /click path, records each listener callback in order,
 * and expects the loader followed by a failure, with no redirect and no success.
 */
package com.obvanex.gameo.monetization;

import com.obvanex.gameo.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The redirect to a store URL is followed in MonetizableAppsManagerTest; here a dead link fails. */
public class UrlResolverTest extends AppTestCase {

	@Test
	public void aDeadLinkFailsBehindTheLoader() throws Exception {
		// A one-element array lets the anonymous listener append to a value it can only capture as
		// effectively final.
		String[] events = { "" };
		new UrlResolver(RuntimeEnvironment.getApplication()).resolve("com.example.dunedash", server.getBaseUrl() + "/click", "failed",
				new UrlResolver.ResolveListener() {
					@Override
					public void showLoader() {
						events[0] += "loader";
					}

					@Override
					public void onRedirect(String packageName, String url) {
						events[0] += " redirect:" + url;
					}

					@Override
					public void onSuccess(String packageName, String url) {
						events[0] += " success";
					}

					@Override
					public void onFailure() {
						events[0] += " failure";
					}
				});
		// Waits for either final callback, so a wrong outcome fails the assertion below instead of
		// timing out.
		waitFor(() -> events[0].endsWith("success") || events[0].endsWith("failure"));
		// The exact string checks both the order and that onRedirect was never called.
		assertEquals("loader failure", events[0]);
	}
}
