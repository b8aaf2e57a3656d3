/*
 * Binds the open-house list view for ListingOpenHouseFragment and clears it on unbind; calling
 * unbind twice throws IllegalStateException.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ListingOpenHouseFragment_ViewBinding implements Unbinder {
  private ListingOpenHouseFragment target;

  @UiThread
  public ListingOpenHouseFragment_ViewBinding(ListingOpenHouseFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.open_house_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingOpenHouseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
