/*
 * Splits the OpenHouse7 image area into two blank cells 621 tall. The first is 313 wide at the
 * default position. The second is 628 wide and placed at left 313, right after it, for a total
 * width of 941.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse72 extends OpenHouse7{

	@Override
	public void createImg(Context context) {
		
		ViewParamBean.ViewParamBeanBuild builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = IMG1;
		builder.width = 313;
		builder.height = 621;
		
		ViewParamBean img1 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = IMG2;
		builder.left = 313;
		builder.width = 628;
		builder.height = 621;
		
		ViewParamBean img2 = builder.buildBlank();
		
		ViewParamBean[] array = new ViewParamBean[]{img1,img2};
		
		add(array);
		
	}
}
