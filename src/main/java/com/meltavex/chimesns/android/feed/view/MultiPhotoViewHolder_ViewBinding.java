/*
 * Assigns MultiPhotoViewHolder's grid field from the item view after the base binding runs; unbind
 * clears it and then the base fields.
 */
package com.meltavex.chimesns.android.feed.view;

import android.view.View;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class MultiPhotoViewHolder_ViewBinding extends BaseFeedViewHolder_ViewBinding {
  private MultiPhotoViewHolder target;

  public MultiPhotoViewHolder_ViewBinding(MultiPhotoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // The grid is looked up by the nine-image layout id, and the lookup throws if that view is
    // missing or is not a FeedFourImageLayout.
    target.mFourImageLayout = Utils.findRequiredViewAsType(source, R.id.feed_nine_image_layout, "field 'mFourImageLayout'", FeedFourImageLayout.class);
  }

  @Override
  public void unbind() {
    MultiPhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFourImageLayout = null;

    super.unbind();
  }
}
