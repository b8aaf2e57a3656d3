/*
 * Fills Sold1's photo area with three blank slots whose outer edges line up. The large left slot
 * spans top 40 to 500, and the stacked right column spans the same range.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** One large photo on the left, two stacked photos on the right. */
public class Sold13 extends Sold1 {
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[3];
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
		img2.left = 550;
		img2.width = 350;
		img2.height = 225;
		temp[1] = img2.buildBlank();
		ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
		img3.sequence = IMG3;
		// img2 ends at 40 + 225 = 265, so img3 starts 10 below it and ends at 275 + 225 = 500,
		// level with the bottom of img1.
		img3.top = 275;
		img3.left = 550;
		img3.width = 350;
		img3.height = 225;
		temp[2] = img3.buildBlank();
		add(temp);
	}
}
