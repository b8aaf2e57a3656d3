/*
 * Base for a third template. create adds a solid background from a literal ARGB colour and two
 * left-aligned captions from mTxtList at tops 614 and 708. Only then does it call createImg, so
 * the image slots are added after these entries.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Agent3 extends Template{


    @Override
    public void initTxtListData()
    {
        // Both captions are single lines with no embedded breaks.
        mTxtList.add("LOOKING FOR AN AGENT");
        mTxtList.add("IN BALTIMORE, MARYLAND FOR A BUYER REFERRAL");
    }
    
	@Override
	public void create(Context context) {

		View draw = new View(context);
		draw.setBackgroundColor(0xffe84466);
		
		ViewParamBeanBuild bt1 = new ViewParamBeanBuild();
		ViewParamBean p1 = bt1.buildView(draw);
		
		ViewParamBeanBuild bt2 = new ViewParamBeanBuild();
		bt2.sequence = R.id.txt1;
		bt2.top = 614;
		bt2.left = 28;
		bt2.width = 884;
		// Requires mTxtList to hold at least two entries before create runs; both captions share
		// left 28 and width 884.
		ViewParamBean p2 = bt2.buildText(mTxtList.get(0), 56, R.color.white, 4);
		
		ViewParamBeanBuild bt3 = new ViewParamBeanBuild();
		bt3.sequence = R.id.txt2;
		bt3.top = 708;
		bt3.left = 28;
		bt3.width = 884;
		ViewParamBean p3 = bt3.buildText(mTxtList.get(1), 30, R.color.white, 3);
		
		add(new ViewParamBean[]{p1, p2, p3});
		
		// images are added after the background and texts
		createImg(context);
	}
}
