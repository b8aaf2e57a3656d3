/*
 * Connects the fields of PublishPhotoListAdapter.PhotoViewHolder to views inside its row and later
 * releases them; ButterKnife.bind in that holder's constructor is what creates it. The constructor
 * and unbind pair up: unbind nulls the same seven fields the constructor set.
 */
package com.meltavex.chimesns.android.publish.adatper;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.view.CircularProgressView;

public class PublishPhotoListAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private PublishPhotoListAdapter.PhotoViewHolder holder;

  @UiThread
  public PublishPhotoListAdapter$PhotoViewHolder_ViewBinding(PublishPhotoListAdapter.PhotoViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup is required: ButterKnife throws if the id is missing or the view is not of the
    // stated type, and the quoted field name goes into that error message.
    holder.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", FrameLayout.class);
    holder.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", RoundedImageView.class);
    holder.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", CircularProgressView.class);
    holder.reloadHintView = Utils.findRequiredViewAsType(source, R.id.reload_hint, "field 'reloadHintView'", TextView.class);
    holder.delelteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'delelteBtn'", ImageView.class);
    // addPicLayout is fetched as a plain View, so no type check applies.
    holder.addPicLayout = Utils.findRequiredView(source, R.id.add_new_layout, "field 'addPicLayout'");
    holder.addPicTxt = Utils.findRequiredViewAsType(source, R.id.txt_add_photo, "field 'addPicTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    PublishPhotoListAdapter.PhotoViewHolder holder = this.holder;
    // A second unbind finds the holder already cleared and throws IllegalStateException.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.item = null;
    holder.imageView = null;
    holder.progressView = null;
    holder.reloadHintView = null;
    holder.delelteBtn = null;
    holder.addPicLayout = null;
    holder.addPicTxt = null;
  }
}
