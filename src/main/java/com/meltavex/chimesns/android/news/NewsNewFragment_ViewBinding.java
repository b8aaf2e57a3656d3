/*
 * Fills NewsNewFragment's refresh layout and recycler view from the root view, failing if either
 * required view is missing, and clears both fields again on unbind. A second unbind throws because
 * the fragment reference is dropped after the first.
 */
package com.meltavex.chimesns.android.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class NewsNewFragment_ViewBinding implements Unbinder {
    private NewsNewFragment fragment;

    public NewsNewFragment_ViewBinding(NewsNewFragment target, View source) {
        this.fragment = target;
        // findRequiredViewAsType throws when the id is absent or of another type, naming the field
        // in the message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NewsNewFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        fragment.mRefreshLayout = null;
        fragment.mRecyclerView = null;
    }
}
