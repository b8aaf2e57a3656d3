/*
 * Binds ScheduleCompnt's icon, row, time text and close button from a root view by id. Clicks on
 * the icon, the time text and the close button go through debounced listeners to
 * showCustomDataPicker, onTvScheduleClick and onScheduleCloseClick. A missing or wrong-typed view
 * makes the constructor fail. unbind nulls the four view fields, detaches the three listeners, and
 * throws IllegalStateException if called again.
 */
package com.meltavex.chimesns.android.publish.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ScheduleCompnt_ViewBinding implements Unbinder {
  private ScheduleCompnt target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners. mScheduleRl has
   * no listener, so no reference to it is kept.
   */
  private View scheduleIconView;

  private View scheduleTvView;

  private View scheduleCloseView;

  public ScheduleCompnt_ViewBinding(final ScheduleCompnt target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.publish_img_schedule_icon, "field 'mScheduleIcon' and method 'showCustomDataPicker'");
    target.mScheduleIcon = Utils.castView(view, R.id.publish_img_schedule_icon, "field 'mScheduleIcon'", ImageView.class);
    scheduleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCustomDataPicker();
      }
    });
    // The row container has no click handler, so it is looked up and type-checked in one step.
    target.mScheduleRl = Utils.findRequiredViewAsType(source, R.id.rl_schedule, "field 'mScheduleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_schedule, "field 'mScheduleTv' and method 'onTvScheduleClick'");
    target.mScheduleTv = Utils.castView(view, R.id.tv_schedule, "field 'mScheduleTv'", TextView.class);
    scheduleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvScheduleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_schedule_close, "field 'mScheduleCloseIv' and method 'onScheduleCloseClick'");
    target.mScheduleCloseIv = Utils.castView(view, R.id.iv_schedule_close, "field 'mScheduleCloseIv'", ImageView.class);
    scheduleCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScheduleCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleCompnt target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScheduleIcon = null;
    target.mScheduleRl = null;
    target.mScheduleTv = null;
    target.mScheduleCloseIv = null;

    scheduleIconView.setOnClickListener(null);
    scheduleIconView = null;
    scheduleTvView.setOnClickListener(null);
    scheduleTvView = null;
    scheduleCloseView.setOnClickListener(null);
    scheduleCloseView = null;
  }
}
