/*
 * Binds EducationEditFragment's views and clicks for ButterKnife. The constructor looks up each
 * required view in the source layout, stores it in the fragment's package-private fields, and
 * wires the start-date field, the end-date field and the delete button to fromDateClicked,
 * toDateClicked and onDeleteClick. unbind clears those fields and listeners and can run only once.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class EducationEditFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second call is detected.
   */
  private EducationEditFragment target;

  private View fromDateView;

  private View toDateView;

  private View deleteBtnView;

  public EducationEditFragment_ViewBinding(final EducationEditFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the id is missing or the view has the wrong type; the description string names
    // the field in that error.
    target.mSchoolInput = Utils.findRequiredViewAsType(source, R.id.school_input, "field 'mSchoolInput'", TextInputLayout.class);
    target.mFieldInput = Utils.findRequiredViewAsType(source, R.id.feild_input, "field 'mFieldInput'", TextInputLayout.class);
    target.mFromInput = Utils.findRequiredViewAsType(source, R.id.from_input, "field 'mFromInput'", TextInputLayout.class);
    // One view serves as both a field and a click source, and it is kept in fromDateView so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.from_date, "field 'mFromDateEditText' and method 'fromDateClicked'");
    target.mFromDateEditText = Utils.castView(view, R.id.from_date, "field 'mFromDateEditText'", EditText.class);
    fromDateView = view;
    // The debouncing listener ignores clicks that follow too quickly, so a double tap cannot open
    // two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fromDateClicked();
      }
    });
    target.mToInput = Utils.findRequiredViewAsType(source, R.id.to_input, "field 'mToInput'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.to_date, "field 'mToDateEditText' and method 'toDateClicked'");
    target.mToDateEditText = Utils.castView(view, R.id.to_date, "field 'mToDateEditText'", EditText.class);
    toDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn' and method 'onDeleteClick'");
    target.mDeleteBtn = view;
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    EducationEditFragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSchoolInput = null;
    target.mFieldInput = null;
    target.mFromInput = null;
    target.mFromDateEditText = null;
    target.mToInput = null;
    target.mToDateEditText = null;
    target.mDeleteBtn = null;

    // Listeners are removed so the views no longer hold the fragment.
    fromDateView.setOnClickListener(null);
    fromDateView = null;
    toDateView.setOnClickListener(null);
    toDateView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
