/*
 * Binds FollowingsInfoView's title row, title text and recycler view from its layout and sends
 * taps on the title row to onTitleClick. The title row is kept in followingTitleView so unbind can
 * drop its listener. unbind nulls the target's fields and may run only once.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class FollowingsInfoView_ViewBinding implements Unbinder {
    private FollowingsInfoView target;

    private View followingTitleView;

    public FollowingsInfoView_ViewBinding(FollowingsInfoView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.following_title, "field 'mFollowingTitle' and method 'onTitleClick'");
        // The same view must be a LinearLayout, or the cast fails and names mFollowingTitle.
        target.mFollowingTitle = Utils.castView(view, R.id.following_title, "field 'mFollowingTitle'", LinearLayout.class);
        followingTitleView = view;
        // Repeat taps that arrive before the first is handled are ignored, so a double tap
        // confirms once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTitleClick();
            }
        });
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mTitleTV'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FollowingsInfoView target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFollowingTitle = null;
        target.mTitleTV = null;
        target.mRecyclerView = null;

        // Removing the listener stops taps from reaching a view whose fields are now null.
        followingTitleView.setOnClickListener(null);
        followingTitleView = null;
    }
}
