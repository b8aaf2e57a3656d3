/*
 * Connects the title row holder's text field to the lead_title view and nulls it on unbind, which
 * throws if called twice.
 */
package com.meltavex.chimesns.android.lead;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class LeadEditAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private LeadEditAdapter.TextViewHolder target;

  @UiThread
  public LeadEditAdapter$TextViewHolder_ViewBinding(LeadEditAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    // Throws when the row lacks lead_title or it is not a TextView.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.lead_title, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LeadEditAdapter.TextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
