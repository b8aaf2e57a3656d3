/*
 * Renders one comment in a RecyclerView: the avatar, platform logo, author name, created time and
 * message text. It also shows at most the first attached image. That image goes into one of two
 * lazily inflated ViewStubs, chosen by whether the image is wider than it is tall. Each bind first
 * hides both image views, so a reused holder never shows the previous comment's picture.
 */
package com.meltavex.chimesns.android.thirdmanager.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.thirdmanager.bean.CommentBean;
import com.meltavex.chimesns.android.thirdmanager.bean.ImgBean;
import com.meltavex.chimesns.android.utils.AppUtils;

import java.util.List;

public class CommentViewHolder extends RecyclerView.ViewHolder {
  /**
   * These views are looked up once in the constructor and held as finals. The image views are not
   * held here, because they exist only after their stubs inflate.
   */
  private final ImageView mHeaderImgView;
  private final ImageView mSocialTypeView;
  private final TextView mNameView;
  private final TextView mCreateTimeView;
  private final TextView mContentView;

  public CommentViewHolder() {
    super(AppUtils.inflate2(R.layout.list_feed_detail_comment));
    mHeaderImgView = itemView.findViewById(R.id.list_feed_detail_comment_header);
    mSocialTypeView = itemView.findViewById(R.id.list_feed_detail_comment_socal_type);
    mNameView = itemView.findViewById(R.id.list_accont_classifyt_name);
    mCreateTimeView = itemView.findViewById(R.id.list_accont_classifyt_socail_type);
    mContentView = itemView.findViewById(R.id.list_feed_detail_comment_content);
  }

  public void bind(CommentBean data) {
    LoadOptions options = new LoadOptions().prepare();
    options.defaultImageResId = R.drawable.common_default_head;
    // The avatar URL is taken from data.type, with the default head drawable as the fallback
    // image.
    ImageLoader.loadUrlWithOptions(mHeaderImgView, data.type, options);
    // The platform logo resource is picked from data.index through SocialAccount.getListLogo.
    mSocialTypeView.setImageResource(SocialAccount.getListLogo(data.index));
    mNameView.setText(data.authorName);
    mCreateTimeView.setText(data.createdTime);
    mContentView.setText(data.message);
    List<ImgBean> images = data.images;
    // Until a stub has been inflated, its image view does not exist, and hideImage skips it.
    hideImage(R.id.feed_item_single_iv_horizontal);
    hideImage(R.id.feed_item_single_iv_vertical);
    // A null or empty image list leaves both image views hidden. Only images.get(0) is ever shown,
    // whatever the list's size.
    if (images != null && images.size() > 0) {
      ImgBean imgBean = images.get(0);
      // Landscape images go to the horizontal stub, portrait ones to the vertical stub
      if (imgBean.width >= imgBean.height) {
        ViewStub stubImage = (ViewStub) itemView.findViewById(R.id.list_schedued_item_horizontal);
        // Once inflated, a ViewStub is replaced in the hierarchy, so on later binds findViewById
        // returns null and only the image view lookup runs.
        if (stubImage != null) {
          stubImage.inflate();
        }
        ImageView horizontalView = (ImageView) itemView.findViewById(R.id.feed_item_single_iv_horizontal);
        horizontalView.setVisibility(View.VISIBLE);
        ImageLoader.loadUrl(horizontalView, imgBean.url);
      } else {
        ViewStub stubImage = (ViewStub) itemView.findViewById(R.id.list_schedued_item_vertical);
        if (stubImage != null) {
          stubImage.inflate();
        }
        ImageView verticalView = (ImageView) itemView.findViewById(R.id.feed_item_single_iv_vertical);
        verticalView.setVisibility(View.VISIBLE);
        ImageLoader.loadUrl(verticalView, imgBean.url);
      }
    }
  }

  /**
   * Hides the view with this ID when it exists, and does nothing when its stub has not yet been
   * inflated.
   */
  private void hideImage(int id) {
    View view = itemView.findViewById(id);
    if (view != null) {
      view.setVisibility(View.GONE);
    }
  }
}
