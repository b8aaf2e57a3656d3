/*
 * Specializes FourImageLayout to rounded image views for feed items. It builds each cell and picks
 * loading and failure placeholders by grid mode and cell position. A lone image is loaded as a
 * square of the given width, and taps are passed to an optional OnItemClickListener.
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
import com.meltavex.chimesns.android.view.FourImageLayout;

import java.util.List;

public class FeedFourImageLayout extends FourImageLayout<RoundedImageView> {
    private OnItemClickListener mOnItemClickListener;

    public FeedFourImageLayout(Context context) {
        super(context);
    }

    public FeedFourImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each cell is cropped to fill, sits on a gray rounded background and gets 1dp corners.
     */
    @Override
    protected RoundedImageView createImageView() {
        RoundedImageView imageView = new RoundedImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(R.drawable.bg_pic_round_gray_img);
        imageView.setCornerRadius(DisplayUtil.dpToPx(1.0F));
        return imageView;
    }

    @Override
    protected void displayImage(RoundedImageView imageView, String url, int position, int rowCount) {
        LoadOptions loadOptions = new LoadOptions();
        // 四宫格模式，根据图片数量和位置选择默认图
        if (isFourGridMode){
            // Only the first cell of a four-grid with four or more photos gets the
            // orientation-specific placeholder: top when mOrientation is 0, left otherwise. For
            // example, 5 photos with position 0, rowCount 0 and mOrientation 1 use the left image,
            // while any other cell uses the multi-photo image. Outside four-grid mode the
            // LoadOptions keep their defaults.
            if (getPhotoCount()>=4 && position==0 && rowCount==0) {
                loadOptions.loadingImageResId= (mOrientation==0)? R.drawable.four_grid_top_default_img:R.drawable.four_grid_left_default_img;
                loadOptions.failImageResId=(mOrientation==0)?R.drawable.four_grid_top_default_img:R.drawable.four_grid_left_default_img;

            }else {
                loadOptions.loadingImageResId = R.drawable.multiple_photo_default_img;
                loadOptions.failImageResId = R.drawable.multiple_photo_default_img;
            }
        }
        imageView.loadImage(url,loadOptions);
    }

    @Override
    protected boolean displayOneImage(RoundedImageView imageView, String url, int totalWidth) {
        // Decodes to a totalWidth by totalWidth square, so 600 gives 600x600, and always returns
        // true.
        int side = totalWidth;
        LoadOptions loadOptions = new LoadOptions();
        loadOptions.loadingImageResId = R.drawable.single_photo_default_img;
        loadOptions.failImageResId = R.drawable.single_photo_default_img;
        imageView.loadImage(url, loadOptions.resize(side, side));
        return true;
    }

    @Override
    public void onClickImage(View v, int position, String imgLink, List<String> imgList) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
