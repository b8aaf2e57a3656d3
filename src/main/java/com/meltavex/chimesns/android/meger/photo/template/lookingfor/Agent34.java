/*
 * Builds four image slots, each clipped by a hand-drawn quadrilateral Path, and passes them to add
 * in one array. The overlays and text come from Agent3. Slots 1 and 2 have slanted bottom edges
 * and slots 3 and 4 have slanted top edges. Every slant drops 48 units across the 470 width.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.graphics.Path;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Agent34 extends Agent3 {

    @Override
    public void createImg(Context context) {
        // clip outlines of the four image slots
        Path path1 = new Path();
        path1.moveTo(0, 0);
        path1.lineTo(470, 0);
        path1.lineTo(470, 276);
        path1.lineTo(0, 228);
        path1.close();

        Path path2 = new Path();
        path2.moveTo(0, 0);
        path2.lineTo(470, 0);
        path2.lineTo(470, 324);
        path2.lineTo(0, 276);
        path2.close();

        Path path3 = new Path();
        path3.moveTo(0, 0);
        // path3 and path4 trace the same shape. Their top edge falls 48 across the width, the same
        // slope as path1's bottom.
        path3.lineTo(470, 48);
        path3.lineTo(470, 308);
        path3.lineTo(0, 260);
        path3.close();

        Path path4 = new Path();
        path4.moveTo(0, 0);
        path4.lineTo(470, 48);
        path4.lineTo(470, 308);
        path4.lineTo(0, 260);
        path4.close();

        ViewParamBean[] beans = new ViewParamBean[4];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        build.width = 470;
        build.height = 276;
        build.path = path1;
        beans[0] = build.buildBlank();
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKeyValue(1, IMG1);
        build2.width = 470;
        build2.height = 324;
        build2.path = path2;
        beans[1] = build2.buildBlank();
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = IMG3;
        // 227 is one unit above 228, the depth of path1's left edge, and both edges slope by 48.
        build3.top = 227;
        build3.width = 470;
        build3.height = 308;
        build3.path = path3;
        beans[2] = build3.buildBlank();
        ViewParamBean.ViewParamBeanBuild build4 = new ViewParamBean.ViewParamBeanBuild();
        build4.sequence = IMG4;
        ViewParamBean.ViewParamBeanBuild build5 = build4.putKeyValue(1, IMG3);
        // Likewise, 275 sits one unit above path2's left-edge depth of 276.
        build5.top = 275;
        build5.width = 470;
        build5.height = 308;
        build5.path = path4;
        beans[3] = build5.buildBlank();
        add(beans);
    }

}
