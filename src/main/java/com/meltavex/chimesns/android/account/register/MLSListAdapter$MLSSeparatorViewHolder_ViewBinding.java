/*
 * Binds the single separator text view of a section header row and releases it on unbind; the
 * lookup fails if the layout lacks that id or the view is not a TextView.
 */
package com.meltavex.chimesns.android.account.register;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class MLSListAdapter$MLSSeparatorViewHolder_ViewBinding implements Unbinder {
  private MLSListAdapter.MLSSeparatorViewHolder target;

  public MLSListAdapter$MLSSeparatorViewHolder_ViewBinding(
      MLSListAdapter.MLSSeparatorViewHolder target, View source) {
    this.target = target;

    target.itemSepText = Utils.findRequiredViewAsType(source, R.id.mls_item_sep_text, "field 'itemSepText'", TextView.class);
  }

  @Override
  public void unbind() {
    MLSListAdapter.MLSSeparatorViewHolder target = this.target;
    // target is cleared first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSepText = null;
  }
}
