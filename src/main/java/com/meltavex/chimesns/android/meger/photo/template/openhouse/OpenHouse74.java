/*
 * Arranges four blank cells in the OpenHouse7 image area. Two 313-wide cells, 310 and 311 tall,
 * are stacked on the left. Two full-height cells of 621 follow, 314 and 315 wide.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse74 extends OpenHouse7{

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
		builder.height = 311;
		
		ViewParamBean img2 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = IMG3;
		builder.left = 313;
		builder.width = 314;
		builder.height = 621;
		
		ViewParamBean img3 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = IMG4;
		// IMG3 has an explicit left of 313, while IMG4 follows it only through key 1 on IMG3. The
		// widths 313 + 314 + 315 add up to 942.
		builder = builder.putKeyValue(1,IMG3);
		builder.width = 315;
		builder.height = 621;
		
		ViewParamBean img4 = builder.buildBlank();
		
		ViewParamBean[] array = new ViewParamBean[]{img1,img2,img3,img4};
		
		add(array);
		
	}
}
