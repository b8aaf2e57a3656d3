/*
 * Connects ActionSheetDialog's view fields to views found by id in the inflated layout and wires
 * the cancel view to dismiss the dialog through a debouncing click listener; unbind reverses this
 * once.
 */
package com.meltavex.chimesns.android.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ActionSheetDialog_ViewBinding implements Unbinder {
  private ActionSheetDialog target;

  private View cancelView;

  public ActionSheetDialog_ViewBinding(final ActionSheetDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'mHeaderContainer'", FrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.item_lv, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelBtn' and method 'dismiss'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel, "field 'mCancelBtn'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    ActionSheetDialog target = this.target;
    // A second unbind fails because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mHeaderContainer = null;
    target.mListView = null;
    target.mCancelBtn = null;

    // Dropping the listener releases the dialog reference held by the click handler.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
