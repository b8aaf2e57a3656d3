/*
 * Builds a poster layout as ViewParamBean entries for Template.add. It calls createImg first, so
 * the subclass's photo beans come before a framed background and the title, name and phone text.
 * The text comes from mTxtList positions 0 to 2, which initTxtListData fills with placeholder
 * values. Moving the createImg call after the add would reverse that order.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/** Text block drawn over the photos, which subclasses place first. */
public abstract class Sold3 extends Template {
	@Override
	public void create(Context context) {
		createImg(context);
		View frame = new View(context);frame.setBackgroundResource(R.drawable.bg_sold3);
		ViewParamBean[] temp = new ViewParamBean[4];
		ViewParamBean.ViewParamBeanBuild background = new ViewParamBean.ViewParamBeanBuild();
		// Only margins are set here, 178 above and below and 70 on each side, with no width or
		// height. The text beans that follow do set a width.
		background.top = 178;
		background.bottom = 178;
		background.left = 70;
		background.right = 70;
		temp[0] = background.buildView(frame);
		ViewParamBean.ViewParamBeanBuild title = new ViewParamBean.ViewParamBeanBuild();
		title.sequence = R.id.txt1;
		title.top = 244;
		title = title.putKey(14);
		title.width = 550;
		title.gravity = Gravity.CENTER;
		// The text tops are 244, 427 and 470, all below the frame's top margin of 178.
		temp[1] = title.buildText(mTxtList.get(0), 144, R.color.sold3_txt, 6, 0.1f);
		ViewParamBean.ViewParamBeanBuild name = new ViewParamBean.ViewParamBeanBuild();
		name.sequence = R.id.txt2;
		name.top = 427;
		name = name.putKey(14);
		name.width = 550;
		name.gravity = Gravity.CENTER;
		temp[2] = name.buildText(mTxtList.get(1), 40, R.color.sold3_txt, 3, 0.25f);
		ViewParamBean.ViewParamBeanBuild phone = new ViewParamBean.ViewParamBeanBuild();
		phone.sequence = R.id.txt3;
		phone.top = 470;
		phone = phone.putKey(14);
		phone.width = 550;
		phone.gravity = Gravity.CENTER;
		temp[3] = phone.buildText(mTxtList.get(2), 30, R.color.sold3_txt, 3);
		add(temp);
	}

	@Override
	public void initTxtListData() {
		mTxtList.add("SOLD");
		mTxtList.add("ALEX SAMPLE");
		mTxtList.add("400-1234-567");
	}
	
}
