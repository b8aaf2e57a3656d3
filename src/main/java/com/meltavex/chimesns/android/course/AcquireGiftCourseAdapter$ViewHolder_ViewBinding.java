/*
 * Wires the four course-row views of AcquireGiftCourseAdapter.ViewHolder from the inflated row by
 * resource id, and clears them again on unbind. Each lookup throws if the id is missing or the
 * view has another type.
 */
package com.meltavex.chimesns.android.course;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class AcquireGiftCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AcquireGiftCourseAdapter.ViewHolder target;

  /**
   * Reached through ButterKnife.bind in the holder's constructor, with the row's itemView as
   * source.
   */
  public AcquireGiftCourseAdapter$ViewHolder_ViewBinding(AcquireGiftCourseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCourseCover = Utils.findRequiredViewAsType(source, R.id.course_cover, "field 'mCourseCover'", RoundedImageView.class);
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'mCourseTitle'", TextView.class);
    target.mCourseOwner = Utils.findRequiredViewAsType(source, R.id.course_owner, "field 'mCourseOwner'", TextView.class);
    target.mOriginalPrice = Utils.findRequiredViewAsType(source, R.id.course_original_price, "field 'mOriginalPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    AcquireGiftCourseAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCourseCover = null;
    target.mCourseTitle = null;
    target.mCourseOwner = null;
    target.mOriginalPrice = null;
  }
}
