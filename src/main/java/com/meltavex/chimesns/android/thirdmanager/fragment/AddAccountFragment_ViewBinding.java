/*
 * Generated view binding: it finds account_list in the given view, assigns it to the fragment's
 * list field, and clears that field on unbind.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class AddAccountFragment_ViewBinding implements Unbinder {
  private AddAccountFragment target;

  public AddAccountFragment_ViewBinding(AddAccountFragment target, View source) {
    this.target = target;

    target.mAccountList = Utils.findRequiredViewAsType(source, R.id.account_list, "field 'mAccountList'", ListView.class);
  }

  @Override
  public void unbind() {
    AddAccountFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountList = null;
  }
}
