/*
 * Splits the OpenHouse6 image area into two side-by-side blank cells, both 394 tall, with widths
 * 547 and 273. These add up to the 820 that OpenHouse61 uses for its single cell.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse62 extends OpenHouse6{

	@Override
	public void createImg(Context context) {
		
		ViewParamBean.ViewParamBeanBuild builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = IMG1;
		builder.left = 60;
		builder.width = 547;
		builder.height = 394;
		
		ViewParamBean img1 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = IMG2;
		// No left is set here; instead, key 1 with IMG1 ties this cell to the first cell.
		builder = builder.putKeyValue(1,IMG1);
		builder.width = 273;
		builder.height = 394;
		
		ViewParamBean img2 = builder.buildBlank();
		
		ViewParamBean[] array = new ViewParamBean[]{img1,img2};
		
		add(array);
	}
}
