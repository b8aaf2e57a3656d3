/*
 * Builds a framed listing layout. A subclass's createImg adds the photo slots, then create adds a
 * blurred band with a translucent tint between two bars, an icon strip, and three text lines.
 * mTxtList holds the title, address and price at indices 0, 1 and 2, the address before the price
 * unlike Soon9, and create reads them by those indices. The photo slots and the overlays go to add
 * in two separate calls, images first.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;
import com.meltavex.chimesns.android.view.BlurLayout;

public abstract class Soon_11 extends Template {

    @Override
    public void initTxtListData() {
        mTxtList.add("COMING SOON");
        mTxtList.add("742 Sample St Apt 4, Lakeside, ST 00000");
        mTxtList.add("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT");
    }

    @Override
    public void create(final Context context) {
        createImg(context);
        BlurLayout layout2 = new BlurLayout(context);
        // The blur layer covers the same band as the tint below, top 20 and 748 high, ending at
        // 768.
        layout2.setDownscaleFactor(0.35f);
        layout2.setBlurRadius(3);
        View v1 = new View(context);
        // Alpha 0x40 is 64 of 255, about 25%.
        v1.setBackground(new ColorDrawable(0x402b375e));
        View v2 = new View(context);
        // Both bars use this same opaque color and are 20 high. One sits at the top edge and the
        // other is aligned to the parent bottom, bracketing the band that starts at 20.
        v2.setBackgroundColor(0xfff8e71c);
        View v3 = new View(context);
        v3.setBackgroundColor(0xfff8e71c);
        View v4 = new View(context);
        v4.setBackgroundResource(R.drawable.soon11_ic);

        ViewParamBean[] beans = new ViewParamBean[8];

        ViewParamBean.ViewParamBeanBuild blurBuild = new ViewParamBean.ViewParamBeanBuild();
        blurBuild.top = 20;
        blurBuild.height = 748;
        beans[0] = blurBuild.buildView(layout2);

        ViewParamBean.ViewParamBeanBuild maskBuild = new ViewParamBean.ViewParamBeanBuild();
        maskBuild.top = 20;
        maskBuild.height = 748;
        beans[1] = maskBuild.buildView(v1);

        ViewParamBean.ViewParamBeanBuild topBarBuild = new ViewParamBean.ViewParamBeanBuild();
        topBarBuild.height = 20;
        beans[2] = topBarBuild.buildView(v2);

        ViewParamBean.ViewParamBeanBuild bottomBarBuild = new ViewParamBean.ViewParamBeanBuild().putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBarBuild.height = 20;
        beans[3] = bottomBarBuild.buildView(v3);

        ViewParamBean.ViewParamBeanBuild iconBuild = new ViewParamBean.ViewParamBeanBuild();
        // The icon spans y 180 to 217, and the title starts at 234, just under it.
        iconBuild.top = 180;
        iconBuild.left = 76;
        iconBuild.width = 249;
        iconBuild.height = 37;
        beans[4] = iconBuild.buildView(v4);

        ViewParamBean.ViewParamBeanBuild titleBuild = new ViewParamBean.ViewParamBeanBuild();
        titleBuild.sequence = R.id.txt1;
        titleBuild.top = 234;
        titleBuild.left = 65;
        titleBuild.width = 700;
        titleBuild.lineSpacing = 0.8f;
        beans[5] = titleBuild.buildText(mTxtList.get(0), 140, R.color.white, 2, 0.02f);

        ViewParamBean.ViewParamBeanBuild addressBuild = new ViewParamBean.ViewParamBeanBuild();
        addressBuild.sequence = R.id.txt2;
        // Address at 551 and price at 581 sit 30 apart, both at x 70 and 800 wide. The address
        // uses the smaller size, 22.4 against 26.4.
        addressBuild.top = 551;
        addressBuild.left = 70;
        addressBuild.width = 800;
        beans[6] = addressBuild.buildText(mTxtList.get(1), 22.4f, R.color.soon10_txt, 3);

        ViewParamBean.ViewParamBeanBuild priceBuild = new ViewParamBean.ViewParamBeanBuild();
        priceBuild.sequence = R.id.txt3;
        priceBuild.top = 581;
        priceBuild.left = 70;
        priceBuild.width = 800;
        beans[7] = priceBuild.buildText(mTxtList.get(2), 26.4f, R.color.white, 3);

        add(beans);
    }
}
