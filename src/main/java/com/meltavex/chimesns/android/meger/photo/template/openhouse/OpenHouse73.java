/*
 * Places three blank cells in the OpenHouse7 image area. Two 313-wide cells are stacked on the
 * left. One 628-wide cell at left 313 spans the full 621 height.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse73 extends OpenHouse7{

	@Override
	public void createImg(Context context) {
		
		ViewParamBean.ViewParamBeanBuild builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = IMG1;
		builder.width = 313;
		builder.height = 310;
		
		ViewParamBean img1 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = IMG2;
		builder.top = 310;
		builder.width = 313;
		// 311 rather than 310, so that 310 + 311 = 621, the height of the right-hand cell.
		builder.height = 311;
		
		ViewParamBean img2 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = IMG3;
		builder.left = 313;
		builder.width = 628;
		builder.height = 621;
		
		ViewParamBean img3 = builder.buildBlank();
		
		ViewParamBean[] array = new ViewParamBean[]{img1,img2,img3};
		
		add(array);
		
	}
}
