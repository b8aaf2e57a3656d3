/*
 * Supplies Sold1's single photo slot: a blank bean inset 40 on the left and right, starting at top
 * 40 with height 460, so it ends at 500, above the title at 518.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** One photo across the top. */
public class Sold11 extends Sold1 {
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[1];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		img1.top = 40;
		img1 = img1.putKey(14);
		img1.left = 40;
		img1.right = 40;
		img1.height = 460;
		temp[0] = img1.buildBlank();
		add(temp);
	}
}
