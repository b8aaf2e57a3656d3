/*
 * ButterKnife binding for RecommendCourseViewHolder: the constructor looks up each annotated view
 * by id in the source view and assigns it to the matching holder field, and unbind clears those
 * fields again.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class RecommendCourseViewHolder_ViewBinding implements Unbinder {
  private RecommendCourseViewHolder target;

  @UiThread
  public RecommendCourseViewHolder_ViewBinding(RecommendCourseViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or of another type; the quoted string names the
    // field in that error.
    target.mCourseCover = Utils.findRequiredViewAsType(source, R.id.course_cover, "field 'mCourseCover'", RoundedImageView.class);
    target.mCourseTag = Utils.findRequiredViewAsType(source, R.id.course_tag, "field 'mCourseTag'", TextView.class);
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'mCourseTitle'", TextView.class);
    target.mCourseOwner = Utils.findRequiredViewAsType(source, R.id.course_owner, "field 'mCourseOwner'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendCourseViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCourseCover = null;
    target.mCourseTag = null;
    target.mCourseTitle = null;
    target.mCourseOwner = null;
  }
}
