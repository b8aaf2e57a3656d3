/*
 * Gives Agent2 two stacked image slots, IMG1 394 high with IMG2 below it at 394+16 = 410. Both
 * keep the builder's default width, and the BELOW rule ties IMG2's position to IMG1.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Agent22 extends Agent2{

	@Override
	public void createImg(Context context) {
		ViewParamBeanBuild bt1 = new ViewParamBeanBuild();
		bt1.sequence = IMG1;
		bt1.height = 394;
		
		ViewParamBeanBuild bt2 = new ViewParamBeanBuild();
		bt2.sequence = IMG2;
		bt2 = bt2.putKeyValue(RelativeLayout.BELOW, IMG1);
		bt2.height = 394+16;
		
		add(new ViewParamBean[]{bt1.buildBlank(), bt2.buildBlank()});
	}

}
