/*
 * Builds a poster layout as ViewParamBean entries for Template.add: a background layer drawn from
 * a drawable resource, with the title, name and phone centered over it, followed by the photo
 * slots that a subclass adds through createImg. The text comes from mTxtList positions 0 to 2,
 * which initTxtListData fills with placeholder values. Because create calls createImg after its
 * own add, the photo beans come after the text beans.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/** Text block on a background layer below the photos; subclasses place the photos. */
public abstract class Sold2 extends Template {
	@Override
	public void create(Context context) {
		View txtLayer = new View(context);txtLayer.setBackgroundResource(R.drawable.bg_sold2_txt_layer);
		ViewParamBean[] temp = new ViewParamBean[4];
		ViewParamBean.ViewParamBeanBuild layer = new ViewParamBean.ViewParamBeanBuild();
		// The layer starts at 437, the height the subclasses give their photo row, and runs 327
		// down to 764. The tops of the title, name and phone (462, 599 and 686) all fall inside
		// it.
		layer.top = 437;
		layer = layer.putKey(14);
		layer.left = 27;
		layer.right = 27;
		layer.height = 327;
		temp[0] = layer.buildView(txtLayer);
		ViewParamBean.ViewParamBeanBuild title = new ViewParamBean.ViewParamBeanBuild();
		title.sequence = R.id.txt1;
		title.top = 462;
		title = title.putKey(14);
		title.width = 600;
		title.gravity = Gravity.CENTER;
		temp[1] = title.buildText(mTxtList.get(0), 110, R.color.sold2_txt, 2, 0.3f);
		ViewParamBean.ViewParamBeanBuild name = new ViewParamBean.ViewParamBeanBuild();
		name.sequence = R.id.txt2;
		name.top = 599;
		name = name.putKey(14);
		name.width = 530;
		name.gravity = Gravity.CENTER;
		temp[2] = name.buildText(mTxtList.get(1), 40, R.color.sold2_txt, 3, 0.2f);
		ViewParamBean.ViewParamBeanBuild phone = new ViewParamBean.ViewParamBeanBuild();
		phone.sequence = R.id.txt3;
		phone.top = 686;
		phone = phone.putKey(14);
		phone.width = 220;
		phone.gravity = Gravity.CENTER;
		temp[3] = phone.buildText(mTxtList.get(2), 24, R.color.sold2_txt, 3);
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
