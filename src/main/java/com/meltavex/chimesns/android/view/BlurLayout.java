/*
 * Shows a blurred copy of whatever is drawn beneath the layout's area. Before each frame the
 * pre-draw listener sets mBlurring and calls updateBlur. updateBlur draws the whole root view into
 * mBlurInBmp, scaled down and shifted so this layout's top-left corner lands at the origin. That
 * root draw reaches this layout's own onDraw while mBlurring is true, so only the views painted
 * before it are in the buffer; onDraw blurs them into mBlurOutBmp. In the real frame mBlurring is
 * false and onDraw stretches mBlurOutBmp over the full view bounds. The helper and listener are
 * set up on attach; the helper and both bitmaps are released on detach.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;

/**
 * A frame layout that blurs everything underneath itself.
 */
public class BlurLayout extends FrameLayout {

    /**
     * Base factor only: setDownscaleFactor multiplies it by 480/densityDpi, so it stays 0.35 at
     * 480 dpi and becomes 0.7 at 240 dpi.
     */
    public static final float DEFAULT_DOWNSCALE_FACTOR = 0.35f;
    public static final int DEFAULT_BLUR_RADIUS = 3;

    private BlurKit mBlurKit;
    private boolean mBlurring;
    private int mBlurRadius;
    private float mDownscaleFactor;

    private Rect mGlobalVisibleRect = new Rect();
    private Bitmap mBlurInBmp;
    private Canvas mCanvas;
    private Bitmap mBlurOutBmp;
    private Rect mBlurOutRect = new Rect();
    private Matrix mMatrix = new Matrix();

    public BlurLayout(Context context){
        this(context, null);
    }

    public BlurLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this flag neither the blur pass nor the
        // drawing of the blurred bitmap would run.
        setWillNotDraw(false);

        // attribute
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BlurLayout, 0, 0);
        // Indices 1 and 0 are positions in the BlurLayout styleable array; an absent attribute
        // falls back to the public default.
        float defaultDownscaleFactor = ta.getFloat(1, DEFAULT_DOWNSCALE_FACTOR);
        setDownscaleFactor(defaultDownscaleFactor);
        mBlurRadius = ta.getInteger(0, DEFAULT_BLUR_RADIUS);
        ta.recycle();
    }


    /**
     * Draws what's underneath this layout into a downscaled buffer.
     */
    private void updateBlur(){
        // Gives this layout's rectangle in root coordinates; its left and top become the shift
        // applied to the root drawing below.
        getGlobalVisibleRect(mGlobalVisibleRect);

        // Downscaling factor.
        int scaledWidth = (int)(getWidth() * mDownscaleFactor);
        int scaledHeight = (int)(getHeight() * mDownscaleFactor);
        // An unmeasured or tiny view gives a zero dimension, which Bitmap.createBitmap rejects, so
        // the pass is skipped and mBlurInBmp keeps its last content.
        if (scaledWidth <= 0 || scaledHeight <= 0) {
            return;
        }
        // The offsets are scaled because the matrix scales first and translates after: with factor
        // 0.35 and top 200, root y 200 maps to 200*0.35 - 70 = 0.
        float scaleX = -mGlobalVisibleRect.left * mDownscaleFactor;
        float scaleY = -mGlobalVisibleRect.top * mDownscaleFactor;

        // Get bottom layer
        View rootView = getRootView();

        // Create buffers.
        if (mBlurInBmp == null || scaledWidth != mBlurInBmp.getWidth() || scaledHeight != mBlurInBmp.getHeight()){
            if (mBlurInBmp != null) {
                mBlurInBmp.recycle();
            }

            mBlurInBmp = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBlurInBmp);
        }

        // Draw bottom layer to buffer.
        int saveCount = mCanvas.save();
        mCanvas.drawColor(Color.TRANSPARENT);
        mMatrix.reset();
        mMatrix.preScale(mDownscaleFactor, mDownscaleFactor);
        mMatrix.postTranslate(scaleX, scaleY);
        mCanvas.setMatrix(mMatrix);
        // Draws the whole window hierarchy, this layout included, whose onDraw then runs with
        // mBlurring true.
        rootView.draw(mCanvas);
        mCanvas.restoreToCount(saveCount);
    }


    /**
     * Creates the blur helper and starts listening for pre-draw events.
     */
    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        if (isInEditMode()) return;

        mBlurKit = new BlurKit(getContext());
        getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
    }


    /**
     * Releases memory.
     */
    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        if (isInEditMode()) return;

        if (mBlurKit != null) {
            mBlurKit.release();
        }
        // Fields are nulled so that after a reattach updateBlur and onDraw allocate fresh bitmaps.
        if (mBlurInBmp != null) {
            mBlurInBmp.recycle();
            mBlurInBmp = null;
        }
        if (mBlurOutBmp != null) {
            mBlurOutBmp.recycle();
            mBlurOutBmp = null;
        }
        getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
    }


    /**
     * Controlling the drawing processing.
     */
    @Override
    protected void onDraw(Canvas canvas){
        if (isInEditMode()){
            super.onDraw(canvas);
            return;
        }
        // True only inside the offscreen root draw started by the pre-draw listener.
        if (mBlurring) {
            // mBlurInBmp is non-null here because updateBlur allocates it before drawing the root;
            // the output is resized to match it.
            if (mBlurOutBmp == null
                    || mBlurInBmp.getWidth() != mBlurOutBmp.getWidth()
                    || mBlurInBmp.getHeight() != mBlurOutBmp.getHeight()) {
                if (mBlurOutBmp != null) {
                    mBlurOutBmp.recycle();
                }
                mBlurOutBmp = Bitmap.createBitmap(mBlurInBmp.getWidth(), mBlurInBmp.getHeight(), Bitmap.Config.ARGB_8888);
            }
            mBlurKit.blur(mBlurInBmp, mBlurOutBmp, mBlurRadius);
            super.onDraw(canvas);
        }
        else{
            // A null source rect draws the whole small bitmap stretched to the view size; before
            // the first blur mBlurOutBmp is null and nothing is drawn.
            mBlurOutRect.set(0, 0, getWidth(), getHeight());
            if (mBlurOutBmp != null) {
                canvas.drawBitmap(mBlurOutBmp, null, mBlurOutRect, null);
            }
        }
    }


    /**
     * Listener that updates the blur buffer before each draw.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The flag brackets the offscreen pass so onDraw can tell it apart from the real
            // frame.
            mBlurring = true;
            updateBlur();
            mBlurring = false;

            // Returning true lets the frame go on to draw.
            return true;
        }
    };


    /**
     * set blur radius
     */
    public void setBlurRadius(int radius){
        mBlurRadius = radius;
        // The new radius takes effect at the next pre-draw blur.
        invalidate();
    }


    /**
     * Sets the amount of downscaling you use when blurring.
     */
    public void setDownscaleFactor(float factor){
        int density = RenrenApplication.getContext().getResources().getDisplayMetrics().densityDpi;
        // The factor scales inversely with density: at 160 dpi, 0.35 becomes 0.35*3 = 1.05, making
        // the buffer slightly larger than the view.
        float densityFactor = 480f / density;
        mDownscaleFactor = factor * densityFactor;
        invalidate();
    }
}
