/*
 * Binds the shared-photo feed row's views into a ShareSinglePhotoViewHolder, on top of the
 * single-photo bindings that the parent binding makes first. The constructor looks up each view,
 * stores it on the holder, and wires taps on the source author's avatar, name and title to
 * onShareHeadClick. Taps on the optional source block go to onShareSrcClick. unbind undoes all of
 * this and may be called only once per binding.
 */
package com.meltavex.chimesns.android.feed.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ShareSinglePhotoViewHolder_ViewBinding extends SinglePhotoViewHolder_ViewBinding {
  /**
   * Holder being bound. unbind clears it, so a second unbind call fails at once.
   */
  private ShareSinglePhotoViewHolder holder;

  /**
   * These View fields are kept only so unbind can detach the click listeners set on them.
   */
  private View srcHeadImageView;

  private View srcUserNameView;

  private View srcUserTitleView;

  private View shareSrcLayoutView;

  public ShareSinglePhotoViewHolder_ViewBinding(final ShareSinglePhotoViewHolder target,
      View source) {
    super(target, source);

    this.holder = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field when the id is missing
    // from the row, and castView does the same when the view is not an ImageView, so the layout
    // must contain this view.
    view = Utils.findRequiredView(source, R.id.feed_share_src_head_image, "field 'srcHeadImage'");
    target.srcHeadImage = Utils.castView(view, R.id.feed_share_src_head_image, "field 'srcHeadImage'", ImageView.class);
    srcHeadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareHeadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_share_src_user_name, "field 'srcUserNameTV'");
    target.srcUserNameTV = Utils.castView(view, R.id.feed_share_src_user_name, "field 'srcUserNameTV'", TextView.class);
    srcUserNameView = view;
    // The name and title reuse the avatar's handler, so a tap on any of the three opens the same
    // profile.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareHeadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_share_src_user_title, "field 'srcUserTitle'");
    target.srcUserTitle = Utils.castView(view, R.id.feed_share_src_user_title, "field 'srcUserTitle'", TextView.class);
    srcUserTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareHeadClick();
      }
    });
    target.srcContentTV = Utils.findRequiredViewAsType(source, R.id.feed_share_content_text, "field 'srcContentTV'", TextView.class);
    target.shareContentLayout = Utils.findRequiredViewAsType(source, R.id.share_content_layout, "field 'shareContentLayout'", LinearLayout.class);
    // The source block is optional. Plain findViewById returns null when the layout lacks it, and
    // then no handler is wired and the field stays null.
    view = source.findViewById(R.id.share_src_layout);
    if (view != null) {
      shareSrcLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareSrcClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    ShareSinglePhotoViewHolder target = this.holder;
    // The holder is cleared before anything else, so a repeated unbind throws here instead of
    // touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.srcHeadImage = null;
    target.srcUserNameTV = null;
    target.srcUserTitle = null;
    target.srcContentTV = null;
    target.shareContentLayout = null;

    srcHeadImageView.setOnClickListener(null);
    srcHeadImageView = null;
    srcUserNameView.setOnClickListener(null);
    srcUserNameView = null;
    srcUserTitleView.setOnClickListener(null);
    srcUserTitleView = null;
    // This null check mirrors the optional lookup in the constructor.
    if (shareSrcLayoutView != null) {
      shareSrcLayoutView.setOnClickListener(null);
      shareSrcLayoutView = null;
    }

    // The parent bindings are released last, after this level's fields.
    super.unbind();
  }
}
