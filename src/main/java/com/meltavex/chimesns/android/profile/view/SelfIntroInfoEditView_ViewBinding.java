/*
 * Fills the edit view's mEditText from intro_content_edit and its mCountView from content_count,
 * checking each view's type. unbind sets both fields to null.
 */
package com.meltavex.chimesns.android.profile.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class SelfIntroInfoEditView_ViewBinding implements Unbinder {
  private SelfIntroInfoEditView target;

  public SelfIntroInfoEditView_ViewBinding(SelfIntroInfoEditView target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, so the layout must contain both views.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.intro_content_edit, "field 'mEditText'", EditText.class);
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.content_count, "field 'mCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    SelfIntroInfoEditView target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mCountView = null;
  }
}
