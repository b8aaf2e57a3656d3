/*
 * Binds the row container, name text and radio image of a property-list holder from one inflated
 * row, and nulls those three fields on unbind. It must run before the holder's bindData touches
 * them.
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

public class ListingPropertyFragment$ProperViewHodler_ViewBinding implements Unbinder {
  private ListingPropertyFragment.ProperViewHodler target;

  @UiThread
  public ListingPropertyFragment$ProperViewHodler_ViewBinding(ListingPropertyFragment.ProperViewHodler target,
      View source) {
    this.target = target;

    // This sets the holder's own itemView field, which hides RecyclerView.ViewHolder's final
    // itemView; bindData's click listener is attached through this field.
    target.itemView = Utils.findRequiredView(source, R.id.property_item, "field 'itemView'");
    target.tvPropertyName = Utils.findRequiredViewAsType(source, R.id.property_name, "field 'tvPropertyName'", TextView.class);
    target.radioProperty = Utils.findRequiredViewAsType(source, R.id.radio_property, "field 'radioProperty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingPropertyFragment.ProperViewHodler target = this.target;
    // A repeat unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.tvPropertyName = null;
    target.radioProperty = null;
  }
}
