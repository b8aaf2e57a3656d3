/*
 * ButterKnife binding for PhotoViewHolder. The constructor looks up the image, divider and count
 * views in the item view and assigns them to the holder's fields, and findRequiredView fails when
 * an id is missing from the layout. unbind clears those fields and drops the holder reference.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class ChatFeedPhotoAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private ChatFeedPhotoAdapter.PhotoViewHolder holder;

  public ChatFeedPhotoAdapter$PhotoViewHolder_ViewBinding(ChatFeedPhotoAdapter.PhotoViewHolder holder,
      View view) {
    this.holder = holder;

    holder.mImageView = Utils.findRequiredViewAsType(view, R.id.chat_feed_photo, "field 'mImageView'", RoundedImageView.class);
    holder.mPhotoDivider = Utils.findRequiredView(view, R.id.photo_divider, "field 'mPhotoDivider'");
    holder.mPhotoCount = Utils.findRequiredViewAsType(view, R.id.photo_count, "field 'mPhotoCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatFeedPhotoAdapter.PhotoViewHolder holder = this.holder;
    // A second unbind finds the holder already null and throws, so unbind may run at most once per
    // binding.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mImageView = null;
    holder.mPhotoDivider = null;
    holder.mPhotoCount = null;
  }
}
