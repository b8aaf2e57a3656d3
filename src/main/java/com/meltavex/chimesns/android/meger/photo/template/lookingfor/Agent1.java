/*
 * Base for a looking-for-an-agent template. create first lets the subclass's createImg add its
 * image slots, then adds a background colour view, a centred 860 by 688 backdrop drawable, a 64 by
 * 64 icon at top 488 and two centred captions. Subclasses decide only the image slots.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Agent1 extends Template{


    @Override
    public void initTxtListData()
    {
        mTxtList.add("LOOKING \nFOR AN AGENT");
        mTxtList.add("IN BALTIMORE, MARYLAND\n FOR A BUYER REFERRAL");
    }


	@Override
	public void create(Context context) {
		
		// Runs before the decorations are built, so the image slots are added ahead of them;
		// Agent3 uses the opposite order.
		createImg(context);
		
		 View bgView = new View(context);
		 bgView.setBackgroundResource(R.drawable.agent1);
		 
		 ImageView centerPic = new ImageView(context);
		 centerPic.setImageResource(R.drawable.looking_agent); 
		 
		 View draw = new View(context);
		 draw.setBackgroundResource(R.color.agent1);

		 // No size or rule is set, so this colour view keeps the builder defaults.
		 ViewParamBean p1 = new ViewParamBeanBuild().buildView(draw);
		 //背景图片
		 ViewParamBeanBuild bt2 = new ViewParamBeanBuild();
		 bt2.width = 860;
		 bt2.height = 688;
		 bt2 = bt2.putKey(RelativeLayout.CENTER_IN_PARENT);
		 ViewParamBean p2 = bt2.buildView(bgView);

		 ViewParamBeanBuild bt3 = new ViewParamBeanBuild();
		 bt3.top = 488;
		 bt3 = bt3.putKey(RelativeLayout.CENTER_HORIZONTAL);
		 bt3.width = 64;
		 bt3.height = 64;
		 ViewParamBean p3 = bt3.buildView(centerPic);

		 ViewParamBeanBuild bt7 = new ViewParamBeanBuild();
		 bt7.sequence = R.id.txt1;
		 bt7 = bt7.putKey(RelativeLayout.CENTER_HORIZONTAL);
		 bt7.top = 158;
		 bt7.width = 750;
		 bt7.gravity = Gravity.CENTER;
		 // The caption literals repeat the mTxtList entries instead of reading them, so changing
		 // initTxtListData alone leaves the drawn text unchanged.
		 ViewParamBean p7 = bt7.buildText("LOOKING \nFOR AN AGENT", 78, R.color.white, 4);

	    ViewParamBeanBuild bt8 = new ViewParamBeanBuild();
		bt8.sequence = R.id.txt2;
		bt8 = bt8.putKey(RelativeLayout.CENTER_HORIZONTAL);
		bt8.top = 574;
		bt8.width = 700;
		bt8.gravity = Gravity.CENTER;
		ViewParamBean p8 = bt8.buildText("IN BALTIMORE, MARYLAND\n FOR A BUYER REFERRAL", 33, R.color.white, 0);

		 add(new ViewParamBean[]{p1, p2, p3, p7, p8});
	}
}
