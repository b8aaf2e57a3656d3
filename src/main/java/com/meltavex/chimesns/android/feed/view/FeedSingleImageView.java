/*
 * Rounded image view that picks its own measured size from the source image's pixel dimensions,
 * which are given through set(). Until both dimensions are nonzero, it measures as a plain
 * RoundedImageView.
 */
package com.meltavex.chimesns.android.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.utils.DisplayUtil;

public class FeedSingleImageView extends RoundedImageView {
private int mImageWidth;
    private int mImageHeight;
    private boolean isGif;

    public FeedSingleImageView(Context context) {
        super(context);
    }

    public FeedSingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedSingleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // GIFs keep the offered width and scale the height to the image's aspect ratio: an offered
        // 600 for a 400x300 image gives 600*300/400 = 450. Other images use fixed boxes. Landscape
        // or square images take the offered width at 180dp high, and portrait images are 175dp by
        // 230dp. Both specs become EXACTLY, so super.onMeasure takes these sizes as given.
        if (mImageWidth != 0 && mImageHeight != 0) {
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
            int imageWidth;

            if (isGif){
                imageWidth=measureWidth;
                measureHeight = imageWidth * mImageHeight / mImageWidth;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
            }else {
                if (mImageWidth>=mImageHeight){
                    imageWidth=measureWidth;
                    measureHeight = DisplayUtil.dpToPx(180.0F);
                }else {
                    imageWidth= DisplayUtil.dpToPx(175.0F);
                    measureHeight = DisplayUtil.dpToPx(230.0F);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void set(int imageWidth, int imageHeight, boolean isGif) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        this.isGif=isGif;
        // Requesting layout makes onMeasure run again with the new dimensions.
        requestLayout();
    }
}
