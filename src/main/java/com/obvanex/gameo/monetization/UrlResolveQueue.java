package com.obvanex.gameo.monetization;

import android.text.TextUtils;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.apps.AppInfo;
import com.obvanex.gameo.utils.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Resolves the click URLs of pre-fetch apps in the background, at most maxConcurrent at a time, so
 * that a press opens the store page at once. Results are kept per package name and told to the
 * listeners on the main thread.
 */
public class UrlResolveQueue {

	public interface QueueListener {

		void onUrlResolved(AppInfo app, String url);
	}

	private final ThreadPoolExecutor executor;
	private final Map<String, String> resolvedUrls = new HashMap<>();
	private final Set<String> pending = new HashSet<>();
	private final CopyOnWriteArraySet<QueueListener> listeners = new CopyOnWriteArraySet<>();

	public UrlResolveQueue(int maxConcurrent) {
		executor = new ThreadPoolExecutor(maxConcurrent, maxConcurrent, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		// Idle workers end, so a quiet queue holds no threads.
		executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * Apps that are not pre-fetch, have no click URL, or are already resolved or waiting are
	 * skipped.
	 */
	public synchronized void enqueue(List<AppInfo> apps) {
		for (AppInfo app : apps) {
			String pkg = app.getPackageName();
			if (app.isPreFetch() && !TextUtils.isEmpty(app.getClickUrl()) && !resolvedUrls.containsKey(pkg) && pending.add(pkg)) {
				if (Logger.isEnabled(128)) Logger.log("enqueue:" + pkg);
				executor.execute(new ResolveTask(app));
			}
		}
	}

	public synchronized String getResolvedUrl(AppInfo app) {
		return resolvedUrls.get(app.getPackageName());
	}

	public void addListener(QueueListener listener) {
		listeners.add(listener);
	}

	final synchronized void onResolved(AppInfo app, String url) {
		pending.remove(app.getPackageName());
		// A failed app leaves the pending set, so the next enqueue of the feed tries it again.
		if (url != null) {
			resolvedUrls.put(app.getPackageName(), url);
			MainApplication.getHandler().post(new ResolvedNotice(app, url));
		}
	}

	private class ResolveTask implements Runnable {

		final AppInfo app;

		ResolveTask(AppInfo app) {
			this.app = app;
		}

		@Override
		public void run() {
			onResolved(app, UrlResolver.follow(app.getClickUrl()));
		}
	}

	private class ResolvedNotice implements Runnable {

		final AppInfo app;
		final String url;

		ResolvedNotice(AppInfo app, String url) {
			this.app = app;
			this.url = url;
		}

		@Override
		public void run() {
			for (QueueListener listener : listeners) {
				listener.onUrlResolved(app, url);
			}
		}
	}
}
