/*
 * Holds one template thumbnail whose aspect ratio depends on whether the template is a flyer. bind
 * loads the thumbnail with Glide and handles success and failure itself in a RequestListener, then
 * sets the lock icon with the same membership rule as the quick-template holder. The spinner is
 * shown at the start of each bind and hidden by whichever listener callback fires.
 */
package com.meltavex.chimesns.android.meger.photo.viewholder;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateNameAndEx;
import com.meltavex.chimesns.android.utils.AppUtils;

public class TemplateViewHolder extends RecyclerView.ViewHolder {

    private RoundedImageView mImgView;
    private ProgressBar mProgressBar;
    private View mLockView;

    public TemplateViewHolder(ViewGroup parent) {
        super(AppUtils.inflateInto(R.layout.list_template_item, parent));
        mImgView = itemView.findViewById(R.id.list_template_item);
        mLockView = itemView.findViewById(R.id.list_template_item_lock);
        mProgressBar = itemView.findViewById(R.id.list_template_item_loading);
    }

    public void bind(final TemplateNameAndEx templateWithSelectStatus) {
        mProgressBar.setVisibility(View.VISIBLE);
        // The cast requires the image to sit directly in a ConstraintLayout; the ratio is
        // width:height, so flyers get a portrait 320:453 box and other templates a landscape
        // 320:268 box.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mImgView.getLayoutParams();
        layoutParams.dimensionRatio = templateWithSelectStatus.isFlyer ? "320:453" : "320:268";
        mImgView.setLayoutParams(layoutParams);


        // Both callbacks return true, which tells Glide the result is handled so it does not set
        // the image itself; each callback therefore sets the drawable and its scale type,
        // CENTER_CROP for thumbnails and CENTER_INSIDE for the error image, so a recycled row
        // never keeps the other scale type.
        GlideApp.with(mImgView)
                .load(templateWithSelectStatus.thumbnail).centerCrop().listener(new RequestListener() {
            // load failed: show the error image centered
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                mProgressBar.setVisibility(View.GONE);
                mImgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mImgView.setImageDrawable(mImgView.getContext().getDrawable(R.drawable.template_error));
                return true;
            }

            // resource ready: show the loaded drawable cropped
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Drawable d = (Drawable) resource;
                mProgressBar.setVisibility(View.GONE);
                mImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImgView.setImageDrawable(d);
                return true;
            }
        })
                .into(mImgView);

        // Hidden when the VIP guide is off; for members shown only if isMemberLock is set and
        // isLock is not; for non-members shown if either flag is set.
        if (!AccountManager.showVipGuide()) {
            mLockView.setVisibility(View.GONE);
        } else {
            if (AccountManager.INSTANCE.getAccount().isMember()) {
                if (!templateWithSelectStatus.isMemberLock || templateWithSelectStatus.isLock) {
                    mLockView.setVisibility(View.GONE);
                } else {
                    mLockView.setVisibility(View.VISIBLE);
                }
            } else {
                if (templateWithSelectStatus.isLock || templateWithSelectStatus.isMemberLock) {
                    mLockView.setVisibility(View.VISIBLE);
                } else {
                    mLockView.setVisibility(View.GONE);
                }
            }

        }

    }
}
