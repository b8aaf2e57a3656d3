/*
 * Connects a server row holder to the row views by id and later detaches them. The constructor
 * fills the holder's name, address, checkbox and add-new fields from the inflated row. unbind
 * clears the same four fields, so the holder no longer refers to those views.
 */
package com.meltavex.chimesns.android.debug.server;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ServerListFragment$ServerViewHolder_ViewBinding implements Unbinder {
  private ServerListFragment.ServerViewHolder target;

  @UiThread
  public ServerListFragment$ServerViewHolder_ViewBinding(ServerListFragment.ServerViewHolder target, View
      source) {
    this.target = target;

    target.nameTV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTV'", TextView.class);
    target.addrTV = Utils.findRequiredViewAsType(source, R.id.address, "field 'addrTV'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.addNewBtn = Utils.findRequiredViewAsType(source, R.id.add_new, "field 'addNewBtn'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ServerListFragment.ServerViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.addrTV = null;
    target.checkBox = null;
    target.addNewBtn = null;
  }
}
