package com.obvanex.gameo.testing;

import android.os.Looper;

import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvanex.gameo.utils.ApplicationInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.io.IOException;
import java.time.Duration;
import java.util.Collection;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests. The stub server runs on a free port for the whole run and
 * the app's settings point at it before the application starts. The host keeps static state
 * from one test to the next, as a device would not across process starts: after each test the
 * app's singletons are dropped, so the next test's application starts them afresh. Each test's
 * application starts up on background threads; a test ends once its start-up has answered, so
 * that no answer of it reaches the next test's start-up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static StubServer server;
	/** The port of the stub server while it is stopped; 0 while it runs. */
	private static int stoppedPort;

	private final LoadRecorder startUp = new LoadRecorder();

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

	@Before
	public void followStartUp() {
		ApplicationInitializer.INSTANCE.addListener(startUp);
	}

	/** Stops the stub server, a server that is down for a while, until restartServer or the test's end. */
	protected static void stopServer() {
		stoppedPort = server.getPort();
		server.stop();
	}

	/** Starts the stopped stub server again on its port. */
	protected static void restartServer() throws IOException {
		if (stoppedPort != 0) {
			server = new StubServer(stoppedPort);
			server.start();
			stoppedPort = 0;
		}
	}

	@After
	public void resetApp() throws Exception {
		restartServer();
		runLooperUntil(() -> startUp.ready > 0 || startUp.errors > 0, 10000);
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

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper, and lets background work answer on it, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		if (!runLooperUntil(condition, 20000)) {
			throw new AssertionError("timed out waiting");
		}
	}

	/** Runs the main looper until the condition holds or the time is up; tells whether it holds. */
	private static boolean runLooperUntil(Callable<Boolean> condition, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		return true;
	}
}
