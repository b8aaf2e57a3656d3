package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

/**
 * Three-slot variant of Soon_12: IMG1 top left, IMG2 under it, IMG3 to its right, each 470 wide.
 */
public class Soon_123 extends Soon_12{

	@Override
	public void createImg(Context context)
	{
        ViewParamBeanBuild bt1 = new ViewParamBeanBuild();
        
        bt1.id = IMG1;
        bt1.width = 470;
        bt1.height = 394;
        bt1.keyCorner = true;
        
        ViewParamBeanBuild bt2 = new ViewParamBeanBuild();
        bt2.id = IMG2;

        bt2 = bt2.addRelativeRule(RelativeLayout.BELOW, IMG1);
        bt2.width = 470;
        bt2.height = 394;
        bt2.keyCorner = true;
        
        ViewParamBeanBuild bt3 = new ViewParamBeanBuild();
        bt3.id = IMG3;

        // IMG3 is placed only RIGHT_OF IMG1, so its top lines up with the parent's top edge, level
        // with IMG1.
        bt3 = bt3.addRelativeRule(RelativeLayout.RIGHT_OF, IMG1);
        bt3.width = 470;
        bt3.keyCorner = true;

        add(new ViewParamBean[]{bt1.buildImg(), bt2.buildImg(), bt3.buildImg()});

	}
}
