/*
 * Builds a coming soon card from a translucent dark panel, a white frame of four bars, four text
 * lines and two short white rules flanking the heading, all added after the photo slots that a
 * subclass supplies through createImg. create calls createImg first, then passes every view it
 * builds to add in a single call. Texts are read from mTxtList by index, so initTxtListData must
 * have appended four entries before create runs.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/**
 * coming soon 模板，图片由子类的 createImg 添加
 */
public abstract class Soon10 extends Template {

    @Override
    public void initTxtListData() {
        // create reads index 0 as the small heading, 1 as the large title, 2 as the address and 3
        // as the price line, so the address and price come in the reverse of Soon1's order.
        mTxtList.add("LATEST LISTING NEWS");
        mTxtList.add("COMING SOON");
        mTxtList.add("42 Sample St Apt 7, Springfield, ST 00000");
        mTxtList.add("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT");
    }

    @Override
    public void create(Context context) {
        {
            createImg(context);
        }
        View v = new View(context);
        // The top byte 0xB2 is the alpha, 178 of 255, so the panel is partly transparent.
        v.setBackgroundColor(0xB202172D);

        View v1 = new View(context);
        v1.setBackgroundColor(Color.WHITE);

        View v2 = new View(context);
        v2.setBackgroundColor(Color.WHITE);

        View v3 = new View(context);
        v3.setBackgroundColor(Color.WHITE);

        View v4 = new View(context);
        v4.setBackgroundColor(Color.WHITE);

        View v5 = new View(context);
        v5.setBackgroundColor(Color.WHITE);

        View v6 = new View(context);
        v6.setBackgroundColor(Color.WHITE);

        // No position or size is set on this builder, so the panel takes whatever defaults
        // buildView applies.
        ViewParamBean.ViewParamBeanBuild b = new ViewParamBean.ViewParamBeanBuild();

        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        // Top bar: x 50 to 890 (50 + 840), 10 high, 157 from the top. b2 mirrors it 157 from the
        // bottom through ALIGN_PARENT_BOTTOM.
        b1.top = 157;
        b1.left = 50;
        b1.width = 840;
        b1.height = 10;

        ViewParamBean.ViewParamBeanBuild b2 = new ViewParamBean.ViewParamBeanBuild();
        b2 = b2.putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        b2.bottom = 157;
        b2.left = 50;
        b2.width = 840;
        b2.height = 10;

        ViewParamBean.ViewParamBeanBuild b3 = new ViewParamBean.ViewParamBeanBuild();
        // Side bars are 10 wide and 474 tall from y 157, ending at 631. The right one is placed by
        // a right margin of 50 under ALIGN_PARENT_RIGHT, so it mirrors the left.
        b3.top = 157;
        b3.left = 50;
        b3.width = 10;
        b3.height = 474;

        ViewParamBean.ViewParamBeanBuild b4 = new ViewParamBean.ViewParamBeanBuild();
        b4 = b4.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        b4.top = 157;
        b4.right = 50;
        b4.width = 10;
        b4.height = 474;

        ViewParamBean.ViewParamBeanBuild b5 = new ViewParamBean.ViewParamBeanBuild();
        // txt1 gets an id so that the two short rules in b6 and b7 can anchor to it with LEFT_OF
        // and RIGHT_OF.
        b5.sequence = R.id.txt1;
        b5.top = 259;
        b5 = b5.putKey(RelativeLayout.CENTER_HORIZONTAL);
        b5.width = 366;
        b5.layerIndex = 17;

        ViewParamBean.ViewParamBeanBuild b6 = new ViewParamBean.ViewParamBeanBuild();
        b6 = b6.putKeyValue(RelativeLayout.LEFT_OF, R.id.txt1);
        // The 2-pixel rules sit at y 273, 14 below the heading's top at 259, with a 10-pixel gap
        // on the side facing the heading.
        b6.top = 273;
        b6.right = 10;
        b6.width = 105;
        b6.height = 2;

        ViewParamBean.ViewParamBeanBuild b7 = new ViewParamBean.ViewParamBeanBuild();
        b7 = b7.putKeyValue(RelativeLayout.RIGHT_OF, R.id.txt1);
        b7.top = 273;
        b7.left = 10;
        b7.width = 105;
        b7.height = 2;

        ViewParamBean.ViewParamBeanBuild b8 = new ViewParamBean.ViewParamBeanBuild();
        b8.sequence = R.id.txt2;
        b8.top = 332;
        b8 = b8.putKey(RelativeLayout.CENTER_HORIZONTAL);
        b8.width = 780;
        b8.layerIndex = 17;

        ViewParamBean.ViewParamBeanBuild b9 = new ViewParamBean.ViewParamBeanBuild();
        b9.sequence = R.id.txt3;
        b9.top = 470;
        b9 = b9.putKey(RelativeLayout.CENTER_HORIZONTAL);
        b9.width = 600;
        b9.layerIndex = 17;

        ViewParamBean.ViewParamBeanBuild b10 = new ViewParamBean.ViewParamBeanBuild();
        b10.sequence = R.id.txt4;
        b10.top = 500;
        b10 = b10.putKey(RelativeLayout.CENTER_HORIZONTAL);
        b10.width = 600;
        b10.layerIndex = 17;

        ViewParamBean vpb = b.buildView(v);
        ViewParamBean vpb1 = b1.buildView(v1);
        ViewParamBean vpb2 = b2.buildView(v2);
        ViewParamBean vpb3 = b3.buildView(v3);
        ViewParamBean vpb4 = b4.buildView(v4);
        // Only the two headline texts pass the extra 0.02f argument. The address and price use the
        // four-argument form, and the address takes a separate color resource.
        ViewParamBean vpb5 = b5.buildText(mTxtList.get(0), 30, R.color.white, 9, 0.02f);
        ViewParamBean vpb6 = b6.buildView(v5);
        ViewParamBean vpb7 = b7.buildView(v6);
        ViewParamBean vpb8 = b8.buildText(mTxtList.get(1), 95, R.color.white, 2, 0.02f);
        ViewParamBean vpb9 = b9.buildText(mTxtList.get(2), 22.4f, R.color.soon10_txt, 3);
        ViewParamBean vpb10 = b10.buildText(mTxtList.get(3), 26.4f, R.color.white, 3);

        add(vpb, vpb1, vpb2, vpb3, vpb4, vpb5, vpb6, vpb7, vpb8, vpb9, vpb10);
    }
}
