/*
 * Connects an InteractionUsersFragment to its layout. The constructor finds the pull-to-refresh
 * layout and the recycler view by id and stores them in the fragment, and unbind sets both fields
 * back to null.
 */
package com.meltavex.chimesns.android.feed.detail.interaction;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class InteractionUsersFragment_ViewBinding implements Unbinder {
    private InteractionUsersFragment target;

    public InteractionUsersFragment_ViewBinding(InteractionUsersFragment target, View source) {
        this.target = target;

        // A lookup fails if the id is missing or the view has another type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InteractionUsersFragment target = this.target;
        // A second unbind throws because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
