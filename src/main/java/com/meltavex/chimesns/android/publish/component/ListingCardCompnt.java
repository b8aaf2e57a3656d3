/*
 * Fills a summary card for a listing being published: the cover photo and photo count, a pulsing
 * video badge, tag, price, a beds, baths and size line, and the address. Tapping the card opens a
 * preview fragment. inflateContent adds the card layout, onCreateView binds the view fields, and
 * updatePreview fills them from the presenter's params bundle. updatePreview runs on view creation
 * and whenever a photo is added or removed. It also writes normalized bedrooms, bathrooms and size
 * back into the bundle. onDestroy unsubscribes from PHOTOS and stops the animation.
 */
package com.meltavex.chimesns.android.publish.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.publish.PublishListingPreviewFragment;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamType;
import com.meltavex.chimesns.android.publish.model.observer.PhotoObserver;
import com.meltavex.chimesns.android.publish.presenter.BasePublishPresenter;
import com.meltavex.chimesns.android.publish.presenter.PublishPresenter;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

public class ListingCardCompnt extends OptionalCompnt implements PhotoObserver {
    /**
     * Created only when the video badge is visible and the per-user preference allows the
     * animation. The click handler and onDestroy check it for null before cancelling it.
     */
    private AnimatorSet previewAnimator;
    View cardView;
    TextView mPhotoCountTV;
    ImageView mPreviewIV;
    ImageView mNoPhoto = null;
    ImageView mHaveVideo = null;
    TextView mTagTV = null;
    XTextView mPriceTV = null;
    XTextView mSizeEtcTV = null;
    XTextView mAddressTV = null;

    public ListingCardCompnt(Activity activity, PublishPresenter presenter) {
        super(activity, presenter);
    }

    private void showDefaultPreview() {
        this.mPhotoCountTV.setVisibility(View.GONE);
        this.mPreviewIV.setImageResource(R.drawable.feed_list_default_listing_img);
    }

