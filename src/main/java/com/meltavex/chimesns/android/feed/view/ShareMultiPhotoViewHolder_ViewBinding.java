/*
 * Binds ShareMultiPhotoViewHolder's source author and content views by id and attaches click
 * handling. The avatar, name and title each call onShareHeadClick, and an optional source block
 * calls onShareSrcClick. Each clickable view is also stored here, so unbind can take its listener
 * off before the parent binding clears the photo fields.
 */
package com.meltavex.chimesns.android.feed.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ShareMultiPhotoViewHolder_ViewBinding extends MultiPhotoViewHolder_ViewBinding {
  private ShareMultiPhotoViewHolder target;

  /**
   * Kept only so unbind can detach the listeners attached in the constructor.
   */
  private View srcHeadImageView;
  private View srcUserNameView;
  private View srcUserTitleView;
  private View shareSrcLayout;

  public ShareMultiPhotoViewHolder_ViewBinding(final ShareMultiPhotoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Butterknife's findRequiredView fails with the quoted field name when the id is missing.
    // castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.feed_share_src_head_image, "field 'srcHeadImage'");
    target.srcHeadImage = Utils.castView(view, R.id.feed_share_src_head_image, "field 'srcHeadImage'", ImageView.class);
    srcHeadImageView = view;
    // Butterknife's debouncing listener ignores rapid repeat taps, so one quick double tap opens a
    // single profile.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareHeadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_share_src_user_name, "field 'srcUserNameTV'");
    target.srcUserNameTV = Utils.castView(view, R.id.feed_share_src_user_name, "field 'srcUserNameTV'", TextView.class);
    srcUserNameView = view;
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
    // The source block may be missing from the layout. It is found with plain findViewById and
    // gets a listener only when present.
    view = source.findViewById(R.id.share_src_layout);
    if (view != null) {
      shareSrcLayout = view;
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
    ShareMultiPhotoViewHolder target = this.target;
    // A repeated unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srcHeadImage = null;
    target.srcUserNameTV = null;
    target.srcUserTitle = null;
    target.srcContentTV = null;
    target.shareContentLayout = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // this holder.
    srcHeadImageView.setOnClickListener(null);
    srcHeadImageView = null;
    srcUserNameView.setOnClickListener(null);
    srcUserNameView = null;
    srcUserTitleView.setOnClickListener(null);
    srcUserTitleView = null;
    // Guarded because the source block may never have been found in the constructor.
    if (shareSrcLayout != null) {
      shareSrcLayout.setOnClickListener(null);
      shareSrcLayout = null;
    }

    super.unbind();
  }
}
