package com.obvanex.gameo.monetization;

import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.utils.ApplicationInitializer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class UrlResolverTest extends AppTestCase {

	@Test
	public void followsTheRedirectToTheStoreUrlAndFailsOnADeadLink() throws Exception {
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());
		UrlResolver resolver = new UrlResolver(RuntimeEnvironment.getApplication());
		Outcome redirected = new Outcome();
		resolver.resolve("com.example.dunedash", server.getBaseUrl() + "/click/com.example.dunedash", "failed", redirected);
		waitFor(() -> redirected.events.endsWith("success"));
		assertEquals("loader redirect:https://play.google.com/store/apps/details?id=com.example.dunedash success",
				redirected.events);

		Outcome dead = new Outcome();
		resolver.resolve("com.example.dunedash", server.getBaseUrl() + "/click", "failed", dead);
		waitFor(() -> dead.events.endsWith("failure"));
		assertEquals("loader failure", dead.events);
	}

	static class Outcome implements UrlResolver.ResolveListener {
		String events = "";

		@Override
		public void showLoader() {
			events += "loader";
		}

		@Override
		public void onRedirect(String packageName, String url) {
			events += " redirect:" + url;
		}

		@Override
		public void onSuccess(String packageName, String url) {
			events += " success";
		}

		@Override
		public void onFailure() {
			events += " failure";
		}
	}
}
