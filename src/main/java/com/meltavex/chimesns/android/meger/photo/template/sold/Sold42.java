/*
 * Fills Sold4's left column with two stacked blank slots, both starting 45 from the left and both
 * 425 wide.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** Two photos stacked on the left. */
public class Sold42 extends Sold4{
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[2];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		img1.left = 45;
		img1.width = 425;
		img1.height = 471;
		temp[0] = img1.buildBlank();
		ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
		img2.sequence = IMG2;
		img2.left = 45;
		// This slot starts at img1's height of 471, and its height of 371 ends at 842. Sold4's
		// second icon, at top 648 and left 11, falls within this slot's vertical span.
		img2.top = 471;
		img2.width = 425;
		img2.height = 371;
		temp[1] = img2.buildBlank();
		add(temp);
	}
}
