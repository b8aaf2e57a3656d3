/*
 * Supplies Soon7 with four image slots in two rows of two. The top row is IMG1 (394 wide) then
 * IMG2 (547). The bottom row is IMG3 (546) then IMG4 (395), so each row adds up to 941.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Soon74 extends Soon7 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[4];
        ViewParamBeanBuild img1 = new ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.width = 394;
        img1.height = 394;
        beans[0] = img1.buildBlank();
        ViewParamBeanBuild img2 = new ViewParamBeanBuild();
        img2.sequence = IMG2;
        ViewParamBeanBuild img2Placed = img2.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        // img2 has no vertical rule, so it shares img1's top edge, and RIGHT_OF IMG1 starts it at
        // x 394.
        img2Placed.width = 547;
        img2Placed.height = 394;
        beans[1] = img2Placed.buildBlank();
        ViewParamBeanBuild img3 = new ViewParamBeanBuild();
        img3.sequence = IMG3;
        ViewParamBeanBuild img3Placed = img3.putKeyValue(RelativeLayout.BELOW, IMG1);
        img3Placed.width = 546;
        img3Placed.height = 394;
        beans[2] = img3Placed.buildBlank();
        ViewParamBeanBuild img4 = new ViewParamBeanBuild();
        img4.sequence = IMG4;
        // img4 takes its row from IMG2 rather than IMG1. Both are 394 high, so it lands on the
        // same row as img3, starting at x 546.
        ViewParamBeanBuild img4Placed = img4.putKeyValue(RelativeLayout.BELOW, IMG2).putKeyValue(RelativeLayout.RIGHT_OF, IMG3);
        img4Placed.width = 395;
        img4Placed.height = 394;
        beans[3] = img4Placed.buildBlank();
        add(beans);
    }
}
