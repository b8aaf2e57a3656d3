/*
 * Looks up the video row's views and stores them on a VideoRssViewHolder after the base bindings:
 * the title, the first image and its play icon, the play icon, the cover, the tag, the time and
 * the more button. It then wires taps on the video_layout container to onRootClick. unbind clears
 * the stored views and the handler, then releases the base bindings, and it throws if called
 * twice.
 */
package com.meltavex.chimesns.android.feed.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class VideoRssViewHolder_ViewBinding extends BaseFeedViewHolder_ViewBinding {
  private VideoRssViewHolder holder;

  /**
   * Kept only so unbind can remove its click listener. The container itself is not stored on the
   * holder.
   */
  private View videoLayoutView;

  public VideoRssViewHolder_ViewBinding(final VideoRssViewHolder target, View source) {
    super(target, source);

    this.holder = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // provide all eight views.
    target.articleTitle = Utils.findRequiredViewAsType(source, R.id.article_title, "field 'articleTitle'", TextView.class);
    target.firstImage = Utils.findRequiredViewAsType(source, R.id.first_img, "field 'firstImage'", RoundedImageView.class);
    target.first_playIcon = Utils.findRequiredViewAsType(source, R.id.first_playIcon, "field 'first_playIcon'", ImageView.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'playIcon'", ImageView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.article_cover_img, "field 'coverImg'", RoundedImageView.class);
    target.articleTag = Utils.findRequiredViewAsType(source, R.id.article_tag, "field 'articleTag'", TextView.class);
    target.articleTime = Utils.findRequiredViewAsType(source, R.id.article_time, "field 'articleTime'", TextView.class);
    target.articleMoreBtn = Utils.findRequiredViewAsType(source, R.id.article_more_btn, "field 'articleMoreBtn'", ImageView.class);
    // The error description names the method because this view is looked up only to carry the
    // click handler. The debounced listener ignores rapid repeat taps.
    View view = Utils.findRequiredView(source, R.id.video_layout, "method 'onRootClick'");
    videoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoRssViewHolder target = this.holder;
    // Clearing the holder first is what makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.articleTitle = null;
    target.firstImage = null;
    target.first_playIcon = null;
    target.playIcon = null;
    target.coverImg = null;
    target.articleTag = null;
    target.articleTime = null;
    target.articleMoreBtn = null;

    videoLayoutView.setOnClickListener(null);
    videoLayoutView = null;

    super.unbind();
  }
}
