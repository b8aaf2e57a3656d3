/*
 * Binds FeedDetailFragment's view fields to views found by id under a root view, and wires four
 * click targets to fragment handlers through debouncing listeners. The constructor does all
 * lookups at once, and each required lookup fails if the id is missing or the view has the wrong
 * type. unbind reverses the constructor: it clears the fragment's fields, detaches the click
 * listeners from the views kept here, and drops the target. After that a second unbind throws.
 */
package com.meltavex.chimesns.android.feed.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.SelectorTextView;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class FeedDetailFragment_ViewBinding implements Unbinder {
  private FeedDetailFragment target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the fragment's own
   * fields have been nulled.
   */
  private View viewBack;

  private View viewHead;

  private View viewMoreBtn;

  private View viewUsername;

  public FeedDetailFragment_ViewBinding(final FeedDetailFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the fragment field, saved, then given
    // its listener.
    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", IconTextView.class);
    viewBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on back triggers
    // onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // The avatar and the username both route to onProfileClick, so either one opens the same
    // profile action.
    view = Utils.findRequiredView(source, R.id.head, "field 'mHead' and method 'onProfileClick'");
    target.mHead = Utils.castView(view, R.id.head, "field 'mHead'", RoundedImageView.class);
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.username, "field 'mName' and method 'onProfileClick'");
    target.mName = Utils.castView(view, R.id.username, "field 'mName'", TextView.class);
    viewUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_btn, "field 'moreBtn'");
    target.moreBtn = Utils.castView(view, R.id.more_btn, "field 'moreBtn'", ImageView.class);
    viewMoreBtn = view;
    // onMoreClick is bound here, though the lookup's description string mentions only the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
    // followBtn and the views below are bound as fields only; no click handler is attached here.
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", SelectorTextView.class);
    target.titleDividerView = Utils.findRequiredView(source, R.id.title_divider_View, "field 'titleDividerView'");
    target.statusBarView = Utils.findRequiredViewAsType(source, R.id.feed_detail_titleView, "field 'statusBarView'", RelativeLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.feed_detail_fragment_root_view, "field 'mRootView'", FrameLayout.class);
    target.mGradualLayout = Utils.findRequiredViewAsType(source, R.id.gradual_layout, "field 'mGradualLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FeedDetailFragment target = this.target;
    // target doubles as the bound flag; nulling it first makes any repeat unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.back = null;
    target.mHead = null;
    target.mName = null;
    target.moreBtn = null;
    target.followBtn = null;
    target.titleDividerView = null;
    target.statusBarView = null;
    target.mRootView = null;
    target.mGradualLayout = null;

    // Listeners are removed through the saved views so the views no longer hold references to the
    // fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewUsername.setOnClickListener(null);
    viewUsername = null;
    viewMoreBtn.setOnClickListener(null);
    viewMoreBtn = null;
  }
}
