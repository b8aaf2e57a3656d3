/*
 * Wires an AutoPostFragment to its inflated layout. The constructor finds each required view by
 * id, stores eight of them in the fragment's fields, and attaches click listeners to six views
 * that forward to the fragment's handler methods. The six clicked views are kept here as well, so
 * unbind can detach their listeners after it clears the fragment's fields. The fields are only set
 * once construction finishes, and unbind may run once only; a second call throws.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.IconTextView;

public class AutoPostFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null means the bindings were already
   * released.
   */
  private AutoPostFragment target;

  /**
   * Each of these six view fields holds one clicked view so unbind can remove its listener; the
   * fragment never sees them.
   */
  private View viewAddNewFbPage;

  private View viewSetTimezone;

  private View viewSeeHowItWorksEmpty;

  private View viewThreeTimesAWeek;

  private View viewNever;

  private View viewSeeHowItWorks;

  public AutoPostFragment_ViewBinding(final AutoPostFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has the wrong class, this throws an exception that names
    // the field from the description string. A layout change therefore fails at bind time instead
    // of leaving a null field.
    target.mAutoPostEmptyLL = Utils.findRequiredViewAsType(source, R.id.ll_auto_post_empty, "field 'mAutoPostEmptyLL'", LinearLayout.class);
    target.mAutoPostScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_auto_post, "field 'mAutoPostScrollView'", ScrollView.class);
    target.mContainerView = Utils.findRequiredViewAsType(source, R.id.fragment_auto_post_containner, "field 'mContainerView'", LinearLayout.class);
    // This row is both a field and a click target, so it is found once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.rl_frequency_three_times_a_week, "field 'mThreeTimesAWeekRl' and method 'onFrequencyThreeTimesClick'");
    target.mThreeTimesAWeekRl = Utils.castView(view, R.id.rl_frequency_three_times_a_week, "field 'mThreeTimesAWeekRl'", RelativeLayout.class);
    viewThreeTimesAWeek = view;
    // The debouncing listener drops repeat taps that come in quick succession, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFrequencyThreeTimesClick();
      }
    });
    target.mThreeTimesAWeekIcon = Utils.findRequiredViewAsType(source, R.id.cb_frequency_three_times_a_week, "field 'mThreeTimesAWeekIcon'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_frequency_never, "field 'mNeverRl' and method 'onFrequencyNeverClick'");
    // The never row is cast to LinearLayout, unlike the three-times row, so the layout must keep
    // that class under this id.
    target.mNeverRl = Utils.castView(view, R.id.ll_frequency_never, "field 'mNeverRl'", LinearLayout.class);
    viewNever = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFrequencyNeverClick();
      }
    });
    target.mNeverIcon = Utils.findRequiredViewAsType(source, R.id.cb_frequency_never, "field 'mNeverIcon'", IconTextView.class);
    target.mTimezoneTv = Utils.findRequiredViewAsType(source, R.id.tv_timezone, "field 'mTimezoneTv'", TextView.class);
    // The last four views are click targets only; the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.rl_add_new_fb_page, "method 'onAddNewFBPageClick'");
    viewAddNewFbPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddNewFBPageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_see_how_it_works, "method 'onSeeHowItWorksClick'");
    viewSeeHowItWorks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeHowItWorksClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_see_how_it_works_empty, "method 'onSeeHowItWorksEmptyClick'");
    viewSeeHowItWorksEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeHowItWorksEmptyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_timezone, "method 'onSetTimeZoneClick'");
    viewSetTimezone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetTimeZoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    AutoPostFragment target = this.target;
    // Clearing the target first makes a second unbind fail fast instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoPostEmptyLL = null;
    target.mAutoPostScrollView = null;
    target.mContainerView = null;
    target.mThreeTimesAWeekRl = null;
    target.mThreeTimesAWeekIcon = null;
    target.mNeverRl = null;
    target.mNeverIcon = null;
    target.mTimezoneTv = null;

    // Removing each listener drops the anonymous class's hold on the fragment, so the view no
    // longer points back at it.
    viewThreeTimesAWeek.setOnClickListener(null);
    viewThreeTimesAWeek = null;
    viewNever.setOnClickListener(null);
    viewNever = null;
    viewAddNewFbPage.setOnClickListener(null);
    viewAddNewFbPage = null;
    viewSeeHowItWorks.setOnClickListener(null);
    viewSeeHowItWorks = null;
    viewSeeHowItWorksEmpty.setOnClickListener(null);
    viewSeeHowItWorksEmpty = null;
    viewSetTimezone.setOnClickListener(null);
    viewSetTimezone = null;
  }
}
