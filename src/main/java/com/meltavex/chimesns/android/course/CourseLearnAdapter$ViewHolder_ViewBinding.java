/*
 * Finds the seven child views of one continue-learning list row and stores them in
 * CourseLearnAdapter.ViewHolder's fields. unbind nulls them again. No listeners are set here; the
 * row's click is set up by the holder's own bind method. Each lookup throws if its id is missing
 * or the view has a different type, so the row layout must provide all seven. unbind may run only
 * once.
 */
package com.meltavex.chimesns.android.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class CourseLearnAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseLearnAdapter.ViewHolder target;

  public CourseLearnAdapter$ViewHolder_ViewBinding(CourseLearnAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Ids are searched only inside this row's source view, so course_title refers to the row's own
    // title view.
    target.itemLayoutView = Utils.findRequiredViewAsType(source, R.id.item_layoutView, "field 'itemLayoutView'", RelativeLayout.class);
    target.courseImg = Utils.findRequiredViewAsType(source, R.id.course_img, "field 'courseImg'", ImageView.class);
    target.courseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'courseTitle'", TextView.class);
    target.remainDuration = Utils.findRequiredViewAsType(source, R.id.remain_duration, "field 'remainDuration'", TextView.class);
    target.noWatchLayout = Utils.findRequiredViewAsType(source, R.id.no_watch_course_layout, "field 'noWatchLayout'", LinearLayout.class);
    target.courseTime = Utils.findRequiredViewAsType(source, R.id.course_time, "field 'courseTime'", TextView.class);
    target.courseSections = Utils.findRequiredViewAsType(source, R.id.course_sections, "field 'courseSections'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseLearnAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayoutView = null;
    target.courseImg = null;
    target.courseTitle = null;
    target.remainDuration = null;
    target.noWatchLayout = null;
    target.courseTime = null;
    target.courseSections = null;
  }
}
