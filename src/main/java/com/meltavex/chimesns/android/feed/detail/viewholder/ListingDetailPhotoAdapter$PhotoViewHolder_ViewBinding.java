/*
 * Binds a PhotoViewHolder's preview ImageView and photo-count TextView by id from the source view
 * into the holder's fields. A missing id or wrong view type fails at lookup. unbind nulls both
 * fields and clears target, so calling it twice throws IllegalStateException.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ListingDetailPhotoAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private ListingDetailPhotoAdapter.PhotoViewHolder target;

  public ListingDetailPhotoAdapter$PhotoViewHolder_ViewBinding(
      ListingDetailPhotoAdapter.PhotoViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.listing_preview_image, "field 'mImageView'", ImageView.class);
    target.mIndexTV = Utils.findRequiredViewAsType(source, R.id.listing_photo_count, "field 'mIndexTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ListingDetailPhotoAdapter.PhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mIndexTV = null;
  }
}
