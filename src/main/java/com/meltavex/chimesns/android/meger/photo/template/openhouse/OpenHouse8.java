/*
 * Builds the shared part of the OpenHouse8 layouts. The subclass image cells come first through
 * createImg. A strip with a drawable background follows, then three text fields read from
 * mTxtList. Unlike OpenHouse7, the images are added before the fixed views. initTxtListData
 * supplies the three strings that create reads.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class OpenHouse8 extends Template{

	@Override
	public void create(Context context) {
		
		createImg(context);
		
		View toothView = new View(context);
		toothView.setBackgroundResource(R.drawable.open_house8_tooth);
		
		ViewParamBean.ViewParamBeanBuild builder = new ViewParamBean.ViewParamBeanBuild();
		// The strip runs from top 567 to 567 + 25 = 592, which is where the 592-tall image cells
		// of the subclasses end.
		builder.top = 567;
		builder.height = 25;
		
		ViewParamBean viewParamBean1 = builder.buildView(toothView);
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = R.id.txt1;
		// txt2 at top 622 sits above txt1 at 655, and txt3 at 734 is lowest, so the order on
		// screen differs from list order 0, 1, 2.
		builder.top = 655;
		builder = builder.putKey(14);
		builder.width = 700;
		builder.layerIndex = 17;
		
		// Needs mTxtList to hold three strings already. All three text fields share key 14, width
		// 700 and layerIndex 17.
		ViewParamBean txt1 = builder.buildText(mTxtList.get(0), 60,R.color.black, 8,0.15f);
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = R.id.txt2;
		builder.top = 622;
		builder = builder.putKey(14);
		builder.width = 700;
		builder.layerIndex = 17;
		
		ViewParamBean txt2 = builder.buildText(mTxtList.get(1), 22,R.color.black, 7,0.1f);
		
		builder = new ViewParamBean.ViewParamBeanBuild();
		builder.sequence = R.id.txt3;
		builder.top = 734;
		builder = builder.putKey(14);
		builder.width = 700;
		builder.layerIndex = 17;
		
		ViewParamBean txt3 = builder.buildText(mTxtList.get(2), 22,R.color.black, 7,0.1f);
		
		ViewParamBean[] array = new ViewParamBean[]{viewParamBean1,txt1,txt2,txt3};
		
		add(array);
	}

	@Override
	public void initTxtListData() {
		
		mTxtList.add("OPEN HOUSE");
		mTxtList.add("123 Sample Street, Anytown, CA 90000");
		mTxtList.add("THU, APRIL 22, 12:00 PM - 3:00 PM");
	}

}
