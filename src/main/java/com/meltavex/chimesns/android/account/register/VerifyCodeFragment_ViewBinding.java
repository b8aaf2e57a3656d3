/*
 * Binds VerifyCodeFragment's code input and verify button from a source view, and routes debounced
 * button clicks to onVerifyClick; unbind, allowed once, clears these bindings.
 */
package com.meltavex.chimesns.android.account.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class VerifyCodeFragment_ViewBinding implements Unbinder {
  private VerifyCodeFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's button field is nulled.
   */
  private View verifyBtnView;

  public VerifyCodeFragment_ViewBinding(final VerifyCodeFragment target, View source) {
    this.target = target;

    View view;
    target.mVerifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.verify_edit, "field 'mVerifyCodeEdit'", EditText.class);
    // Required lookup that throws with this description if the layout lacks the button.
    view = Utils.findRequiredView(source, R.id.verify_btn, "field 'mVerifyBtn' and method 'onVerifyClick'");
    target.mVerifyBtn = Utils.castView(view, R.id.verify_btn, "field 'mVerifyBtn'", Button.class);
    verifyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVerifyClick();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyCodeFragment target = this.target;
    // A second unbind throws here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifyCodeEdit = null;
    target.mVerifyBtn = null;

    // Drops the listener, whose anonymous class holds a reference to the fragment.
    verifyBtnView.setOnClickListener(null);
    verifyBtnView = null;
  }
}
