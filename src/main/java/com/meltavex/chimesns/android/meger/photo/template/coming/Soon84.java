/*
 * Lays out four image slots in fixed pixels: a tall slot on the left, a narrower tall slot beside
 * it, and two short slots stacked in a right-hand column. Each slot gets a rounded-rectangle Path
 * whose size matches the slot. createImg fills one ViewParamBean per slot through
 * ViewParamBean.ViewParamBeanBuild and passes the four-element array to add in one call.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.graphics.Path;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * Four images with rounded corners; the outer corners of the whole group use a larger radius.
 */
public class Soon84 extends Soon8{

    @Override
    public void createImg(Context context){
        // Radii come in x/y pairs clockwise from the top-left corner, so the 10,10 in the first
        // and last pairs enlarges only the top-left and bottom-left corners, the left edge of the
        // group. The path starts at 0,0 and matches the slot's 340 by 432 size.
        Path path1 = new Path();
        path1.addRoundRect(0, 0,340,432, new float[]{10, 10, 5, 5, 5, 5, 10, 10}, Path.Direction.CW);

        Path path2 = new Path();
        path2.addRoundRect(0, 0,200,432, new float[]{5, 5, 5, 5, 5, 5, 5, 5}, Path.Direction.CW);

        Path path3 = new Path();
        // Path3 enlarges only the top-right corner and path4 only the bottom-right corner, which
        // completes the group's outer corners. Path2 stays at 5 everywhere because all its corners
        // are inner ones.
        path3.addRoundRect(0, 0,240,211, new float[]{5, 5, 10, 10, 5, 5, 5, 5}, Path.Direction.CW);

        Path path4 = new Path();
        path4.addRoundRect(0, 0,240,211, new float[]{5, 5, 5, 5, 10, 10, 5, 5}, Path.Direction.CW);

        ViewParamBean[] beans = new ViewParamBean[4];

        ViewParamBean.ViewParamBeanBuild imgBuild1 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild1.sequence = IMG1;
        imgBuild1.width = 340;
        imgBuild1.height = 432;
        // Slots are spaced 10 apart: slot 1 spans x 70 to 410, slot 2 runs from 420 to 620, and
        // the column starts at 630.
        imgBuild1.top = 40;
        imgBuild1.left = 70;
        imgBuild1.path = path1;
        imgBuild1.opacity = R.drawable.soon8_img_foreground;
        beans[0] = imgBuild1.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild2 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild2.sequence = IMG2;
        imgBuild2.width = 200;
        imgBuild2.height = 432;
        imgBuild2.top = 40;
        imgBuild2.left = 420;
        imgBuild2.path = path2;
        imgBuild2.opacity = R.drawable.soon8_img_foreground;
        beans[1] = imgBuild2.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild3 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild3.sequence = IMG3;
        imgBuild3.width = 240;
        imgBuild3.height = 211;
        imgBuild3.top = 40;
        imgBuild3.left = 630;
        imgBuild3.path = path3;
        imgBuild3.opacity = R.drawable.soon8_img_foreground;
        beans[2] = imgBuild3.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild4 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild4.sequence = IMG4;
        imgBuild4.width = 240;
        imgBuild4.height = 211;
        // 261 = 40 + 211 + 10, so the lower slot sits 10 below the upper one and ends at 472,
        // level with the two tall slots (40 + 432).
        imgBuild4.top = 261;
        imgBuild4.left = 630;
        imgBuild4.path = path4;
        imgBuild4.opacity = R.drawable.soon8_img_foreground;
        beans[3] = imgBuild4.buildBlank();

        add(beans);
    }
}
