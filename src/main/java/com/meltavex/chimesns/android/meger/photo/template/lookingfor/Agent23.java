/*
 * Supplies three image slots for Agent2: IMG1 on top at 394 high, and beneath it a row with IMG2
 * on the left and IMG3 pinned to the parent's right edge.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Agent23 extends Agent2{

	@Override
	public void createImg(Context content) {
		ViewParamBeanBuild bt1 = new ViewParamBeanBuild();
		bt1.sequence = IMG1;
		bt1.height = 394;
		
		ViewParamBeanBuild bt2 = new ViewParamBeanBuild();
		bt2.sequence = IMG2;
		bt2 = bt2.putKeyValue(RelativeLayout.BELOW, IMG1);
		// The bottom row widths add up to 548 + 394 = 942, and both bottom slots share the 410
		// height.
		bt2.width = 470+78;
		bt2.height = 394+16;
		
		ViewParamBeanBuild bt3 = new ViewParamBeanBuild();
		bt3.sequence = IMG3;
		bt3 = bt3.putKey(RelativeLayout.ALIGN_PARENT_RIGHT).putKeyValue(RelativeLayout.BELOW, IMG1);
		bt3.width = 394;
		bt3.height = 394+16;

		add(new ViewParamBean[]{bt1.buildBlank(), bt2.buildBlank(), bt3.buildBlank()});
	}

}
