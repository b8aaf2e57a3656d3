/*
 * Builds the shared part of the OpenHouse7 layouts: two solid opaque color blocks, three text
 * fields filled from mTxtList, and then the image cells each subclass supplies through createImg.
 * The blocks and text go to add before createImg runs, so subclass cells are added after them.
 * initTxtListData provides the three strings that create reads by index.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class OpenHouse7 extends Template {

	@Override
	public void create(Context context) {
		
		View paddingView = new View(context);
		paddingView.setBackgroundColor(0xff00173a);
		
		View paddingView2 = new View(context);
		paddingView2.setBackgroundColor(0xffffd000);
		
		// Both blocks carry key 12 and a height of 168. The second block also carries key 11 and
		// is 313 wide, against 627 for the first.
		ViewParamBean.ViewParamBeanBuild builder = new ViewParamBean.ViewParamBeanBuild().putKey(12);
		builder.width = 627;
		builder.height = 168;
		
		ViewParamBean ll1 = builder.buildView(paddingView);
		
		builder = new ViewParamBean.ViewParamBeanBuild().putKey(12)
		.putKey(11);
		builder.width = 313;
		builder.height = 168;
		
		ViewParamBean ll2 = builder.buildView(paddingView2);
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = R.id.txt1;
		builder.top = 641;
		builder.left = 44;
		builder.width = 538;
		
		// Reads mTxtList entries 0, 1 and 2 here and below, so the list must already hold the
		// three strings from initTxtListData when create runs.
		ViewParamBean txt1 = builder.buildText(mTxtList.get(0), 64, R.color.white, 2, 0.05f);
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = R.id.txt2;
		builder.top = 727;
		builder.left = 44;
		builder.width = 538;
		
		ViewParamBean txt2 = builder.buildText(mTxtList.get(1), 24, R.color.white, 3, 0.02f);
		builder = new ViewParamBean.ViewParamBeanBuild();
		
		builder.sequence = R.id.txt3;
		builder.top = 667;
		builder.left = 662;
		builder.width = 246;
		// Only txt3 sets lineSpacing and uses the four-argument buildText, with a color resource
		// in place of white.
		builder.lineSpacing = 1.9f;
		
		ViewParamBean txt3 = builder.buildText(mTxtList.get(2), 24, R.color.open_house7_txt, 0);
		
		ViewParamBean[] array = new ViewParamBean[]{ll1,ll2,txt1,txt2,txt3};
		
		add(array);
		
		createImg(context);
	}

	@Override
	public void initTxtListData() {
		
		mTxtList.add("OPEN HOUSE");
		mTxtList.add("123 Sample Street, Anytown, CA 90000");
		mTxtList.add("THU, APRIL 22, 12:00 PM - 3:00 PM");
	}

}
