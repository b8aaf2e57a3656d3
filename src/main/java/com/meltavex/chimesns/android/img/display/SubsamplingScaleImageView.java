/*
 * setImage decodes the image on a new thread and posts the result to the main thread. There
 * onImageDecoded stores it, and checkReady waits until both the image and the view have a size
 * before placing the image. A view point equals a source point times mScale plus mVTranslate;
 * gestures change those two values through zoomAround and fitBounds, and onDraw turns them into a
 * matrix. mReadySent gates gestures and the onReady callback, and mLoadGeneration lets only the
 * newest load reach the view.
 */
package com.meltavex.chimesns.android.img.display;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one image that can be zoomed (pinch, double tap) and panned. The image is decoded on a
 * background thread, sampled down to at most MAX_DECODE_SIZE on its longer side; scales are in
 * screen pixels per pixel of the source image.
 */
public class SubsamplingScaleImageView extends View {

    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int SCALE_TYPE_CUSTOM = 3;

    /**
     * The decoded bitmap's longer side is kept at or under this many pixels; mBitmapScale records
     * how far it was sampled down.
     */
    private static final int MAX_DECODE_SIZE = 4096;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();

    private Bitmap mBitmap;
    /**
     * Bitmap pixels per source pixel: 0.5 when an 8000-wide source is decoded at half size.
     */
    private float mBitmapScale = 1f;
    private int mSWidth, mSHeight;
    private float mScale;
    private final PointF mVTranslate = new PointF();
    private float mMaxScale = 2f;
    private float mMinScale;
    private float mDoubleTapZoomScale = 1f;
    private int mMinimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private boolean mReadySent;
    private boolean mInitialised;
    /**
     * A scale and centre asked for before the first placement, applied once by initialPosition.
     */
    private PointF mPendingCenter;
    private float mPendingScale;
    private OnImageEventListener mListener;
    /**
     * Raised by every setImage; a finished decode whose number no longer matches is dropped.
     */
    private int mLoadGeneration;

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the scroll, tap and long-press
                // that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!isReady()) {
                    return false;
                }
                // dx and dy are the distance scrolled since the last event, old position minus
                // new, so the image moves by their negation.
                mVTranslate.offset(-dx, -dy);
                fitBounds();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!isReady()) {
                    return false;
                }
                // The double-tap target is mDoubleTapZoomScale held between the minimum and
                // maximum scale.
                float target = Math.min(mMaxScale, Math.max(mDoubleTapZoomScale, minScale()));
                // Below 90% of the target zooms in to it, otherwise back out. Example: with
                // minimum 0.27 and target 1, a tap at 0.27 goes to 1 and a second tap at 1 returns
                // to 0.27.
                float newScale = mScale < target * 0.9f ? target : minScale();
                zoomAround(newScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!isReady()) {
                    return false;
                }
                zoomAround(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public final void setImage(ImageSource source) {
        final Uri uri = source.getUri();
        // The background thread keeps its own copy of the generation to compare with the field
        // once back on the main thread.
        final int generation = ++mLoadGeneration;
        reset();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                int[] size = new int[2];
                Exception error = null;
                try {
                    bitmap = decode(uri, size);
                } catch (Exception e) {
                    error = e;
                } catch (OutOfMemoryError e) {
                    // OutOfMemoryError is an Error, not an Exception, so it is caught separately
                    // and turned into an IOException for onImageLoadError.
                    error = new IOException("Out of memory decoding image");
                }
                final Bitmap result = bitmap;
                final int width = size[0];
                final int height = size[1];
                final Exception failure = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer setImage call has replaced this load; its bitmap is discarded
                        // without touching the view.
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        if (failure != null) {
                            if (mListener != null) {
                                mListener.onImageLoadError(failure);
                            }
                            return;
                        }
                        onImageDecoded(result, width, height);
                    }
                });
            }
        }, "ScaleImageDecode").start();
    }

    private Bitmap decode(Uri uri, int[] size) throws IOException {
        ContentResolver resolver = getContext().getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Each pass opens a fresh stream because the bounds pass consumes the first one.
        InputStream in = open(resolver, uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        // A non-positive size means the bounds pass could not read the data as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode image " + uri);
        }
        // size holds the full source dimensions, not the sampled bitmap's, so all scales stay in
        // source pixels.
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        in = open(resolver, uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private InputStream open(ContentResolver resolver, Uri uri) throws IOException {
        String path = uri.toString();
        String assetPrefix = "file:///android_asset/";
        // Asset URIs are served by AssetManager, which takes the path below the asset folder;
        // everything else goes through ContentResolver, and a null stream from it becomes an
        // IOException.
        if (path.startsWith(assetPrefix)) {
            return getContext().getAssets().open(path.substring(assetPrefix.length()));
        }
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    private void onImageDecoded(Bitmap bitmap, int sWidth, int sHeight) {
        mBitmap = bitmap;
        mSWidth = sWidth;
        mSHeight = sHeight;
        mBitmapScale = (float) bitmap.getWidth() / sWidth;
        // If the view has no size yet, onSizeChanged calls checkReady later.
        checkReady();
        if (mListener != null) {
            mListener.onImageLoaded();
        }
        invalidate();
    }

    private void reset() {
        mBitmap = null;
        mSWidth = 0;
        mSHeight = 0;
        mScale = 0;
        // Clearing mReadySent blocks gestures and lets onReady fire again for the new image; a
        // pending setScaleAndCenter is kept and applies to it.
        mReadySent = false;
        mInitialised = false;
        invalidate();
    }

    private void checkReady() {
        // Placement needs both the image size and a laid-out view, and happens once per image,
        // whichever of the two arrives last.
        if (mReadySent || mSWidth == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mReadySent = true;
        initialPosition();
        if (mListener != null) {
            mListener.onReady();
        }
    }

    private void initialPosition() {
        mInitialised = true;
        if (mPendingCenter != null) {
            PointF center = mPendingCenter;
            mPendingCenter = null;
            setScaleAndCenter(mPendingScale, center);
            return;
        }
        mScale = minScale();
        // Centres the image at the minimum scale. Example: a 1080x1920 view and a 4000x3000 image
        // give a centre-inside scale of 0.27, 1080x810 on screen and a top offset of 960 - 405 =
        // 555.
        mVTranslate.set(getWidth() / 2f - mSWidth * mScale / 2f, getHeight() / 2f - mSHeight * mScale / 2f);
        fitBounds();
    }

    /** The smallest scale allowed, from the minimum scale type. */
    private float minScale() {
        if (mSWidth == 0 || getWidth() == 0) {
            // Before sizes are known this falls back to the set minimum, or 1 if none was set.
            return mMinScale > 0 ? mMinScale : 1f;
        }
        float fitX = (float) getWidth() / mSWidth;
        float fitY = (float) getHeight() / mSHeight;
        if (mMinimumScaleType == SCALE_TYPE_CENTER_CROP) {
            // Centre-crop fills the view on both sides; the default centre-inside fits the whole
            // image.
            return Math.max(fitX, fitY);
        }
        if (mMinimumScaleType == SCALE_TYPE_CUSTOM && mMinScale > 0) {
            return mMinScale;
        }
        return Math.min(fitX, fitY);
    }

    private float limitedScale(float scale) {
        // The upper bound is never below the minimum, so if the minimum is 3 and mMaxScale is 2,
        // every scale becomes 3.
        return Math.max(minScale(), Math.min(Math.max(mMaxScale, minScale()), scale));
    }

    private void zoomAround(float newScale, float focusX, float focusY) {
        newScale = limitedScale(newScale);
        // sx and sy are the source point under the focus; recomputing the translation from them
        // keeps that point under the finger as the scale changes.
        float sx = (focusX - mVTranslate.x) / mScale;
        float sy = (focusY - mVTranslate.y) / mScale;
        mScale = newScale;
        mVTranslate.set(focusX - sx * mScale, focusY - sy * mScale);
        fitBounds();
        invalidate();
    }

    /** Keeps the image on screen: centred along a side that is smaller than the view. */
    private void fitBounds() {
        float w = mSWidth * mScale;
        float h = mSHeight * mScale;
        if (w <= getWidth()) {
            mVTranslate.x = (getWidth() - w) / 2f;
        } else {
            // When the image is wider than the view, x is held between getWidth() - w and 0 so no
            // gap shows at either edge.
            mVTranslate.x = Math.min(0, Math.max(getWidth() - w, mVTranslate.x));
        }
        if (h <= getHeight()) {
            mVTranslate.y = (getHeight() - h) / 2f;
        } else {
            mVTranslate.y = Math.min(0, Math.max(getHeight() - h, mVTranslate.y));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mReadySent) {
            // A new view size can move the minimum scale, so the scale and position are clamped
            // again.
            mScale = limitedScale(mScale);
            fitBounds();
        } else {
            checkReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || !mInitialised) {
            return;
        }
        // mScale maps source pixels, but the bitmap may be smaller; dividing by mBitmapScale turns
        // it into a bitmap-to-screen scale, e.g. 0.27 / 0.5 = 0.54.
        float drawScale = mScale / mBitmapScale;
        mMatrix.setScale(drawScale, drawScale);
        mMatrix.postTranslate(mVTranslate.x, mVTranslate.y);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        // While zoomed more than 1% past the minimum, the parent is asked not to take over
        // touches, so drags pan the image.
        if (isReady() && getParent() != null && mScale > minScale() * 1.01f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    public final void setOnImageEventListener(OnImageEventListener listener) {
        mListener = listener;
    }

    public final boolean isReady() {
        return mReadySent;
    }

    public final int getSWidth() {
        return mSWidth;
    }

    public final int getSHeight() {
        return mSHeight;
    }

    public final float getScale() {
        return mScale;
    }

    public final void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    public final void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public final float getMinScale() {
        return minScale();
    }

    public final void setDoubleTapZoomScale(float scale) {
        mDoubleTapZoomScale = scale;
    }

    public final void setMinimumScaleType(int scaleType) {
        mMinimumScaleType = scaleType;
        // Before the image is ready nothing has been placed to re-clamp; initialPosition uses the
        // new type later.
        if (isReady()) {
            mScale = limitedScale(mScale);
            fitBounds();
            invalidate();
        }
    }

    /** Zooms to the scale with the given source point in the centre (once the image is ready). */
    public final void setScaleAndCenter(float scale, PointF sCenter) {
        // Before the first placement only the latest request is kept, to be applied by
        // initialPosition.
        if (!mInitialised) {
            mPendingScale = scale;
            mPendingCenter = sCenter;
            return;
        }
        mScale = limitedScale(scale);
        // Translates so sCenter lands at the view's centre, after which fitBounds may shift it to
        // close edge gaps.
        mVTranslate.set(getWidth() / 2f - sCenter.x * mScale, getHeight() / 2f - sCenter.y * mScale);
        fitBounds();
        invalidate();
    }
}
