package com.obvanex.gameo.utils;

/**
 * Catalog SDK init listener: once the reference tables are loaded, the initializer moves on to
 * messaging. The SDK answers once per init call, and initHoolappServices makes that call once per
 * initialize().
 */
class HoolappListener implements com.ironsource.hoolappapis.b.a.a
{
	final ApplicationInitializer initializer;

	HoolappListener(ApplicationInitializer initializer)
	{
		this.initializer = initializer;
	}

	@Override
	public void a()
	{
		ApplicationInitializer.logFirstLoadTime(initializer, initializer.stepStartTime, "hoolapp services");
		initializer.initMessaging();
	}

	@Override
	public void a(String message)
	{
		if (Logger.isEnabled(8))
		{
			Logger.log("hoolapp init failed:" + message);
		}
		// LoadError needs a manager to belong to and the SDK is none, so the error goes without
		// details.
		ApplicationInitializer.notifyError(initializer, "hoolapp init", null);
	}
}
