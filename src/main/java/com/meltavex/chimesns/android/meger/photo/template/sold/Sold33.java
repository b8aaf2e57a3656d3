package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/** One photo on top, two photos side by side below. */
public class Sold33 extends Sold3 {
	@Override
	public void createImg(Context context) {
		ViewParamBean[] temp = new ViewParamBean[3];
		ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
		img1.viewId = IMG1;
		img1.height = 394;
		temp[0] = img1.build();
		ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
		img2.viewId = IMG2;
		img2.topMargin = 394;
		// The bottom row splits as 546 + 394 = 940. This makes the right photo a 394 by 394
		// square, the same height as the top photo.
		img2.width = 546;
		img2.height = 394;
		temp[1] = img2.build();
		ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
		img3.viewId = IMG3;
		img3.topMargin = 394;
		img3.leftMargin = 546;
		img3.width = 394;
		img3.height = 394;
		temp[2] = img3.build();
		add(temp);
	}
}
