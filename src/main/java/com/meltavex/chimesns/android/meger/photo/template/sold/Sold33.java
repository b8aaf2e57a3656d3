/*
 * Fills Sold3's photo area with one full-width slot over a row of two slots, each 394 high.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** One photo on top, two photos side by side below. */
public class Sold33 extends Sold3 {
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[3];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		img1.height = 394;
		temp[0] = img1.buildBlank();
		ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
		img2.sequence = IMG2;
		// The lower row starts where img1 ends, at 394.
		img2.top = 394;
		img2.width = 546;
		img2.height = 394;
		temp[1] = img2.buildBlank();
		ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
		img3.sequence = IMG3;
		img3.top = 394;
		// This slot starts at img2's width of 546 and, with width 394, ends at 940. It is square,
		// 394 by 394.
		img3.left = 546;
		img3.width = 394;
		img3.height = 394;
		temp[2] = img3.buildBlank();
		add(temp);
	}
}
