/*
 * Holds one quick-template thumbnail: bind loads the image by URL through ImageLoader, drives a
 * spinner from the load callbacks, shows a background for the selected template, and shows a lock
 * icon whose rule depends on the VIP guide switch and the current account's membership. Every
 * branch sets each view's visibility, so a recycled holder never keeps a previous row's state.
 */
package com.meltavex.chimesns.android.meger.photo.viewholder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.LoadListener;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateNameAndEx;
import com.meltavex.chimesns.android.utils.AppUtils;

public class QuickTemplateViewHolder extends RecyclerView.ViewHolder {


    private final View mContainer;
    private final ImageView mImgView;
    private final View mBgView;
    private final View mLockView;
    private final ProgressBar mProgressBar;

    public QuickTemplateViewHolder(ViewGroup parent) {
        super(AppUtils.inflateInto(R.layout.list_quick_template_item, parent));
        mContainer = itemView.findViewById(R.id.list_template_item_container);
        mImgView = itemView.findViewById(R.id.list_template_item);
        mBgView = itemView.findViewById(R.id.list_quick_template_item_bg);
        mLockView = itemView.findViewById(R.id.list_template_item_lock);
        mProgressBar = itemView.findViewById(R.id.list_template_item_loading);
    }

    public void bind(TemplateNameAndEx quickTemplate) {

        // Failed loads show template_error instead of the thumbnail; the spinner hides on both
        // success and failure.
        LoadOptions options = new LoadOptions().centerCrop();
        options.errorResId = R.drawable.template_error;
        ImageLoader.loadUrlWithListener(mImgView, quickTemplate.thumbnail, options, new LoadListener() {
            @Override
            public void onLoadComplete(Drawable drawable) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadStarted(Drawable drawable) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                mProgressBar.setVisibility(View.GONE);
            }
        });


        if (quickTemplate.isSelect) {
            mBgView.setVisibility(View.VISIBLE);
        } else {
            mBgView.setVisibility(View.GONE);
        }


        // With the VIP guide off there is never a lock. Members see it only when isMemberLock is
        // true and isLock is false; non-members see it when either flag is true. For example
        // isMemberLock true with isLock false locks the template for everyone, while isLock true
        // alone locks it only for non-members.
        if (!AccountManager.showVipGuide()) {
            mLockView.setVisibility(View.GONE);
        } else {
            if (AccountManager.INSTANCE.getAccount().isMember()) {
                if (!quickTemplate.isMemberLock || quickTemplate.isLock) {
                    mLockView.setVisibility(View.GONE);
                } else {
                    mLockView.setVisibility(View.VISIBLE);
                }
            } else {
                if (quickTemplate.isLock || quickTemplate.isMemberLock) {
                    mLockView.setVisibility(View.VISIBLE);
                } else {
                    mLockView.setVisibility(View.GONE);
                }
            }

        }
    }


}
