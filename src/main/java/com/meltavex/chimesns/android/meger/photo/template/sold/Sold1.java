package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/** Title, divider line, name and phone below the photos; subclasses place the photos. */
public abstract class Sold1 extends Template {
	/**
	 * Adds the text beans before calling createImg, so the photo beans come after them in add
	 * order. mTxtList must already hold at least two entries.
	 */
	@Override
	public void create(Context context) {
		View line = new View(context);line.setBackgroundResource(R.color.black);

		ViewParamBean[] temp = new ViewParamBean[4];
		ViewParamBean.ViewParamBeanBuild title = new ViewParamBean.ViewParamBeanBuild();
		title.viewId = R.id.txt1;
		// Starts 18 below the bottom edge of the subclass photos, which end at 40 + 460 = 500.
		title.topMargin = 518;
		title = title.addRule(14);
		title.leftMargin = 50;
		title.gravity = 17;
		title.rightMargin = 50;
		title.width = 480;
		temp[0] = title.build(mTxtList.get(0), 90, R.color.black, 1, 0.3f);
		ViewParamBean.ViewParamBeanBuild divider = new ViewParamBean.ViewParamBeanBuild();
		// Sits between the title and the name, which starts 32 lower at 684.
		divider.topMargin = 652;
		divider = divider.addRule(14);
		divider.leftMargin = 70;
		divider.rightMargin = 70;
		divider.height = 2;
		temp[1] = divider.build(line);
		ViewParamBean.ViewParamBeanBuild name = new ViewParamBean.ViewParamBeanBuild();
		name.viewId = R.id.txt2;
		name.topMargin = 684;
		name = name.addRule(14);
		name.gravity = 17;
		name.leftMargin = 50;
		name.rightMargin = 50;
		name.width = 480;
		temp[2] = name.build(mTxtList.get(1), 36, R.color.black, 3, 0.2f);
		ViewParamBean.ViewParamBeanBuild phone = new ViewParamBean.ViewParamBeanBuild();
		phone.viewId = R.id.txt3;
		phone.topMargin = 738;
		phone = phone.addRule(14);
		phone.gravity = 17;
		phone.leftMargin = 50;
		phone.rightMargin = 50;
		phone.width = 480;
		temp[3] = phone.build("400-1234-567", 24, R.color.cardview_dark_background, 3);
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
