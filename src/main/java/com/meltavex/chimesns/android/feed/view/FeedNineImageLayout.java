/*
 * Specializes NineImageLayout to rounded image views. Each grid cell is cropped to fill on a gray
 * rounded background with 2dp corners and shows the multi-photo placeholder while loading or on
 * failure. A lone image is decoded as a square of the given width with the single-photo
 * placeholder.
 */
package com.meltavex.chimesns.android.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.view.NineImageLayout;

import java.util.List;

public class FeedNineImageLayout extends NineImageLayout<RoundedImageView> {
    private FeedNineImageLayout.OnItemClickListener mOnItemClickListener;

    public FeedNineImageLayout(Context context) {
        super(context);
    }

    public FeedNineImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RoundedImageView createImageView() {
        RoundedImageView imageView = new RoundedImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(R.drawable.bg_pic_round_gray_img);
        // Corners are 2dp here, against 1dp in FeedFourImageLayout.
        imageView.setCornerRadius(DisplayUtil.dpToPx(2.0F));
        return imageView;
    }

    @Override
    protected void displayImage(RoundedImageView imageView, String url) {
        LoadOptions loadOptions = new LoadOptions();
        loadOptions.loadingImageResId = R.drawable.multiple_photo_default_img;
        loadOptions.failImageResId = R.drawable.multiple_photo_default_img;
        imageView.loadImage(url, loadOptions);
    }

    @Override
    protected boolean displayOneImage(RoundedImageView imageView, String url, int width) {
        int side = width;
        LoadOptions loadOptions = new LoadOptions();
        loadOptions.loadingImageResId = R.drawable.single_photo_default_img;
        loadOptions.failImageResId = R.drawable.single_photo_default_img;
        imageView.loadImage(url, loadOptions.resize(side, side));
        return true;
    }

    @Override
    public void onClickImage(View v, int position, String link, List<String> urlList) {
    }

    public void setOnItemClickListener(FeedNineImageLayout.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

    }
}
