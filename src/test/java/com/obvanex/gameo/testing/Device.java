package com.obvanex.gameo.testing;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.obvanex.gameo.services.UpdateUserGamesService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the system does for the app's receivers and services: installs packages, delivers broadcasts, starts services. */
public final class Device {

	private Device() {
	}

	/** An installed package with a launcher activity, as the device stand-in marks them. */
	public static void install(String packageName, String label) {
		install(packageName, label, System.currentTimeMillis());
	}

	public static void install(String packageName, String label, long firstInstallTime) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.firstInstallTime = firstInstallTime;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addActivityIfNotPresent(launcher(packageName));
		pm.addIntentFilterForActivity(launcher(packageName), filter);
	}

	/**
	 * Installs the package as the system reports an install: the package receiver hears of it, and
	 * the games service that it starts runs to its end.
	 */
	public static void installAndNotify(String packageName, String label) throws Exception {
		install(packageName, label);
		broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		runUpdateService();
	}

	/** Runs the games service that the package receiver started, until it stops itself. */
	public static void runUpdateService() throws Exception {
		UpdateUserGamesService service = startNextService(UpdateUserGamesService.class);
		AppTestCase.waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	public static ComponentName launcher(String packageName) {
		return new ComponentName(packageName, packageName + ".MainActivity");
	}

	/**
	 * The host registers manifest receivers by their actions alone, which misses a package: intent,
	 * so the intent goes to the receiver whose manifest filter matches it.
	 */
	public static void broadcast(Intent intent) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
	}

	/** Creates and starts the service that the app asked for last but not yet run. */
	public static <T extends Service> T startNextService(Class<T> type) {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(type, started).create().startCommand(0, 1).get();
	}
}
