/*
 * Builds the shared frame and text for templates that keep photos and text in separate bands:
 * three centered text blocks and four 4-unit-thick lines in one color, two of them 840 long and
 * two 688 tall. It then calls the subclass's createImg for the photos. Text entries 0 to 2 are
 * read by position from mTxtList, which initTxtListData fills in that order.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/**
 * 照片和文字展示分开区域的父类
 */
public abstract class OpenHouse5 extends Template {

    /**
     * An Android View can have only one parent, so each line gets its own View instance even
     * though all four share one color.
     */
    @Override
    public void create(Context context) {
        View temp1 = new View(context);
        temp1.setBackgroundResource(R.color.open_house5_line);
        View temp2 = new View(context);
        temp2.setBackgroundResource(R.color.open_house5_line);
        View temp3 = new View(context);
        temp3.setBackgroundResource(R.color.open_house5_line);
        View temp4 = new View(context);
        temp4.setBackgroundResource(R.color.open_house5_line);
        ViewParamBean[] beans = new ViewParamBean[7];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = R.id.txt1;
        build.top = 75;
        build.left = 90;
        build.width = 760;
        build.gravity = Gravity.CENTER;
        // Title (entry 0) is size 89, centered in a box 760 wide starting at left 90, so it spans
        // x 90 to 850.
        beans[0] = build.buildText(mTxtList.get(0), 89.0F, R.color.open_house5_txt1, 2, 0.1F);
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = R.id.txt2;
        build1.top = 193;
        build1.left = 90;
        build1.width = 760;
        build1.gravity = Gravity.CENTER;
        beans[1] = build1.buildText(mTxtList.get(1), 30.0F, R.color.open_house5_txt2, 3);
        ViewParamBean.ViewParamBeanBuild build2 = new ViewParamBean.ViewParamBeanBuild();
        build2.sequence = R.id.txt3;
        // txt3 uses bottom 75 after putKey(12), while the two texts above it use top offsets.
        ViewParamBean.ViewParamBeanBuild build3 = build2.putKey(12);
        build3.bottom = 75;
        build3.left = 90;
        build3.width = 760;
        build3.gravity = Gravity.CENTER;
        beans[2] = build3.buildText(mTxtList.get(2), 40.0F, R.color.open_house5_txt1, 3);
        ViewParamBean.ViewParamBeanBuild build4 = new ViewParamBean.ViewParamBeanBuild();
        build4.sequence = R.id.temp1;
        build4.top = 50;
        build4.left = 50;
        build4.width = 840;
        build4.height = 4;
        // Horizontal line: left 50 plus width 840 reaches x 890, enclosing the text boxes that run
        // from x 90 to 850.
        beans[3] = build4.buildView(temp1);
        ViewParamBean.ViewParamBeanBuild build5 = new ViewParamBean.ViewParamBeanBuild();
        build5.sequence = R.id.temp2;
        ViewParamBean.ViewParamBeanBuild build6 = build5.putKey(12);
        build6.bottom = 50;
        build6.left = 50;
        build6.width = 840;
        build6.height = 4;
        beans[4] = build6.buildView(temp2);
        ViewParamBean.ViewParamBeanBuild build7 = new ViewParamBean.ViewParamBeanBuild();
        build7.sequence = R.id.temp3;
        build7.top = 50;
        build7.left = 50;
        build7.width = 4;
        build7.height = 688;
        // The vertical lines are 688 tall and start at top 50, the same top as the upper
        // horizontal line.
        beans[5] = build7.buildView(temp3);
        ViewParamBean.ViewParamBeanBuild build8 = new ViewParamBean.ViewParamBeanBuild();
        build8.sequence = R.id.temp4;
        ViewParamBean.ViewParamBeanBuild build9 = build8.putKey(11);
        build9.top = 50;
        build9.right = 50;
        build9.width = 4;
        build9.height = 688;
        beans[6] = build9.buildView(temp4);
        add(beans);
        // Runs after the frame and text beans are added, so the subclass's photo beans come after
        // them.
        createImg(context);
    }

    /**
     * 初始化要展示的文字
     */
    @Override
    public void initTxtListData() {
        // The order must match create: 0 title, 1 address, 2 date line.
        mTxtList.add("OPEN HOUSE");
        mTxtList.add("123 Sample Ave, Springfield, CA 99999");
        mTxtList.add("THU, APRIL 22, 12:00 PM - 3:00 PM");
    }
}
