/*
 * Fills Sold2's photo row with three blank slots, each 437 high, placed from left to right.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** Three photos side by side. */
public class Sold23 extends Sold2 {
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[3];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		img1.width = 313;
		img1.height = 437;
		temp[0] = img1.buildBlank();
		ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
		img2.sequence = IMG2;
		// img2 starts at img1's width of 313.
		img2.left = 313;
		img2.width = 314;
		img2.height = 437;
		temp[1] = img2.buildBlank();
		ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
		img3.sequence = IMG3;
		// The last slot starts at 626, the same position img2 takes in Sold22, and with width 314
		// it ends at 940.
		img3.left = 626;
		img3.width = 314;
		img3.height = 437;
		temp[2] = img3.buildBlank();
		add(temp);
	}
}
