package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/** Text block on a background layer below the photos; subclasses place the photos. */
public abstract class Sold2 extends Template {
	/**
	 * Adds the layer and text before calling createImg, so the photo beans come after them in add
	 * order. mTxtList must hold at least three entries.
	 */
	@Override
	public void create(Context context) {
		View txtLayer = new View(context);txtLayer.setBackgroundResource(R.drawable.bg_sold2_txt_layer);
		ViewParamBean[] temp = new ViewParamBean[4];
		ViewParamBean.ViewParamBeanBuild layer = new ViewParamBean.ViewParamBeanBuild();
		// The layer's top at 437 equals the photo height used by the subclasses, so the layer
		// starts where the photos end. It runs to 437 + 327 = 764.
		layer.topMargin = 437;
		layer = layer.addRule(14);
		layer.leftMargin = 27;
		layer.rightMargin = 27;
		layer.height = 327;
		temp[0] = layer.build(txtLayer);
		ViewParamBean.ViewParamBeanBuild title = new ViewParamBean.ViewParamBeanBuild();
		title.viewId = R.id.txt1;
		title.topMargin = 462;
		title = title.addRule(14);
		title.width = 600;
		title.gravity = 17;
		temp[1] = title.build(mTxtList.get(0), 110, R.color.sold2_txt, 2, 0.3f);
		ViewParamBean.ViewParamBeanBuild name = new ViewParamBean.ViewParamBeanBuild();
		name.viewId = R.id.txt2;
		name.topMargin = 599;
		name = name.addRule(14);
		name.width = 530;
		name.gravity = 17;
		temp[2] = name.build(mTxtList.get(1), 40, R.color.sold2_txt, 3, 0.2f);
		ViewParamBean.ViewParamBeanBuild phone = new ViewParamBean.ViewParamBeanBuild();
		phone.viewId = R.id.txt3;
		phone.topMargin = 686;
		phone = phone.addRule(14);
		phone.width = 220;
		phone.txtLines = 3;
		phone.gravity = 17;
		temp[3] = phone.build(mTxtList.get(2), 24, R.color.sold2_txt, 3);
		add(temp);
		createImg(context);
	}
	@Override
	public void initTxtListData() {
		mTxtList.add("SOLD");
		mTxtList.add("ALEX SAMPLE");
		mTxtList.add("400-1234-567");
	}
}
