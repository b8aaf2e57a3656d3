/*
 * Shows a long guide image that may be too tall to draw as a single bitmap. Glide loads the remote
 * image as a Bitmap; when it arrives, setBitmapToImg re-encodes it, cuts it into horizontal strips
 * no taller than ImageUtil.getMaxDecodeHeight(), and hands the strips to BigImageAdapter in a
 * vertical RecyclerView. mGuideImg acts as a placeholder, hidden once the strips are ready and
 * shown again if Glide clears the load.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.img.ImageUtil;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.utils.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for listing channel guide detail display.
 */
public class ListingGuideDetailFragment extends BaseFragment {
    private static final String GUIDE_IMG_URL = "http://assets.example/imgs/ListingGuidance.png";

    AutoAttachRecyclingImageView mGuideImg;
    RecyclerView mBigImgRecyclerView;
    private BigImageAdapter mAdapter;

    public static void show(Context context) {
        TerminalIAcitvity.show(context, ListingGuideDetailFragment.class, null);
    }

    @Override
    public int getContentLayout() {
        return R.layout.listing_guide_detail_fragment;
    }

    @Override
    public String onSetTitleString() {
        return AppUtils.getString2(R.string.listing_guidance_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mBigImgRecyclerView.setLayoutManager(new LinearLayoutManager(RenrenApplication.getContext(),
                LinearLayoutManager.VERTICAL, false));
        // On success the bitmap is sliced and the placeholder hidden; if the load is cleared, the
        // placeholder is shown again.
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@android.support.annotation.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setBitmapToImg(resource);
                mGuideImg.setVisibility(View.GONE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable errorDrawable) {
                super.onLoadCleared(errorDrawable);
                mGuideImg.setVisibility(View.VISIBLE);
            }
        };
        Glide.with(getActivity())
                .asBitmap()
                .load(GUIDE_IMG_URL)
                .into(target);
    }

    private void setBitmapToImg(Bitmap result) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Re-encodes to lossless PNG because BitmapRegionDecoder reads from an encoded stream,
            // not from a Bitmap.
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            ByteArrayInputStream is = new ByteArrayInputStream(out.toByteArray());
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, true);
            int imgWidth = decoder.getWidth();
            int imgHeigth = decoder.getHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            int limitHigth = ImageUtil.getMaxDecodeHeight();
            //计算图片所需拆分的份数
            int divisorNum = imgHeigth / limitHigth;
            int redundant = imgHeigth % limitHigth;
            List<Bitmap> bmpList = new ArrayList<Bitmap>();
            Bitmap bmp;
            Rect rect = new Rect();
            // An image shorter than the limit is used as one item with no region decoding.
            if (divisorNum == 0) {
                // 只加载一次
                bmpList.add(result);
            } else {
                //需要拆份
                for (int i = 0; i < divisorNum; i++) {
                    rect.set(0, i * limitHigth, imgWidth, (i + 1) * limitHigth);
                    bmp = decoder.decodeRegion(rect, options);
                    bmpList.add(bmp);
                }
                // When the height is an exact multiple of the limit, no remainder strip is added.
                if (redundant > 0) {
                    rect.set(0, divisorNum * limitHigth, imgWidth, imgHeigth);
                    bmp = decoder.decodeRegion(rect, options);
                    bmpList.add(bmp);
                }
            }
            mAdapter = new BigImageAdapter(bmpList);
            mBigImgRecyclerView.setAdapter(mAdapter);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
