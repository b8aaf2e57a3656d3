/*
 * Connects the fragment's mRecyclerView field to the R.id.recycler_view view of its inflated
 * layout, and releases it. The constructor does the lookup, which fails if the view is missing or
 * not a RecyclerView.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class SocialAccountListFragment_ViewBinding implements Unbinder {
    private SocialAccountListFragment target;

    public SocialAccountListFragment_ViewBinding(SocialAccountListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SocialAccountListFragment target = this.target;
        // The first unbind nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