    @Override
    public final void inflateContent(LayoutInflater inflater, FrameLayout contentLayout) {
        // Inflating with attachToRoot set to false still yields FrameLayout params from
        // contentLayout, which makes the cast below valid; the view is added explicitly after its
        // margins are set.
        this.cardView = inflater.inflate(R.layout.listing_simple_info_wrap_layout, contentLayout, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.cardView.getLayoutParams();
        // Sets 15dp side margins and a 20dp top margin, converted to pixels.
        params.rightMargin = Methods.dipToPx(15);
        params.leftMargin = Methods.dipToPx(15);
        params.topMargin = Methods.dipToPx(20);
        this.cardView.setLayoutParams(params);
        contentLayout.addView(this.cardView);
    }

    @Override
    public final void attachContent(FrameLayout rootLayout) {
    }

    @Override
    public final int getType() {
        return 3;
    }

    private void updatePreview() {
        // When the bundle is not a listing bundle, nothing on the card is updated.
        if (this.mPresenter.getParamsBundle() instanceof PublishListingParmBundle) {
            final PublishListingParmBundle paramBundle = (PublishListingParmBundle) this.mPresenter.getParamsBundle();
            // With no photos, the default listing image is shown and the count is hidden.
            if (paramBundle.mPhotoPaths == null || paramBundle.mPhotoPaths.size() <= 0) {
                showDefaultPreview();
            } else {
                LoadOptions options = new LoadOptions();
                options.placeholderResId = R.drawable.feed_list_default_listing_img;
                options.errorResId = R.drawable.feed_list_default_listing_img;
                // The first path becomes the cover, and the same default drawable serves as both
                // placeholder and error image. With four paths, the count shows "4".
                ImageLoader.loadUrlWithOptions(this.mPreviewIV, paramBundle.mPhotoPaths.get(0), options);
                this.mPhotoCountTV.setText(paramBundle.mPhotoPaths.size() + "");
                this.mPhotoCountTV.setVisibility(View.VISIBLE);
                this.mPreviewIV.setVisibility(View.VISIBLE);
            }
            this.mHaveVideo.setVisibility(!TextUtils.isEmpty(paramBundle.mVideoPath) ? View.VISIBLE : View.GONE);
            // The preference key is the user id followed by a string resource, and it defaults to
            // true. Tapping the card writes false, so the pulse stops appearing for that user.
            if (this.mHaveVideo.getVisibility() == View.VISIBLE && SharedPrefHelper.getBoolean2(Variables.userId + this.mActivity.getString(R.string.show_listing_preview_have_video_ani), true)) {
                // X and Y scale through 1.0, 0.8, 1.2, 0.8 and back to 1.0 over 750 ms and play
                // together.
                ObjectAnimator aniX = ObjectAnimator.ofFloat(this.mHaveVideo, "scaleX", 1.0f, 0.8f, 1.2f, 0.8f, 1.0f);
                aniX.setDuration(750L);
                ObjectAnimator aniY = ObjectAnimator.ofFloat(this.mHaveVideo, "scaleY", 1.0f, 0.8f, 1.2f, 0.8f, 1.0f);
                aniY.setDuration(750L);
                this.previewAnimator = new AnimatorSet();
                // The first pulse starts after 1 s; later pulses use the 3 s delay set in
                // onAnimationEnd.
                this.previewAnimator.setStartDelay(1000L);
                this.previewAnimator.playTogether(aniX, aniY);
                this.previewAnimator.start();
                this.previewAnimator.addListener(new Animator.AnimatorListener() {
                    // Each listener has its own flag, which stops the loop once this set has been
                    // cancelled.
                    private boolean cancelled;

                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // cancel() also ends the set; only loop when it finished on its own
                        if (cancelled) {
                            return;
                        }
                        // Restarting from onAnimationEnd makes the pulse repeat indefinitely, one
                        // pulse about every 3.75 s (3000 ms delay plus 750 ms), until cancel is
                        // called.
                        ListingCardCompnt.this.previewAnimator.setStartDelay(3000L);
                        ListingCardCompnt.this.previewAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                        cancelled = true;
                    }
                });
            }
            // An empty tag hides the tag view instead of showing blank text.
            if (TextUtils.isEmpty(paramBundle.tag)) {
                this.mTagTV.setVisibility(View.GONE);
            } else {
                this.mTagTV.setVisibility(View.VISIBLE);
                this.mTagTV.setText(paramBundle.tag);
            }
            // The price is converted to a string and formatted by PublishUtil together with the
            // target text view.
            this.mPriceTV.setText(PublishUtil.addThousandSeparators(paramBundle.price + "", this.mPriceTV));
            // Stays empty unless a zip code exists; if one does, it becomes the ", <zip>" suffix
            // of the address.
            String moreStr = "";
            new StringBuilder().append(paramBundle.bathrooms);
            if ((int) paramBundle.bathrooms == paramBundle.bathrooms) {
                new StringBuilder().append((int) paramBundle.bathrooms);
            }
            StringBuffer buffer = new StringBuffer();
            // Negative values are clamped to 0 in the bundle itself, so later reads also see 0.
            if (paramBundle.bathrooms < 0.0f) {
                paramBundle.bathrooms = 0.0f;
            }
            if (paramBundle.bedrooms < 0) {
                paramBundle.bedrooms = 0;
            }
            // Bedrooms use "Bed" only when the value is exactly 1, so 0 gives "0 Beds | ".
            // Bathrooms use "Bath" only when the value is exactly 1.0, and the number goes through
            // Methods.stripTrailingZeros first.
            StringBuffer append2 = buffer.append(paramBundle.bedrooms + " " + (paramBundle.bedrooms != 1 ? "Beds | " : "Bed | ")).append(Methods.stripTrailingZeros(paramBundle.bathrooms + "") + " " + (paramBundle.bathrooms == 1.0f ? "Bath | " : "Baths | "));
            // Normalizes the size to "<number> <unit>", with "Sqft" as the default unit
            if (paramBundle.size != null) {
                // Commas are removed before parsing, so "1,200 sq ft" becomes "1200 sq ft".
                paramBundle.size = paramBundle.size.replace(",", "");
                String tempString = "Sqft";
                String temp = "";
                if (paramBundle.size.length() > 0) {
                    // The text is split on single spaces: the first token is the number, and the
                    // last token becomes the unit when there are at least two. "1200 sq ft" gives
                    // the number "1200" and the unit "ft", while "1200" alone keeps the unit
                    // "Sqft".
                    String[] strArr = paramBundle.size.split(" ");
                    if (strArr == null || strArr.length <= 1) {
                        temp = strArr[0];
                    } else {
                        int length = strArr.length - 1;
                        temp = strArr[0];
                        tempString = strArr[length];
                    }
                } else {
                    temp = "0";
                }
                // A first token that is not a whole number (for example "1200.5") is kept as
                // typed. An empty size is treated as "0".
                Long num = null;
                try {
                    num = Long.valueOf(temp);
                } catch (NumberFormatException e) {
                    num = null;
                }
                // A whole number of zero or less blanks the size, and so does an empty string,
                // since it has already become "0". The line then ends with the bath part.
                if (num != null && num.longValue() <= 0) {
                    paramBundle.size = "";
                } else {
                    // The result is written back to the bundle. A second pass over "1200 Sqft"
                    // splits into "1200" and "Sqft" and rebuilds the same string.
                    paramBundle.size = temp + " " + tempString;
                }
            }
            StringBuffer append3 = append2.append(paramBundle.size);
            this.mSizeEtcTV.setText(append3.toString());
            StringBuilder sb = new StringBuilder();
            // Builds "street, city", plus ", zip" when a zip code exists; for example street "1
            // Main St", city "Springfield" and zip "12345" produce "1 Main St, Springfield,
            // 12345".
            StringBuilder append4 = sb.append(paramBundle.streetAddress).append(", ").append(paramBundle.city);
            if (!TextUtils.isEmpty(paramBundle.zipCode)) {
                moreStr = ", " + paramBundle.zipCode;
            }
            String addr = append4.append(moreStr).toString();
            this.mAddressTV.setText(addr);
            // The listener is replaced on every update and captures the bundle read in this pass.
            this.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GTMEventSender.EventBuilder().setCategory("Listing Publisher-New").setAction("Listing Card").setLabel("Tap to Preview").send();
                    // The first tap cancels the pulse and stores false in the preference; the
                    // preview opens whether or not an animator exists.
                    if (ListingCardCompnt.this.previewAnimator != null) {
                        ListingCardCompnt.this.previewAnimator.cancel();
                        SharedPrefHelper.putBoolean2(Variables.userId + ListingCardCompnt.this.mActivity.getString(R.string.show_listing_preview_have_video_ani), false);
                    }
                    PublishListingPreviewFragment.show(ListingCardCompnt.this.mActivity, paramBundle);
                }
            });
        }
    }

    @Override
    public final void onPhotoAdded() {
        updatePreview();
    }

    @Override
    public final void onPhotoRemoved() {
        updatePreview();
    }

    @Override
    public final void onPhotosChanged() {
    }

    @Override
    public void onCreateView(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void onViewCreated() {
        updatePreview();
    }

    @Override
    public void setLoadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterObservers(new PublishParamType[]{PublishParamType.PHOTOS}, this);
        // Cancelling sets the listener's flag, so onAnimationEnd does not start the set again
        // after the component is destroyed.
        if (this.previewAnimator != null) {
            this.previewAnimator.cancel();
        }
    }

    /**
     * Removes a missing photo's path through the model only when the presenter is a
     * BasePublishPresenter; with any other presenter the path stays.
     */
    @Override
    protected final void onMissingPhoto(String path) {
        if (this.mPresenter instanceof BasePublishPresenter) {
            ((BasePublishPresenter) this.mPresenter).getModel().removePhoto(path);
        }
    }
}
