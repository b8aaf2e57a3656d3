/*
 * Wires the five view fields of SubscribeMLSAdapter's MLSItemViewHolder to views found by id
 * inside the holder's row view, and clears them again on unbind. The class name is the holder's
 * binary class name plus _ViewBinding, which is the name ButterKnife.bind, called in the holder's
 * constructor, looks up.
 */
package com.meltavex.chimesns.android.subscribe;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class SubscribeMLSAdapter$MLSItemViewHolder_ViewBinding implements Unbinder {
  private SubscribeMLSAdapter.MLSItemViewHolder target;

  public SubscribeMLSAdapter$MLSItemViewHolder_ViewBinding(SubscribeMLSAdapter.MLSItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type; the quoted
    // text names the field in that error.
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.mls_item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.mls_item_title, "field 'itemTitle'", TextView.class);
    target.itemDesc = Utils.findRequiredViewAsType(source, R.id.mls_item_desc, "field 'itemDesc'", TextView.class);
    target.itemState = Utils.findRequiredViewAsType(source, R.id.mls_item_state, "field 'itemState'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscribeMLSAdapter.MLSItemViewHolder target = this.target;
    // A second unbind throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.contentLayout = null;
    target.itemTitle = null;
    target.itemDesc = null;
    target.itemState = null;
  }
}
