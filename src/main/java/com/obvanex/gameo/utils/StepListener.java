package com.obvanex.gameo.utils;

import com.obvanex.gameo.base.ListenableManager;

/**
 * A step of the initializer that waits for a manager. It answers once per registration and then
 * removes itself, so that later refreshes of the manager do not run the step again; initialize()
 * registers it anew. The step's time is logged before the next step starts.
 */
abstract class StepListener implements ListenableManager.Listener
{
	final ApplicationInitializer initializer;
	private final String step;

	StepListener(ApplicationInitializer initializer, String step)
	{
		this.initializer = initializer;
		this.step = step;
	}

	abstract ListenableManager manager();

	abstract void next();

	@Override
	public void onReady()
	{
		manager().removeListener(this);
		ApplicationInitializer.logFirstLoadTime(initializer, initializer.stepStartTime, step);
		next();
	}

	@Override
	public void onError(ListenableManager.LoadError error)
	{
		manager().removeListener(this);
		ApplicationInitializer.notifyError(initializer, step, error);
	}
}
