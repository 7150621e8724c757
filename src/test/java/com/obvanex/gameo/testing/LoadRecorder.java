package com.obvanex.gameo.testing;

import com.obvanex.gameo.base.ListenableManager;
import com.obvanex.gameo.utils.ApplicationInitializer;

/** Counts what a manager or the start-up reports to its listeners, and keeps the last load error's message. */
public class LoadRecorder implements ListenableManager.Listener, ApplicationInitializer.InitListener {
	public int ready;
	public int errors;
	public String error;

	@Override
	public void onReady() {
		ready++;
	}

	@Override
	public void onError(ListenableManager.LoadError error) {
		errors++;
		this.error = error.getMessage();
	}

	@Override
	public void onError() {
		errors++;
	}
}
