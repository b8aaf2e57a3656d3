package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/** Text on the right of the photos; the second icon is added on top of the photos. */
public abstract class Sold4 extends Template {
	/**
	 * The background is added first, so later beans come after it in add order. mTxtList must hold
	 * three entries.
	 */
	@Override
	public void create(Context context) {
		View background = new View(context);background.setBackgroundResource(R.color.sold4_bg);	
		View icon1 = new View(context);icon1.setBackgroundResource(R.drawable.sold4_ic1);
		View icon2 = new View(context);icon2.setBackgroundResource(R.drawable.sold4_ic2);
		// The alpha byte ff makes the bar fully opaque.
		View bar = new View(context);bar.setBackgroundColor(0xfffde39a);
		ViewParamBean[] temp = new ViewParamBean[6];
		temp[0] = new ViewParamBean.ViewParamBeanBuild().build(background);
		ViewParamBean.ViewParamBeanBuild topIcon = new ViewParamBean.ViewParamBeanBuild();
		topIcon.width = 130;
		topIcon.height = 190;
		topIcon.leftMargin = 800;
		topIcon.topMargin = 9;
		temp[1] = topIcon.build(icon1);
		ViewParamBean.ViewParamBeanBuild barParam = new ViewParamBean.ViewParamBeanBuild();
		barParam.width = 111;
		barParam.height = 18;
		// The bar runs from 639 to 657, leaving 20 above the name at 677. Its left edge at 515
		// matches the name's.
		barParam.topMargin = 639;
		barParam.leftMargin = 515;
		temp[2] = barParam.build(bar);
		ViewParamBean.ViewParamBeanBuild title = new ViewParamBean.ViewParamBeanBuild();
		title.viewId = R.id.txt1;
		title.topMargin = 376;
		title.leftMargin = 512;
		title.width = 400;
		temp[3] = title.build(mTxtList.get(0), 143, R.color.white, 6, 0f);
		ViewParamBean.ViewParamBeanBuild name = new ViewParamBean.ViewParamBeanBuild();
		name.viewId = R.id.txt2;
		name.topMargin = 677;
		name.leftMargin = 515;
		name.width = 391;
		temp[4] = name.build(mTxtList.get(1), 29, R.color.white, 0, 0f);
		ViewParamBean.ViewParamBeanBuild phone = new ViewParamBean.ViewParamBeanBuild();
		phone.viewId = R.id.txt3;
		phone.topMargin = 714;
		phone.leftMargin = 514;
		phone.width = 391;
		temp[5] = phone.build(mTxtList.get(2), 30, R.color.white, 0, 0f);
		add(temp);
		createImg(context);
		// A second add call is needed because this icon must come after the photos added by
		// createImg.
		ViewParamBean[] temp2 = new ViewParamBean[1];
		ViewParamBean.ViewParamBeanBuild bottomIcon = new ViewParamBean.ViewParamBeanBuild();
		bottomIcon.width = 130;
		bottomIcon.height = 130;
		bottomIcon.leftMargin = 11;
		bottomIcon.topMargin = 648;
		temp2[0] = bottomIcon.build(icon2);
		add(temp2);
	}
	
	@Override
	public void initTxtListData() {
		mTxtList.add("SOLD");
		mTxtList.add("ALEX SAMPLE");
		mTxtList.add("400-1234-567");
	}
}
