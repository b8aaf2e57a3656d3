/*
 * Assigns MyCoursesFragment's tab layout and view pager from their ids. ButterKnife's Utils throws
 * when either view is missing or has the wrong type. unbind clears both fields and throws if
 * called a second time.
 */
package com.meltavex.chimesns.android.course;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.publish.tablayout.TabLayout;

public class MyCoursesFragment_ViewBinding implements Unbinder {
    private MyCoursesFragment target;

    public MyCoursesFragment_ViewBinding(MyCoursesFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyCoursesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
