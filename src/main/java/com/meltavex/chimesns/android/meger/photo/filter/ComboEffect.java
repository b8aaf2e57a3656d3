/*
 * Holds one filter choice for display: the render filter type, a label, a drawable resource id,
 * and flags for VIP, new, random and custom. The public three-argument constructor always sets
 * isCustom to false. The five-argument constructor ignores its byte argument and passes the custom
 * flag through.
 */
package com.meltavex.chimesns.android.meger.photo.filter;

import com.meltavex.filter.gpuimage.FilterType;

public class ComboEffect {
	public String filterName;
	public FilterType filterType;
	public boolean vip = false;
	public boolean isNew = false;
	public int filterDrawableResourceId = -1;
	public boolean filterIsRandom = false;
	public boolean isCustom;

	public ComboEffect(FilterType filterType, String filterName, int filterDrawableResourceId) {
		this(filterType, filterName, filterDrawableResourceId, false);
	}

	/**
	 * Every constructor funnels here, so vip and isNew always start false and filterIsRandom keeps
	 * its default false until a caller sets it.
	 */
	private ComboEffect(FilterType filterType, String filterName, int filterDrawableResourceId, boolean isCustom) {
		this.filterType = filterType;
		this.filterName = filterName;
		this.filterDrawableResourceId = filterDrawableResourceId;
		this.vip = false;
		this.isNew = false;
		this.isCustom = isCustom;
	}

	public ComboEffect(FilterType filterType, String filterName, int filterDrawableResourceId, boolean isCustom,
					   byte marker) {
		this(filterType, filterName, filterDrawableResourceId, isCustom);
	}

	/**
	 * isCustom is left out of the printed text.
	 */
	@Override
	public String toString() {
		return "ComboEffect{" +
				"filterName='" + filterName + '\'' +
				", filterType=" + filterType +
				", vip=" + vip +
				", isNew=" + isNew +
				", filterDrableResourceId=" + filterDrawableResourceId +
				", filterIsRandom = " + filterIsRandom +
				'}';
	}
}
