/*
 * Wires an EducationInfoView to its layout. The constructor assigns six view fields from the
 * source view and attaches click listeners that forward to the view's three handlers for see-more,
 * add and the whole section. Any missing view or wrong type makes the constructor throw. unbind
 * nulls the fields, detaches the three listeners and can run only once; a second call throws.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class EducationInfoView_ViewBinding implements Unbinder {
  private EducationInfoView target;

  /**
   * These view references are kept so that unbind can detach the listeners after the target's
   * fields are nulled. The section layout has no field on the target, so its reference here is the
   * only one.
   */
  private View viewMoreBtnView;

  private View addOneBtnView;

  private View experienceLayoutView;

  @UiThread
  public EducationInfoView_ViewBinding(final EducationInfoView target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mTitleView'", TextView.class);
    target.mEditView = Utils.findRequiredView(source, R.id.edit, "field 'mEditView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view_more_btn, "field 'mViewMoreBtn' and method 'onViewMoreClick'");
    target.mViewMoreBtn = Utils.castView(view, R.id.view_more_btn, "field 'mViewMoreBtn'", TextView.class);
    viewMoreBtnView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its posted re-enable
    // runs, so a quick double tap calls onViewMoreClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_one_btn, "field 'mAddOneBtn' and method 'onAddOneClick'");
    target.mAddOneBtn = Utils.castView(view, R.id.add_one_btn, "field 'mAddOneBtn'", TextView.class);
    addOneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddOneClick();
      }
    });
    // Only a listener is attached here; no field on the target receives this view.
    view = Utils.findRequiredView(source, R.id.experience_layout, "method 'onLayoutClick'");
    experienceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails the check above instead of
    // dereferencing nulled views.
    this.target = null;

    target.mTitleView = null;
    target.mEditView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mViewMoreBtn = null;
    target.mAddOneBtn = null;

    viewMoreBtnView.setOnClickListener(null);
    viewMoreBtnView = null;
    addOneBtnView.setOnClickListener(null);
    addOneBtnView = null;
    experienceLayoutView.setOnClickListener(null);
    experienceLayoutView = null;
  }
}
