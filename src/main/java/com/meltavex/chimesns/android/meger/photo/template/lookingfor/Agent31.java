/*
 * Gives Agent3 one 940 by 583 image slot, clipped by a Path whose bottom edge slopes from 583 on
 * the right up to 583-96 = 487 on the left.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.graphics.Path;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Agent31 extends Agent3{

	@Override
	public void createImg(Context context) {
		
		ViewParamBeanBuild bt1 = new ViewParamBeanBuild();
		bt1.sequence = IMG1;
		bt1.width = 940;
		bt1.height = 583;
		
		Path p = new Path();
		p.moveTo(0, 0);
		p.lineTo(940, 0);
		p.lineTo(940, 583);
		p.lineTo(0, 583-96);
		p.close();

		// The path is drawn in the slot's own coordinates, so it must change with width and
		// height.
		bt1.path = p;
		

		ViewParamBean p1 = bt1.buildBlank();
		
		add(new ViewParamBean[]{p1});
	}

}
