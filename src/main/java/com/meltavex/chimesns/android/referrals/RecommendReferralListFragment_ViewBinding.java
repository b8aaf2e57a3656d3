/*
 * Butter Knife binding for RecommendReferralListFragment. The constructor fills the fragment's
 * recycler view and refresh layout fields by view id and makes the search text open the search
 * screen through goToSearch. unbind clears those fields and the listener.
 */
package com.meltavex.chimesns.android.referrals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class RecommendReferralListFragment_ViewBinding implements Unbinder {
    private RecommendReferralListFragment target;

    private View searchTextView;

    public RecommendReferralListFragment_ViewBinding(final RecommendReferralListFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullToRefreshLayout.class);
        // The view is required, so binding throws if the layout lacks the search text id.
        view = Utils.findRequiredView(source, R.id.search_text, "method 'goToSearch'");
        searchTextView = view;
        // The debouncing listener ignores rapid repeat taps, so one double tap opens the search
        // screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.goToSearch();
            }
        });
    }

    @Override
    public void unbind() {
        RecommendReferralListFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;

        // Drops the listener so the search view stops holding a reference to the fragment.
        searchTextView.setOnClickListener(null);
        searchTextView = null;
    }
}
