/*
 * Splits the OpenHouse8 image area into two blank cells 592 tall. The first is 313 wide at the
 * builder's default position. The second is 628 wide and linked to the first through key 1 on
 * IMG1.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse82 extends OpenHouse8{

	@Override
	public void createImg(Context context) {
		
		ViewParamBean.ViewParamBeanBuild builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = IMG1;
		builder.width = 313;
		builder.height = 592;
		
		ViewParamBean img1 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = IMG2;
		builder = builder.putKeyValue(1,IMG1);
		builder.width = 628;
		builder.height = 592;
		
		ViewParamBean img2 = builder.buildBlank();
		
		ViewParamBean[] array = new ViewParamBean[]{img1,img2};
		
		add(array);
		
	}
}
