/*
 * Concrete Card1 whose image slot is a single 368x494 blank with id IMG1, placed first in the
 * layout list.
 */
package com.meltavex.chimesns.android.meger.photo.template.business;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Card11 extends Card1 {

	@Override
	public void createImg(Context context) {
		ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
		build.sequence = IMG1;
		build.width = 368;
		build.height = 494;
		add(build.buildBlank());
	}

}
