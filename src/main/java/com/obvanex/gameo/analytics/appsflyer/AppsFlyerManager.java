/*
 * Lazily created singleton whose preparation hands the stored context and, when one exists, the
 * user's email to com.appsflyer.b, then sets its state to READY. init must run first, because both
 * preparation and trackAppInstallCpi read the context it stores.
 */
package com.obvanex.gameo.analytics.appsflyer;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.b;
import com.obvanex.gameo.base.BaseManager;
import com.obvanex.gameo.utils.AppUtils;
import com.obvanex.gameo.utils.Logger;

public class AppsFlyerManager extends BaseManager {

	//region Members
	private static final int LOG_FLAG = 16384;

	private static AppsFlyerManager instance = null;

	private Context context;
	//endregion Members

	//region Singleton stuff
	public static synchronized AppsFlyerManager getInstance() {
		if (instance == null) {
			instance = new AppsFlyerManager();
		}
		return instance;
	}

	private AppsFlyerManager() {}
	//endregion Singleton stuff

	//region BaseManager override
	@Override
	protected void prepareManager() {
		Logger.isEnabled(AppsFlyerManager.LOG_FLAG);
		b.c("");
		b.d("");

		String userEmail = AppUtils.getUserEmail();
		// TextUtils.isEmpty treats null and zero-length alike, so a user without an email skips
		// the b.b call entirely.
		if (!TextUtils.isEmpty(userEmail)) {
			Logger.log("user has an email address", AppsFlyerManager.LOG_FLAG);
			b.b(userEmail);
		}

		b.a(context);

		setState(EState.READY);
	}

	@Override
	protected int getLogFlag(){ return LOG_FLAG; }
	//endregion BaseManager override

	//region General
	public synchronized void init(Context context) {
		// The context is stored before asking the base class to prepare, because prepareManager
		// passes it on to b.a.
		this.context = context;
		prepareManagerIfPossible();
	}

	public void trackAppInstallCpi(String installCpi) {
		Logger.log("appInstallCPI Triggered", getLogFlag());

		b.a(context, "points", installCpi);
	}
	//endregion General
}
