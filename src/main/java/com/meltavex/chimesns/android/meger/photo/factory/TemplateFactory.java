/*
 * Holds a static catalogue of photo templates grouped by category, and builds a sized View for a
 * chosen template with the sample texts swapped for the user's own. The static block fills an
 * insertion-ordered map from category to entries, and the lookups and image-count filters walk
 * that map in the same order. createView finds an entry by name and fits the card to a fixed
 * aspect ratio. It then either instantiates a Template class by reflection and scales its
 * ViewParamBean list, or inflates a layout resource under display metrics rescaled to a 940-unit
 * design width. Both paths clip to a rounded outline and go through replaceSampleTexts, which tags
 * recognised TextViews with a TextType and fills them from the shared customTexts array.
 * fillAccountTexts and setTypedText write that array, so values written after a view is built do
 * not change that view.
 */
package com.meltavex.chimesns.android.meger.photo.factory;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.database.common.Account;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateNameAndEx;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;
import com.meltavex.chimesns.android.meger.photo.template.business.Card1;
import com.meltavex.chimesns.android.meger.photo.template.coming.Soon1;
import com.meltavex.chimesns.android.meger.photo.template.coming.Soon10;
import com.meltavex.chimesns.android.meger.photo.template.coming.Soon2;
import com.meltavex.chimesns.android.meger.photo.template.coming.Soon3;
import com.meltavex.chimesns.android.meger.photo.template.coming.Soon4;
import com.meltavex.chimesns.android.meger.photo.template.coming.Soon5;
import com.meltavex.chimesns.android.meger.photo.template.coming.Soon6;
import com.meltavex.chimesns.android.meger.photo.template.coming.Soon7;
import com.meltavex.chimesns.android.meger.photo.template.coming.Soon8;
import com.meltavex.chimesns.android.meger.photo.template.coming.Soon9;
import com.meltavex.chimesns.android.meger.photo.template.coming.Soon_11;
import com.meltavex.chimesns.android.meger.photo.template.coming.Soon_12;
import com.meltavex.chimesns.android.meger.photo.template.lookingfor.Agent1;
import com.meltavex.chimesns.android.meger.photo.template.lookingfor.Agent2;
import com.meltavex.chimesns.android.meger.photo.template.lookingfor.Agent3;
import com.meltavex.chimesns.android.meger.photo.template.lookingfor.Agent4;
import com.meltavex.chimesns.android.meger.photo.template.lookingfor.Agent5;
import com.meltavex.chimesns.android.meger.photo.template.lookingfor.Agent6;
import com.meltavex.chimesns.android.meger.photo.template.lookingfor.Agent7;
import com.meltavex.chimesns.android.meger.photo.template.openhouse.OpenHouse1;
import com.meltavex.chimesns.android.meger.photo.template.openhouse.OpenHouse2;
import com.meltavex.chimesns.android.meger.photo.template.openhouse.OpenHouse3;
import com.meltavex.chimesns.android.meger.photo.template.openhouse.OpenHouse4;
import com.meltavex.chimesns.android.meger.photo.template.openhouse.OpenHouse5;
import com.meltavex.chimesns.android.meger.photo.template.openhouse.OpenHouse6;
import com.meltavex.chimesns.android.meger.photo.template.openhouse.OpenHouse7;
import com.meltavex.chimesns.android.meger.photo.template.openhouse.OpenHouse8;
import com.meltavex.chimesns.android.meger.photo.template.sold.Sold1;
import com.meltavex.chimesns.android.meger.photo.template.sold.Sold2;
import com.meltavex.chimesns.android.meger.photo.template.sold.Sold3;
import com.meltavex.chimesns.android.meger.photo.template.sold.Sold4;
import com.meltavex.chimesns.android.meger.photo.view.DynamicContainnerView;
import com.meltavex.chimesns.android.profile.repository.DefaultProfileRepository;
import com.meltavex.chimesns.android.utils.NumberUtils;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TemplateFactory {
	/**
	 * Maps each category key to its entries, in the order they are put in the static block below.
	 * LinkedHashMap keeps that insertion order, and findCategoryIndex depends on it for its index.
	 * getTemplatesByMaxImgCount and getCategoriesByMaxImgCount also return results in this order.
	 * The map is filled once during class initialisation, and no code here changes it afterwards.
	 */
	private final static Map<String, List<TemplateNameAndEx>> categories = new LinkedHashMap<>();
	static {
		// Each entry is built either from an int[] of layout resources or from a Template class
		// name, and the constructor overload in use decides which one. The first string is the
		// name that findTemplate and findCategoryIndex match exactly, so names must be unique
		// across every category. The last string repeats the key this entry is put under. Flyer
		// entries here carry three layouts, while most other entries carry four.
		final TemplateNameAndEx open1_flyer1 = new TemplateNameAndEx("Open House Flyer 1",
				new int[]{R.layout.template_house_flyer1_1, R.layout.template_house_flyer1_2, R.layout.template_house_flyer1_3},
				"house_flyer1", true, false, "Open House");

		final TemplateNameAndEx open1_flyer2 = new TemplateNameAndEx("Open House Flyer 2",
				new int[]{R.layout.template_house_flyer2_1, R.layout.template_house_flyer2_2, R.layout.template_house_flyer2_3},
				"house_flyer2", true, false, true, "Open House");

		final TemplateNameAndEx open1_flyer3 = new TemplateNameAndEx("Open House Flyer 3",
				new int[]{R.layout.template_house_flyer3_1, R.layout.template_house_flyer3_2, R.layout.template_house_flyer3_3},
				"house_flyer3", true, true, true, "Open House");

		final TemplateNameAndEx open1_flyer4 = new TemplateNameAndEx("Open House Flyer 4",
				new int[]{R.layout.template_house_flyer4_1, R.layout.template_house_flyer4_2, R.layout.template_house_flyer4_3},
				"house_flyer4", true, false, "Open House");

		// A class-based entry. createView appends idx to this class name and loads the result by
		// reflection, so no resIds are used for it.
		final TemplateNameAndEx open1_layout1 = new TemplateNameAndEx("Open House 1", OpenHouse1.class.getName(),
				"house1", false, "Open House");
		final TemplateNameAndEx open1_layout2 = new TemplateNameAndEx("Open House 2", OpenHouse2.class.getName(),
				"house2", true, true, "Open House");
		final TemplateNameAndEx open1_layout3 = new TemplateNameAndEx("Open House 3", OpenHouse3.class.getName(),
				"house3", false, true, "Open House");
		final TemplateNameAndEx open1_layout4 = new TemplateNameAndEx("Open House 4", OpenHouse4.class.getName(),
				"house4", false, "Open House");
		final TemplateNameAndEx open1_layout5 = new TemplateNameAndEx("Open House 5", OpenHouse5.class.getName(),
				"house5", false, true, "Open House");
		final TemplateNameAndEx open1_layout6 = new TemplateNameAndEx("Open House 6", OpenHouse6.class.getName(),
				"house6", false, true, "Open House");
		final TemplateNameAndEx open1_layout7 = new TemplateNameAndEx("Open House 7", OpenHouse7.class.getName(),
				"house7", false, "Open House");
		final TemplateNameAndEx open1_layout8 = new TemplateNameAndEx("Open House 8", OpenHouse8.class.getName(),
				"house8", false, "Open House");
		// A layout-based entry. createView picks one of these four resources by the 1-based idx.
		final TemplateNameAndEx open1_layout9 = new TemplateNameAndEx("Open House 9",
				new int[]{R.layout.template_house9_1, R.layout.template_house9_2, R.layout.template_house9_3,
				R.layout.template_house9_4}, "house9", false, false, true, "Open House");

		final TemplateNameAndEx open1_layout10 = new TemplateNameAndEx("Open House 10", new int[]{R.layout.template_house10_1,
				R.layout.template_house10_2, R.layout.template_house10_3, R.layout.template_house10_4},
				"house10", false, false, "Open House");

		final TemplateNameAndEx open1_layout11 = new TemplateNameAndEx("Open House 11", new int[]{R.layout.template_house11_1,
				R.layout.template_house11_2, R.layout.template_house11_3, R.layout.template_house11_4},
				"house11", false, "Open House");

		final TemplateNameAndEx open1_layout12 = new TemplateNameAndEx("Open House 12", new int[]{R.layout.template_house12_1,
				R.layout.template_house12_2, R.layout.template_house12_3, R.layout.template_house12_4},
				"house12", false, true, true, "Open House");
		// The order of this list, not the number in each name, is the order the filter methods
		// return entries in. Moving an item here changes that order everywhere.
		categories.put("Open House", Arrays.asList(open1_layout1, open1_flyer3, open1_layout2, open1_layout6, open1_flyer1, open1_layout7, open1_layout3, open1_layout8, open1_flyer2, open1_flyer4, open1_layout4, open1_layout9, open1_layout5, open1_layout10, open1_layout11, open1_layout12));

		// Coming Soon flyers follow the same three-layout pattern as the Open House flyers above.
		final TemplateNameAndEx soon_flyer1 = new TemplateNameAndEx("Coming Soon Flyer 1",
				new int[]{R.layout.template_soon_flyer1_1,
				R.layout.template_soon_flyer1_2,
				R.layout.template_soon_flyer1_3},
				"soon_flyer1", true, false, "Coming Soon");
		final TemplateNameAndEx soon_flyer2 = new TemplateNameAndEx("Coming Soon Flyer 2",
				new int[]{R.layout.template_soon_flyer2_1,
				R.layout.template_soon_flyer2_2,
				R.layout.template_soon_flyer2_3},
				"soon_flyer2", true, false, true, "Coming Soon");

		final TemplateNameAndEx soon_layout1 = new TemplateNameAndEx("Coming Soon 1", Soon1.class.getName(),
				"soon1", false, "Coming Soon");
		final TemplateNameAndEx soon_layout2 = new TemplateNameAndEx("Coming Soon 2", Soon2.class.getName(),
				"soon2", true, true, "Coming Soon");
		final TemplateNameAndEx soon_layout3 = new TemplateNameAndEx("Coming Soon 3", Soon3.class.getName(),
				"soon3", false, "Coming Soon");
		final TemplateNameAndEx soon_layout4 = new TemplateNameAndEx("Coming Soon 4", Soon4.class.getName(),
				"soon4", false, "Coming Soon");
		final TemplateNameAndEx soon_layout5 = new TemplateNameAndEx("Coming Soon 5", Soon5.class.getName(),
				"soon5", false, "Coming Soon");
		final TemplateNameAndEx soon_layout6 = new TemplateNameAndEx("Coming Soon 6", Soon6.class.getName(),
				"soon6", false, "Coming Soon");
		final TemplateNameAndEx soon_layout7 = new TemplateNameAndEx("Coming Soon 7", Soon7.class.getName(),
				"soon7", false, true, "Coming Soon");
		final TemplateNameAndEx soon_layout8 = new TemplateNameAndEx("Coming Soon 8", Soon8.class.getName(),
				"soon8", false, "Coming Soon");
		final TemplateNameAndEx soon_layout9 = new TemplateNameAndEx("Coming Soon 9", Soon9.class.getName(),
				"soon9", false, "Coming Soon");
		final TemplateNameAndEx soon_layout10 = new TemplateNameAndEx("Coming Soon 10", Soon10.class.getName(),
				"soon10", false, "Coming Soon");
		final TemplateNameAndEx soon_layout11 = new TemplateNameAndEx("Coming Soon 11", Soon_11.class.getName(),
				"soon11", false, true, "Coming Soon");
		final TemplateNameAndEx soon_layout12 = new TemplateNameAndEx("Coming Soon 12", Soon_12.class.getName(),
				"soon12", false, true, "Coming Soon");
		final TemplateNameAndEx soon_layout13 = new TemplateNameAndEx("Coming Soon 13", new int[]{R.layout.template_soon13_1,
				R.layout.template_soon13_2, R.layout.template_soon13_3, R.layout.template_soon13_4},
				"soon13", false, false, true, "Coming Soon");
		final TemplateNameAndEx soon_layout14 = new TemplateNameAndEx("Coming Soon 14", new int[]{R.layout.template_soon14_1,
				R.layout.template_soon14_2, R.layout.template_soon14_3, R.layout.template_soon14_4},
				"soon14", false, "Coming Soon");
		final TemplateNameAndEx soon_layout15 = new TemplateNameAndEx("Coming Soon 15", new int[]{R.layout.template_soon15_1,
				R.layout.template_soon15_2, R.layout.template_soon15_3, R.layout.template_soon15_4},
				"soon15", false, "Coming Soon");
		final TemplateNameAndEx soon_layout16 = new TemplateNameAndEx("Coming Soon 16", new int[]{R.layout.template_soon16_1,
				R.layout.template_soon16_2, R.layout.template_soon16_3, R.layout.template_soon16_4},
				"soon16", false, false, true, "Coming Soon");
		final TemplateNameAndEx soon_layout17 = new TemplateNameAndEx("Coming Soon 17", new int[]{R.layout.template_soon17_1,
				R.layout.template_soon17_2, R.layout.template_soon17_3, R.layout.template_soon17_4},
				"soon17", false, "Coming Soon");
		final TemplateNameAndEx soon_layout18 = new TemplateNameAndEx("Coming Soon 18", new int[]{R.layout.template_soon18_1,
				R.layout.template_soon18_2, R.layout.template_soon18_3, R.layout.template_soon18_4},
				"soon18", false, "Coming Soon");
		// This is the second key put into the map, so findCategoryIndex returns 1 for any of these
		// names.
		categories.put("Coming Soon", Arrays.asList( soon_layout1, soon_layout9, soon_layout2, soon_flyer2, soon_flyer1,soon_layout10,soon_layout11,
				soon_layout3, soon_layout4, soon_layout12, soon_layout5, soon_layout13, soon_layout6, soon_layout14,
				soon_layout7, soon_layout15, soon_layout8, soon_layout16, soon_layout17, soon_layout18));

		final TemplateNameAndEx sold_flyer1 = new TemplateNameAndEx("Sold Flyer 1",
				new int[]{R.layout.template_sold_flyer1_1,
				R.layout.template_sold_flyer1_2,
				R.layout.template_sold_flyer1_3},
				"sold_flyer1", true, false, "Sold");
		final TemplateNameAndEx sold_flyer2 = new TemplateNameAndEx("Sold Flyer 2",
				new int[]{R.layout.template_sold_flyer2_1,
				R.layout.template_sold_flyer2_2,
				R.layout.template_sold_flyer2_3},
				"sold_flyer2", true, false, true, "Sold");
		final TemplateNameAndEx sold_flyer3 = new TemplateNameAndEx("Sold Flyer 3",
				new int[]{R.layout.template_sold_flyer3_1,
				R.layout.template_sold_flyer3_2,
				R.layout.template_sold_flyer3_3},
				"sold_flyer3", true, false, "Sold");
		final TemplateNameAndEx sold_flyer4 = new TemplateNameAndEx("Sold Flyer 4",
				new int[]{R.layout.template_sold_flyer4_1,
				R.layout.template_sold_flyer4_2,
				R.layout.template_sold_flyer4_3},
				"sold_flyer4", true, false, "Sold");

		// Sold entries mix class-based layouts with three-layout flyers and four-layout resource
		// sets, just as Open House does.
		final TemplateNameAndEx sold_layout1 = new TemplateNameAndEx("Sold 1", Sold1.class.getName(),
				"sold1", false, true, "Sold");
		final TemplateNameAndEx sold_layout2 = new TemplateNameAndEx("Sold 2", Sold2.class.getName(),
				"sold2", false, "Sold");
		final TemplateNameAndEx sold_layout3 = new TemplateNameAndEx("Sold 3", Sold3.class.getName(),
				"sold3", false, true, "Sold");
		final TemplateNameAndEx sold_layout4 = new TemplateNameAndEx("Sold 4", Sold4.class.getName(),
				"sold4", false, "Sold");
		final TemplateNameAndEx sold_layout5 = new TemplateNameAndEx("Sold 5",
				new int[]{R.layout.template_sold5_1,
				R.layout.template_sold5_2,
				R.layout.template_sold5_3,
				R.layout.template_sold5_4},
				"sold5", false, "Sold");
		final TemplateNameAndEx sold_layout6 = new TemplateNameAndEx("Sold 6",
				new int[]{R.layout.template_sold6_1,
				R.layout.template_sold6_2,
				R.layout.template_sold6_3,
				R.layout.template_sold6_4},
				"sold6", false, "Sold");
		final TemplateNameAndEx sold_layout7 = new TemplateNameAndEx("Sold 7", new int[]{R.layout.template_sold7_1,
				R.layout.template_sold7_2, R.layout.template_sold7_3, R.layout.template_sold7_4},
				"sold7", false, false, true, "Sold");

		final TemplateNameAndEx sold_layout8 = new TemplateNameAndEx("Sold 8", new int[]{R.layout.template_sold8_1,
				R.layout.template_sold8_2, R.layout.template_sold8_3, R.layout.template_sold8_4},
				"sold8", false, "Sold");

		final TemplateNameAndEx sold_layout9 = new TemplateNameAndEx("Sold 9", new int[]{R.layout.template_sold9_1,
				R.layout.template_sold9_2, R.layout.template_sold9_3, R.layout.template_sold9_4},
				"sold9", false, false, true, "Sold");

		final TemplateNameAndEx sold_layout10 = new TemplateNameAndEx("Sold 10", new int[]{R.layout.template_sold10_1,
				R.layout.template_sold10_2, R.layout.template_sold10_3, R.layout.template_sold10_4},
				"sold10", false, false, true, "Sold");
		// Sold becomes index 2 in findCategoryIndex.
		categories.put("Sold",Arrays.asList(sold_layout1,sold_flyer3,sold_layout2,sold_layout6,sold_flyer1,sold_layout7,sold_layout3,sold_layout8,
				sold_flyer2,sold_flyer4,sold_layout4,sold_layout9,sold_layout5,sold_layout10));

		final TemplateNameAndEx price_flyer1 = new TemplateNameAndEx("Price Reduced Flyer 1",
				new int[]{R.layout.template_reduced_flyer1_1,
				R.layout.template_reduced_flyer1_2,
				R.layout.template_reduced_flyer1_3},
				"reduced_flyer1",
				true, false, "Price Reduced");
		final TemplateNameAndEx price_flyer2 = new TemplateNameAndEx("Price Reduced Flyer 2",
				new int[]{R.layout.template_reduced_flyer2_1,
				R.layout.template_reduced_flyer2_2,
				R.layout.template_reduced_flyer2_3},
				"reduced_flyer2", true, false, true, "Price Reduced");
		final TemplateNameAndEx price_flyer3 = new TemplateNameAndEx("Price Reduced Flyer 3",
				new int[]{R.layout.template_reduced_flyer3_1,
				R.layout.template_reduced_flyer3_2,
				R.layout.template_reduced_flyer3_3},
				"reduced_flyer3",
				true, false, "Price Reduced");
		final TemplateNameAndEx price_flyer4 = new TemplateNameAndEx("Price Reduced Flyer 4",
				new int[]{R.layout.template_reduced_flyer4_1,
				R.layout.template_reduced_flyer4_2,
				R.layout.template_reduced_flyer4_3},
				"reduced_flyer4", true, false, "Price Reduced");
		final TemplateNameAndEx price_flyer5 = new TemplateNameAndEx("Price Reduced Flyer 5",
				new int[]{R.layout.template_reduced_flyer5_1,
				R.layout.template_reduced_flyer5_2,
				R.layout.template_reduced_flyer5_3},
				"reduced_flyer5",
				true, false, true, "Price Reduced");
		final TemplateNameAndEx price_flyer6 = new TemplateNameAndEx("Price Reduced Flyer 6",
				new int[]{R.layout.template_reduced_flyer6_1,
				R.layout.template_reduced_flyer6_2,
				R.layout.template_reduced_flyer6_3},
				"reduced_flyer6",
				true, false, true, "Price Reduced");


		// Every Price Reduced entry is resource-based, and there are no reflection classes in this
		// category.
		final TemplateNameAndEx price_layout1 = new TemplateNameAndEx("Price Reduced 1",
				new int[]{R.layout.template_reduced1_1,
				R.layout.template_reduced1_2,
				R.layout.template_reduced1_3,
				R.layout.template_reduced1_4},
				"reduced1", false, false, true, "Price Reduced");
		final TemplateNameAndEx price_layout2 = new TemplateNameAndEx("Price Reduced 2",
				new int[]{R.layout.template_reduced2_1,
				R.layout.template_reduced2_2,
				R.layout.template_reduced2_3,
				R.layout.template_reduced2_4},
				"reduced2", false, false, true, "Price Reduced");
		final TemplateNameAndEx price_layout3 = new TemplateNameAndEx("Price Reduced 3",
				new int[]{R.layout.template_reduced3_1,
				R.layout.template_reduced3_2,
				R.layout.template_reduced3_3,
				R.layout.template_reduced3_4},
				"reduced3", false, "Price Reduced");
		final TemplateNameAndEx price_layout4 = new TemplateNameAndEx("Price Reduced 4",
				new int[]{R.layout.template_reduced4_1,
				R.layout.template_reduced4_2,
				R.layout.template_reduced4_3,
				R.layout.template_reduced4_4},
				"reduced4",
				false,
				false,
				true, "Price Reduced");
		// Price Reduced becomes index 3 in findCategoryIndex.
		categories.put("Price Reduced", Arrays.asList(price_layout1,price_flyer2, price_flyer1, price_layout3,
				price_layout2, price_flyer3, price_flyer4, price_layout4,
				price_flyer5, price_flyer6));

		final TemplateNameAndEx just_layout1 = new TemplateNameAndEx("Just Listed 1", new int[]{R.layout.template_just1_1,
				R.layout.template_just1_2, R.layout.template_just1_3, R.layout.template_just1_4},
				"listed1", false, "Just Listed");

		final TemplateNameAndEx just_layout2 = new TemplateNameAndEx("Just Listed 2", new int[]{R.layout.template_just2_1,
				R.layout.template_just2_2, R.layout.template_just2_3, R.layout.template_just2_4},
				"listed2", false, "Just Listed");

		final TemplateNameAndEx just_layout3 = new TemplateNameAndEx("Just Listed 3", new int[]{R.layout.template_just3_1,
				R.layout.template_just3_2, R.layout.template_just3_3, R.layout.template_just3_4},
				"listed3", false, false, true, "Just Listed");

		final TemplateNameAndEx just_layout6 = new TemplateNameAndEx("Just Listed 4", new int[]{R.layout.template_just4_1,
				R.layout.template_just4_2, R.layout.template_just4_3, R.layout.template_just4_4},
				"listed4", false, "Just Listed");
		final TemplateNameAndEx just_layout7 = new TemplateNameAndEx("Just Listed 5", new int[]{R.layout.template_just5_1,
				R.layout.template_just5_2, R.layout.template_just5_3, R.layout.template_just5_4},
				"listed5", false, "Just Listed");

		final TemplateNameAndEx just_layout8 = new TemplateNameAndEx("Just Listed 6", new int[]{R.layout.template_just6_1,
				R.layout.template_just6_2, R.layout.template_just6_3, R.layout.template_just6_4},
				"listed6", false, false, true, "Just Listed");

		final TemplateNameAndEx just_layout9 = new TemplateNameAndEx("Just Listed 7", new int[]{R.layout.template_just7_1,
				R.layout.template_just7_2, R.layout.template_just7_3, R.layout.template_just7_4},
				"listed7", false, "Just Listed");

		final TemplateNameAndEx just_layout10 = new TemplateNameAndEx("Just Listed 8", new int[]{R.layout.template_just8_1,
				R.layout.template_just8_2, R.layout.template_just8_3, R.layout.template_just8_4},
				"listed8", false, false, true, "Just Listed");

		// Just Listed becomes index 4. The variable names here do not match the display names; for
		// example, just_layout6 is registered as "Just Listed 4". Lookups go by the name string
		// only.
		categories.put("Just Listed", Arrays.asList(just_layout1,just_layout7,just_layout2,just_layout8,just_layout3,just_layout9,
				just_layout6,just_layout10));

		final TemplateNameAndEx contract_flyer1 = new TemplateNameAndEx("Under Contract Flyer 1",
				new int[]{R.layout.template_contract_flyer1_1,
				R.layout.template_contract_flyer1_2,
				R.layout.template_contract_flyer1_3},
				"contract_flyer1",
				true, false, "Under Contract");
		final TemplateNameAndEx contract_flyer2 = new TemplateNameAndEx("Under Contract Flyer 2",
				new int[]{R.layout.template_contract_flyer2_1,
				R.layout.template_contract_flyer2_2,
				R.layout.template_contract_flyer2_3},
				"contract_flyer2",
				true, false, "Under Contract");
		final TemplateNameAndEx contract_flyer3 = new TemplateNameAndEx("Under Contract Flyer 3",
				new int[]{R.layout.template_contract_flyer3_1,
				R.layout.template_contract_flyer3_2,
				R.layout.template_contract_flyer3_3},
				"contract_flyer3",
				true, false, "Under Contract");
		final TemplateNameAndEx contract_flyer4 = new TemplateNameAndEx("Under Contract Flyer 4",
				new int[]{R.layout.template_contract_flyer4_1,
				R.layout.template_contract_flyer4_2,
				R.layout.template_contract_flyer4_3},
				"contract_flyer4",
				true, false, true, "Under Contract");

		final TemplateNameAndEx contract_layout1 = new TemplateNameAndEx("Under Contract 1",
				new int[]{R.layout.template_contract1_1,
				R.layout.template_contract1_2,
				R.layout.template_contract1_3,
				R.layout.template_contract1_4},
				"contract1", false, "Under Contract");

		final TemplateNameAndEx contract_layout2 = new TemplateNameAndEx("Under Contract 2",
				new int[]{R.layout.template_contract2_1,
				R.layout.template_contract2_2,
				R.layout.template_contract2_3,
				R.layout.template_contract2_4},
				"contract2", false, "Under Contract");

		final TemplateNameAndEx contract_layout3 = new TemplateNameAndEx("Under Contract 3",
				new int[]{R.layout.template_contract3_1,
				R.layout.template_contract3_2,
				R.layout.template_contract3_3,
				R.layout.template_contract3_4},
				"contract3", false, "Under Contract");
		final TemplateNameAndEx contract_layout4 = new TemplateNameAndEx("Under Contract 4",
				new int[]{R.layout.template_contract4_1,
				R.layout.template_contract4_2,
				R.layout.template_contract4_3,
				R.layout.template_contract4_4},
				"contract4", false, false, true,"Under Contract");

		final TemplateNameAndEx contract_layout5 = new TemplateNameAndEx("Under Contract 5",
				new int[]{R.layout.template_contract5_1,
				R.layout.template_contract5_2,
				R.layout.template_contract5_3,
				R.layout.template_contract5_4},
				"contract5", false, false, true,"Under Contract");

		final TemplateNameAndEx contract_layout6 = new TemplateNameAndEx("Under Contract 6",
				new int[]{R.layout.template_contract6_1,
				R.layout.template_contract6_2,
				R.layout.template_contract6_3,
				R.layout.template_contract6_4},
				"contract6", false, false, true,"Under Contract");

		// Under Contract becomes index 5 in findCategoryIndex.
		categories.put("Under Contract", Arrays.asList(contract_layout1,contract_flyer3,contract_layout6,contract_layout2,
				contract_flyer1,contract_layout3,contract_layout5,contract_flyer4,
				contract_flyer2,contract_layout4));

		// Looking For mixes class-based entries 1 to 7 with resource-based entries 8 to 12.
		final TemplateNameAndEx agent_layout1 = new TemplateNameAndEx("Looking For 1", Agent1.class.getName(),
				"looking1", true, true, "Looking For");

		final TemplateNameAndEx agent_layout2 = new TemplateNameAndEx("Looking For 2", Agent2.class.getName(),
				"looking2", false, "Looking For");

		final TemplateNameAndEx agent_layout3 = new TemplateNameAndEx("Looking For 3", Agent3.class.getName(),
				"looking3", false, "Looking For");

		final TemplateNameAndEx agent_layout4 = new TemplateNameAndEx("Looking For 4", Agent4.class.getName(),
				"looking4", false, true, "Looking For");

		final TemplateNameAndEx agent_layout5 = new TemplateNameAndEx("Looking For 5", Agent5.class.getName(),
				"looking5", false, "Looking For");

		final TemplateNameAndEx agent_layout6 = new TemplateNameAndEx("Looking For 6", Agent6.class.getName(),
				"looking6", false, "Looking For");

		final TemplateNameAndEx agent_layout7 = new TemplateNameAndEx("Looking For 7", Agent7.class.getName(),
				"looking7", false, "Looking For");

		final TemplateNameAndEx agent_layout8 = new TemplateNameAndEx("Looking For 8",
				new int[]{R.layout.template_agent8_1, R.layout.template_agent8_2, R.layout.template_agent8_3,
				R.layout.template_agent8_4}, "looking8", false, "Looking For");

		final TemplateNameAndEx agent_layout9 = new TemplateNameAndEx("Looking For 9",
				new int[]{R.layout.template_agent9_1, R.layout.template_agent9_2, R.layout.template_agent9_3,
				R.layout.template_agent9_4}, "looking9", false, false, true, "Looking For");

		final TemplateNameAndEx agent_layout10 = new TemplateNameAndEx("Looking For 10",
				new int[]{R.layout.template_agent10_1, R.layout.template_agent10_2, R.layout.template_agent10_3,
				R.layout.template_agent10_4}, "looking10", false, "Looking For");

		final TemplateNameAndEx agent_layout11 = new TemplateNameAndEx("Looking For 11",
				new int[]{R.layout.template_agent11_1, R.layout.template_agent11_2, R.layout.template_agent11_3,
				R.layout.template_agent11_4}, "looking11", false, false, true, "Looking For");

		final TemplateNameAndEx agent_layout12 = new TemplateNameAndEx("Looking For 12",
				new int[]{R.layout.template_agent12_1, R.layout.template_agent12_2, R.layout.template_agent12_3,
				R.layout.template_agent12_4}, "looking12", false, "Looking For");

		// Looking For becomes index 6 in findCategoryIndex.
		categories.put("Looking For", Arrays.asList(agent_layout1,agent_layout7,agent_layout2,agent_layout8,agent_layout3,agent_layout9,
				agent_layout4,agent_layout10,agent_layout5,agent_layout11,agent_layout6,agent_layout12));

		final TemplateNameAndEx rent_layout1 = new TemplateNameAndEx("For Rent 1", new int[]{R.layout.template_rent1_1,
				R.layout.template_rent1_2, R.layout.template_rent1_3, R.layout.template_rent1_4},
				"rent1", false, "For Rent");

		final TemplateNameAndEx rent_layout2 = new TemplateNameAndEx("For Rent 2", new int[]{R.layout.template_rent2_1,
				R.layout.template_rent2_2, R.layout.template_rent2_3, R.layout.template_rent2_4},
				"rent2", false, false, true, "For Rent");

		final TemplateNameAndEx rent_layout3 = new TemplateNameAndEx("For Rent 3", new int[]{R.layout.template_rent3_1,
				R.layout.template_rent3_2, R.layout.template_rent3_3, R.layout.template_rent3_4},
				"rent3", false, "For Rent");

		final TemplateNameAndEx rent_layout4 = new TemplateNameAndEx("For Rent 4", new int[]{R.layout.template_rent4_1,
				R.layout.template_rent4_2, R.layout.template_rent4_3, R.layout.template_rent4_4},
				"rent4", false, "For Rent");

		final TemplateNameAndEx rent_layout5 = new TemplateNameAndEx("For Rent 5", new int[]{R.layout.template_rent5_1,
				R.layout.template_rent5_2, R.layout.template_rent5_3, R.layout.template_rent5_4},
				"rent5", false, false, true, "For Rent");

		final TemplateNameAndEx rent_layout6 = new TemplateNameAndEx("For Rent 6", new int[]{R.layout.template_rent6_1,
				R.layout.template_rent6_2, R.layout.template_rent6_3, R.layout.template_rent6_4},
				"rent6", false, "For Rent");

		final TemplateNameAndEx rent_layout7 = new TemplateNameAndEx("For Rent 7", new int[]{R.layout.template_rent7_1,
				R.layout.template_rent7_2, R.layout.template_rent7_3, R.layout.template_rent7_4},
				"rent7", false, "For Rent");

		final TemplateNameAndEx rent_layout8 = new TemplateNameAndEx("For Rent 8", new int[]{R.layout.template_rent8_1,
				R.layout.template_rent8_2, R.layout.template_rent8_3, R.layout.template_rent8_4},
				"rent8", false, false, true, "For Rent");

		// For Rent becomes index 7 in findCategoryIndex.
		categories.put("For Rent", Arrays.asList(rent_layout1,rent_layout5,rent_layout2,rent_layout6,rent_layout3,
				rent_layout7,rent_layout4,rent_layout8));

		// This is the only entry built with an extra int argument before the category. Business
		// Card entries 2 to 12 each have a single layout, so any idx of 0 or 1 selects it.
		final TemplateNameAndEx card_layout1 = new TemplateNameAndEx("Business Card 1", Card1.class.getName(),
				"card1", false, true, 1, "Business Card");
		final TemplateNameAndEx card_layout2 = new TemplateNameAndEx("Business Card 2", new int[]{R.layout.template_card2_1},
				"card2", false, "Business Card");
		final TemplateNameAndEx card_layout3 = new TemplateNameAndEx("Business Card 3", new int[]{R.layout.template_card3_1},
				"card3", false, "Business Card");
		final TemplateNameAndEx card_layout4 = new TemplateNameAndEx("Business Card 4", new int[]{R.layout.template_card4_1},
				"card4", false, "Business Card");
		final TemplateNameAndEx card_layout5 = new TemplateNameAndEx("Business Card 5", new int[]{R.layout.template_card5_1},
				"card5", false, true, true, "Business Card");
		final TemplateNameAndEx card_layout6 = new TemplateNameAndEx("Business Card 6", new int[]{R.layout.template_card6_1},
				"card6", false, "Business Card");
		final TemplateNameAndEx card_layout7 = new TemplateNameAndEx("Business Card 7", new int[]{R.layout.template_card7_1},
				"card7", false, "Business Card");
		final TemplateNameAndEx card_layout8 = new TemplateNameAndEx("Business Card 8", new int[]{R.layout.template_card8_1},
				"card8", false, "Business Card");
		final TemplateNameAndEx card_layout9 = new TemplateNameAndEx("Business Card 9", new int[]{R.layout.template_card9_1},
				"card9", false, false, true, "Business Card");
		final TemplateNameAndEx card_layout10 = new TemplateNameAndEx("Business Card 10",new int[]{R.layout.template_card10_1},
				"card10", false, "Business Card");
		final TemplateNameAndEx card_layout11 = new TemplateNameAndEx("Business Card 11",new int[]{R.layout.template_card11_1},
				"card11", false, false, true, "Business Card");
		final TemplateNameAndEx card_layout12 = new TemplateNameAndEx("Business Card 12",new int[]{R.layout.template_card12_1},
				"card12", false, false, true, "Business Card");
		// Business Card becomes index 8 in findCategoryIndex.
		categories.put("Business Card",Arrays.asList(card_layout1,card_layout8,card_layout2,card_layout9,card_layout3,card_layout10,
				card_layout4,card_layout11,card_layout5,card_layout12,card_layout6,card_layout7));

		// Each Testimonial entry has exactly one layout resource, so createView may only be given
		// an idx of 0 or 1 for them.
		final TemplateNameAndEx testimonals1 = new TemplateNameAndEx("Testimonial 1", new int[]{R.layout.template_testimonial_1_1},
				"testimonals1", false, "Testimonial");

		final TemplateNameAndEx testimonals2 = new TemplateNameAndEx("Testimonial 2", new int[]{R.layout.template_testimonial_2_1},
				"testimonals2", false, "Testimonial");

		final TemplateNameAndEx testimonals3 = new TemplateNameAndEx("Testimonial 3", new int[]{R.layout.template_testimonial_3_1},
				"testimonals3", false, "Testimonial");

		final TemplateNameAndEx testimonals4 = new TemplateNameAndEx("Testimonial 4", new int[]{R.layout.template_testimonial_4_1},
				"testimonals4", false, "Testimonial");
		final TemplateNameAndEx testimonals5 = new TemplateNameAndEx("Testimonial 5", new int[]{R.layout.template_testimonial_5_1},
				"testimonals5", false, false, true, "Testimonial");

		final TemplateNameAndEx testimonals6 = new TemplateNameAndEx("Testimonial 6", new int[]{R.layout.template_testimonial_6_1},
				"testimonals6", false, false, true, "Testimonial");

		final TemplateNameAndEx testimonals7 = new TemplateNameAndEx("Testimonial 7", new int[]{R.layout.template_testimonial_7_1},
				"testimonals7", false, "Testimonial");

		final TemplateNameAndEx testimonals8 = new TemplateNameAndEx("Testimonial 8", new int[]{R.layout.template_testimonial_8_1},
				"testimonals8", false, false, true, "Testimonial");

		final TemplateNameAndEx testimonals9 = new TemplateNameAndEx("Testimonial 9", new int[]{R.layout.template_testimonial_9_1},
				"testimonals9", false, false, true, "Testimonial");

		// Testimonial becomes index 9 in findCategoryIndex.
		categories.put("Testimonial", Arrays.asList(testimonals1,testimonals2,testimonals3,testimonals4,testimonals5,testimonals6,
				testimonals7,testimonals8,testimonals9));

		final TemplateNameAndEx holidays1 = new TemplateNameAndEx("Holidays 1", new int[]{R.layout.template_holidays1_1,
				R.layout.template_holidays1_2, R.layout.template_holidays1_3, R.layout.template_holidays1_4},
				"holidays1", false, "Holidays");

		final TemplateNameAndEx holidays2 = new TemplateNameAndEx("Holidays 2", new int[]{R.layout.template_holidays2_3,
				R.layout.template_holidays2_3, R.layout.template_holidays2_3},
				"holidays2", false, "Holidays");

		// Some Holidays entries pass a trailing int 0 to a different TemplateNameAndEx overload.
		final TemplateNameAndEx holidays3 = new TemplateNameAndEx("Holidays 3", new int[]{R.layout.template_holidays3_1},
				"holidays3", false, "Holidays", 0);

		final TemplateNameAndEx holidays4 = new TemplateNameAndEx("Holidays 4", new int[]{R.layout.template_holidays4_1},
				"holidays4", false, "Holidays", 0);

		final TemplateNameAndEx holidays5 = new TemplateNameAndEx("Holidays 5", new int[]{R.layout.template_holidays5_1},
				"holidays5", false, "Holidays", 0);

		final TemplateNameAndEx holidays6 = new TemplateNameAndEx("Holidays 6", new int[]{R.layout.template_holidays6_1,
				R.layout.template_holidays6_2, R.layout.template_holidays6_3, R.layout.template_holidays6_4},
				"holidays6", false, false, true, "Holidays");

		final TemplateNameAndEx holidays7 = new TemplateNameAndEx("Holidays 7", new int[]{R.layout.template_holidays7_1},
				"holidays7", false, "Holidays", 0);

		final TemplateNameAndEx holidays8 = new TemplateNameAndEx("Holidays 8", new int[]{R.layout.template_holidays8_1},
				"holidays8", false, false, true, "Holidays", 0);

		final TemplateNameAndEx holidays9 = new TemplateNameAndEx("Holidays 9", new int[]{R.layout.template_holidays9_1},
				"holidays9", false, false, true, "Holidays", 0);

		// Holidays is the last key put into the map, so it gets index 10.
		categories.put("Holidays", Arrays.asList(holidays1,holidays2,holidays3,holidays4,holidays5,holidays6,holidays7,holidays8,holidays9));

	}

	/**
	 * Convenience overload that always resizes the card to the template's aspect ratio before
	 * building the view.
	 */
	public static View createView(final ViewGroup viewGroup, final String name, final int idx, final int cardWidth, final int cardHeight) {
		return createView(viewGroup, name, idx, cardWidth, cardHeight, false);
	}

	/**
	 * Returns null when the name is unknown or when the reflection path throws anything. The
	 * resource path has no such catch, so errors from inflation reach the caller. idx is 1-based
	 * for resource templates and is appended as-is to the class name for class-based ones.
	 */
	public static View createView(final ViewGroup viewGroup, final String name, final int idx, int cardWidth, int cardHeight, final boolean centerWithoutResize) {
		final Context context = viewGroup.getContext();

		// A linear search through every category, so its cost grows with the size of the
		// catalogue.
		final TemplateNameAndEx template = TemplateFactory.findTemplate(name);
		if (template == null) {
			return null;
		}

		// A ratio below 1 gives a card taller than it is wide, which is used for flyers. A ratio
		// above 1 gives a card wider than it is tall, which is used for everything else.
		final float aspectRatio;
		if (template.isFlyer) {
			aspectRatio = 0.7067669F;
		} else {
			aspectRatio = 1.1928934F;
		}

		// 缩放
		if(! centerWithoutResize) {
			// If the full width would need a height smaller than the space given, the width is
			// kept and the height is reduced. Example: a non-flyer in 1000 x 1000 gets 1000 /
			// 1.1928934 ≈ 838.3 < 1000, so the card becomes 1000 x 838.
			if (cardWidth / aspectRatio < cardHeight) {
				// 按宽度缩放
				cardHeight = (int) (cardWidth / aspectRatio + 0.5f);
			} else {
				// Otherwise the height is the limit. The width is derived from it, and the height
				// is recomputed from the rounded width so the pair keeps the ratio. Example: a
				// flyer in 1000 x 1000 gives 1000 / 0.7067669 ≈ 1414.9, which is not less than
				// 1000. The width becomes (int)(706.77 + 0.5) = 707, and the height becomes
				// (int)(707 / 0.7067669 + 0.5) = 1000.
				cardWidth = (int) (cardHeight * aspectRatio + 0.5f);
				cardHeight = (int) (cardWidth / aspectRatio + 0.5f);
			}
		}
		// Final copies are needed because the anonymous outline provider below captures them. They
		// hold the final size whether or not resizing was skipped.
		final int width = cardWidth;
		final int height = cardHeight;

		// One provider is shared by both build paths, so both clip to the same rounded rectangle
		// of the final card size.
		final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
			@Override
			public void getOutline(final View view, final Outline outline) {
				// 圆角半径按 940 基准宽度缩放
				outline.setRoundRect(0, 0, width, height, width / 940.0f * 15.0f);
				// A zero outline alpha keeps the clipping but gives the outline no shadow opacity.
				outline.setAlpha(0);
			}
		};

		// A non-empty class name selects the reflection path. All other entries fall through to
		// inflating a layout from resIds.
		if (! TextUtils.isEmpty(template.className)) {
			try {
				// The class to load is className with idx appended as text. For example, idx 3
				// loads the name followed by the digit 3. That class must exist, extend Template
				// and have a public no-argument constructor, or the catch below returns null.
				final Template items = (Template) Class.forName(template.className + idx)
						.newInstance();
				// The params are taken at full design scale and then changed in place by
				// scaleTemplateParams. The view must be built only after that scaling.
				final List<ViewParamBean> params = items.get(context);
				scaleTemplateParams(context, width, params);

				// The container is given the card size explicitly because the params only position
				// the children inside it.
				final View layout = DynamicContainnerView.create(context).addChildViews(params);
				layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
				// Clipping to the outline is what makes the rounded corners visible on the child
				// views.
				layout.setClipToOutline(true);
				layout.setOutlineProvider(outlineProvider);
				// The texts are replaced after the children exist, because replaceSampleTexts
				// looks them up by id inside this layout.
				replaceSampleTexts(layout);
				return layout;
			} catch (final Throwable t) {
				// Any failure from class loading, instantiation, a cast or building the view ends
				// here as a null result with a printed stack trace.
				t.printStackTrace();
				return null;
			}
		}

		// A separate Resources instance is built so the changed metrics below apply only to this
		// inflation and not to the app's own Resources.
		final Resources res = context.getResources();
		final Resources rs = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
		final DisplayMetrics displayMetrics = rs.getDisplayMetrics();
		// Density is set so that 940 design units span the card width. Example: a card width of
		// 470 gives a density of 0.5, so 940dp in the layout resolves to 470 px. cardWidth equals
		// width here.
		displayMetrics.density = cardWidth / 940.f;
		displayMetrics.scaledDensity = displayMetrics.density;
		// scaledDensity matches density, so sp text sizes scale with the card too. densityDpi
		// follows the 160-based rule: a density of 0.5 gives (int)(80 + 0.5) = 80.
		displayMetrics.densityDpi = (int) (160 * displayMetrics.density + 0.5f);
		// The theme comes from the new Resources and copies the caller's theme attributes, so
		// styled values in the layout resolve as they do in the host context.
		final Resources.Theme theme = rs.newTheme();
		theme.setTo(context.getTheme());

		// The wrapper hands out the rescaled Resources and Theme, and the cloned inflater below
		// reads dimensions and styles through it.
		final ContextWrapper wrapper = new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				return rs;
			}

			@Override
			public Resources.Theme getTheme() {
				return theme;
			}
		};

		// The LayoutInflater must be retrieved from the shadowed context.
		final FrameLayout container = new FrameLayout(wrapper);

		// The index is clamped below, so idx 0 and idx 1 both pick the first layout. idx must not
		// exceed resIds.length. The container only supplies FrameLayout layout params, because the
		// view is not attached to it.
		final View view = LayoutInflater.from(context).cloneInContext(wrapper).inflate(
				template.resIds[Math.max(idx - 1, 0)],
				container, false);
		// The same rounded clip as the reflection path, using the fitted width and height rather
		// than the inflated view's own size.
		view.setClipToOutline(true);
		view.setOutlineProvider(outlineProvider);
		replaceSampleTexts(view);
		return view;
	}

	/**
	 * Returns the first entry whose name equals the given name exactly, case-sensitive, in map and
	 * list order. Returns null when there is no match, including for a null name.
	 */
	public static TemplateNameAndEx findTemplate(final String name) {
		for (final Map.Entry<String, List<TemplateNameAndEx>> entry : categories.entrySet()) {
			for (final TemplateNameAndEx template : entry.getValue()) {
				if (template.name.equals(name)) {
					// 不判断最大图片数量
					return template;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the type that replaceSampleTexts stored on this view, or null for a view it did not
	 * recognise or never visited.
	 */
	public static TextType getTextType(final TextView textView) {
		final Object tag = textView.getTag(R.id.text_type);
		if (tag instanceof TextType) {
			return (TextType) tag;
		}
		return null;
	}

	/**
	 * Flattens every category into one list, in map order and then list order, keeping entries
	 * whose maxImgCount is at least imgCount. Example: imgCount 0 keeps every entry unless some
	 * maxImgCount is negative. The returned list is a fresh ArrayList.
	 */
	public static List<TemplateNameAndEx> getTemplatesByMaxImgCount(final int imgCount) {
		final List<TemplateNameAndEx> shows = new ArrayList<TemplateNameAndEx>();
		for (final Map.Entry<String, List<TemplateNameAndEx>> entry : categories.entrySet()) {
			for (final TemplateNameAndEx show : entry.getValue()) {
				if (show.maxImgCount >= imgCount) {
					shows.add(show);
				}
			}
		}
		return new ArrayList<TemplateNameAndEx>(shows);
	}

	/**
	 * Rebuilds customTexts from the current account. Views created after this call show the
	 * account's name, phone, email, company and license id in place of their samples.
	 */
	public static void fillAccountTexts() {
		// Clearing first means values typed for a previous account, including TIME, ADDRESS and
		// price texts, do not carry over.
		Arrays.fill(customTexts, null);
		final Account account = AccountManager.INSTANCE.getAccount();
		// With no account every slot stays null, and replaceSampleTexts leaves all sample texts as
		// they are.
		if (account == null) {
			return;
		}
		// 加载个人信息
		setCustomText(TextType.NAME, account.username);
		// Variables.phoneNumber takes priority over the account's own phone when it is not empty.
		if ( ! TextUtils.isEmpty(Variables.phoneNumber)) {
			setCustomText(TextType.PHONE, NumberUtils.formatPhoneNumber(Variables.phoneNumber));
		} else {
			setCustomText(TextType.PHONE, NumberUtils.formatPhoneNumber(account.phone));
			// The repository is created and asked to load the profile only on this branch, where
			// the global phone number is empty.
			final DefaultProfileRepository profileRepository = new DefaultProfileRepository(account.userId, 1024 * 1024);
			profileRepository.loadProfile();
		}
		setCustomText(TextType.EMAIL, account.email);
		setCustomText(TextType.COMPANY, account.company);
		// An empty license id is replaced by a fixed placeholder, so the layout's sample license
		// number is still overwritten.
		if (!TextUtils.isEmpty(account.licenseID)) {
			setCustomText(TextType.LICENSE_ID, account.licenseID);
		}else {
			setCustomText(TextType.LICENSE_ID, "XXXXXXX");
		}
	}

	/**
	 * Scales params in place from a 940-wide design, whose values are in px at the current screen
	 * density, down to targetWidth px. Params with enabled false are left untouched.
	 */
	private static void scaleTemplateParams(final Context context, final int targetWidth, final List<ViewParamBean> params) {
		// The params are assumed to be in px at this screen density for a 940-wide design, so
		// density is divided out here.
		final float density = context.getResources().getDisplayMetrics().density;
		// 参数以 940 宽度、当前屏幕密度为基准
		final float factor = targetWidth / (940.0f * density);
		for (final ViewParamBean param : params) {
			// Disabled params keep their original values and are not scaled.
			if (! param.enabled) {
				continue;
			}
			param.width = (int) (param.width * factor + 0.5f);
			// The original height is kept so a nonzero height that rounds to zero can be told
			// apart from a height that was zero from the start.
			final int originHeight = param.height;
			param.height = (int) (param.height * factor + 0.5f);
			// 可能变为0
			if (originHeight != 0 && param.height == 0) {
				param.height = 1;
			}
			// Each offset is rounded to the nearest pixel on its own, so widths and offsets can
			// drift by a pixel relative to each other.
			param.left = (int) (param.left * factor + 0.5f);
			param.top = (int) (param.top * factor + 0.5f);
			param.right = (int) (param.right * factor + 0.5f);
			param.bottom = (int) (param.bottom * factor + 0.5f);
			// Text size stays a float and is scaled without rounding.
			param.textSize = param.textSize * factor;
			if (param.shadow != null) {
				param.shadow.offsetY = param.shadow.offsetY * factor;
			}
			// The path is scaled by factor times density, which equals targetWidth / 940. Its
			// coordinates are taken as design units, unlike the px fields above. Example: a
			// targetWidth of 470 halves the path at any screen density.
			if (param.path != null) {
				final Matrix matrix = new Matrix();
				matrix.setScale(factor * density, factor * density);
				param.path.transform(matrix);
			}
		}
	}

	// 遍历控件，替换文本
	private static void replaceSampleTexts(final View view) {
		// Null is ignored, but both callers pass a view they have just built.
		if (view == null) {
			return;
		}
		// The ids are visited in Template.TEXT_IDS order. The loop stops at the first id with no
		// view, so a layout must use these ids in order from the first, and any id after a gap is
		// never replaced.
		for (final int id : Template.TEXT_IDS) {
			final TextView textView = (TextView) view.findViewById(id);
			if (textView == null) {
				break;
			}
			// The layout's own sample text is the only signal of what a TextView holds. The first
			// branch below that matches decides its type.
			final String sampleText = textView.getText().toString();
			TextType type = null;
			// The type is recognised only by the exact sample text in the layout, or by a
			// StringUtils.containsIgnoreCase match. Changing a layout's sample text stops its replacement. Price
			// texts are compared case-sensitively, while the others ignore case.
			if (sampleText.equalsIgnoreCase("Alex Sample") || sampleText.equalsIgnoreCase("Chris Example")
					|| sampleText.equalsIgnoreCase("Alex \nSample") || sampleText.equalsIgnoreCase("ALEX SAMPLE")
					|| sampleText.equalsIgnoreCase("JORDAN DEMO")) {
				type = TextType.NAME;
			} else if (sampleText.equalsIgnoreCase("555-010-0000") || sampleText.equalsIgnoreCase("555-0100-000")) {
				type = TextType.PHONE;
			} else if (sampleText.equalsIgnoreCase("Alex Sample@mail.example")
					|| sampleText.equalsIgnoreCase("AlexSample@mail.example")
					|| sampleText.equalsIgnoreCase("Chris Example@mail.example")
					|| sampleText.equalsIgnoreCase("Alex Sample@mail.\nexample")) {
				type = TextType.EMAIL;
			} else if (sampleText.equalsIgnoreCase("Example Realty Group") || sampleText.startsWith("Berkshire Hathaway ")) {
				type = TextType.COMPANY;
			}else if (sampleText.equalsIgnoreCase("MA1234678612")) {
				type = TextType.LICENSE_ID;
			}else if (StringUtils.containsIgnoreCase(sampleText, "THU, APRIL 22")) {
				type = TextType.TIME;
			}else if (StringUtils.containsIgnoreCase(sampleText, "100 Example Ave, Sampletown, CA")
					|| StringUtils.containsIgnoreCase(sampleText, "200 Sample Rd Unit B, Demoville, CA")
					|| StringUtils.containsIgnoreCase(sampleText, "200 SAMPLE RD UNIT B, DEMOVILLE, CA 00000")
					|| StringUtils.containsIgnoreCase(sampleText, "100 Example Ave, Sampletown, CA 00000")) {
				type = TextType.ADDRESS;
			}else if (StringUtils.containsIgnoreCase(sampleText, "IN BALTIMORE, MARYLAND")) {
				type = TextType.DESCRIPTION;
			}else if (sampleText.equalsIgnoreCase("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT")
					|| sampleText.equalsIgnoreCase("$ 305,000 | 3 BEDS | 2 BATHS | 1,049 SQFT")
					|| sampleText.equalsIgnoreCase("$ 305,000 | 3 Beds | 2 Baths | 1,049 Sqft")) {
				type = TextType.PRICE_BEDS_BATHS_SQFT;
			}else if (sampleText.equalsIgnoreCase("3 BEDS | 2 BATHS | 1,059 SQFT")) {
				type = TextType.BEDS_BATHS_SQFT;
			}else if (sampleText.equals("$ 305,000")) {
				type = TextType.PRICE;
			}else if (sampleText.equals("305,000")) {
				type = TextType.PRICE_NO$;
			}else if (sampleText.equalsIgnoreCase("3 BEDS")) {
				type = TextType.BEDS;
			}else if (sampleText.equalsIgnoreCase("2 BATHS")) {
				type = TextType.BATHS;
			}else if (sampleText.equalsIgnoreCase("1,059 SQFT")) {
				type = TextType.SQFT;
			}
			// Texts that match no sample are left untagged, so getTextType returns null for them
			// and setTypedText ignores them.
			if (type == null) {
				continue;
			}
			// The tag is set even when no custom text exists yet, so the view can later feed user
			// edits back through setTypedText.
			textView.setTag(R.id.text_type, type);
			final String newText = customTexts[type.ordinal()];
			// A null or empty custom value leaves the sample text visible instead of blanking the
			// field.
			if (! TextUtils.isEmpty(newText)) {
				textView.setText(newText);
			}
		}
	}

	/**
	 * Records the text under the view's tagged type, so templates created later show it. The given
	 * view itself is not changed.
	 */
	public static void setTypedText(final TextView textView, final String text) {
		final TextType type = TemplateFactory.getTextType(textView);
		if (type != null) {
			setCustomText(type, text);
		}
	}

	/**
	 * customTexts is indexed by ordinal, so every TextType has exactly one slot.
	 */
	private static void setCustomText(final TextType type, final String text) {
		customTexts[type.ordinal()] = text;
	}

	/**
	 * Sized from TextType.values(), so adding a constant grows the array to match. It is shared by
	 * all callers and all views.
	 */
	private final static String[] customTexts = new String[TextType.values().length];

	/**
	 * Each constant maps one recognised sample text in a layout to one slot in customTexts.
	 * Constants that fillAccountTexts does not set, such as TIME, PRICE or BEDS, are filled only
	 * through setTypedText.
	 */
	public static enum TextType {
		NAME,
		PHONE,
		EMAIL,
		COMPANY,
		LICENSE_ID,
		TIME,
		ADDRESS,
		/** 描述 */
		DESCRIPTION,
		/** 价格 床 浴室 面积 */
		PRICE_BEDS_BATHS_SQFT,

		BEDS_BATHS_SQFT,
		PRICE,
		BEDS,
		BATHS,
		SQFT,
		//无$
		PRICE_NO$
	}

	/**
	 * Returns the 0-based position, in map order, of the category that holds the named template,
	 * or -1 if none does. Example: "Sold 3" is in the third key put into the map, so it returns 2.
	 * A null name throws.
	 */
	public static int findCategoryIndex(final String name) {
		int idx = 0;
		for (final Map.Entry<String, List<TemplateNameAndEx>> entry : categories.entrySet()) {
			for (final TemplateNameAndEx template : entry.getValue()) {
				if (name.equals(template.name)) {
					return idx;
				}
			}
			// The counter advances once per category, after all of its entries have been checked.
			idx++;
		}
		return -1;
	}

	/**
	 * Returns one pair per category, in map order, including categories where no entry passes the
	 * filter. Those categories get an empty list. Each list is new, so callers can change it
	 * without touching the catalogue.
	 */
	public static List<Pair<String, List<TemplateNameAndEx>>> getCategoriesByMaxImgCount(final int imgCount) {
		final List<Pair<String, List<TemplateNameAndEx>>> items = new ArrayList<Pair<String, List<TemplateNameAndEx>>>();
		for (final Map.Entry<String, List<TemplateNameAndEx>> entry : categories.entrySet()) {
			final List<TemplateNameAndEx> shows = new ArrayList<TemplateNameAndEx>();
			// The pair is added before its list is filled. It holds the same list object, so the
			// filtering below still shows in the result.
			items.add(new Pair<String, List<TemplateNameAndEx>>(entry.getKey(), shows));
			for (final TemplateNameAndEx show : entry.getValue()) {
				// An entry is kept when it can take at least imgCount images.
				if (show.maxImgCount >= imgCount) {
					shows.add(show);
				}
			}
		}
		return items;
	}
}
