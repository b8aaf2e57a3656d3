/*
 * Lists the filters offered to the user, each pairing a render FilterType with a display label, a
 * thumbnail drawable and new/VIP flags. Static helpers return the full list or a curated subset as
 * new mutable lists. Others pick a starting filter from a short fixed set, or any random filter
 * other than the original. Declaration order matters: getRandomFilter reads values() by index and
 * assumes NORMAL comes first. Adding, removing or reordering constants changes which filters it
 * can return.
 */
package com.meltavex.chimesns.android.meger.photo.filter;

import com.meltavex.chimesns.android.R;
import com.meltavex.filter.gpuimage.FilterType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum PhotoFilter {
	NORMAL(FilterType.NORMAL, "Original", R.drawable.camera_filter_original, false, false),
	MUMU(FilterType.MUMU, "穆穆", R.drawable.camera_filter_original, false, false),
	LIUSANGEN(FilterType.LIUSANGEN_JIAJIA, "Pure", R.drawable.camera_filter_original, false, false),
	QINGJI(FilterType.KAICHENG, "Peace", R.drawable.camera_filter_original, false, false),
	WIZARDOFOZ(FilterType.R402, "Soft", R.drawable.camera_filter_original, false, false),
	ELEGANT(FilterType.R102, "Elegant", R.drawable.camera_filter_original, false, false),
	TREEHILL(FilterType.R302, "森山", R.drawable.camera_filter_original, false, false),
	SPRING(FilterType.R001, "SPRING", R.drawable.camera_filter_original, false, false),
	MAYDAY(FilterType.R303, "Mayday", R.drawable.camera_filter_original, false, false),
	LOMO(FilterType.SHARPEN, "Lomo", R.drawable.camera_filter_original, false, false),
	FACE(FilterType.FACE, "美颜", R.drawable.camera_filter_original, false, false),
	CITYLIGHT(FilterType.CITYLIGHT, "Twilight", R.drawable.camera_filter_original, false, false),


	GALAXY(FilterType.C001, "GALAXY", R.drawable.camera_filter_original, false, false),
	DAWN(FilterType.C002, "DAWN", R.drawable.camera_filter_original, false, false),
	LAUREL(FilterType.C003, "LAUREL", R.drawable.camera_filter_original, false, false),
	SUNSET(FilterType.C004, "Sunset", R.drawable.camera_filter_original, false, false),
	AURORA(FilterType.C006, "Aurora", R.drawable.camera_filter_original, false, false),

	MOJITO(FilterType.MOJITO, "Mojito", R.drawable.camera_filter_original, false, false),
	BLUES(FilterType.AMARO, "BLUES", R.drawable.camera_filter_original, false, false),
	HEFE(FilterType.HEFE, "Byond", R.drawable.camera_filter_original, false, false),
	GREENFEILD(FilterType.LARK, "Clean", R.drawable.camera_filter_original, false, false),
	BLACKWHITESTYLE(FilterType.BLACKWHITESTYLE, "MOON", R.drawable.camera_filter_original, false, false),
	LITERATURE(FilterType.RISE, "文艺", R.drawable.camera_filter_original, false, false),
	BRIGHT(FilterType.A100, "Bright", R.drawable.camera_filter_original, false, false),
	MAYPAIR(FilterType.MAYPAIR, "街头", R.drawable.camera_filter_original, false, false),
	JUNO(FilterType.JUNO, "Sunrise", R.drawable.camera_filter_original, false, false),
	XPROII(FilterType.XPROII, "Film", R.drawable.camera_filter_original, false, false),
	YEARS(FilterType.YEARS, "复古", R.drawable.camera_filter_original, false, false),
	KYOTO(FilterType.WALDEN, "KYOTO", R.drawable.camera_filter_original, false, false);

	/**
	 * Pool for getInitRandomFilter; each of the three entries is equally likely, drawn with a new
	 * Random on every call.
	 */
	private static final PhotoFilter[] INIT_RANDOM_FILTERS =
			new PhotoFilter[]{MUMU, GALAXY, MOJITO};

	/**
	 * Curated order for getTopMavenPhotoFilterList; constants not listed here, such as MUMU, FACE
	 * or TREEHILL, never appear in that list.
	 */
	private static final PhotoFilter[] INIT_TOP_MAVEN_FILTERS =
			new PhotoFilter[]{NORMAL, LIUSANGEN, ELEGANT, MAYDAY, GALAXY, LOMO, CITYLIGHT, SUNSET,
					BRIGHT, AURORA, GREENFEILD, XPROII, JUNO, MOJITO, WIZARDOFOZ, QINGJI, HEFE};

	public FilterType filterType;
	public String name;
	public boolean isNew;
	public boolean isVip;
	/**
	 * Enum constants are single shared instances, so setting isSelect on one is seen by every
	 * holder of that constant across the app.
	 */
	public boolean isSelect;
	/**
	 * Stays -1 only when the four-argument constructor is used; every constant declared here goes
	 * through the five-argument one.
	 */
	public int mFilterDrableResourceId = -1;

	PhotoFilter(FilterType filterType, String name, boolean isNew, boolean isVip) {
		this.filterType = filterType;
		this.name = name;
		this.isNew = isNew;
		this.isVip = isVip;
	}

	PhotoFilter(FilterType filterType, String name, int mFilterDrableResourceId, boolean isNew, boolean isVip) {
		this.filterType = filterType;
		this.name = name;
		this.isNew = isNew;
		this.isVip = isVip;
		this.mFilterDrableResourceId = mFilterDrableResourceId;
	}

	public static PhotoFilter getInitRandomFilter() {
		return INIT_RANDOM_FILTERS[new Random().nextInt(INIT_RANDOM_FILTERS.length)];
	}

	/**
	 * Returns every constant in declaration order whatever needVIP says, so VIP entries are
	 * included either way.
	 */
	public static List<PhotoFilter> getPhotoFilterList(boolean needVIP) {
		List<PhotoFilter> filters = new ArrayList<>();
		for (PhotoFilter filter : PhotoFilter.values()) {
			filters.add(filter);
		}
		return filters;
	}

	public static PhotoFilter getRandomFilter() {
		// With 29 constants, max is 29 and nextInt(28) yields 0..27; 0 (NORMAL) is moved to 1. So
		// MUMU at index 1 is twice as likely as the others, and KYOTO at index 28 is never
		// returned.
		int max = PhotoFilter.values().length;
		// 最大值减一返回 [0, max - 2]
		int index = new Random().nextInt(max - 1);
		// 第一个是原图
		if (index == 0) {
			index += 1;
		}
		return PhotoFilter.values()[index];
	}

	/**
	 * Copies the 17 curated entries in their array order into a new list the caller may change.
	 */
	public static List<PhotoFilter> getTopMavenPhotoFilterList() {
		List<PhotoFilter> filters = new ArrayList<>();
		for (PhotoFilter filter : INIT_TOP_MAVEN_FILTERS) {
			filters.add(filter);
		}
		return filters;
	}

}
