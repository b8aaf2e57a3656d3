/*
 * Builds one family of layouts. create first calls the subclass's createImg to add the image
 * slots. It then builds five overlay beans in one array and passes them to add: a tinted
 * background view, a centred title, a white rule and two centred text lines. The three text beans
 * read mTxtList at indexes 0, 1 and 2, which initTxtListData fills with sample strings. Soon31 to
 * Soon34 override only createImg.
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

public abstract class Soon3 extends Template {

    // 所有子类公用的元素，预览图顺序，文本顺序，和元素布局逻辑代码写到这里
    @Override
    public void create(Context context) {
        // Runs before this method's own add call, so the subclass's image beans reach add ahead of
        // the overlay beans built below.
        createImg(context);

        View bg = new View(context);
        // ARGB colour int: alpha 0x80 is 128 of 255, so the tint is about half transparent.
        bg.setBackgroundColor(0x8002172D);
        View line = new View(context);
        line.setBackgroundColor(Color.WHITE);

        ViewParamBean[] beans = new ViewParamBean[5];
        // Built from a builder with no fields set, so bg gets only the builder's default size and
        // position.
        beans[0] = new ViewParamBean.ViewParamBeanBuild().buildView(bg);

        ViewParamBean.ViewParamBeanBuild titleBuild = new ViewParamBean.ViewParamBeanBuild();
        titleBuild.sequence = R.id.txt1;
        titleBuild = titleBuild.putKey(RelativeLayout.CENTER_HORIZONTAL);
        titleBuild.top = 160;
        titleBuild.width = 700;
        titleBuild.layerIndex = Gravity.CENTER;
        titleBuild.lineSpacing = 0.85f;
        // mTxtList must already hold at least three entries when create runs, since indexes 0, 1
        // and 2 are read here and below.
        beans[1] = titleBuild.buildText(mTxtList.get(0), 147f, R.color.white, 6);

        ViewParamBean.ViewParamBeanBuild lineBuild = new ViewParamBean.ViewParamBeanBuild();
        lineBuild.top = 484;
        // The rule spans x 157 to 785 (157 + 628), so its middle is 471, near half of 940, the
        // four-image top row width (394 + 546).
        lineBuild.left = 157;
        lineBuild.width = 628;
        lineBuild.height = 10;
        beans[2] = lineBuild.buildView(line);

        ViewParamBean.ViewParamBeanBuild priceBuild = new ViewParamBean.ViewParamBeanBuild();
        priceBuild.sequence = R.id.txt2;
        priceBuild = priceBuild.putKey(RelativeLayout.CENTER_HORIZONTAL);
        priceBuild.top = 530;
        priceBuild.width = 700;
        priceBuild.layerIndex = Gravity.CENTER;
        beans[3] = priceBuild.buildText(mTxtList.get(1), 33.7f, R.color.white, 3, -0.077f);

        ViewParamBean.ViewParamBeanBuild addressBuild = new ViewParamBean.ViewParamBeanBuild();
        addressBuild.sequence = R.id.txt3;
        addressBuild = addressBuild.putKey(RelativeLayout.CENTER_HORIZONTAL);
        addressBuild.top = 591;
        addressBuild.width = 700;
        addressBuild.layerIndex = Gravity.CENTER;
        beans[4] = addressBuild.buildText(mTxtList.get(2), 28.1f, R.color.soon3_txt, 3);

        add(beans);
    }

    @Override
    public void initTxtListData() {
        // Entry order decides placement: create shows entry 0 as the title, 1 in priceBuild and 2
        // in addressBuild.
        mTxtList.add("COMING SOON");
        mTxtList.add("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT");
        mTxtList.add("100 Example Ave Unit B, Sampletown, CA 00000");
    }
}
