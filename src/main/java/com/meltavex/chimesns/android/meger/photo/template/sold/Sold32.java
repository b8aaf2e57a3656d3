/*
 * Fills Sold3's photo area with two blank slots, each 394 high.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** Two photos stacked vertically. */
public class Sold32 extends Sold3 {
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[2];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		img1.height = 394;
		temp[0] = img1.buildBlank();
		ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
		img2.sequence = IMG2;
		// This slot starts at img1's height, so the pair covers 394 + 394 = 788 with no gap.
		img2.top = 394;
		img2.height = 394;
		temp[1] = img2.buildBlank();
		add(temp);
	}
}
