/*
 * Wires the size fragment's two text fields to their layout ids. It routes clicks on the unit
 * field to clickEditUnit through a listener that ignores rapid repeat clicks. The unit view is
 * kept so unbind can remove that listener as well as setting both fields to null; a second unbind
 * throws.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ListingSizeFragment_ViewBinding implements Unbinder {
  private ListingSizeFragment target;

  private View editUnitView;

  @UiThread
  public ListingSizeFragment_ViewBinding(final ListingSizeFragment target, View source) {
    this.target = target;

    View view;
    target.mEditSize = Utils.findRequiredViewAsType(source, R.id.edit_size, "field 'mEditSize'", EditText.class);
    // One view serves as both the mEditUnit field and the click target. It is found once and then
    // cast, so a wrong view type fails with the field name in the message.
    view = Utils.findRequiredView(source, R.id.edit_unit, "field 'mEditUnit' and method 'clickEditUnit'");
    target.mEditUnit = Utils.castView(view, R.id.edit_unit, "field 'mEditUnit'", EditText.class);
    editUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEditUnit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingSizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditSize = null;
    target.mEditUnit = null;

    editUnitView.setOnClickListener(null);
    editUnitView = null;
  }
}
