/*
 * Fills Sold1's photo area with two blank slots in one row, both starting at top 40 and both 460
 * high.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** Two photos side by side. */
public class Sold12 extends Sold1 {
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[2];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		img1.top = 40;
		img1.left = 40;
		img1.width = 500;
		img1.height = 460;
		temp[0] = img1.buildBlank();
		ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
		img2.sequence = IMG2;
		img2.top = 40;
		// img1 ends at 40 + 500 = 540, so this slot leaves a gap of 10; with width 350 it ends at
		// 900.
		img2.left = 550;
		img2.width = 350;
		img2.height = 460;
		temp[1] = img2.buildBlank();
		add(temp);
	}
}
