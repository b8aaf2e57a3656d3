/*
 * Binds the single TextView field of SubscribeMLSAdapter's MLSSeparatorViewHolder to its view by
 * id when ButterKnife.bind runs in the holder's constructor, and nulls it on unbind; a second
 * unbind throws IllegalStateException.
 */
package com.meltavex.chimesns.android.subscribe;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class SubscribeMLSAdapter$MLSSeparatorViewHolder_ViewBinding implements Unbinder {
  private SubscribeMLSAdapter.MLSSeparatorViewHolder target;

  public SubscribeMLSAdapter$MLSSeparatorViewHolder_ViewBinding(
      SubscribeMLSAdapter.MLSSeparatorViewHolder target, View source) {
    this.target = target;

    // Throws if the separator layout lacks this id.
    target.itemSepText = Utils.findRequiredViewAsType(source, R.id.mls_item_sep_text, "field 'itemSepText'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscribeMLSAdapter.MLSSeparatorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSepText = null;
  }
}
