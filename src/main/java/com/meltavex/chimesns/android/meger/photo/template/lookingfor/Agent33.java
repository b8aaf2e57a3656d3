/*
 * Reuses Agent32's left slot and splits the right column into two slanted slots, IMG2 above and
 * IMG3 offset down by 275, each with its own clip Path.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.graphics.Path;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Agent33 extends Agent3{

	@Override
	public void createImg(Context context) {
		
		ViewParamBeanBuild bt1 = new ViewParamBeanBuild();
		bt1.sequence = IMG1;
		bt1.width = 470;
		bt1.height = 583-48;
		
		Path p = new Path();
		p.moveTo(0, 0);
		p.lineTo(470, 0);
		p.lineTo(470, 583-48);
		p.lineTo(0, 583-96);
		p.close();
		
		bt1.path = p;
		

		ViewParamBeanBuild bt2 = new ViewParamBeanBuild();

		bt2.sequence = IMG2;
		bt2 = bt2.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
		bt2.width = 470;
		bt2.height = 324;

		Path p2 = new Path();
		p2.moveTo(0, 0);
		p2.lineTo(470, 0);
		p2.lineTo(470, 324);
		// IMG2's bottom edge falls from 324 at the right to 276 at the left.
		p2.lineTo(0, 324-48);
		p2.close();
		
		bt2.path = p2;
		

		ViewParamBeanBuild bt3 = new ViewParamBeanBuild();

		bt3.sequence = IMG3;
		bt3 = bt3.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
		bt3.top = 275;
		bt3.width = 470;
		bt3.height = 308;

		Path p3 = new Path();
		p3.moveTo(0, 0);
		// IMG3's top edge slopes by 3*16 = 48. With the 275 offset, its bottom runs from 275+260 =
		// 535 to 275+308 = 583, matching the right half of Agent32's cut.
		p3.lineTo(470, 3*16);
		p3.lineTo(470, 308);
		p3.lineTo(0, 308-48);
		p3.close();
		
		bt3.path = p3;

		add(new ViewParamBean[]{bt1.buildBlank(), bt2.buildBlank(), bt3.buildBlank()});
	}

}
