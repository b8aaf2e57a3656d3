/*
 * Builds a poster layout as ViewParamBean entries for Template.add in three steps. First come a
 * background, a corner icon, a bar and the title, name and phone text; then the subclass's photo
 * slots through createImg; then a second icon in its own array. Splitting the icon into its own
 * array places its bean after the photo beans. The text comes from mTxtList positions 0 to 2,
 * which initTxtListData fills with placeholder values.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/** Text on the right of the photos; the second icon is added on top of the photos. */
public abstract class Sold4 extends Template {
	@Override
	public void create(Context context) {
		View background = new View(context);background.setBackgroundResource(R.color.sold4_bg);	
		View icon1 = new View(context);icon1.setBackgroundResource(R.drawable.sold4_ic1);
		View icon2 = new View(context);icon2.setBackgroundResource(R.drawable.sold4_ic2);
		// The bar's color is set as an ARGB int rather than taken from a resource. The bar sits at
		// top 639, just above the name at 677.
		View bar = new View(context);bar.setBackgroundColor(0xfffde39a);
		ViewParamBean[] temp = new ViewParamBean[6];
		// This builder has no fields set, so the background takes the builder's default size and
		// position.
		temp[0] = new ViewParamBean.ViewParamBeanBuild().buildView(background);
		ViewParamBean.ViewParamBeanBuild topIcon = new ViewParamBean.ViewParamBeanBuild();
		topIcon.width = 130;
		topIcon.height = 190;
		topIcon.left = 800;
		topIcon.top = 9;
		temp[1] = topIcon.buildView(icon1);
		ViewParamBean.ViewParamBeanBuild barParam = new ViewParamBean.ViewParamBeanBuild();
		barParam.width = 111;
		barParam.height = 18;
		barParam.top = 639;
		barParam.left = 515;
		temp[2] = barParam.buildView(bar);
		ViewParamBean.ViewParamBeanBuild title = new ViewParamBean.ViewParamBeanBuild();
		title.sequence = R.id.txt1;
		title.top = 376;
		// The text left edges sit between 512 and 515, to the right of the photo column, which
		// ends at 470 in Sold41 and Sold42.
		title.left = 512;
		title.width = 400;
		temp[3] = title.buildText(mTxtList.get(0), 143, R.color.white, 6, 0f);
		ViewParamBean.ViewParamBeanBuild name = new ViewParamBean.ViewParamBeanBuild();
		name.sequence = R.id.txt2;
		name.top = 677;
		name.left = 515;
		name.width = 391;
		temp[4] = name.buildText(mTxtList.get(1), 29, R.color.white, 0, 0f);
		ViewParamBean.ViewParamBeanBuild phone = new ViewParamBean.ViewParamBeanBuild();
		phone.sequence = R.id.txt3;
		phone.top = 714;
		phone.left = 514;
		phone.width = 391;
		temp[5] = phone.buildText(mTxtList.get(2), 30, R.color.white, 0, 0f);
		add(temp);
		createImg(context);
		ViewParamBean[] temp2 = new ViewParamBean[1];
		ViewParamBean.ViewParamBeanBuild bottomIcon = new ViewParamBean.ViewParamBeanBuild();
		bottomIcon.width = 130;
		bottomIcon.height = 130;
		bottomIcon.left = 11;
		bottomIcon.top = 648;
		temp2[0] = bottomIcon.buildView(icon2);
		add(temp2);
	}
	
	@Override
	public void initTxtListData() {
		mTxtList.add("SOLD");
		mTxtList.add("ALEX SAMPLE");
		mTxtList.add("400-1234-567");
	}
}
