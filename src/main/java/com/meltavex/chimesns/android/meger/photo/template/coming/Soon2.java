/*
 * Builds a coming soon card with two centered squares rotated 45 degrees into diamonds, a
 * headline, a short rule capped by two small drawables and two lines of detail text. All of these
 * are added after the photo slots that a subclass supplies in createImg. create calls createImg
 * first, then passes every view it builds to add in a single call. Texts are read from mTxtList by
 * index, so initTxtListData must have filled three entries first.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/**
 * coming soon 模板，图片由子类的 createImg 添加
 */
public abstract class Soon2 extends Template {

    @Override
    public void initTxtListData() {
        // create reads index 0 as the headline, 1 as the price line and 2 as the address.
        mTxtList.add("COMING SOON");
        mTxtList.add("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT");
        mTxtList.add("42 Sample St Apt 7, Springfield, ST 00000");
    }

    @Override
    public void create(Context context) {
        {
            createImg(context);
        }
        View v = new View(context);
        v.setBackgroundResource(R.drawable.bg_open_house2_txt_big);
        // Rotation is set on the view itself. A 604 square turned 45 degrees spans about 854 (604
        // × √2) from corner to corner.
        v.setRotation(45);

        View v1 = new View(context);
        v1.setBackgroundResource(R.color.soon2);
        v1.setRotation(45);

        View v2 = new View(context);
        v2.setBackgroundResource(R.color.soon1);

        View v3 = new View(context);
        v3.setBackgroundResource(R.drawable.soon2);

        View v4 = new View(context);
        v4.setBackgroundResource(R.drawable.soon2);

        ViewParamBean.ViewParamBeanBuild b = new ViewParamBean.ViewParamBeanBuild();
        // Both squares use CENTER_IN_PARENT, so the 509 inner square sits centered inside the 604
        // outer one.
        b = b.putKey(RelativeLayout.CENTER_IN_PARENT);
        b.width = 604;
        b.height = 604;

        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        b1 = b1.putKey(RelativeLayout.CENTER_IN_PARENT);
        b1.width = 509;
        b1.height = 509;

        ViewParamBean.ViewParamBeanBuild b2 = new ViewParamBean.ViewParamBeanBuild();
        b2.sequence = R.id.txt1;
        b2 = b2.putKey(RelativeLayout.CENTER_HORIZONTAL);
        b2.top = 287;
        b2.width = 410;
        b2.layerIndex = 17;

        ViewParamBean.ViewParamBeanBuild b3 = new ViewParamBean.ViewParamBeanBuild();
        // The rule gets an id so that the two 12 by 12 drawables in b4 and b5 can anchor to its
        // left and right ends.
        b3.sequence = R.id.temp1;
        b3.top = 463;
        b3 = b3.putKey(RelativeLayout.CENTER_HORIZONTAL);
        b3.width = 326;
        b3.height = 3;

        ViewParamBean.ViewParamBeanBuild b4 = new ViewParamBean.ViewParamBeanBuild();
        // At y 459 the 12-pixel square spans 459 to 471, centered near the middle of the 3-pixel
        // rule at 463 to 466.
        b4.top = 459;
        b4 = b4.putKeyValue(RelativeLayout.LEFT_OF, R.id.temp1);
        b4.width = 12;
        b4.height = 12;

        ViewParamBean.ViewParamBeanBuild b5 = new ViewParamBean.ViewParamBeanBuild();
        b5.top = 459;
        b5 = b5.putKeyValue(RelativeLayout.RIGHT_OF, R.id.temp1);
        b5.width = 12;
        b5.height = 12;

        ViewParamBean.ViewParamBeanBuild b6 = new ViewParamBean.ViewParamBeanBuild();
        b6.sequence = R.id.txt2;
        b6 = b6.putKey(RelativeLayout.CENTER_HORIZONTAL);
        b6.top = 493;
        b6.width = 480;
        b6.layerIndex = 17;

        ViewParamBean.ViewParamBeanBuild b7 = new ViewParamBean.ViewParamBeanBuild();
        b7.sequence = R.id.txt3;
        b7 = b7.putKey(RelativeLayout.CENTER_HORIZONTAL);
        b7.top = 516;
        b7.width = 360;
        b7.height = 42;
        b7.layerIndex = 17;

        ViewParamBean vpb = b.buildView(v);
        ViewParamBean vpb1 = b1.buildView(v1);
        ViewParamBean vpb2 = b2.buildText(mTxtList.get(0), 78, R.color.soon1, 2);
        ViewParamBean vpb3 = b3.buildView(v2);
        ViewParamBean vpb4 = b4.buildView(v3);
        ViewParamBean vpb5 = b5.buildView(v4);
        ViewParamBean vpb6 = b6.buildText(mTxtList.get(1), 20, R.color.soon1, 3);
        ViewParamBean vpb7 = b7.buildText(mTxtList.get(2), 16, R.color.soon1, 3);

        add(vpb, vpb1, vpb2, vpb3, vpb4, vpb5, vpb6, vpb7);
    }
}
