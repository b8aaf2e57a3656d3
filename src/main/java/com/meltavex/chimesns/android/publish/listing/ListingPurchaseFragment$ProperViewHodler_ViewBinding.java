/*
 * Binds a list row's view holder to the views in its row layout. The constructor fills the
 * holder's three view fields by id, and unbind clears them again.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ListingPurchaseFragment$ProperViewHodler_ViewBinding implements Unbinder {
  private ListingPurchaseFragment.ProperViewHodler target;

  @UiThread
  public ListingPurchaseFragment$ProperViewHodler_ViewBinding(ListingPurchaseFragment.ProperViewHodler target,
      View source) {
    this.target = target;

    // findRequiredView throws if the row layout has no property_item id, with the quoted field
    // name in the message, so a layout without it fails as soon as the holder is built.
    target.itemView = Utils.findRequiredView(source, R.id.property_item, "field 'itemView'");
    target.tvPropertyName = Utils.findRequiredViewAsType(source, R.id.property_name, "field 'tvPropertyName'", TextView.class);
    target.radioProperty = Utils.findRequiredViewAsType(source, R.id.radio_property, "field 'radioProperty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingPurchaseFragment.ProperViewHodler target = this.target;
    // The first unbind sets target to null, so any later call throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.tvPropertyName = null;
    target.radioProperty = null;
  }
}
