/*
 * Assigns the fragment's note editor and counter fields from the inflated layout when
 * ButterKnife.bind runs in onViewCreated, and fails if either view id is missing. unbind nulls
 * both fields and the target reference, and a second call throws.
 */
package com.meltavex.chimesns.android.lead;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class LeadNoteEditFragment_ViewBinding implements Unbinder {
  private LeadNoteEditFragment target;

  public LeadNoteEditFragment_ViewBinding(LeadNoteEditFragment target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    target.mTextLength = Utils.findRequiredViewAsType(source, R.id.text_length, "field 'mTextLength'", TextView.class);
  }

  @Override
  public void unbind() {
    LeadNoteEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mTextLength = null;
  }
}
