/*
 * Fills the OpenHouse8 image area with one blank cell 592 tall, which ends at the strip's bottom
 * edge, 567 + 25. Its width and position keep the builder's defaults.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse81 extends OpenHouse8{

	@Override
	public void createImg(Context context) {
		
		ViewParamBean.ViewParamBeanBuild builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = IMG1;
		builder.height = 592;
		
		ViewParamBean img1 = builder.buildBlank();

		ViewParamBean[] array = new ViewParamBean[]{img1};
		
		add(array);
		
	}
}
