/*
 * Turns command-line options into system properties named "device." plus the option, starts the
 * stub server, publishes its base URL, and runs the nested Robolectric class through JUnitCore as
 * one session. System properties are the only channel between main and the session, so they must
 * all be set before the run. The session reads them back: it registers the listed packages with
 * icons, builds the launch intent and its extras, waits for start-up when an activity is named,
 * pumps the main looper for the settle time, writes the decor view as a PNG and prints every
 * visible text. The exit status is 0 only when the session passed.
 */
package com.obvanex.gameo.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanex.gameo.testing.Device;
import com.obvanex.gameo.utils.ApplicationInitializer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device stand-in: the host's part, not a test. It starts the stub server, then, inside a
 * Robolectric sandbox, marks the given packages as installed, starts the app's launcher activity
 * (or the named one with its extras), runs the main looper until the screen settles, writes a PNG
 * of the window and prints the texts on screen.
 *
 * Arguments: [--installed pkg[=Label],...] [--activity class] [--extra key=value]...
 * [--int-array key=1,2,...]... [--out target/screen.png] [--settle-ms 6000]
 */
public class DeviceLauncher {

	/**
	 * Parses the options, starts the stub server, runs Session, stops the server and exits with
	 * the session's outcome.
	 */
	public static void main(String[] args) throws Exception {
		// Maven hands the options over as one argument.
		if (args.length == 1) {
			// A blank argument gives no options at all, and option values cannot contain
			// whitespace: "--activity X --settle-ms 3000" becomes four arguments.
			args = args[0].trim().isEmpty() ? new String[0] : args[0].trim().split("\\s+");
		}
		// Options are read as key/value pairs, so a trailing key with no value is dropped; "--out"
		// "a.png" becomes device.out=a.png.
		for (int i = 0; i + 1 < args.length; i += 2) {
			String key = "device." + args[i].replace("--", "");
			String previous = System.getProperty(key);
			// Repeated options (extras) are kept one per line.
			System.setProperty(key, previous == null ? args[i + 1] : previous + "\n" + args[i + 1]);
		}
		// Set before the run so the Robolectric runner sees it when it starts.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");

		StubServer server = new StubServer(0);
		server.start();
		// Published as a system property so code inside the sandbox can read the server's address.
		System.setProperty("gameo.server.url", server.getBaseUrl());
		Result result;
		try {
			result = new JUnitCore().run(Session.class);
		} finally {
			server.stop();
		}
		// Each failure's full stack trace goes to stderr, since the run itself prints nothing.
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// An explicit exit ends the JVM even if other threads are still running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Native graphics mode lets root.draw render real pixels into the bitmap.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Session {

		@Test
		public void run() throws Exception {
			PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
			String installed = System.getProperty("device.installed", "");
			// "a=Alpha,b" installs a with the label Alpha and b with the label b; an empty
			// property yields one empty entry, which is skipped.
			for (String entry : installed.split(",")) {
				if (!entry.trim().isEmpty()) {
					install(pm, entry.trim());
				}
			}

			Intent intent = launchIntent(pm);
			// A named activity waits up to 20 seconds of wall time for start-up, then goes ahead
			// even if the app is not ready.
			if (System.getProperty("device.activity") != null) {
				// A user reaches the other screens from the running app: let start-up finish first.
				long ready = System.currentTimeMillis() + 20000;
				while (!ApplicationInitializer.INSTANCE.isReady() && System.currentTimeMillis() < ready) {
					// Each pass advances the looper's clock by 100 ms and sleeps 20 ms of real
					// time so background threads can progress.
					shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					Thread.sleep(20);
				}
			}
			// setup() takes the activity through create, start and resume with the intent
			// attached, as a real launch would.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();

			// The looper's clock runs ahead of the wall clock: each pass idles 100 ms but takes
			// about 20 ms, so the default 6000 ms is about 300 passes, or up to about 30 s of
			// looper time.
			long settle = Long.parseLong(System.getProperty("device.settle-ms", "6000"));
			long end = System.currentTimeMillis() + settle;
			while (System.currentTimeMillis() < end) {
				shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}

			View root = activity.getWindow().getDecorView();
			File out = new File(System.getProperty("device.out", "target/screen.png"));
			// The path is made absolute first because a bare name such as "screen.png" has no
			// parent and getParentFile would return null.
			out.getAbsoluteFile().getParentFile().mkdirs();
			// createBitmap rejects a zero width or height, so a view that was never laid out is
			// drawn into a 1×1 bitmap.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream stream = new FileOutputStream(out)) {
				// PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			}
			// The ", finishing" mark shows when the activity closed itself during the settle time.
			System.out.println("screen: " + out.getPath() + " (" + activity.getClass().getSimpleName()
					+ (activity.isFinishing() ? ", finishing" : "") + ")");
			printTexts(root);
		}

		/**
		 * The entry's label is the text after the first '='; without one, the package name is used
		 * as the label.
		 */
		private static void install(PackageManager pm, String entry) {
			String[] parts = entry.split("=", 2);
			String packageName = parts[0];
			Device.install(packageName, parts.length > 1 ? parts[1] : packageName);

			// A plain solid icon, its colour taken from the package name.
			ShapeDrawable icon = new ShapeDrawable(new OvalShape());
			// The low 24 bits of the name's hash, with full alpha, make the colour; a hash of
			// 0x12345678 gives 0xFF345678, so the same name always gets the same colour.
			icon.getPaint().setColor(0xFF000000 | (packageName.hashCode() & 0xFFFFFF));
			icon.setIntrinsicWidth(96);
			icon.setIntrinsicHeight(96);
			shadowOf(pm).setApplicationIcon(packageName, icon);
		}

		/**
		 * Without device.activity, the package manager's launch intent for this app is used; with
		 * it, an explicit intent for that class in the app's own package.
		 */
		private static Intent launchIntent(PackageManager pm) {
			String activity = System.getProperty("device.activity");
			String self = RuntimeEnvironment.getApplication().getPackageName();
			Intent intent = activity == null ? pm.getLaunchIntentForPackage(self) : new Intent().setClassName(self, activity);
			// main joins repeated extras with newlines. Each one is split at its first '=', so
			// "level=3=x" puts the string "3=x" under "level"; lines without '=' are ignored.
			for (String extra : System.getProperty("device.extra", "").split("\n")) {
				if (extra.contains("=")) {
					intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
				}
			}
			for (String extra : System.getProperty("device.int-array", "").split("\n")) {
				if (extra.contains("=")) {
					// "ids=1, 2" becomes int[]{1, 2} because each value is trimmed; a non-numeric
					// value throws and fails the session.
					String[] values = extra.substring(extra.indexOf('=') + 1).split(",");
					int[] ints = new int[values.length];
					for (int i = 0; i < values.length; i++) {
						ints[i] = Integer.parseInt(values[i].trim());
					}
					intent.putExtra(extra.substring(0, extra.indexOf('=')), ints);
				}
			}
			return intent;
		}

		/**
		 * Walks the tree depth-first in child order, printing each non-empty TextView's text; a
		 * view that is INVISIBLE or GONE is skipped along with its whole subtree.
		 */
		private static void printTexts(View view) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println("text: " + ((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					printTexts(group.getChildAt(i));
				}
			}
		}
	}
}
