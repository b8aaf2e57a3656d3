/*
 * Binds CellView's five child views by id into its package-visible fields and clears them again in
 * unbind. Each lookup throws if the id is missing or the view has another type, and the quoted
 * field name goes into that error message. unbind works once: a second call throws
 * IllegalStateException because target is already null.
 */
package com.meltavex.chimesns.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class CellView_ViewBinding implements Unbinder {
  private CellView target;

  public CellView_ViewBinding(CellView target, View source) {
    this.target = target;

    target.mIconIV = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconIV'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    target.mArrow = Utils.findRequiredView(source, R.id.arrow, "field 'mArrow'");
    target.mRightTextView = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'mRightTextView'", TextView.class);
    target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'mSwitchBtn'", SlipButton.class);
  }

  @Override
  public void unbind() {
    CellView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconIV = null;
    target.mTextView = null;
    target.mArrow = null;
    target.mRightTextView = null;
    target.mSwitchBtn = null;
  }
}
