/*
 * Connects an email row holder's delete icon, input field and add layout to the views with those
 * ids in the inflated row, and unbind sets all three back to null. The holder's fields are usable
 * only once the constructor has finished, and unbind may run once.
 */
package com.meltavex.chimesns.android.lead;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.IconTextView;

public class LeadEditAdapter$EmailsViewHolder_ViewBinding implements Unbinder {
  private LeadEditAdapter.EmailsViewHolder target;

  @UiThread
  public LeadEditAdapter$EmailsViewHolder_ViewBinding(LeadEditAdapter.EmailsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given type;
    // the quoted string names the field in that error.
    target.mIconTVDelete = Utils.findRequiredViewAsType(source, R.id.icon_delete, "field 'mIconTVDelete'", IconTextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'mEditText'", EditText.class);
    target.mAddLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'mAddLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LeadEditAdapter.EmailsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconTVDelete = null;
    target.mEditText = null;
    target.mAddLayout = null;
  }
}
