/*
 * Base for a second looking-for-an-agent template. create lets the subclass add image slots
 * through createImg, then builds a bottom strip drawable 378 high, a 46 by 196 colour block and
 * two captions read from mTxtList. Subclasses supply only createImg.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Agent2 extends Template{


    @Override
    public void initTxtListData()
    {
        mTxtList.add("LOOKING \nFOR AN AGENT");
        mTxtList.add("IN BALTIMORE, MARYLAND FOR A BUYER REFERRAL");
    }

    
	@Override
	public void create(Context context) {
		
		createImg(context);
		
		//背景颜色
		View draw = new View(context);
		// The colour block and the first caption both start at top 482; the caption's left margin
		// of 76 is wider than the block's 46.
		draw.setBackgroundResource(R.color.agent2);
		
		View colorLine = new View(context);
		colorLine.setBackgroundResource(R.drawable.looking_for_agent2);
		
        ViewParamBeanBuild bt2 = new ViewParamBeanBuild();
        bt2 = bt2.putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bt2.height = 378;
       
        ViewParamBean p2 = bt2.buildView(colorLine);
		
		 ViewParamBeanBuild bt1 = new ViewParamBeanBuild();
		
		 bt1.top = 482;
		 bt1.width = 46;
		 bt1.height = 196;
		 ViewParamBean p1 = bt1.buildView(draw);
		
		 
		 ViewParamBeanBuild bt3 = new ViewParamBeanBuild();
		 bt3.sequence = R.id.txt1;
		 bt3.top = 482;
		 bt3.left = 76;
		 bt3.right = 76;
		 bt3.gravity = Gravity.CENTER_VERTICAL;
		 // Reads the caption list by index, so mTxtList must already hold two entries when create
		 // runs.
		 ViewParamBean p3 = bt3.buildText(mTxtList.get(0), 90, R.color.white, 4);

		 ViewParamBeanBuild bt4 = new ViewParamBeanBuild();
		 bt4.sequence = R.id.txt2;
		 bt4 = bt4.putKey(RelativeLayout.CENTER_HORIZONTAL);
		 bt4.top = 710;
		 bt4.left = 76;
		 bt4.right = 76;
		 ViewParamBean p4 = bt4.buildText(mTxtList.get(1), 25, R.color.white, 0);

		 // The array order differs from build order: the bottom strip goes in before the colour
		 // block, followed by the two captions.
		 add(new ViewParamBean[]{p2, p1, p3, p4});
	}
}
