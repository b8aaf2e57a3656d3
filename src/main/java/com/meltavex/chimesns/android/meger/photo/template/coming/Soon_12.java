/*
 * Builds a centered listing layout. A subclass's createImg adds the photo slots, then create adds
 * a shadowed title, an icon strip, three offset color blocks and two text lines. mTxtList holds
 * the title, address and price at indices 0, 1 and 2, which create reads by index. Three color
 * resources tie the parts together: level2 is both the title shadow and the price color, level3
 * colors the title and the last block, and level1 colors the address and the first block.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Soon_12 extends Template {

    @Override
    public void initTxtListData() {
        mTxtList.add("COMING SOON");
        mTxtList.add("742 Sample St Apt 4, Lakeside, ST 00000");
        mTxtList.add("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT");
    }

    @Override
    public void create(final Context context) {
        createImg(context);
        View v1 = new View(context);
        v1.setBackgroundResource(R.drawable.soon12_ic);
        View v2 = new View(context);
        v2.setBackgroundResource(R.color.soon12_level1);
        View v3 = new View(context);
        v3.setBackgroundResource(R.color.soon12_level2);
        View v4 = new View(context);
        v4.setBackgroundResource(R.color.soon12_level3);
        // The color is read as a color int because Shadow is constructed from a value, while the
        // views above take the resource id directly.
        int shadowColor = context.getResources().getColor(R.color.soon12_level2);

        ViewParamBean[] beans = new ViewParamBean[7];

        ViewParamBean.ViewParamBeanBuild titleBuild = new ViewParamBean.ViewParamBeanBuild();
        titleBuild.sequence = R.id.txt1;
        // Centered text sets no left. CENTER_HORIZONTAL places the 841-wide box in the parent, and
        // Gravity.CENTER centers the lines inside the box.
        ViewParamBean.ViewParamBeanBuild centeredTitleBuild = titleBuild.putKey(RelativeLayout.CENTER_HORIZONTAL);
        centeredTitleBuild.top = 156;
        centeredTitleBuild.width = 841;
        centeredTitleBuild.lineSpacing = 0.77f;
        centeredTitleBuild.gravity = Gravity.CENTER;
        centeredTitleBuild.shadow = new ViewParamBean.Shadow(shadowColor);
        beans[0] = centeredTitleBuild.buildText(mTxtList.get(0), 140, R.color.soon12_level3, 2, 0.02f);

        ViewParamBean.ViewParamBeanBuild iconBuild = new ViewParamBean.ViewParamBeanBuild();
        iconBuild.top = 456;
        iconBuild.left = 59;
        iconBuild.width = 833;
        iconBuild.height = 43;
        beans[1] = iconBuild.buildView(v1);

        // Three 598 by 77 blocks sit at (182, 572), (180, 573) and (171, 576), each offset a few
        // pixels, so their edges form a layered stack in the three level colors.
        ViewParamBean.ViewParamBeanBuild level1Build = new ViewParamBean.ViewParamBeanBuild();
        level1Build.top = 572;
        level1Build.left = 182;
        level1Build.width = 598;
        level1Build.height = 77;
        beans[2] = level1Build.buildView(v2);

        ViewParamBean.ViewParamBeanBuild level2Build = new ViewParamBean.ViewParamBeanBuild();
        level2Build.top = 573;
        level2Build.left = 180;
        level2Build.width = 598;
        level2Build.height = 77;
        beans[3] = level2Build.buildView(v3);

        ViewParamBean.ViewParamBeanBuild level3Build = new ViewParamBean.ViewParamBeanBuild();
        level3Build.top = 576;
        level3Build.left = 171;
        level3Build.width = 598;
        level3Build.height = 77;
        beans[4] = level3Build.buildView(v4);

        ViewParamBean.ViewParamBeanBuild addressBuild = new ViewParamBean.ViewParamBeanBuild();
        addressBuild.sequence = R.id.txt2;
        ViewParamBean.ViewParamBeanBuild centeredAddressBuild = addressBuild.putKey(RelativeLayout.CENTER_HORIZONTAL);
        // The text lines sit inside the block area: the last block spans y 576 to 653, the address
        // starts at 586 and the price at 616. Each text line is 580 wide, which fits within the
        // blocks' 598.
        centeredAddressBuild.top = 586;
        centeredAddressBuild.width = 580;
        centeredAddressBuild.gravity = Gravity.CENTER;
        beans[5] = centeredAddressBuild.buildText(mTxtList.get(1), 22.4f, R.color.soon12_level1, 9);

        ViewParamBean.ViewParamBeanBuild priceBuild = new ViewParamBean.ViewParamBeanBuild();
        priceBuild.sequence = R.id.txt3;
        ViewParamBean.ViewParamBeanBuild centeredPriceBuild = priceBuild.putKey(RelativeLayout.CENTER_HORIZONTAL);
        centeredPriceBuild.top = 616;
        centeredPriceBuild.width = 580;
        centeredPriceBuild.gravity = Gravity.CENTER;
        beans[6] = centeredPriceBuild.buildText(mTxtList.get(2), 26.4f, R.color.soon12_level2, 3);

        add(beans);
    }
}
