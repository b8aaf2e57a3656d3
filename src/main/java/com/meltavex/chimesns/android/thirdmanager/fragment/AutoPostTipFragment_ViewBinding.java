/*
 * Binds AutoPostTipFragment's single text view by id when constructed and clears it on unbind; a
 * second unbind throws because the target is already null.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class AutoPostTipFragment_ViewBinding implements Unbinder {
  private AutoPostTipFragment target;

  public AutoPostTipFragment_ViewBinding(AutoPostTipFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or holds another view type there.
    target.mStepOneTv = Utils.findRequiredViewAsType(source, R.id.tv_step_1, "field 'mStepOneTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AutoPostTipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStepOneTv = null;
  }
}
