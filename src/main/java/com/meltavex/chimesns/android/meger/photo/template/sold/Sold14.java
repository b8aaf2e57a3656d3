/*
 * Fills Sold1's photo area with four blank slots in two rows, each 225 high. The wide and narrow
 * widths swap between the rows, so both rows span from 40 to 900.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** Four photos in two rows. */
public class Sold14 extends Sold1 {
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[4];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		img1.top = 40;
		img1.left = 40;
		img1.width = 550;
		img1.height = 225;
		temp[0] = img1.buildBlank();
		ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
		img2.sequence = IMG2;
		img2.top = 40;
		img2.left = 600;
		img2.width = 300;
		img2.height = 225;
		temp[1] = img2.buildBlank();
		ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
		img3.sequence = IMG3;
		// The second row starts 10 below the first, which ends at 40 + 225 = 265, and it ends at
		// 500.
		img3.top = 275;
		img3.left = 40;
		img3.width = 300;
		img3.height = 225;
		temp[2] = img3.buildBlank();
		ViewParamBean.ViewParamBeanBuild img4 = new ViewParamBean.ViewParamBeanBuild();
		img4.sequence = IMG4;
		img4.top = 275;
		// img3 is 300 wide and ends at 340, so img4 starts after a gap of 10 and reaches 350 + 550
		// = 900.
		img4.left = 350;
		img4.width = 550;
		img4.height = 225;
		temp[3] = img4.buildBlank();
		add(temp);
	}
}
