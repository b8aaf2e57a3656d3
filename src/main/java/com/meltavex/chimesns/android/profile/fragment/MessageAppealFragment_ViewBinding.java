/*
 * Looks up the six views of a message appeal screen by id, stores them in the given
 * MessageAppealFragment, and reverses that on unbind. Every lookup uses the required variant, so
 * the constructor fails at once if any id is missing from the source view. The txt_next view is
 * stored as mTxtSubmit and is also wired to clickSubmit. unbind nulls every field it set, detaches
 * the click listener, and may run only once per binding.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

public class MessageAppealFragment_ViewBinding implements Unbinder {
  private MessageAppealFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the same view.
   */
  private View viewTxtNext;

  public MessageAppealFragment_ViewBinding(final MessageAppealFragment target, View source) {
    this.target = target;

    View view;
    target.mTxtDes = Utils.findRequiredViewAsType(source, R.id.txt_des, "field 'mTxtDes'", TextView.class);
    target.mDescriptionEditLayout = Utils.findRequiredViewAsType(source, R.id.description_edit_layout, "field 'mDescriptionEditLayout'", SmartTextInputLayout.class);
    target.mDescriptionEdit = Utils.findRequiredViewAsType(source, R.id.description_edit, "field 'mDescriptionEdit'", EditText.class);
    target.mTxtDesNum = Utils.findRequiredViewAsType(source, R.id.txt_des_num, "field 'mTxtDesNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_next, "field 'mTxtSubmit' and method 'clickSubmit'");
    target.mTxtSubmit = Utils.castView(view, R.id.txt_next, "field 'mTxtSubmit'", TextView.class);
    viewTxtNext = view;
    // ButterKnife's debouncing listener drops extra taps that arrive in quick succession, so a
    // double tap does not run clickSubmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubmit();
      }
    });
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'mConstraintLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MessageAppealFragment target = this.target;
    // The target field doubles as the bound flag: a second unbind call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtDes = null;
    target.mDescriptionEditLayout = null;
    target.mDescriptionEdit = null;
    target.mTxtDesNum = null;
    target.mTxtSubmit = null;
    target.mConstraintLayout = null;

    viewTxtNext.setOnClickListener(null);
    viewTxtNext = null;
  }
}
