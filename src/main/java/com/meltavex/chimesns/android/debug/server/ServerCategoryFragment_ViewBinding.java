/*
 * Binds the fragment's RecyclerView by view id when ButterKnife.bind runs, and clears it on
 * unbind, which may run only once.
 */
package com.meltavex.chimesns.android.debug.server;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ServerCategoryFragment_ViewBinding implements Unbinder {
    private ServerCategoryFragment fragment;

    public ServerCategoryFragment_ViewBinding(ServerCategoryFragment serverCategoryFragment, View view) {
        this.fragment = serverCategoryFragment;
        // Throws if the layout has no recycler_view or that view is not a RecyclerView, so
        // onViewCreated can use the field without a null check.
        serverCategoryFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ServerCategoryFragment serverCategoryFragment = this.fragment;
        if (serverCategoryFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        serverCategoryFragment.mRecyclerView = null;
    }
}
