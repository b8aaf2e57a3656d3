/*
 * Connects the status row's views to a StatusViewHolder after the base feed bindings. It stores
 * the nested share block, the original author's avatar, name and title, and the shared text on the
 * holder. Taps on the block call onShareSrcClick, and taps on the avatar, name or title call
 * onShareHeadClick. unbind detaches those handlers and clears every stored view before releasing
 * the base bindings.
 */
package com.meltavex.chimesns.android.feed.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class StatusViewHolder_ViewBinding extends BaseFeedViewHolder_ViewBinding {
  private StatusViewHolder holder;

  /**
   * These View fields are kept only so unbind can remove their click listeners.
   */
  private View shareSrcLayoutView;

  private View srcHeadImageView;

  private View srcUserNameView;

  private View srcUserTitleView;

  public StatusViewHolder_ViewBinding(final StatusViewHolder target, View source) {
    super(target, source);

    this.holder = target;

    View view;
    // Unlike the photo variant, the share block here is a required view, and it is stored on the
    // holder as a plain View.
    view = Utils.findRequiredView(source, R.id.status_share_layout, "field 'shareSrcLayout'");
    target.shareSrcLayout = view;
    shareSrcLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareSrcClick();
      }
    });
    // The avatar, name and title carry their own handlers, so their taps open the profile rather
    // than reaching the enclosing block's handler.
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
  }

  @Override
  public void unbind() {
    StatusViewHolder target = this.holder;
    // A second unbind throws here, because the first one cleared the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.shareSrcLayout = null;
    target.srcHeadImage = null;
    target.srcUserNameTV = null;
    target.srcUserTitle = null;
    target.srcContentTV = null;

    shareSrcLayoutView.setOnClickListener(null);
    shareSrcLayoutView = null;
    srcHeadImageView.setOnClickListener(null);
    srcHeadImageView = null;
    srcUserNameView.setOnClickListener(null);
    srcUserNameView = null;
    srcUserTitleView.setOnClickListener(null);
    srcUserTitleView = null;

    // The base bindings are released last.
    super.unbind();
  }
}
