/*
 * Binds the fragment's refresh layout and list by id from the given root view, where
 * Utils.findRequiredViewAsType fails if either is missing or of another type, and clears both on
 * unbind.
 */
package com.meltavex.chimesns.android.referrals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class ReferralDetailFragment_ViewBinding implements Unbinder {

    private ReferralDetailFragment target;

    /**
     * Both views must be in the source view; the header views are not bound here.
     */
    public ReferralDetailFragment_ViewBinding(ReferralDetailFragment target, View source) {
        this.target = target;

        target.mPullToRefreshLayout = Utils.findRequiredViewAsType(source,R.id.fragment_friend_request_prl,
                "field 'mPullToRefreshLayout'", PullToRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_friend_request_rv,
                "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReferralDetailFragment target = this.target;
        // Works only once: a second call throws because target was already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPullToRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
