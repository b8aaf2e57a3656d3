/*
 * Fills the Agent1 layout with a single image slot, IMG1, with no size or placement rules set, so
 * it keeps the builder defaults.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Agent11 extends Agent1{


	@Override
	public void createImg(Context context) {
		
		ViewParamBeanBuild bt1 = new ViewParamBeanBuild();
		bt1.sequence = IMG1;
		ViewParamBean p1 = bt1.buildBlank();
		
		
		add(new ViewParamBean[]{p1});
	}

}
