/*
 * Connects ProfileCourseFragment to its layout. The constructor finds the refresh layout, recycler
 * view and empty view by id and assigns them to the fragment's fields.
 * Utils.findRequiredViewAsType fails if a view is missing or has the wrong type. unbind clears
 * those fields and the stored target.
 */
package com.meltavex.chimesns.android.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class ProfileCourseFragment_ViewBinding implements Unbinder {
    private ProfileCourseFragment target;

    public ProfileCourseFragment_ViewBinding(ProfileCourseFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyErrorView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyErrorView'", EmptyErrorView.class);
    }

    @Override
    public void unbind() {
        ProfileCourseFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyErrorView = null;
    }
}
