/*
 * Holds one feed entry for a monetizable app: a package name fixed at construction, plus a title,
 * image URLs, a rate, a click URL and a prefetch flag that are set after parsing. Equality and
 * hashing use only the package name, so entries with the same name count as one in sets and as map
 * keys.
 */
package com.obvanex.gameo.apps;

public class AppInfo {

	private String packageName;
	private String title;
	private String iconUrl;
	private String coverUrl;
	private String rate;
	private String clickUrl;
	private boolean preFetch;
	
	public AppInfo(String packageName) {
		this.packageName = packageName;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	
	public boolean isPreFetch() {
		return preFetch;
	}

	public void setPreFetch(boolean preFetch) {
		this.preFetch = preFetch;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof AppInfo) {
			AppInfo other = (AppInfo)o;
			return getPackageName().equals(other.getPackageName());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getPackageName().hashCode();
	}
}
