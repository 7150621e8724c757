package com.obvanex.gameo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvanex.gameo.utils.AppUtils;
import com.obvanex.gameo.utils.ApplicationInitializer;

/**
 * The application: keeps the application context and a main-thread handler for the classes that
 * have no context of their own, and starts the app's initialization.
 */
public class MainApplication extends Application {

	private static Context appContext;
	private static Handler handler;

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Posts to the main thread.
	 */
	public static Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		handler = new Handler(Looper.getMainLooper());

		// The image loader is ready before any screen shows an image.
		AppUtils.init();
		ApplicationInitializer.INSTANCE.initialize();
	}
}
