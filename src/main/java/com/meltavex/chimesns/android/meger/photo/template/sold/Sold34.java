/*
 * Fills Sold3's photo area with four blank slots in two rows, each 394 high. The top row is narrow
 * then wide and the bottom row is wide then narrow, and each row sums to 940.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** Four photos in two rows. */
public class Sold34 extends Sold3 {
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[4];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		img1.width = 394;
		img1.height = 394;
		temp[0] = img1.buildBlank();
		ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
		img2.sequence = IMG2;
		// img1's width of 394 sets where img2 starts.
		img2.left = 394;
		img2.width = 546;
		img2.height = 394;
		temp[1] = img2.buildBlank();
		ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
		img3.sequence = IMG3;
		img3.top = 394;
		img3.width = 546;
		img3.height = 394;
		temp[2] = img3.buildBlank();
		ViewParamBean.ViewParamBeanBuild img4 = new ViewParamBean.ViewParamBeanBuild();
		img4.sequence = IMG4;
		// The bottom row starts at 394. img4 starts at img3's width of 546 and ends at 940.
		img4.top = 394;
		img4.left = 546;
		img4.width = 394;
		img4.height = 394;
		temp[3] = img4.buildBlank();
		add(temp);
	}
}
