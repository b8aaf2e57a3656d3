/*
 * Divides the OpenHouse6 image area into three blank cells, all 394 tall. Only the first cell sets
 * an explicit left of 60. Each later cell carries key 1 pointing at the cell before it, so the
 * cells form a chain.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse63 extends OpenHouse6{

	@Override
	public void createImg(Context context) {
		
		ViewParamBean.ViewParamBeanBuild builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = IMG1;
		builder.left = 60;
		builder.width = 273;
		builder.height = 394;
		
		ViewParamBean img1 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = IMG2;
		builder = builder.putKeyValue(1,IMG1);
		// The widths 273 + 274 + 273 add up to 820, the same total the one- and two-cell layouts
		// use.
		builder.width = 274;
		builder.height = 394;
		
		ViewParamBean img2 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = IMG3;
		builder = builder.putKeyValue(1,IMG2);
		builder.width = 273;
		builder.height = 394;
		
		ViewParamBean img3 = builder.buildBlank();
		
		ViewParamBean[] array = new ViewParamBean[]{img1,img2,img3};
		
		add(array);
	}
}
