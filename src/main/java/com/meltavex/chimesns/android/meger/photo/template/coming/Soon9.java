/*
 * Builds a full-bleed listing layout. A subclass's createImg adds the photo slots, then create
 * adds a tinted wash, a framed rectangle, a bottom strip with a square and a house icon, and three
 * text lines. initTxtListData fills mTxtList with three entries, and create reads them by index 0,
 * 1 and 2, so those entries must exist before create runs. The image beans and the overlay beans
 * go to add in two separate calls, images first.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Soon9 extends Template {

    @Override
    public void initTxtListData() {
        // Index 0 is the title, 1 the price line and 2 the address; changing the order of these
        // adds changes which text lands in which text slot.
        mTxtList.add("COMING SOON");
        mTxtList.add("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT");
        mTxtList.add("742 Sample St Apt 4, Lakeside, ST 00000");
    }

    @Override
    public void create(final Context context) {
        createImg(context);
        View v1 = new View(context);
        // The color is ARGB with alpha 0xb2 (178 of 255, about 70%). This bean sets no size or
        // position fields.
        v1.setBackgroundColor(0xb202172d);
        View v2 = new View(context);
        v2.setBackgroundResource(R.drawable.soon9_rect);
        View v3 = new View(context);
        v3.setBackgroundColor(0x56000000);
        View v4 = new View(context);
        v4.setBackgroundColor(0x80000000);
        View v5 = new View(context);
        v5.setBackgroundResource(R.drawable.soon9_house);

        ViewParamBean[] beans = new ViewParamBean[8];
        beans[0] = new ViewParamBean.ViewParamBeanBuild().buildView(v1);

        ViewParamBean.ViewParamBeanBuild rectBuild = new ViewParamBean.ViewParamBeanBuild();
        rectBuild.top = 133;
        rectBuild.left = 153;
        rectBuild.width = 356;
        rectBuild.height = 414;
        beans[1] = rectBuild.buildView(v2);

        // The strip and the square below share the 109 height and the parent-bottom rule.
        ViewParamBean.ViewParamBeanBuild stripBuild = new ViewParamBean.ViewParamBeanBuild().putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stripBuild.height = 109;
        beans[2] = stripBuild.buildView(v3);

        ViewParamBean.ViewParamBeanBuild squareBuild = new ViewParamBean.ViewParamBeanBuild().putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        squareBuild.width = 109;
        squareBuild.height = 109;
        beans[3] = squareBuild.buildView(v4);

        ViewParamBean.ViewParamBeanBuild houseBuild = new ViewParamBean.ViewParamBeanBuild().putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 25 + 58/2 = 54 and 27 + 55/2 ≈ 54 put the icon's center about 54 in from the left and 54
        // up from the bottom, half of the square's 109.
        houseBuild.left = 25;
        houseBuild.bottom = 27;
        houseBuild.width = 58;
        houseBuild.height = 55;
        beans[4] = houseBuild.buildView(v5);

        ViewParamBean.ViewParamBeanBuild titleBuild = new ViewParamBean.ViewParamBeanBuild();
        titleBuild.sequence = R.id.txt1;
        titleBuild.top = 277;
        titleBuild.left = 234;
        titleBuild.width = 600;
        titleBuild.lineSpacing = 0.75f;
        beans[5] = titleBuild.buildText(mTxtList.get(0), 124, R.color.white, 2, 0.01f);

        ViewParamBean.ViewParamBeanBuild priceBuild = new ViewParamBean.ViewParamBeanBuild();
        priceBuild.sequence = R.id.txt2;
        // Price at top 696 and address at 739 stack 43 apart, both starting at x 134 and 756 wide.
        priceBuild.top = 696;
        priceBuild.left = 134;
        priceBuild.width = 756;
        beans[6] = priceBuild.buildText(mTxtList.get(1), 33, R.color.white, 3);

        ViewParamBean.ViewParamBeanBuild addressBuild = new ViewParamBean.ViewParamBeanBuild();
        addressBuild.sequence = R.id.txt3;
        addressBuild.top = 739;
        addressBuild.left = 134;
        addressBuild.width = 756;
        beans[7] = addressBuild.buildText(mTxtList.get(2), 28, R.color.soon9_txt, 3);

        add(beans);
    }
}
