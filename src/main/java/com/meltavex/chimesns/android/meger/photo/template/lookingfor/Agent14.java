/*
 * Supplies four image slots for Agent1 in two rows, each row holding a slot on the left and one
 * pinned to the parent's right edge with ALIGN_PARENT_RIGHT.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Agent14 extends Agent1{

	@Override
	public void createImg(Context context) {
		ViewParamBeanBuild bt1 = new ViewParamBeanBuild();
		bt1.sequence = IMG1;
		// The top row is 396 + 546 = 942 wide and the bottom row 548 + 394 = 942, so the rows
		// match in width while their split points differ.
		bt1.width = 470-74;
		bt1.height = 394;
		
		ViewParamBeanBuild bt2 = new ViewParamBeanBuild();
		bt2.sequence = IMG2;
		bt2 = bt2.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
		bt2.width = 470+76;
		bt2.height = 394;
		
		ViewParamBeanBuild bt3 = new ViewParamBeanBuild();
		bt3.sequence = IMG3;
		bt3 = bt3.putKeyValue(RelativeLayout.BELOW, IMG1);
		bt3.width = 470+78;
		bt3.height = 394+16;
		
		ViewParamBeanBuild bt4 = new ViewParamBeanBuild();
		   
		bt4.sequence = IMG4;
		// IMG4 needs both rules: right alignment alone would leave it on the top row with IMG2.
		bt4 = bt4.putKey(RelativeLayout.ALIGN_PARENT_RIGHT).putKeyValue(RelativeLayout.BELOW, IMG1);
		bt4.width = 394;
		bt4.height = 394+16;
		
		add(new ViewParamBean[]{bt1.buildBlank(), bt2.buildBlank(), bt3.buildBlank(), bt4.buildBlank()});

	}

}
