/*
 * Butter Knife binding for ManageReferralsFragment. The constructor looks up the tab layout and
 * the pager by id, stores them in the fragment's fields, and wires the back button to onBackClick.
 * unbind undoes both steps.
 */
package com.meltavex.chimesns.android.referrals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ManageReferralsFragment_ViewBinding implements Unbinder {
    private ManageReferralsFragment target;

    private View backButtonView;

    public ManageReferralsFragment_ViewBinding(final ManageReferralsFragment target, View source) {
        this.target = target;

        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.referral_tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.referral_viewPager, "field 'mViewPager'", ViewPager.class);
        // The view is required, so Butter Knife throws if the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
        backButtonView = view;
        // The debouncing listener drops rapid repeat clicks, so onBackClick is not fired twice for
        // one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        ManageReferralsFragment target = this.target;
        // unbind works only once. A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;

        // Removes the click listener so the back button no longer holds a reference to the
        // fragment.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
