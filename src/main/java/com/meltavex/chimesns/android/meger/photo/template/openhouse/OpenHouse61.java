/*
 * Fills the OpenHouse6 image area with one blank image cell that is 820 wide and 394 tall, set 60
 * from the left.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse61 extends OpenHouse6{

	@Override
	public void createImg(Context context) {
		
		ViewParamBean.ViewParamBeanBuild builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = IMG1;
		builder.left = 60;
		builder.width = 820;
		builder.height = 394;
		
		ViewParamBean img1 = builder.buildBlank();
		
		ViewParamBean[] array = new ViewParamBean[]{img1};
		
		add(array);
	}
}
