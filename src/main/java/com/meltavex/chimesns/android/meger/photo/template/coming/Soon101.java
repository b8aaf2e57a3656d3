/*
 * Fills the Soon10 photo area with one image slot whose builder sets only its sequence IMG1, so
 * its size and position come from the buildBlank defaults.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 1图 coming soon
 */
public class Soon101 extends Soon10 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        b1.sequence = IMG1;

        ViewParamBean vpb1 = b1.buildBlank();

        add(vpb1);
    }
}
