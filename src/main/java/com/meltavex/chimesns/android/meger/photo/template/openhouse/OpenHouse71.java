/*
 * Fills the OpenHouse7 image area with one blank cell 621 tall. Only its height is set, so its
 * width and position keep the builder's defaults.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse71 extends OpenHouse7{

	@Override
	public void createImg(Context context) {
		
		ViewParamBean.ViewParamBeanBuild builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = IMG1;
		builder.height = 621;
		
		ViewParamBean img1 = builder.buildBlank();

		ViewParamBean[] array = new ViewParamBean[]{img1};
		
		add(array);
		
	}
}
