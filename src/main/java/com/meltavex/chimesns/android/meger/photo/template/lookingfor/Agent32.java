/*
 * Splits Agent3's slanted image area into two 470-wide slots side by side, each clipped by its own
 * Path.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.graphics.Path;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Agent32 extends Agent3{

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
		// IMG1's bottom runs from 487 at the left to 535 at the right, and IMG2's from 535 to 583.
		// The edges meet at 535, so together the cut drops 96 over 940, the same slope as Agent31.
		p.lineTo(0, 583-96);
		p.close();

		bt1.path = p;

		ViewParamBeanBuild bt2 = new ViewParamBeanBuild();

		bt2.sequence = IMG2;
		bt2 = bt2.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
		bt2.width = 470;
		bt2.height = 583;
		
		Path p2 = new Path();
		p2.moveTo(0, 0);
		p2.lineTo(470, 0);
		p2.lineTo(470, 583);
		p2.lineTo(0, 583-48);
		p2.close();
		
		bt2.path = p2;

		add(new ViewParamBean[]{bt1.buildBlank(), bt2.buildBlank()});
	}

}
