/*
 * Links ShareLinkViewHolder's five view fields to views found by id in the inflated item, after
 * the base binding has set up its own fields, and clears them again on unbind.
 */
package com.meltavex.chimesns.android.feed.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class ShareLinkViewHolder_ViewBinding extends BaseFeedViewHolder_ViewBinding {
  private ShareLinkViewHolder target;

  public ShareLinkViewHolder_ViewBinding(ShareLinkViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Butterknife's findRequiredView fails with the quoted field name if the id is missing, and
    // the typed variant also checks the view's class.
    target.layout_link = Utils.findRequiredView(source, R.id.layout_link, "field 'layout_link'");
    target.mImgLink = Utils.findRequiredViewAsType(source, R.id.img_link, "field 'mImgLink'", RoundedImageView.class);
    target.mTxtLinkTitle = Utils.findRequiredViewAsType(source, R.id.txt_link_title, "field 'mTxtLinkTitle'", TextView.class);
    target.mTxtLinkDesc = Utils.findRequiredViewAsType(source, R.id.txt_link_desc, "field 'mTxtLinkDesc'", TextView.class);
    target.mTxtUrl = Utils.findRequiredViewAsType(source, R.id.txt_url, "field 'mTxtUrl'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareLinkViewHolder target = this.target;
    // A second unbind throws because the first one nulled target. Subclass fields are cleared
    // before super.unbind releases the base ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_link = null;
    target.mImgLink = null;
    target.mTxtLinkTitle = null;
    target.mTxtLinkDesc = null;
    target.mTxtUrl = null;

    super.unbind();
  }
}
