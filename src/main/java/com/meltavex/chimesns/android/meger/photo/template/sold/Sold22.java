/*
 * Fills Sold2's photo row with two blank slots of height 437, which matches where the text layer
 * begins.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** A wide photo and a narrow photo side by side. */
public class Sold22 extends Sold2 {
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[2];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		img1.width = 626;
		img1.height = 437;
		temp[0] = img1.buildBlank();
		ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
		img2.sequence = IMG2;
		// This slot starts where img1 ends, so img1's 626 plus this slot's 314 cover 940 across
		// with no gap.
		img2.left = 626;
		img2.width = 314;
		img2.height = 437;
		temp[1] = img2.buildBlank();
		add(temp);
	}
}
