/*
 * Connects ProfileFragment's view fields to views found by id in the fragment's root view, and
 * routes back button clicks to onBackClick through a debouncing listener. unbind reverses this by
 * clearing every field and the click listener, and can only be called once.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.publish.tablayout.TabLayout;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.KeyboardRelativeLayout;

public class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment fragment;
    private View backClickView;

    /**
     * Each lookup throws if the view is absent or of another type, so the layout must contain
     * every id used here.
     */
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.fragment = target;

        target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        View backView = Utils.findRequiredView(source, R.id.title_bar_back, "field 'mBackView' and method 'onBackClick'");
        target.mBackView = Utils.castView(backView, R.id.title_bar_back, "field 'mBackView'", IconTextView.class);
        // Kept so unbind can remove the click listener later.
        this.backClickView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onBackClick();
            }
        });
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleView'", TextView.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", ProfileFragment.ProfileBaseCoordinatorLayout.class);
        target.mKeyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'mKeyboardLayout'", KeyboardRelativeLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mProfileBaseLayout = Utils.findRequiredView(source, R.id.profile_base_layout, "field 'mProfileBaseLayout'");
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mFloatFollowContainer = Utils.findRequiredView(source, R.id.float_follow_container, "field 'mFloatFollowContainer'");
        target.mFloatFollowHeadView = Utils.findRequiredViewAsType(source, R.id.float_follow_head, "field 'mFloatFollowHeadView'", ImageView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", EmptyErrorView.class);
    }

    public void unbind() {
        ProfileFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The fragment reference is cleared first, so a second unbind hits the check above and
            // throws.
            this.fragment = null;
            target.mTitleBar = null;
            target.mBackView = null;
            target.mTitleView = null;
            target.mCoordinatorLayout = null;
            target.mKeyboardLayout = null;
            target.mAppBarLayout = null;
            target.mProfileBaseLayout = null;
            target.mTabLayout = null;
            target.mViewPager = null;
            target.mFloatFollowContainer = null;
            target.mFloatFollowHeadView = null;
            target.mErrorLayout = null;
            this.backClickView.setOnClickListener(null);
            this.backClickView = null;
        }
    }
}
