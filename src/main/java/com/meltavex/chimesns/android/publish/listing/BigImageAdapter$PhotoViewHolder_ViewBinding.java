/*
 * Binds the item layout's image_view to the holder's mImageView and clears that field on unbind. A
 * second unbind throws, because target is then null.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class BigImageAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private BigImageAdapter.PhotoViewHolder target;

  public BigImageAdapter$PhotoViewHolder_ViewBinding(BigImageAdapter.PhotoViewHolder target,
      View source) {
    this.target = target;

    // Throws if image_view is missing from the item view or is not an ImageView.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BigImageAdapter.PhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
