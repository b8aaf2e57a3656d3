/*
 * Declares three image slots for the Soon_12 layout by overriding createImg, chaining
 * RelativeLayout rules between the slots, then passing all the finished blanks to add in one
 * array.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Soon_123 extends Soon_12{

	@Override
	public void createImg(Context context)
	{
        ViewParamBeanBuild bt1 = new ViewParamBeanBuild();
        
        bt1.sequence = IMG1;
        bt1.width = 470;
        bt1.height = 394;
        
        ViewParamBeanBuild bt2 = new ViewParamBeanBuild();
        bt2.sequence = IMG2;

        // IMG2 sits under IMG1 and IMG3 to its right, giving an L of 470-wide slots; IMG3's height
        // is left at the builder default.
        bt2 = bt2.putKeyValue(RelativeLayout.BELOW, IMG1);
        bt2.width = 470;
        bt2.height = 394;
        
        ViewParamBeanBuild bt3 = new ViewParamBeanBuild();
        bt3.sequence = IMG3;

        bt3 = bt3.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        bt3.width = 470;

        add(new ViewParamBean[]{bt1.buildBlank(), bt2.buildBlank(), bt3.buildBlank()});

	}
}
