/*
 * Tests the window that the app floats over the screen after a game is installed. Each case
 * installs a package through `Device`, which broadcasts the install and runs the games service;
 * that service starts `AppInstalledFloatingWindowService`. The window is then read from the shadow
 * window manager's list of added views. The first test covers three ways the window leaves: the
 * launch button, the engagement button and the timeout, and each time the service must stop
 * itself. The second test checks that the service stops at once, with no window, when the
 * displayer-priority value cannot be parsed or the setting is off.
 */
package com.obvanex.gameo.services;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvanex.gameo.appbox.ui.activities.AppBoxActivity;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.Device;
import com.obvanex.gameo.utils.ApplicationInitializer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatingWindowTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void newGameShowsTheWindowUntilAButtonOrTheTimeoutSlidesItAway() throws Exception {
		// Runs the looper until start-up reports ready, so the install below reaches a fully
		// started app.
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());

		AppInstalledFloatingWindowService launched = install("com.example.gridmind", "GridMind");
		// `install` has already asserted exactly one window, so index 0 is the one just shown.
		View window = windows().get(0);
		assertEquals("GridMind is installed", ((TextView) window.findViewById(R.id.appInstalledFloatingWindow_content)).getText().toString());
		window.findViewById(R.id.appInstalledFloatingWindow_launchButton).performClick();
		// The launch button must start the launcher component that `Device.install` registered for
		// the game, that is the package name plus ".MainActivity".
		assertEquals(Device.launcher("com.example.gridmind"), shadowOf(app).getNextStartedActivity().getComponent());
		// The window does not vanish at once after a click, so the looper runs until the view is
		// gone and the service has stopped itself.
		waitFor(() -> windows().isEmpty() && shadowOf(launched).isStoppedBySelf());

		AppInstalledFloatingWindowService engaged = install("com.example.dunedash", "DuneDash");
		windows().get(0).findViewById(R.id.appInstalledFloatingWindow_engagementButton).performClick();
		assertEquals(AppBoxActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> windows().isEmpty() && shadowOf(engaged).isStoppedBySelf());

		AppInstalledFloatingWindowService ignored = install("com.example.pixelorbit", "PixelOrbit");
		// After 9 s the window is still up; after 2 s more (11 s in all) it is gone, so the
		// timeout and the slide-out end between 9 and 11 s after it appeared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(1, windows().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(windows().isEmpty());
		assertTrue(shadowOf(ignored).isStoppedBySelf());
	}

	@Test
	public void noWindowWithAnInvalidDisplayerPriorityOrTheSettingOff() throws Exception {
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());
		Device.install("com.example.gridmind", "GridMind");

		// Sets the private JSON field directly, bypassing any setter, to a value that cannot be
		// parsed as a JSON list.
		ReflectionHelpers.setField(RemoteConfig.getInstance(), "appInstallFloatingWindowDisplayerPriorityJson", "floatingWindow,");
		AppInstalledFloatingWindowService.start("com.example.gridmind");
		// `startNextService` checks that the next started intent names this service, then creates
		// and starts it; the service must stop itself without adding a window.
		assertTrue(shadowOf(Device.startNextService(AppInstalledFloatingWindowService.class)).isStoppedBySelf());
		assertTrue(windows().isEmpty());

		// Puts back a well-formed empty list before the setting is switched off, so this case
		// tests the disabled setting rather than bad JSON.
		ReflectionHelpers.setField(RemoteConfig.getInstance(), "appInstallFloatingWindowDisplayerPriorityJson", "[]");
		RemoteConfig.getInstance().setAppInstallFloatingWindowEnabled(false);
		AppInstalledFloatingWindowService.start("com.example.gridmind");
		assertTrue(shadowOf(Device.startNextService(AppInstalledFloatingWindowService.class)).isStoppedBySelf());
		assertTrue(windows().isEmpty());
	}

	/** Installs the package the way the system reports it, and starts the window service that the install asks for. */
	private AppInstalledFloatingWindowService install(String packageName, String label) throws Exception {
		Device.installAndNotify(packageName, label);
		AppInstalledFloatingWindowService service = Device.startNextService(AppInstalledFloatingWindowService.class);
		shadowOf(Looper.getMainLooper()).idle();
		// Idling the main looper first lets the service add its window before the count is
		// checked.
		assertEquals(1, windows().size());
		return service;
	}

	private List<View> windows() {
		// The shadow window manager keeps the views added through `addView`, which is where the
		// service puts its window.
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}
}
