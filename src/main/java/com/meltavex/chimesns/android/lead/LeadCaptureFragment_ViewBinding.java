/*
 * Binds the lead capture fragment's one switch cell by id and clears it again on unbind.
 */
package com.meltavex.chimesns.android.lead;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.CellView;

public class LeadCaptureFragment_ViewBinding implements Unbinder {
  private LeadCaptureFragment target;

  public LeadCaptureFragment_ViewBinding(LeadCaptureFragment target, View source) {
    this.target = target;

    target.cell_lead_capture = Utils.findRequiredViewAsType(source, R.id.cell_lead_capture, "field 'cell_lead_capture'", CellView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw at the guard.
    LeadCaptureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cell_lead_capture = null;
  }
}
