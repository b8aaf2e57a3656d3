/*
 * Arranges four blank cells in the OpenHouse8 image area: a 313 by 592 cell, two 313 by 296 cells
 * tied to it, and a 316 by 592 cell linked to IMG3. The widths add up to 313 + 313 + 316 = 942,
 * and the paired cells to 296 + 296 = 592.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse84 extends OpenHouse8{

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
		builder.width = 313;
		builder.height = 296;
		
		ViewParamBean img2 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = IMG3;
		
		// As in OpenHouse83, IMG3 holds key 1 on IMG1 and key 3 on IMG2. IMG4 below links only to
		// IMG3, through key 1.
		builder = builder.putKeyValue(1,IMG1)
		.putKeyValue(3,IMG2);
		builder.width = 313;
		builder.height = 296;
		
		ViewParamBean img3 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = IMG4;
		
		builder = builder.putKeyValue(1,IMG3);
		builder.width = 316;
		builder.height = 592;
		
		ViewParamBean img4 = builder.buildBlank();
		
		ViewParamBean[] array = new ViewParamBean[]{img1,img2,img3,img4};
		
		add(array);
		
	}
}
