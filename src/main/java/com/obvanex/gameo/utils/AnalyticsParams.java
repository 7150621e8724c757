package com.obvanex.gameo.utils;

/**
 * What analytics reports with an app press or a conversion, set through chained calls. A value
 * that was never set reads as null.
 */
public class AnalyticsParams
{
	private Boolean installed;
	private Boolean mobileCore;
	private Long shownId;
	private String source;
	private Boolean banner;
	private Boolean skipped;
	private Integer position;
	private String extraData;
	private String rate;
	private Boolean postInstall;
	private Boolean directAction;

	/**
	 * Whether the pressed app is installed.
	 */
	public AnalyticsParams setInstalled(boolean installed)
	{
		this.installed = installed;
		return this;
	}

	public Boolean isInstalledApp()
	{
		return installed;
	}

	/**
	 * False also when it was never set.
	 */
	public boolean isInstalledPress()
	{
		return Boolean.TRUE.equals(installed);
	}

	/**
	 * Whether the app comes from the monetizable (mobile core) feed.
	 */
	public AnalyticsParams withMobileCore(boolean mobileCore)
	{
		this.mobileCore = mobileCore;
		return this;
	}

	public Boolean isMobileCore()
	{
		return mobileCore;
	}

	/**
	 * The database id of the shown ad unit record.
	 */
	public AnalyticsParams setShownId(Long shownId)
	{
		this.shownId = shownId;
		return this;
	}

	public Long getAdUnitShownDbId()
	{
		return shownId;
	}

	/**
	 * Where the press came from, e.g. the feed type of an app box tile.
	 */
	public AnalyticsParams setSource(String source)
	{
		this.source = source;
		return this;
	}

	public String getSource()
	{
		return source;
	}

	public AnalyticsParams withHasBanner(boolean hasBanner)
	{
		this.banner = hasBanner;
		return this;
	}

	public Boolean hasBanner()
	{
		return banner;
	}

	/**
	 * Whether the user skipped the item instead of choosing it.
	 */
	public AnalyticsParams setSkipped(boolean skipped)
	{
		this.skipped = skipped;
		return this;
	}

	public Integer getPosition()
	{
		return position;
	}

	public String getExtraData()
	{
		return extraData;
	}

	/**
	 * The monetizable feed's rate of the app.
	 */
	public AnalyticsParams setRate(String rate)
	{
		this.rate = rate;
		return this;
	}

	public String getRate()
	{
		return rate;
	}

	public Boolean isPostInstall()
	{
		return postInstall;
	}

	public Boolean isDirectAction()
	{
		return directAction;
	}
}
