/*
 * Connects the add row holder's text field to the lead_add_name view of the inflated row, and
 * unbind nulls it again; unbind clears target first, so a second call throws
 * IllegalStateException.
 */
package com.meltavex.chimesns.android.lead;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class LeadEditAdapter$AddTextViewHolder_ViewBinding implements Unbinder {
  private LeadEditAdapter.AddTextViewHolder target;

  @UiThread
  public LeadEditAdapter$AddTextViewHolder_ViewBinding(LeadEditAdapter.AddTextViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no such view or it is not a TextView.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.lead_add_name, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LeadEditAdapter.AddTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
