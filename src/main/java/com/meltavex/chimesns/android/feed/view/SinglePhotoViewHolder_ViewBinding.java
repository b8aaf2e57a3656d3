/*
 * Looks up the single-photo row's image, loading spinner and play button, and stores them on a
 * SinglePhotoViewHolder after the base feed bindings are made. unbind clears them, then releases
 * the base bindings.
 */
package com.meltavex.chimesns.android.feed.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class SinglePhotoViewHolder_ViewBinding extends BaseFeedViewHolder_ViewBinding {
  private SinglePhotoViewHolder holder;

  public SinglePhotoViewHolder_ViewBinding(SinglePhotoViewHolder target, View source) {
    super(target, source);

    this.holder = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all three views.
    target.feedImage = Utils.findRequiredViewAsType(source, R.id.feed_single_image_view, "field 'feedImage'", RoundedImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.gif_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    SinglePhotoViewHolder target = this.holder;
    // A second unbind throws, because the first one clears the holder here before doing anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.feedImage = null;
    target.mProgressBar = null;
    target.mPlayBtn = null;

    super.unbind();
  }
}
