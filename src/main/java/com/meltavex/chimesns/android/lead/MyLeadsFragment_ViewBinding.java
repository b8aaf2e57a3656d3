/*
 * Binds the views of MyLeadsFragment's inflated layout into the fragment's fields and connects
 * three of them to fragment click handlers. Each lookup fails with an exception if the id is
 * missing or the view has the wrong type. The three clickable views are also kept in this object's
 * own fields, so unbind can detach their listeners after the fragment's fields are nulled. The
 * constructor runs once per inflated view, and unbind may run only once after it.
 */
package com.meltavex.chimesns.android.lead;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.SearchEditText;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class MyLeadsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private MyLeadsFragment target;

  /**
   * Held separately from target.mSearchCancelBtn because unbind nulls the target's fields before
   * it removes this view's listener.
   */
  private View viewSearchCancelBtn;

  private View viewSubscribeBtn;

  private View viewViewAllFeaturesBtn;

  public MyLeadsFragment_ViewBinding(final MyLeadsFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the exception message thrown when the id is absent or the
    // view is not a ViewGroup.
    target.mListContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'mListContainer'", ViewGroup.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'mSearchEditText'", SearchEditText.class);
    // The view is looked up once as a plain View and then cast, so the field, the saved reference
    // and the listener all share one instance.
    view = Utils.findRequiredView(source, R.id.search_cancel_btn, "field 'mSearchCancelBtn' and method 'onSearchCancelClick'");
    target.mSearchCancelBtn = Utils.castView(view, R.id.search_cancel_btn, "field 'mSearchCancelBtn'", TextView.class);
    viewSearchCancelBtn = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchCancelClick();
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
    target.mLeadVipLayout = Utils.findRequiredViewAsType(source, R.id.rl_lead_vip, "field 'mLeadVipLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'mSubscribeBtn' and method 'onSubscribeClick'");
    target.mSubscribeBtn = Utils.castView(view, R.id.btn_subscribe, "field 'mSubscribeBtn'", XTextView.class);
    viewSubscribeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_all_features, "field 'mViewAllFeaturesBtn' and method 'onViewAllFeaturesClick'");
    target.mViewAllFeaturesBtn = Utils.castView(view, R.id.tv_view_all_features, "field 'mViewAllFeaturesBtn'", XTextView.class);
    viewViewAllFeaturesBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewAllFeaturesClick();
      }
    });
    // These two are bound as plain View with no cast, so any view type under these ids is
    // accepted.
    target.freeTrialText2 = Utils.findRequiredView(source, R.id.ll3, "field 'freeTrialText2'");
    target.payText = Utils.findRequiredView(source, R.id.ll, "field 'payText'");
  }

  @Override
  public void unbind() {
    MyLeadsFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListContainer = null;
    target.mSearchEditText = null;
    target.mSearchCancelBtn = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mLeadVipLayout = null;
    target.mSubscribeBtn = null;
    target.mViewAllFeaturesBtn = null;
    target.freeTrialText2 = null;
    target.payText = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment, which
    // would otherwise live as long as the views do.
    viewSearchCancelBtn.setOnClickListener(null);
    viewSearchCancelBtn = null;
    viewSubscribeBtn.setOnClickListener(null);
    viewSubscribeBtn = null;
    viewViewAllFeaturesBtn.setOnClickListener(null);
    viewViewAllFeaturesBtn = null;
  }
}
