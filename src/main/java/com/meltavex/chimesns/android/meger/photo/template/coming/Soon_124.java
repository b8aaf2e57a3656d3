/*
 * Overrides createImg to lay out four equal 470 by 394 image slots as a two-by-two grid. Each slot
 * is placed relative to earlier ones with RelativeLayout rules, and all four blanks go to add
 * together.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Soon_124 extends Soon_12{

	@Override
	public void createImg(Context context)
	{
        ViewParamBeanBuild bt1 = new ViewParamBeanBuild();
        bt1.sequence = IMG1;
        bt1.width = 470;
        bt1.height = 394;
        
        ViewParamBeanBuild bt2 = new ViewParamBeanBuild();
        bt2.sequence = IMG2;

        bt2 = bt2.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        bt2.width = 470;
        bt2.height = 394;
        
        ViewParamBeanBuild bt3 = new ViewParamBeanBuild();
        bt3.sequence = IMG3;

        bt3 = bt3.putKeyValue(RelativeLayout.BELOW, IMG1);
        bt3.width = 470;
        bt3.height = 394;
        
        ViewParamBeanBuild bt4 = new ViewParamBeanBuild();
        bt4.sequence = IMG4;
   
        // IMG4 takes two rules, right of IMG3 and below IMG2, which closes the grid at 940 by 788.
        bt4 = bt4.putKeyValue(RelativeLayout.RIGHT_OF, IMG3).putKeyValue(RelativeLayout.BELOW, IMG2);
        bt4.width = 470;
        bt4.height = 394;
        
        add(new ViewParamBean[]{bt1.buildBlank(), bt2.buildBlank(), bt3.buildBlank(), bt4.buildBlank()});

	}
}
