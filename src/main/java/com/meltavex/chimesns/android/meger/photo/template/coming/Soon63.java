/*
 * Supplies Soon6 with three image slots. IMG1 spans the top at height 394, and IMG2 and IMG3 form
 * a second row beneath it.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Soon63 extends Soon6 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[3];
        ViewParamBeanBuild img1 = new ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.height = 394;
        beans[0] = img1.buildBlank();
        ViewParamBeanBuild img2 = new ViewParamBeanBuild();
        img2.sequence = IMG2;
        ViewParamBeanBuild img2Placed = img2.putKeyValue(RelativeLayout.BELOW, IMG1);
        // The bottom-row widths add up to 546 + 395 = 941.
        img2Placed.width = 546;
        img2Placed.height = 394;
        beans[1] = img2Placed.buildBlank();
        ViewParamBeanBuild img3 = new ViewParamBeanBuild();
        img3.sequence = IMG3;
        // img3 needs both rules. BELOW IMG1 puts it in the second row, and RIGHT_OF IMG2 places it
        // after img2 within that row.
        ViewParamBeanBuild img3Placed = img3.putKeyValue(RelativeLayout.BELOW, IMG1).putKeyValue(RelativeLayout.RIGHT_OF, IMG2);
        img3Placed.width = 395;
        img3Placed.height = 394;
        beans[2] = img3Placed.buildBlank();
        add(beans);
    }
}
