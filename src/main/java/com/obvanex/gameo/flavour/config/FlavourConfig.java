package com.obvanex.gameo.flavour.config;

import com.obvanex.gameo.utils.HoolappRefDataUtil;

/**
 * This flavour's part of the catalog: games.
 */
public class FlavourConfig {

	public static final HoolappRefDataUtil.ECategoryTypes categoryType = HoolappRefDataUtil.ECategoryTypes.GAMES;

	public static final FlavourConfig current = new FlavourConfig();

	private FlavourConfig() {
	}

	/**
	 * The category type id that catalog searches are limited to, null for all types.
	 */
	public Integer getSearchFilter() {
		return categoryType.getCategoryId();
	}
}
