/*
 * Looks up the separator text view for a SubscribeCityAdapter.CitySeparatorViewHolder and assigns
 * it to the holder's itemSepText, which unbind later sets back to null.
 */
package com.meltavex.chimesns.android.subscribe;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class SubscribeCityAdapter$CitySeparatorViewHolder_ViewBinding implements Unbinder {
  private SubscribeCityAdapter.CitySeparatorViewHolder target;

  @UiThread
  public SubscribeCityAdapter$CitySeparatorViewHolder_ViewBinding(
      SubscribeCityAdapter.CitySeparatorViewHolder target, View source) {
    this.target = target;

    target.itemSepText = Utils.findRequiredViewAsType(source, R.id.mls_item_sep_text, "field 'itemSepText'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscribeCityAdapter.CitySeparatorViewHolder target = this.target;
    // Throws on a repeated unbind, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSepText = null;
  }
}
