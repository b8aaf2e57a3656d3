/*
 * Builds a left-aligned family of layouts. create calls the subclass's createImg first, then
 * builds five overlay beans: a tinted background, a title, a white rule and two text lines. These
 * beans are placed by top and left offsets instead of CENTER_HORIZONTAL and go to add together.
 * The texts come from mTxtList indexes 0 to 2, which initTxtListData fills with the same sample
 * strings as Soon3.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Soon4 extends Template {

    // 所有子类公用的元素，预览图顺序，文本顺序，和元素布局逻辑代码写到这里
    @Override
    public void create(Context context) {
        // Stays before this method's add call, so the image beans reach add ahead of the overlays.
        createImg(context);

        View bg = new View(context);
        // Alpha 0x3D is 61 of 255, about 24% opacity, lighter than the 0x80 tint in Soon3.
        bg.setBackgroundColor(0x3D143960);
        View line = new View(context);
        line.setBackgroundColor(Color.WHITE);

        ViewParamBean[] beans = new ViewParamBean[5];
        beans[0] = new ViewParamBean.ViewParamBeanBuild().buildView(bg);

        ViewParamBean.ViewParamBeanBuild titleBuild = new ViewParamBean.ViewParamBeanBuild();
        titleBuild.sequence = R.id.txt1;
        titleBuild.top = 50;
        titleBuild.left = 68;
        titleBuild.width = 630;
        titleBuild.lineSpacing = 0.9f;
        // Title box is 630 wide, at 50 down and 68 in; reading mTxtList.get(0) needs the list
        // filled before create.
        beans[1] = titleBuild.buildText(mTxtList.get(0), 125f, R.color.white, 2, 0.01f);

        ViewParamBean.ViewParamBeanBuild lineBuild = new ViewParamBean.ViewParamBeanBuild();
        lineBuild.top = 608;
        lineBuild.left = 72;
        // The rule runs from x 72 to 872 and is 5 high. The price and address lines start at the
        // nearby left offset of 72.
        lineBuild.width = 800;
        lineBuild.height = 5;
        beans[2] = lineBuild.buildView(line);

        ViewParamBean.ViewParamBeanBuild priceBuild = new ViewParamBean.ViewParamBeanBuild();
        priceBuild.sequence = R.id.txt2;
        priceBuild.top = 642;
        priceBuild.left = 72;
        priceBuild.width = 796;
        beans[3] = priceBuild.buildText(mTxtList.get(1), 33f, R.color.white, 3);

        ViewParamBean.ViewParamBeanBuild addressBuild = new ViewParamBean.ViewParamBeanBuild();
        addressBuild.sequence = R.id.txt3;
        // The address starts 53 below the price line's top (695 - 642).
        addressBuild.top = 695;
        addressBuild.left = 72;
        addressBuild.width = 796;
        beans[4] = addressBuild.buildText(mTxtList.get(2), 28f, R.color.soon3_txt, 3);

        add(beans);
    }

    @Override
    public void initTxtListData() {
        // Order sets which bean shows each string: 0 goes to titleBuild, 1 to priceBuild, 2 to
        // addressBuild.
        mTxtList.add("COMING SOON");
        mTxtList.add("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT");
        mTxtList.add("100 Example Ave Unit B, Sampletown, CA 00000");
    }
}
