/*
 * Supplies Sold2's single photo slot. It is 437 high, so it reaches the top of the text layer, and
 * it has no top or width set on the builder.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** One photo across the top. */
public class Sold21 extends Sold2 {
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[1];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		img1 = img1.putKey(14);
		img1.height = 437;
		temp[0] = img1.buildBlank();
		add(temp);
	}
}
