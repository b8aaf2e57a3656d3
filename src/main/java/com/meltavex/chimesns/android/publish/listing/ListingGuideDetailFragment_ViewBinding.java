/*
 * Finds the placeholder image and the strip RecyclerView by id and assigns them to
 * ListingGuideDetailFragment's fields; unbind sets both back to null.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;

public class ListingGuideDetailFragment_ViewBinding implements Unbinder {
  private ListingGuideDetailFragment target;

  @UiThread
  public ListingGuideDetailFragment_ViewBinding(ListingGuideDetailFragment target, View source) {
    this.target = target;

    target.mGuideImg = Utils.findRequiredViewAsType(source, R.id.guide_img, "field 'mGuideImg'", AutoAttachRecyclingImageView.class);
    target.mBigImgRecyclerView = Utils.findRequiredViewAsType(source, R.id.big_img_recyclerview, "field 'mBigImgRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingGuideDetailFragment target = this.target;
    // A second unbind fails at once instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideImg = null;
    target.mBigImgRecyclerView = null;
  }
}
