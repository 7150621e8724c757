package com.obvanex.gameo.testing;

import android.os.Looper;

import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests. The stub server runs on a free port for the whole run and
 * the app's settings point at it before the application starts. The host keeps static state
 * from one test to the next, as a device would not across process starts: after each test the
 * app's singletons are dropped, so the next test's application starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static StubServer server;

	private static final String[] SINGLETONS = {
			"com.obvanex.gameo.database.UserGamesManager",
			"com.obvanex.gameo.sound.SoundManager",
			"com.obvanex.gameo.config.AppConfig",
			"com.obvanex.gameo.monetization.MonetizableAppsManager",
			"com.obvanex.gameo.monetization.curated.CuratedFeedManager",
			"com.obvanex.gameo.remoteconfig.RemoteConfig",
			"com.obvanex.gameo.notifications.NotificationManager",
			"com.obvanex.gameo.feed.database.ORMliteDatabaseManager",
			"com.obvanex.gameo.feed.manager.FeedManager",
			"com.obvanex.gameo.utils.AppImageLoader",
			"com.obvanex.gameo.utils.Preferences",
			"com.obvanex.gameo.analytics.mixpanel.MixpanelManager",
			"com.obvanex.gameo.analytics.appsflyer.AppsFlyerManager",
			"com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager",
			"com.ironsource.hoolappapis.a.a",
	};

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = new StubServer(0);
			server.start();
		}
		System.setProperty("gameo.server.url", server.getBaseUrl());
	}

	@After
	public void resetApp() throws Exception {
		for (String name : SINGLETONS) {
			setStatic(Class.forName(name), "instance", null);
		}
		Class<?> holder = Class.forName("com.obvanex.gameo.database.DatabaseManager$SingletonHolder");
		Constructor<?> constructor = Class.forName("com.obvanex.gameo.database.DatabaseManager").getDeclaredConstructor();
		constructor.setAccessible(true);
		setStatic(holder, "instance", constructor.newInstance());

		Class<?> initializer = Class.forName("com.obvanex.gameo.utils.ApplicationInitializer");
		Object instance = initializer.getEnumConstants()[0];
		Field listeners = initializer.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((Collection<?>) listeners.get(instance)).clear();
		ImageLoader.getInstance().destroy();
		// The animation library keeps its running animations per thread; the host drops their
		// next frame between tests.
		ValueAnimator.clearAllAnimations();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper, and lets background work answer on it, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}
}
