/*
 * Supplies Sold4 with one blank photo slot that starts 45 from the left and is 425 wide, so it
 * ends at 470; its height is left to the builder.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** One photo on the left. */
public class Sold41 extends Sold4{
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[1];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		img1.left = 45;
		img1.width = 425;
		temp[0] = img1.buildBlank();
		add(temp);
	}
}
