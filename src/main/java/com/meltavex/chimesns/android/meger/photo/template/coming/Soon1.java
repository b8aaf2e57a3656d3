/*
 * Builds a coming soon card whose shared part is a thin colored bar and three horizontally
 * centered text lines at fixed offsets, leaving the photo slots to each subclass through
 * createImg. initTxtListData appends the texts in the order that create reads them back by index.
 * create adds its views before calling createImg, so the subclass images come last in the add
 * order.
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
public abstract class Soon1 extends Template {

    @Override
    public void initTxtListData() {
        // Positions matter: create reads index 0 as the headline, 1 as the price line and 2 as the
        // address.
        mTxtList.add("COMING SOON");
        mTxtList.add("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT");
        mTxtList.add("42 Sample St Apt 7, Springfield, ST 00000");
    }

    @Override
    public void create(Context context) {
        View v = new View(context);
        v.setBackgroundResource(R.color.soon1);

        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        // The bar runs from x 28 to 559 (28 + 531) at y 615, between the headline at 531 and the
        // price line at 650.
        b1.top = 615;
        b1.left = 28;
        b1.width = 531;
        b1.height = 5;

        ViewParamBean.ViewParamBeanBuild b2 = new ViewParamBean.ViewParamBeanBuild();
        b2.sequence = R.id.txt1;
        b2 = b2.putKey(RelativeLayout.CENTER_HORIZONTAL);
        b2.top = 531;
        b2.left = 28;
        b2.right = 28;

        ViewParamBean.ViewParamBeanBuild b3 = new ViewParamBean.ViewParamBeanBuild();
        b3.sequence = R.id.txt2;
        b3 = b3.putKey(RelativeLayout.CENTER_HORIZONTAL);
        b3.top = 650;
        b3.left = 28;
        b3.right = 28;

        ViewParamBean.ViewParamBeanBuild b4 = new ViewParamBean.ViewParamBeanBuild();
        b4.sequence = R.id.txt3;
        b4 = b4.putKey(RelativeLayout.CENTER_HORIZONTAL);
        b4.top = 707;
        b4.left = 28;
        b4.right = 28;

        ViewParamBean vpb1 = b1.buildView(v);
        ViewParamBean vpb2 = b2.buildText(mTxtList.get(0), 68, R.color.soon1, 2);
        ViewParamBean vpb3 = b3.buildText(mTxtList.get(1), 34, R.color.soon1, 3);
        ViewParamBean vpb4 = b4.buildText(mTxtList.get(2), 28, R.color.soon1, 3);

        add(vpb1, vpb2, vpb3, vpb4);

        createImg(context);
    }
}
