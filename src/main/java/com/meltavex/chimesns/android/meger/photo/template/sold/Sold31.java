/*
 * Supplies Sold3 with one blank photo slot that is given only its sequence id, so its size and
 * position all come from the builder's defaults.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** One photo with default layout parameters. */
public class Sold31 extends Sold3 {

	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[1];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.sequence = IMG1;
		temp[0] = img1.buildBlank();
		add(temp);
	}

}
