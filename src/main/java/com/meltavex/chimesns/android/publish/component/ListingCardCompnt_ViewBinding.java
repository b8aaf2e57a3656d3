/*
 * Connects ListingCardCompnt's eight display fields to views under the source view by id. Each
 * lookup is required and checked against its type, so a missing view or a view of the wrong class
 * throws during binding. No click listeners are added here, and cardView is not bound;
 * ListingCardCompnt assigns that field itself in inflateContent and sets its click listener in
 * updatePreview. unbind clears the eight fields and works only once, because the stored target
 * reference, cleared on the first call, makes any later call throw IllegalStateException.
 */
package com.meltavex.chimesns.android.publish.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;

public class ListingCardCompnt_ViewBinding implements Unbinder {
    /**
     * The only stored state; it serves as both the object whose fields are cleared and the guard
     * against a second unbind.
     */
    private ListingCardCompnt boundTarget;

    public ListingCardCompnt_ViewBinding(ListingCardCompnt target, View source) {
        this.boundTarget = target;
        target.mPreviewIV = Utils.findRequiredViewAsType(source, R.id.listing_preview_image, "field 'mPreviewIV'", ImageView.class);
        target.mNoPhoto = Utils.findRequiredViewAsType(source, R.id.listing_no_photo, "field 'mNoPhoto'", ImageView.class);
        target.mPhotoCountTV = Utils.findRequiredViewAsType(source, R.id.listing_photo_count, "field 'mPhotoCountTV'", TextView.class);
        target.mHaveVideo = Utils.findRequiredViewAsType(source, R.id.listing_video_icon, "field 'mHaveVideo'", ImageView.class);
        target.mTagTV = Utils.findRequiredViewAsType(source, R.id.listing_tag, "field 'mTagTV'", TextView.class);
        // The price, size and address fields must be XTextView views; the type check fails for a
        // plain TextView at these ids.
        target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.listing_price, "field 'mPriceTV'", XTextView.class);
        target.mSizeEtcTV = Utils.findRequiredViewAsType(source, R.id.listing_size_etc, "field 'mSizeEtcTV'", XTextView.class);
        target.mAddressTV = Utils.findRequiredViewAsType(source, R.id.listing_address, "field 'mAddressTV'", XTextView.class);
    }

    @Override
    public void unbind() {
        ListingCardCompnt target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind fails fast instead of clearing the fields again.
        this.boundTarget = null;
        target.mPreviewIV = null;
        target.mNoPhoto = null;
        target.mPhotoCountTV = null;
        target.mHaveVideo = null;
        target.mTagTV = null;
        target.mPriceTV = null;
        target.mSizeEtcTV = null;
        target.mAddressTV = null;
    }
}
