package com.obvanex.gameo.monetization;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.utils.Logger;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Follows an app's click URL through its HTTP redirects, off the main thread, until it reaches a
 * store URL or a page that answers 200. The listener hears the outcome on the main thread; stop
 * drops the answer of the resolution in progress.
 */
public class UrlResolver {

	interface ResolveListener {

		void showLoader();

		void onRedirect(String packageName, String url);

		void onSuccess(String packageName, String url);

		void onFailure();
	}

	private static final int MAX_REDIRECTS = 10;

	private Handler handler;
	private ResolveJob job;

	public UrlResolver(Context context) {
		this.handler = new Handler(context.getMainLooper());
	}

	/**
	 * A new resolution replaces the one in progress. On success the final URL goes to onRedirect
	 * and then onSuccess; on failure the failure label is tracked and onFailure called.
	 */
	public void resolve(String packageName, String url, String failureLabel, ResolveListener listener) {
		if (Logger.isEnabled(128)) Logger.log("packageName:" + packageName + ", url:" + url);
		stop();
		listener.showLoader();
		job = new ResolveJob(packageName, url, failureLabel, listener);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(job);
	}

	public void stop() {
		if (job != null) {
			job.stopped = true;
			job = null;
		}
	}

	/**
	 * Blocks while it follows the redirects, so it runs off the main thread. Returns the store URL,
	 * or the URL of the first page that answers 200, or null on an error, another status, a
	 * redirect without a location or more than MAX_REDIRECTS hops.
	 */
	static String follow(String url) {
		String current = url;
		try {
			for (int hop = 0; hop <= MAX_REDIRECTS && !TextUtils.isEmpty(current); hop++) {
				if (isStoreUrl(current)) {
					return current;
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
				connection.setInstanceFollowRedirects(false);
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				try {
					int status = connection.getResponseCode();
					if (Logger.isEnabled(128)) Logger.log("status:" + status + ", url:" + current);
					if (status == HttpURLConnection.HTTP_OK) {
						return current;
					}
					if (status < 300 || status >= 400) {
						return null;
					}
					String location = connection.getHeaderField("Location");
					// A relative location is taken against the URL that answered.
					current = TextUtils.isEmpty(location) ? null : new URI(current).resolve(location).toString();
				} finally {
					connection.disconnect();
				}
			}
		} catch (Exception e) {
			if (Logger.isEnabled(128)) Logger.log("failed to resolve " + current + ": " + e);
		}
		return null;
	}

	private static boolean isStoreUrl(String url) {
		return url.startsWith("market://") || url.contains("play.google.com/store");
	}

	private class ResolveJob implements Runnable {

		final String packageName;
		final String url;
		final String failureLabel;
		final ResolveListener listener;
		boolean stopped;

		ResolveJob(String packageName, String url, String failureLabel, ResolveListener listener) {
			this.packageName = packageName;
			this.url = url;
			this.failureLabel = failureLabel;
			this.listener = listener;
		}

		@Override
		public void run() {
			final String resolvedUrl = follow(url);
			handler.post(new Runnable() {
				@Override
				public void run() {
					answer(resolvedUrl);
				}
			});
		}

		private void answer(String resolvedUrl) {
			if (stopped) {
				return;
			}
			job = null;
			if (TextUtils.isEmpty(resolvedUrl)) {
				GoogleAnalyticsManager.getInstance().trackEvent("apps", failureLabel, packageName);
				listener.onFailure();
			} else {
				listener.onRedirect(packageName, resolvedUrl);
				listener.onSuccess(packageName, resolvedUrl);
			}
		}
	}
}
