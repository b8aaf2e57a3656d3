/*
 * Assigns ChangePwdFragment's three password fields from the inflated layout, clears them again on
 * unbind, and throws if unbind is called twice.
 */
package com.meltavex.chimesns.android.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ChangePwdFragment_ViewBinding implements Unbinder {
  private ChangePwdFragment target;

  public ChangePwdFragment_ViewBinding(ChangePwdFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent or the view is not an
    // EditText.
    target.mCurPwdEdit = Utils.findRequiredViewAsType(source, R.id.cur_password_edit, "field 'mCurPwdEdit'", EditText.class);
    target.mNewPwdEdit = Utils.findRequiredViewAsType(source, R.id.new_password_edit, "field 'mNewPwdEdit'", EditText.class);
    target.mConfirmEdit = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit, "field 'mConfirmEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangePwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is set to null before the fields are cleared, so a repeat call hits the check above.
    this.target = null;

    target.mCurPwdEdit = null;
    target.mNewPwdEdit = null;
    target.mConfirmEdit = null;
  }
}
