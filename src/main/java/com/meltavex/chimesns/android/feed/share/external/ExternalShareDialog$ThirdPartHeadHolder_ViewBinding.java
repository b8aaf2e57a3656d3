/*
 * Binds the four views of one account row in the share dialog's horizontal list onto the holder's
 * fields, finding each by id inside the row view. unbind() later nulls the same fields, and a
 * second call throws.
 */
package com.meltavex.chimesns.android.feed.share.external;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class ExternalShareDialog$ThirdPartHeadHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind(). Null afterwards marks the bindings as released.
   */
  private ExternalShareDialog.ThirdPartHeadHolder target;

  @UiThread
  public ExternalShareDialog$ThirdPartHeadHolder_ViewBinding(ExternalShareDialog.ThirdPartHeadHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another
    // class, so a layout change that drops or retypes one of these views fails here when the
    // holder is built.
    target.mAccountHeadItem = Utils.findRequiredViewAsType(source, R.id.third_share_account_head_item, "field 'mAccountHeadItem'", RelativeLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'headView'", RoundedImageView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.image_type, "field 'imgType'", RoundedImageView.class);
    target.expiredIcon = Utils.findRequiredViewAsType(source, R.id.expired_icon, "field 'expiredIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExternalShareDialog.ThirdPartHeadHolder target = this.target;
    // A second call throws because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountHeadItem = null;
    target.headView = null;
    target.imgType = null;
    target.expiredIcon = null;
  }
}
