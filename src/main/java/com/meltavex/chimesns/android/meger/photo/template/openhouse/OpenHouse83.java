/*
 * Places three blank cells in the OpenHouse8 image area: a 313 by 592 cell and two 628-wide cells
 * 296 tall. Since 296 + 296 = 592, the two smaller cells together match the first cell's height.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse83 extends OpenHouse8{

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
		builder.height = 296;
		
		ViewParamBean img2 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = IMG3;
		
		// Besides key 1 on IMG1, this cell carries key 3 on IMG2, the cell of equal size it is
		// paired with.
		builder = builder.putKeyValue(1,IMG1)
		.putKeyValue(3,IMG2);
		builder.width = 628;
		builder.height = 296;
		
		ViewParamBean img3 = builder.buildBlank();
		
		ViewParamBean[] array = new ViewParamBean[]{img1,img2,img3};
		
		add(array);
		
	}
}
