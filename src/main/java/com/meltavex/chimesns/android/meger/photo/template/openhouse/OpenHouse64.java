/*
 * Lays out four blank cells in the OpenHouse6 image area. A top row holds two cells of height 197,
 * 273 and 274 wide. A 547-wide cell sits below them at top 197. A 273-wide, full-height cell of
 * 394 follows them.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse64 extends OpenHouse6{

	@Override
	public void createImg(Context context) {
		
		ViewParamBean.ViewParamBeanBuild builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = IMG1;
		builder.left = 60;
		builder.width = 273;
		builder.height = 197;
		
		ViewParamBean img1 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = IMG2;
		builder = builder.putKeyValue(1,IMG1);
		builder.width = 274;
		builder.height = 197;
		
		ViewParamBean img2 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = IMG3;
		// The second row sets top and left directly instead of using key 1. Its width of 547
		// equals the 273 + 274 of the row above, and 197 + 197 = 394 matches IMG4's height.
		builder.top = 197;
		builder.left = 60;
		builder.width = 547;
		builder.height = 197;
		
		ViewParamBean img3 = builder.buildBlank();
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = IMG4;
		// IMG4 links to IMG3 through key 1, the same way IMG2 links to IMG1.
		builder = builder.putKeyValue(1,IMG3);
		builder.width = 273;
		builder.height = 394;
		
		ViewParamBean img4 = builder.buildBlank();
		
		ViewParamBean[] array = new ViewParamBean[]{img1,img2,img3,img4};
		
		add(array);
	}
}
