/*
 * Connects the fragment's view fields to views in its layout and routes taps on select-all,
 * connect and skip to the fragment's handlers. The constructor fills the fields and keeps its own
 * references to the three clickable views, and unbind reverses both by clearing the fields and
 * removing the listeners. The lookups are ButterKnife's required kind, so a missing id fails at
 * bind time rather than later.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class RecommendFriendsPlanBFragment_ViewBinding implements Unbinder {
    private RecommendFriendsPlanBFragment target;

    /**
     * Kept apart from the fragment's field so unbind can still remove the listener after that
     * field has been set to null.
     */
    private View selectAllView;

    private View followView;

    private View skipView;

    public RecommendFriendsPlanBFragment_ViewBinding(final RecommendFriendsPlanBFragment target, View source) {
        this.target = target;

        View view;
        target.mCourseDesc = Utils.findRequiredViewAsType(source, R.id.course_desc, "field 'mCourseDesc'", TextView.class);
        target.mCourseRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_recyclerView, "field 'mCourseRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.selectAll, "field 'mSelectAllView' and method 'onSelectAllClick'");
        target.mSelectAllView = view;
        selectAllView = view;
        // ButterKnife's debouncing listener collapses taps that arrive in quick succession into a
        // single call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectAllClick();
            }
        });
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
        view = Utils.findRequiredView(source, R.id.follow, "field 'mFollowView' and method 'onFollowClick'");
        target.mFollowView = Utils.castView(view, R.id.follow, "field 'mFollowView'", Button.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.skip, "field 'mSkip' and method 'onSkipClick'");
        target.mSkip = Utils.castView(view, R.id.skip, "field 'mSkip'", TextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSkipClick();
            }
        });
    }

    @Override
    public void unbind() {
        RecommendFriendsPlanBFragment target = this.target;
        // Because target is cleared just below, a second call reaches this check and throws
        // instead of unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCourseDesc = null;
        target.mCourseRecyclerView = null;
        target.mSelectAllView = null;
        target.mGridView = null;
        target.mFollowView = null;
        target.mSkip = null;

        selectAllView.setOnClickListener(null);
        selectAllView = null;
        followView.setOnClickListener(null);
        followView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
