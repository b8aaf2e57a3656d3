/*
 * Connects SubscribeChooseMlsActivity to its layout. The constructor looks up each required view
 * by id, casts it and stores it in the activity's field, and it makes the back button call
 * onBackClick. unbind reverses this once, setting the fields to null and removing the click
 * listener.
 */
package com.meltavex.chimesns.android.subscribe;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.SearchEditText;

public class SubscribeChooseMlsActivity_ViewBinding implements Unbinder {
  private SubscribeChooseMlsActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back button.
   */
  private View backView;

  @UiThread
  public SubscribeChooseMlsActivity_ViewBinding(final SubscribeChooseMlsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the affected field and method in that error.
    view = Utils.findRequiredView(source, R.id.it_back, "field 'mBackBtn' and method 'onBackClick'");
    target.mBackBtn = Utils.castView(view, R.id.it_back, "field 'mBackBtn'", IconTextView.class);
    backView = view;
    // The debouncing listener guards against repeated clicks in quick succession before it
    // forwards to onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.mlsList = Utils.findRequiredViewAsType(source, R.id.mls_list, "field 'mlsList'", RecyclerView.class);
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_mls_edit_text, "field 'searchEditText'", SearchEditText.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
  }

  @Override
  public void unbind() {
    SubscribeChooseMlsActivity target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mlsList = null;
    target.mTopTitle = null;
    target.searchEditText = null;
    target.mEmptyView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
