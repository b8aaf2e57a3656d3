/*
 * Builds a poster layout as ViewParamBean entries handed to Template.add: a centered title, a thin
 * black divider, a name line and a phone line stacked down the page, plus the photo slots that a
 * subclass supplies through createImg. The text comes from mTxtList positions 0 to 2, which
 * initTxtListData fills with placeholder values.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/** Title, divider line, name and phone below the photos; subclasses place the photos. */
public abstract class Sold1 extends Template {
	/**
	 * Adds the text beans before calling createImg, so the photo beans come after them in add
	 * order. mTxtList must already hold at least three entries.
	 */
	@Override
	public void create(Context context) {
		// A plain View whose only content is its black background; the divider entry below gives
		// it a height of 2, so it shows as a line.
		View line = new View(context);line.setBackgroundResource(R.color.black);

		// The four slots are filled in the same order as the visual stack: title at top 518,
		// divider at 652, name at 684 and phone at 738.
		ViewParamBean[] temp = new ViewParamBean[4];
		ViewParamBean.ViewParamBeanBuild title = new ViewParamBean.ViewParamBeanBuild();
		title.sequence = R.id.txt1;
		title.top = 518;
		title = title.putKey(14);
		title.left = 50;
		title.gravity = Gravity.CENTER;
		title.right = 50;
		title.width = 480;
		temp[0] = title.buildText(mTxtList.get(0), 90, R.color.black, 1, 0.3f);
		ViewParamBean.ViewParamBeanBuild divider = new ViewParamBean.ViewParamBeanBuild();
		divider.top = 652;
		divider = divider.putKey(14);
		divider.left = 70;
		divider.right = 70;
		divider.height = 2;
		temp[1] = divider.buildView(line);
		ViewParamBean.ViewParamBeanBuild name = new ViewParamBean.ViewParamBeanBuild();
		name.sequence = R.id.txt2;
		name.top = 684;
		name = name.putKey(14);
		name.gravity = Gravity.CENTER;
		name.left = 50;
		name.right = 50;
		name.width = 480;
		temp[2] = name.buildText(mTxtList.get(1), 36, R.color.black, 3, 0.2f);
		ViewParamBean.ViewParamBeanBuild phone = new ViewParamBean.ViewParamBeanBuild();
		phone.sequence = R.id.txt3;
		phone.top = 738;
		phone = phone.putKey(14);
		phone.gravity = Gravity.CENTER;
		phone.left = 50;
		phone.right = 50;
		phone.width = 480;
		temp[3] = phone.buildText(mTxtList.get(2), 24, R.color.cardview_dark_background, 3);
		add(temp);
		createImg(context);
	}

	/**
	 * The three add calls fill positions 0, 1 and 2 in the order that create reads them. Calling
	 * this again appends more entries, but create still reads only the first three.
	 */
	@Override
	public void initTxtListData() {
		mTxtList.add("SOLD");
		mTxtList.add("ALEX SAMPLE");
		mTxtList.add("400-1234-567");
	}
}
