/*
 * Looks up the row layout and the city name text view for a
 * SubscribeCityAdapter.CityItemViewHolder and stores them in the holder's fields. unbind clears
 * both fields, and it can do so only once.
 */
package com.meltavex.chimesns.android.subscribe;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class SubscribeCityAdapter$CityItemViewHolder_ViewBinding implements Unbinder {
  private SubscribeCityAdapter.CityItemViewHolder target;

  @UiThread
  public SubscribeCityAdapter$CityItemViewHolder_ViewBinding(SubscribeCityAdapter.CityItemViewHolder target,
      View source) {
    this.target = target;

    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.city_item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'itemTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscribeCityAdapter.CityItemViewHolder target = this.target;
    // Calling unbind again throws, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.itemTitle = null;
  }
}
