/*
 * Assigns each ListingViewHolder view field from the inflated item view by resource id, after the
 * base binding has assigned the shared fields. unbind reverses this, nulling this class's fields
 * before handing off to the base unbind.
 */
package com.meltavex.chimesns.android.feed.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;

public class ListingViewHolder_ViewBinding extends BaseFeedViewHolder_ViewBinding {
  private ListingViewHolder target;

  public ListingViewHolder_ViewBinding(ListingViewHolder target, View source) {
    // The super call binds the base class's fields before this subclass adds its own.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or its view has the
    // wrong type, so every layout variant must contain all seven ids.
    target.mPreviewIV = Utils.findRequiredViewAsType(source, R.id.listing_preview_image, "field 'mPreviewIV'", ImageView.class);
    target.mHaveVideo = Utils.findRequiredViewAsType(source, R.id.listing_video_icon, "field 'mHaveVideo'", ImageView.class);
    target.mPhotoCountTV = Utils.findRequiredViewAsType(source, R.id.listing_photo_count, "field 'mPhotoCountTV'", TextView.class);
    target.mTagTV = Utils.findRequiredViewAsType(source, R.id.listing_tag, "field 'mTagTV'", TextView.class);
    target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.listing_price, "field 'mPriceTV'", XTextView.class);
    target.mSizeEtcTV = Utils.findRequiredViewAsType(source, R.id.listing_size_etc, "field 'mSizeEtcTV'", XTextView.class);
    target.mAddressTV = Utils.findRequiredViewAsType(source, R.id.listing_address, "field 'mAddressTV'", XTextView.class);
  }

  @Override
  public void unbind() {
    ListingViewHolder target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewIV = null;
    target.mHaveVideo = null;
    target.mPhotoCountTV = null;
    target.mTagTV = null;
    target.mPriceTV = null;
    target.mSizeEtcTV = null;
    target.mAddressTV = null;

    // This class's fields are cleared first, then the base fields.
    super.unbind();
  }
}
