/*
 * Fills Sold2's photo row with four blank slots: a wide slot over a pair of small ones on the
 * left, and a single full-height slot on the right. All four stay within height 437 and width 940.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** A wide photo over two small ones on the left, a tall photo on the right. */
public class Sold24 extends Sold2 {
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[4];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		img1.width = 626;
		img1.height = 218;
		temp[0] = img1.buildBlank();
		ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
		img2.sequence = IMG2;
		img2.left = 626;
		img2.width = 314;
		img2.height = 437;
		temp[1] = img2.buildBlank();
		ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
		img3.sequence = IMG3;
		// img1 is 218 high, so the lower pair starts at 218. Their height of 219 ends at 437,
		// matching the height of img2 and of the whole row.
		img3.top = 218;
		img3.width = 313;
		img3.height = 219;
		temp[2] = img3.buildBlank();
		ViewParamBean.ViewParamBeanBuild img4 = new ViewParamBean.ViewParamBeanBuild();
		img4.sequence = IMG4;
		img4.top = 218;
		// img3 is 313 wide, which puts img4 at 313; since 313 + 313 = 626, the pair ends exactly
		// where img2 begins.
		img4.left = 313;
		img4.width = 313;
		img4.height = 219;
		temp[3] = img4.buildBlank();
		add(temp);
	}
}
