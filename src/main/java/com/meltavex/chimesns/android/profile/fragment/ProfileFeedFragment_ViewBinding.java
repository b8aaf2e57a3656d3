/*
 * Attaches the fragment's refresh layout, list and empty view to the ids pullToRefreshLayout,
 * recycler_view and empty_view when constructed. Each lookup is required and checked against its
 * type, so a missing or wrong view throws at once. Unbind clears all three fields and the target,
 * so any later use of these fields in the fragment sees null.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class ProfileFeedFragment_ViewBinding implements Unbinder {
    private ProfileFeedFragment target;

    public ProfileFeedFragment_ViewBinding(ProfileFeedFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
    }

    @Override
    public void unbind() {
        ProfileFeedFragment target = this.target;
        // Unbind may run only once; a second call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
    }
}
