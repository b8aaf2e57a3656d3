/*
 * Builds a centred family of layouts with two solid bars. create runs the subclass's createImg,
 * then builds seven overlay beans and passes them to add in one array. The array order is
 * background tint, title, white rule, top bar, price text, bottom bar, address text, so each bar
 * comes right before the text line at the same edge. The title reads mTxtList index 0, the price
 * line index 1 and the address line index 2. initTxtListData supplies the three sample strings.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Soon5 extends Template {

    // 所有子类公用的元素，预览图顺序，文本顺序，和元素布局逻辑代码写到这里
    @Override
    public void create(Context context) {
        // Called first, so the image beans reach add before any overlay bean.
        createImg(context);

        View bg = new View(context);
        // Alpha 0x66 is 102 of 255, 40% opacity.
        bg.setBackgroundColor(0x66132446);
        View line = new View(context);
        line.setBackgroundColor(Color.WHITE);
        View bg1 = new View(context);
        // bg1 and bg2 are separate View objects because an Android View can have only one parent,
        // so each bar that goes into the layout needs its own.
        bg1.setBackgroundResource(R.color.soon5_bg);
        View bg2 = new View(context);
        bg2.setBackgroundResource(R.color.soon5_bg);

        ViewParamBean[] beans = new ViewParamBean[7];
        beans[0] = new ViewParamBean.ViewParamBeanBuild().buildView(bg);

        ViewParamBean.ViewParamBeanBuild titleBuild = new ViewParamBean.ViewParamBeanBuild();
        titleBuild.sequence = R.id.txt1;
        titleBuild.top = 256;
        titleBuild = titleBuild.putKey(RelativeLayout.CENTER_HORIZONTAL);
        titleBuild.width = 630;
        titleBuild.layerIndex = Gravity.CENTER;
        titleBuild.lineSpacing = 0.97f;
        // Title box is 630 wide and 256 down, centred horizontally, with text from
        // mTxtList.get(0).
        beans[1] = titleBuild.buildText(mTxtList.get(0), 125f, R.color.white, 4, 0.046f);

        ViewParamBean.ViewParamBeanBuild lineBuild = new ViewParamBean.ViewParamBeanBuild();
        lineBuild.top = 546;
        // 376 + 188 / 2 = 470, so the rule's middle is at x 470, half of the 940 top-row width in
        // the four-image variants; it starts at y 546 and is 15 high.
        lineBuild.left = 376;
        lineBuild.width = 188;
        lineBuild.height = 15;
        beans[2] = lineBuild.buildView(line);

        ViewParamBean.ViewParamBeanBuild topBarBuild = new ViewParamBean.ViewParamBeanBuild()
                .putKey(RelativeLayout.CENTER_HORIZONTAL);
        topBarBuild.width = 752;
        topBarBuild.height = 96;
        beans[3] = topBarBuild.buildView(bg1);

        ViewParamBean.ViewParamBeanBuild priceBuild = new ViewParamBean.ViewParamBeanBuild();
        priceBuild.sequence = R.id.txt2;
        priceBuild = priceBuild.putKey(RelativeLayout.CENTER_HORIZONTAL);
        // 33 from the top lies inside the 96 that topBarBuild's height spans.
        priceBuild.top = 33;
        priceBuild.width = 700;
        priceBuild.layerIndex = Gravity.CENTER;
        beans[4] = priceBuild.buildText(mTxtList.get(1), 30f, R.color.soon5_txt2, 0);

        ViewParamBean.ViewParamBeanBuild bottomBarBuild = new ViewParamBean.ViewParamBeanBuild()
                .putKey(RelativeLayout.CENTER_HORIZONTAL)
                .putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBarBuild.width = 752;
        bottomBarBuild.height = 96;
        beans[5] = bottomBarBuild.buildView(bg2);

        ViewParamBean.ViewParamBeanBuild addressBuild = new ViewParamBean.ViewParamBeanBuild();
        addressBuild.sequence = R.id.txt3;
        addressBuild = addressBuild.putKey(RelativeLayout.CENTER_HORIZONTAL)
                .putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Uses bottom rather than top because the line is aligned to the parent's bottom; 33
        // matches the price line's top offset.
        addressBuild.bottom = 33;
        addressBuild.width = 700;
        addressBuild.layerIndex = Gravity.CENTER;
        beans[6] = addressBuild.buildText(mTxtList.get(2), 28f, R.color.soon5_txt3, 0);

        add(beans);
    }

    @Override
    public void initTxtListData() {
        // Entry order matters: create shows entry 0 in titleBuild, 1 in priceBuild and 2 in
        // addressBuild.
        mTxtList.add("COMING SOON");
        mTxtList.add("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT");
        mTxtList.add("100 Example Ave Unit B, Sampletown, CA 00000");
    }
}
