/*
 * Binds the academy page fragment's pull-to-refresh layout, list and empty/error view by id from
 * its layout. findRequiredViewAsType fails if any of them is absent or of another type. unbind
 * clears all three fields and the target, so the fragment must not touch those views afterward.
 */
package com.meltavex.chimesns.android.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class AcademyPageFragment_ViewBinding implements Unbinder {
  private AcademyPageFragment target;

  @UiThread
  public AcademyPageFragment_ViewBinding(AcademyPageFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'",
        PullToRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
        RecyclerView.class);
    target.mEmptyErrorView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyErrorView'",
        EmptyErrorView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AcademyPageFragment target = this.target;
    // target is cleared at the end of the first unbind, so a later call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyErrorView = null;
  }
}
