/*
 * Fills the five view fields of an MLS entry row holder from its inflated layout and clears them
 * again on unbind. Each lookup fails at once if the view with that id is missing or is not of the
 * stated type, so the row layout must keep all five ids.
 */
package com.meltavex.chimesns.android.account.register;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class MLSListAdapter$MLSItemViewHolder_ViewBinding implements Unbinder {
  private MLSListAdapter.MLSItemViewHolder target;

  public MLSListAdapter$MLSItemViewHolder_ViewBinding(MLSListAdapter.MLSItemViewHolder target,
      View source) {
    this.target = target;

    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.mls_item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.mls_item_title, "field 'itemTitle'", TextView.class);
    target.itemDesc = Utils.findRequiredViewAsType(source, R.id.mls_item_desc, "field 'itemDesc'", TextView.class);
    target.itemState = Utils.findRequiredViewAsType(source, R.id.mls_item_state, "field 'itemState'", TextView.class);
  }

  @Override
  public void unbind() {
    MLSListAdapter.MLSItemViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.contentLayout = null;
    target.itemTitle = null;
    target.itemDesc = null;
    target.itemState = null;
  }
}
