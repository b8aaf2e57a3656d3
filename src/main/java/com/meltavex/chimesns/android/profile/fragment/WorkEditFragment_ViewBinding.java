/*
 * Binds the layout's views into WorkEditFragment's fields by id. Clicks on the title, date, delete
 * and company views go to the fragment's handler methods through debouncing listeners. unbind
 * reverses this: it clears the fields and listeners and drops the target, so a later unbind throws
 * IllegalStateException.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class WorkEditFragment_ViewBinding implements Unbinder {
  private WorkEditFragment target;

  private View titleEditView;

  private View fromDateView;

  private View toDateView;

  private View deleteBtnView;

  private View companyEditView;

  /**
   * Each required lookup passes a description naming the field or method, used in the error when
   * the id is missing. Views with click handlers are also kept here so unbind can detach them.
   */
  public WorkEditFragment_ViewBinding(final WorkEditFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleInput = Utils.findRequiredViewAsType(source, R.id.title_input, "field 'mTitleInput'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.title_edit, "field 'mTitleEditText' and method 'titleClicked'");
    target.mTitleEditText = Utils.castView(view, R.id.title_edit, "field 'mTitleEditText'", EditText.class);
    titleEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleClicked();
      }
    });
    target.mCompanyInput = Utils.findRequiredViewAsType(source, R.id.company_input, "field 'mCompanyInput'", TextInputLayout.class);
    target.mFromInput = Utils.findRequiredViewAsType(source, R.id.from_input, "field 'mFromInput'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.from_date, "field 'mFromDateEditText' and method 'fromDateClicked'");
    target.mFromDateEditText = Utils.castView(view, R.id.from_date, "field 'mFromDateEditText'", EditText.class);
    fromDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fromDateClicked();
      }
    });
    target.mToInput = Utils.findRequiredViewAsType(source, R.id.to_input, "field 'mToInput'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.to_date, "field 'mToDateEditText' and method 'toDateClicked'");
    target.mToDateEditText = Utils.castView(view, R.id.to_date, "field 'mToDateEditText'", EditText.class);
    toDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDateClicked();
      }
    });
    target.mDescInput = Utils.findRequiredViewAsType(source, R.id.description_input, "field 'mDescInput'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn' and method 'onDeleteClick'");
    target.mDeleteBtn = view;
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
    // The company view is bound only for its click, not to a field; the company text is reached
    // through mCompanyInput.
    view = Utils.findRequiredView(source, R.id.company_edit, "method 'onCityClicked'");
    companyEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCityClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WorkEditFragment target = this.target;
    // The target is cleared first, so a second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleInput = null;
    target.mTitleEditText = null;
    target.mCompanyInput = null;
    target.mFromInput = null;
    target.mFromDateEditText = null;
    target.mToInput = null;
    target.mToDateEditText = null;
    target.mDescInput = null;
    target.mDeleteBtn = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding.
    titleEditView.setOnClickListener(null);
    titleEditView = null;
    fromDateView.setOnClickListener(null);
    fromDateView = null;
    toDateView.setOnClickListener(null);
    toDateView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    companyEditView.setOnClickListener(null);
    companyEditView = null;
  }
}
