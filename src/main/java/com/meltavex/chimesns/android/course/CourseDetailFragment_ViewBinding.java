/*
 * Finds the course detail fragment's views inside a source view tree and stores them in the
 * fragment's fields. It also makes the user head image and the name layout call the fragment's
 * onHeadClick. All lookups and listeners are set up in the constructor. unbind reverses this by
 * nulling every field and detaching both listeners, and it may run only once. The two clickable
 * views are kept in this object's own fields so unbind can reach them after the fragment's
 * references are cleared.
 */
package com.meltavex.chimesns.android.course;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.view.SelectorTextView;

public class CourseDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value is how unbind detects that the bindings were
   * already cleared.
   */
  private CourseDetailFragment target;

  /**
   * Kept only so unbind can remove the click listener from name_layout, which has no field in the
   * fragment.
   */
  private View nameLayoutView;

  /**
   * Kept separately from target.mUserHead because unbind nulls that field before it detaches this
   * view's listener.
   */
  private View userHeadView;

  public CourseDetailFragment_ViewBinding(final CourseDetailFragment target, View source) {
    this.target = target;

    View view;
    // If an id is missing from source, or its view is not of the given type, Butter Knife throws
    // an exception whose message uses the quoted description. The layout must therefore contain
    // every id below with a matching type.
    target.mCourseCover = Utils.findRequiredViewAsType(source, R.id.course_cover, "field 'mCourseCover'", AutoAttachRecyclingImageView.class);
    target.mCourseTag = Utils.findRequiredViewAsType(source, R.id.course_tag, "field 'mCourseTag'", TextView.class);
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'mCourseTitle'", TextView.class);
    target.mCourseOwner = Utils.findRequiredViewAsType(source, R.id.course_owner, "field 'mCourseOwner'", TextView.class);
    target.mCourseSection = Utils.findRequiredViewAsType(source, R.id.course_section, "field 'mCourseSection'", TextView.class);
    target.mCourseSectionDesc = Utils.findRequiredViewAsType(source, R.id.course_section_desc, "field 'mCourseSectionDesc'", TextView.class);
    target.mCourseDuration = Utils.findRequiredViewAsType(source, R.id.course_duration, "field 'mCourseDuration'", TextView.class);
    target.mCourseDurationDesc = Utils.findRequiredViewAsType(source, R.id.course_duration_desc, "field 'mCourseDurationDesc'", TextView.class);
    target.mCourseDesc = Utils.findRequiredViewAsType(source, R.id.course_desc, "field 'mCourseDesc'", TextView.class);
    target.mUserDesc = Utils.findRequiredViewAsType(source, R.id.user_desc, "field 'mUserDesc'", TextView.class);
    target.mCourseDescMask = Utils.findRequiredView(source, R.id.course_desc_mask, "field 'mCourseDescMask'");
    // This view is looked up once and then cast, because the same view is both the mUserHead field
    // and a click target. The description string names both uses.
    view = Utils.findRequiredView(source, R.id.user_head_image, "field 'mUserHead' and method 'onHeadClick'");
    target.mUserHead = Utils.castView(view, R.id.user_head_image, "field 'mUserHead'", RoundedImageView.class);
    userHeadView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap calls onHeadClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick();
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'mUserTitle'", TextView.class);
    target.mRelationBtn = Utils.findRequiredViewAsType(source, R.id.relation_btn, "field 'mRelationBtn'", SelectorTextView.class);
    target.mLectureTitle = Utils.findRequiredView(source, R.id.lecture_list_title, "field 'mLectureTitle'");
    // Only a click is bound here, with no field. Tapping either the head image or the name area
    // runs the same onHeadClick.
    view = Utils.findRequiredView(source, R.id.name_layout, "method 'onHeadClick'");
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick();
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailFragment target = this.target;
    // Calling unbind a second time fails here instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCourseCover = null;
    target.mCourseTag = null;
    target.mCourseTitle = null;
    target.mCourseOwner = null;
    target.mCourseSection = null;
    target.mCourseSectionDesc = null;
    target.mCourseDuration = null;
    target.mCourseDurationDesc = null;
    target.mCourseDesc = null;
    target.mUserDesc = null;
    target.mCourseDescMask = null;
    target.mUserHead = null;
    target.mUserName = null;
    target.mUserTitle = null;
    target.mRelationBtn = null;
    target.mLectureTitle = null;

    // The anonymous listeners capture target, so they are detached here to stop the views from
    // keeping the fragment reachable.
    userHeadView.setOnClickListener(null);
    userHeadView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
  }
}
