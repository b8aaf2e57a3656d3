/*
 * Zoomable image view that takes a URL string and turns it into a source that the subsampling base
 * class can display. Remote http or https URLs are first fetched to a File through ImageLoader,
 * which calls back onLoadComplete because this view is its ImgTarget. Local paths and other URIs
 * go to setImage directly. Base-class image events pass through mEventListener, which adjusts
 * scaling for tall images and retries some decode failures before forwarding to the optional
 * OnImageDisplayListener.
 */
package com.meltavex.chimesns.android.img.display;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.ImgTarget;

import java.io.File;
import java.io.IOException;

/**
 * SubsamplingScaleImageView 拓展
 */
public class ImageDisplayView extends SubsamplingScaleImageView implements ImgTarget<File> {
    private static final String TAG = "ImageDisplayView";

    public static final float MAX_SCALE = 3f;
    public static final float DOUBLE_TAP_SCALE = 2F;
    public static final float MIN_SCALE = 1f;

    private String mImageUrl;
    private ImageSource mImageSource;
    private OnImageDisplayListener mListener;

    public ImageDisplayView(Context context) {
        super(context);
        init();
    }

    public ImageDisplayView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        setOnImageEventListener(mEventListener);
        setMaxScale(MAX_SCALE);
        setDoubleTapZoomScale(DOUBLE_TAP_SCALE);
        setMinScale(MIN_SCALE);
    }

    /**
     * Width-to-height ratio below which an image counts as tall; 0.5625 equals 9/16.
     */
    public static final float FIT_POSITION_RATIO_THRESHOLD = 0.5625F;

    private OnImageEventListener mEventListener = new OnImageEventListener() {
        @Override
        public void onReady() {
            // 保证长图图片完整显示
            float ratio = (float) getSWidth() / getSHeight();
            // E.g. a 1000x3000 image has ratio 0.33, so it switches to center-crop minimum scaling
            // and sets scale 1 centred on source point (0,0); a 1080x1920 image at exactly 0.5625
            // keeps the defaults.
            if (ratio < FIT_POSITION_RATIO_THRESHOLD) {
                setMinimumScaleType(SCALE_TYPE_CENTER_CROP);
                setScaleAndCenter(1f, new PointF(0, 0));
            }
            if (mListener != null) {
                mListener.onReady();
            }
        }

        @Override
        public void onImageLoaded() {
            log("onImageLoaded: " + mImageUrl);
            if (mListener != null) {
                mListener.onImageLoaded();
            }
        }

        @Override
        public void onPreviewLoadError(Exception e) {
            log("onPreviewLoadError() called with: e = [" + e + "]");
            if (mListener != null) {
                mListener.onPreviewLoadError(e);
            }
        }

        @Override
        public void onImageLoadError(Exception e) {
            log("onImageLoadError() called with: e = [" + e + "]");
            // Only IOExceptions whose message contains one of these texts are retried, and the
            // listener is not told about them; any other error is forwarded.
            if (e instanceof IOException && e.getMessage() != null
                    && (e.getMessage().contains("Image failed to decode using JPEG decoder")
                    || e.getMessage().contains("not supported"))) {
                // Retry the same source with its flag cleared
                mImageSource.tilingDisabled();
                setImage(mImageSource);
            } else {
                if (mListener != null) {
                    mListener.onImageLoadError(e);
                }
            }
        }

        @Override
        public void onTileLoadError(Exception e) {
            log("onTileLoadError() called with: e = [" + e + "]");
            if (mListener != null) {
                mListener.onTileLoadError(e);
            }
        }

        @Override
        public void onPreviewReleased() {
            if (mListener != null) {
                mListener.onPreviewReleased();
            }
        }
    };

    public void load(String imageUrl) {
        mImageUrl = imageUrl;
        // An empty URL is reported to the listener as an IllegalArgumentException load error.
        if (TextUtils.isEmpty(imageUrl)) {
            if (mListener != null) {
                mListener.onImageLoadError(new IllegalArgumentException("url is empty"));
            }
            return;
        }

        // Remote images go through ImageLoader and return early; mImageSource is set later in
        // onLoadComplete from the downloaded file.
        if (imageUrl.startsWith("http:") || imageUrl.startsWith("https:")) {
            ImageLoader.load(getContext(), this, imageUrl, null);
            return;
        } else if (imageUrl.startsWith("/")) {
            // Local file
            mImageSource = ImageSource.uri(Uri.fromFile(new File(imageUrl)));
        } else {
            // Any other string is parsed as a URI exactly as given.
            mImageSource = ImageSource.uri(Uri.parse(imageUrl));
        }

        setImage(mImageSource);
    }

    @Override
    public Class getResourceType() {
        return File.class;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Loader failures reach the listener as a generic Exception through the same
        // onImageLoadError path as decode errors.
        if (mListener != null) {
            mListener.onImageLoadError(new Exception("ImageLoadEngine load failed"));
        }
    }

    @Override
    public void onLoadComplete(File resource) {
        log("onLoadComplete: " + resource.getAbsolutePath());
        mImageSource = ImageSource.uri(Uri.fromFile(resource));
        setImage(mImageSource);
    }

    @Override
    public void onLoadCanceled(Drawable placeholder) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        log("onSizeChanged() called with: w = [" + w + "], h = [" + h + "], oldw = [" + oldw + "], oldh = [" + oldh + "]");
        // Once an image is ready, the limits are rescaled against the current minimum scale, e.g.
        // a minimum of 0.5 gives max 1.5, double-tap 1.0 and min 0.5; the base constants are
        // multiplied, not the previous limits.
        if (isReady()) {
            float minScale = getMinScale();
            setMaxScale(MAX_SCALE * minScale);
            setDoubleTapZoomScale(DOUBLE_TAP_SCALE * minScale);
            setMinScale(MIN_SCALE * minScale);
        }
    }

    public void setOnImageDisplayListener(OnImageDisplayListener listener) {
        mListener = listener;
    }

    /**
     * Adds no methods; lets the fragment receive the forwarded base-class events under this view's
     * own type.
     */
    public interface OnImageDisplayListener extends OnImageEventListener {
    }

    // Logging is disabled
    private void log(String msg) {
    }
}
