/*
 * Displays one bitmap, loaded with Glide, inside a layout that can be clipped to a vector path,
 * and lets the user pan, pinch-zoom, rotate in quarter turns, swap images between views by drag
 * and drop, and show a filtered copy. All placement lives in mTransform; every change goes through
 * scaleImage or adjustTranslate into updateImageMatrix, which rebuilds mMatrix. onDraw uses
 * mMatrix as the bitmap shader's local matrix. Loading runs setImg, then Glide, then mTarget, then
 * a posted onLoadFinish, which fits the image once the view size is known; onSizeChanged also
 * refits. Every image operation first checks isReady, and touch gestures are handled only after
 * setGestureEnable(true).
 */
package com.meltavex.chimesns.android.meger.photo.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.PathParser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.glide.Utils;
import com.meltavex.chimesns.android.img.glide.transformation.GrayScaleTransformation;
import com.meltavex.chimesns.android.meger.photo.bean.Transform;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.utils.DisplayUtil;

public class CoverImgView extends
        RelativeLayout {
    /**
     * Lower bound on mScale as a multiple of mInitScale, so zooming out stops at the covering fit.
     */
    private static final int  MIN_SCALE = 1;
    /**
     * Upper bound on mScale as a multiple of mInitScale; at this size it does not limit zooming
     * in.
     */
    private static final int  MAX_SCALE = Integer.MAX_VALUE;
    private Matrix            mMatrix;
    /**
     * Holds rotation, initial fit scale, current scale and translation in view pixels; it is the
     * object that dragSwap, getTransform and setTransform exchange.
     */
    private Transform         mTransform;
    /**
     * Both stay -1 until onSizeChanged runs, which keeps isReady false before layout.
     */
    private int               mViewWidth        = -1;
    private int               mViewHeight       = -1;
    /**
     * Bitmap size after rotation: at 90 or 270 degrees the original width and height are swapped
     * by adjustRotatedBmpSize.
     */
    private int               mBmpWidth;
    private int               mBmpHeight;
    private Paint             mCheckedPaint;
    private Paint             mBmpPaint;
    private boolean           mChecked;
    private boolean           mDragEnabled;
    private Drawable          mForeground;
    /**
     * The bitmap actually drawn; it equals mOriginBitmap unless a filtered copy was set with
     * setImgWithFilter.
     */
    private Bitmap            mDrawingBitmap;
    private Path              mClipPath;
    private Region            mClipRegion;
    /**
     * Remembers which bitmap mBitmapShader was built for, so the shader is only rebuilt when
     * mDrawingBitmap changes.
     */
    private Bitmap            mLastDrawBitmap;
    private BitmapShader      mBitmapShader;
    private ScaleScrollGestureDetector mGestureDetector;
    /**
     * The running bounce animation, if any; isAnimating uses it to block gestures, rotate and
     * scale while it runs.
     */
    private Animator          mCurrAnimator;
    /**
     * Unfiltered source image; null until loading finishes, and reset to null when a load fails or
     * is cleared.
     */
    private Bitmap            mOriginBitmap;
    private OnDragSwapListener mDragSwapListener;
    private boolean           mGrayScale;
    private ViewTarget<View, Bitmap> mTarget;
    private ImgLoadCallback   mImgLoadCallback;
    /**
     * Defaults to false, so onTouchEvent falls back to the plain layout behavior until this is
     * enabled.
     */
    private boolean           mGestureEnable;

    public CoverImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null, attrs);
    }

    public CoverImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(null, attrs);
    }

    public CoverImgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(null, attrs);
    }

    /**
     * Programmatic constructor: clip path, foreground and grayscale come from the bean instead of
     * XML attributes.
     */
    public CoverImgView(Context context, ViewParamBean paramBean) {
        super(context);
        init(paramBean, null);
    }

    /**
     * Shared setup for all constructors. Exactly one of paramBean or attrs is used; the gesture
     * detector and Glide target are skipped in the layout editor, where drawPreview paints a
     * placeholder instead.
     */
    private void init(ViewParamBean paramBean, AttributeSet attrs) {
        setWillNotDraw(false);
        mMatrix = new Matrix();
        mTransform = new Transform();
        if (!isInEditMode()) {
            mGestureDetector = new ScaleScrollGestureDetector(getContext(), mGestureListener);
            // Glide delivers results here; load, clear and failure all end in onLoadFinish, with
            // null for clear and failure.
            mTarget = new ViewTarget(this) {

                @Override
                public void getSize(SizeReadyCallback cb) {
                    // Raises each requested dimension to at least 180dp, so a small or not yet
                    // measured view still gets an image detailed enough to zoom into.
                    super.getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {
                            int w = Math.max(width, DisplayUtil.dpToPx(180.0F));
                            int h = Math.max(height, DisplayUtil.dpToPx(180.0F));
                            cb.onSizeReady(w, h);
                        }
                    });
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    Bitmap bitmap = (Bitmap) resource;
                    onLoadFinish(bitmap);
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                    onLoadFinish(null);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    onLoadFinish(null);
                }
            };
        }
        mBmpPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        mCheckedPaint = new Paint();
        mCheckedPaint.setColor(getResources().getColor(R.color.main_blue));
        mCheckedPaint.setStyle(Paint.Style.STROKE);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext()
                .getApplicationContext().getResources().getDisplayMetrics());
        mCheckedPaint.setStrokeWidth(strokeWidth);
        // A bean path is used as given, unlike the XML path below, which is scaled by the screen
        // density.
        if (paramBean != null) {
            mClipPath = paramBean.path;
            applyClipPath();
            // A positive opacity value is loaded as a drawable resource id for the foreground
            // overlay.
            if (paramBean.opacity > 0) {
                mForeground = getContext().getDrawable(paramBean.opacity);
            }
            mGrayScale = paramBean.bold;
        } else {
            // The attributes are read by index: 0 is the path data string, 1 the foreground
            // drawable, 2 the grayscale flag.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CoverImgView);
            mGrayScale = a.getBoolean(2, false);
            String path = a.getString(0);
            if (!TextUtils.isEmpty(path)) {
                // Path data from XML is in dp units, so scaleClipPath multiplies it by the density
                // before it is used for drawing and hit testing.
                mClipPath = PathParser.createPathFromPathData(path);
                scaleClipPath(mClipPath);
                applyClipPath();
            }
            mForeground = a.getDrawable(1);
            a.recycle();
        }
    }

    /**
     * Builds mClipRegion from the path, bounded by the path's integer bounds; onTouchEvent uses it
     * to ignore touches that start outside the shape. Both paints get anti-aliasing because the
     * path edges are not axis-aligned.
     */
    private void applyClipPath() {
        if (mClipPath != null) {
            RectF bound = new RectF();
            mClipPath.computeBounds(bound, true);
            mClipRegion = new Region();
            mClipRegion.setPath(mClipPath, new Region((int) bound.left, (int) bound.top,
                    (int) bound.right, (int) bound.bottom));
            mCheckedPaint.setAntiAlias(true);
            mBmpPaint.setAntiAlias(true);
        }
    }

    /**
     * Scales the path in place about the origin, e.g. density 3 turns a point at (10, 20) into
     * (30, 60).
     */
    private void scaleClipPath(Path path) {
        if (path != null) {
            Matrix matrix = new Matrix();
            float density = getResources().getDisplayMetrics().density;
            matrix.setScale(density, density);
            path.transform(matrix);
        }
    }

    /**
     * Frees any filtered copy when the view leaves the window, so mDrawingBitmap falls back to the
     * original.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleFilterBitmap();
    }

    /**
     * Callbacks from the gesture detector; onTouchEvent below calls onScroll, onZoom and
     * onGestureEnd on it directly.
     */
    private ScaleScrollGestureDetector.OnScaleScrollGestureListener mGestureListener = new ScaleScrollGestureDetector.OnScaleScrollGestureListener() {
        @Override
        public void onGestureStart() {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onZoom(float scaleFactor, float originX, float originY) {
            // Zoom multiplies the current scale, and scaleImage clamps it and keeps the pinch
            // center fixed on screen.
            if (isReady() && !isAnimating()) {
                scaleImage(mTransform.mScale * scaleFactor, originX, originY);
            }
        }

        // Scroll deltas are added in view pixels, then clamped so the image still covers the view.
        @Override
        public void onScroll(float deltaX, float deltaY) {
            if (isReady() && !isAnimating()) {
                mTransform.mTranslateX += deltaX;
                mTransform.mTranslateY += deltaY;
                adjustTranslate();
                updateImageMatrix();
            }
        }

        // Reached from ACTION_UP when no scroll, zoom or long press happened, so a tap becomes a
        // click.
        @Override
        public void onGestureEnd() {
            performClick();
        }

        // Returning true tells the caller the long press started a drag, which needs drag enabled,
        // a loaded image and gestures on.
        @Override
        public boolean onLongPress(float pX, float pY) {
            if (mDragEnabled && isReady() && mGestureEnable) {
                startDrag(pX, pY);
                return true;
            }
            return false;
        }
    };

    private boolean isAnimating() {
        return mCurrAnimator != null && mCurrAnimator.isRunning();
    }

    /**
     * True only once an image has loaded and the view has a positive size; the layout math divides
     * by these sizes.
     */
    private boolean isReady() {
        return mOriginBitmap != null && mViewWidth > 0 && mViewHeight > 0;
    }

    /**
     * Draw order: the image through the shader, the editor preview, the foreground clipped to the
     * path, then the checked outline on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawingBitmap != null) {
            // Building a BitmapShader for each frame is avoided; a new one is made only when the
            // drawn bitmap changes.
            if (mLastDrawBitmap != mDrawingBitmap) {
                mLastDrawBitmap = mDrawingBitmap;
                mBitmapShader = new BitmapShader(mLastDrawBitmap,
                        Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
            // The matrix maps bitmap pixels to view pixels. CLAMP tiling repeats edge pixels if
            // the image ever fails to cover the view, e.g. during the bounce animation.
            mBitmapShader.setLocalMatrix(mMatrix);
            mBmpPaint.setShader(mBitmapShader);
            // Filling the clip path with the shader paint draws the image only inside the shape;
            // without a path the whole view is filled.
            if (mClipPath != null) {
                canvas.drawPath(mClipPath, mBmpPaint);
            } else {
                canvas.drawRect(0, 0, getWidth(), getHeight(), mBmpPaint);
            }
        }
        if (isInEditMode()) {
            drawPreview(canvas);
        }
        if (mForeground != null) {
            // The clip is saved and restored so it does not affect the outline drawn next.
            int sc = canvas.save();
            if (mClipPath != null) {
                canvas.clipPath(mClipPath);
            }
            mForeground.setBounds(0, 0, getWidth(), getHeight());
            mForeground.draw(canvas);
            canvas.restoreToCount(sc);
        }
        // Outline shown while checked, sized so the stroke stays inside the view.
        if (mChecked) {
            float strokeWidth = mCheckedPaint.getStrokeWidth();
            if (mClipPath != null) {
                // A stroke is centered on the path, so the path is shrunk about the view center,
                // e.g. width 200 with a 6px stroke gives a factor of 200/206, about 0.971.
                float scaleX = (float) getWidth() / (getWidth() + strokeWidth);
                float scaleY = (float) getHeight() / (getHeight() + strokeWidth);
                int sc = canvas.save();
                canvas.scale(scaleX, scaleY, (float) getWidth() / 2, (float) getHeight() / 2);
                canvas.drawPath(mClipPath, mCheckedPaint);
                canvas.restoreToCount(sc);
            } else {
                // Inset by half the stroke so the full stroke width is visible; a 6px stroke gives
                // a rectangle from 3 to width minus 3.
                canvas.drawRect(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2,
                        getHeight() - strokeWidth / 2, mCheckedPaint);
            }
        }
    }

    /**
     * Shared end of every load; a null bitmap clears the image, and the old transform stays until
     * the next fit.
     */
    private void onLoadFinish(Bitmap bitmap) {
        // Posted so the fields change on the view's thread between frames, whatever thread Glide
        // calls back on.
        post(new Runnable() {
            @Override
            public void run() {
                mOriginBitmap = bitmap;
                mDrawingBitmap = bitmap;
                if (isReady()) {
                    fitToBounds();
                }
                invalidate();
                // The callback fires at most once per setImg call, because it is cleared right
                // after use.
                if (mImgLoadCallback != null) {
                    mImgLoadCallback.onImgLoaded();
                    mImgLoadCallback = null;
                }
            }
        });
    }

    /**
     * Layout editor preview: each of four known view ids gets a fixed fill color, and any other id
     * draws nothing.
     */
    private void drawPreview(Canvas canvas) {
        int color;
        switch (getId()) {
            case R.id.img1:
                color = 0xFFB7D5E5;
                break;
            case R.id.img2:
                color = 0xFFFCD188;
                break;
            case R.id.img3:
                color = 0xFFBBBB55;
                break;
            case R.id.img4:
                color = 0xFFCCCCFF;
                break;
            default:
                return;
        }

        if (mClipPath != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(mClipPath, paint);
        } else {
            canvas.drawColor(color);
        }

    }

    /**
     * Starts a system drag that carries this view as local state, which receivers check in
     * onDragEvent. The view stays faded until ACTION_DRAG_ENDED restores it.
     */
    private void startDrag(float pX, float pY) {
        ClipData.Item item = new ClipData.Item("");
        startDrag(new ClipData("", new String[] {
                "application/template.image"
        }, item), new DragShadowBuilder(this, (int) pX, (int) pY), this,
                0);
        setAlpha(0.4f);
    }

    /**
     * Records the new size and refits a loaded image, so the zoom and pan are reset on every size
     * change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewWidth = w;
        mViewHeight = h;
        if (isReady()) {
            fitToBounds();
        }
    }

    /**
     * Any CoverImgView can act as both drag source and drop target for another one.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Accepting only drags whose local state is a CoverImgView keeps other drags from
                // reaching the drop cast below.
                return event.getLocalState() instanceof CoverImgView;
            case DragEvent.ACTION_DRAG_ENTERED:
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                return true;
            case DragEvent.ACTION_DROP:
                CoverImgView dragSrc = (CoverImgView) event.getLocalState();
                // Dropping on itself, or on a view with no image, is refused.
                if (dragSrc != this && isReady()) {
                    dragSwap(dragSrc);
                    return true;
                }
                return false;
            // Every view receives ACTION_DRAG_ENDED, but only the source restores its alpha.
            case DragEvent.ACTION_DRAG_ENDED:
                if (event.getLocalState() == this) {
                    setAlpha(1f);
                }
                return true;
        }
        return false;
    }

    /**
     * Swaps the original and drawn bitmaps and the transform objects, so a filter and a rotation
     * move with their image. Both views are then refit, which keeps rotation but resets zoom and
     * pan.
     */
    private void dragSwap(CoverImgView dragSrc) {
        Bitmap temBitmap = mOriginBitmap;
        mOriginBitmap = dragSrc.mOriginBitmap;
        dragSrc.mOriginBitmap = temBitmap;
        temBitmap = mDrawingBitmap;
        mDrawingBitmap = dragSrc.mDrawingBitmap;
        dragSrc.mDrawingBitmap = temBitmap;
        Transform tempTransform = mTransform;
        mTransform = dragSrc.mTransform;
        dragSrc.mTransform = tempTransform;
        // Because this view is ready, the source receives a non-null bitmap and its fit can read
        // the bitmap size.
        fitToBounds();
        dragSrc.fitToBounds();

        invalidate();
        dragSrc.invalidate();

        if (mDragSwapListener != null) {
            mDragSwapListener.onDragSwap(dragSrc, this);
        }
    }

    /**
     * Fits the rotated bitmap so it covers the view and is centered on the overflowing axis, then
     * makes that the current scale.
     */
    private void fitToBounds() {
        adjustRotatedBmpSize();
        // Compares aspect ratios without division. View 400x300 and bitmap 800x400: 300*800 is
        // greater than 400*400, so the scale is 300/400 = 0.75, the image is 600 wide, and
        // translateX is (400-600)/2 = -100.
        if (mViewHeight * mBmpWidth > mViewWidth * mBmpHeight) {
            mTransform.mInitScale = (float) mViewHeight / mBmpHeight;
            mTransform.mTranslateX = (mViewWidth - mBmpWidth * mTransform.mInitScale) / 2;
            mTransform.mTranslateY = 0;
        } else {
            mTransform.mInitScale = (float) mViewWidth / mBmpWidth;
            mTransform.mTranslateX = 0;
            mTransform.mTranslateY = (mViewHeight - mBmpHeight * mTransform.mInitScale) / 2;
        }
        mTransform.mScale = mTransform.mInitScale;
        updateImageMatrix();
    }

    /**
     * Needs mOriginBitmap to be non-null; at 90 or 270 degrees an 800x400 bitmap is treated as
     * 400x800.
     */
    private void adjustRotatedBmpSize() {
        if (mTransform.mRotation == 0 || mTransform.mRotation == 180) {
            mBmpWidth = mOriginBitmap.getWidth();
            mBmpHeight = mOriginBitmap.getHeight();
        } else {
            mBmpWidth = mOriginBitmap.getHeight();
            mBmpHeight = mOriginBitmap.getWidth();
        }
    }

    /**
     * Handles scroll, pinch and tap itself when gestures are enabled, tracking the last center
     * point and finger distance in the detector's fields.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            // A first or extra finger outside the clip shape returns false; for a first finger
            // this makes the parent offer the touch to other views.
            if (mClipRegion != null && !mClipRegion.contains((int) event.getX(), (int) event.getY())) {
                return false;
            }
        }
        // With gestures off, touches go to the normal layout handling instead.
        if (mGestureEnable) {
            ScaleScrollGestureDetector detector = mGestureDetector;
            switch (action) {
                // A new touch resets the state and schedules the detector's long-press check after
                // the system long-press timeout.
                case MotionEvent.ACTION_DOWN:
                    detector.setState(ScaleScrollGestureDetector.State.NONE);
                    ScaleScrollGestureDetector.CheckForLongPress longPressCheck = detector.mLongPressCheck;
                    longPressCheck.mX = event.getX();
                    longPressCheck.mY = event.getY();
                    detector.mView.postDelayed(detector.mLongPressCheck, ViewConfiguration.getLongPressTimeout());
                    detector.mLongPressed = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // a touch without scroll, zoom or long press counts as a click
                    if (detector.mState == ScaleScrollGestureDetector.State.NONE && !detector.mLongPressed) {
                        detector.mListener.onGestureEnd();
                    }
                    detector.setState(ScaleScrollGestureDetector.State.NONE);
                    detector.cancelLongPress();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // With two or more fingers, only the first two pointers drive the pinch.
                    if (event.getPointerCount() >= 2) {
                        float distance = ScaleScrollGestureDetector.distance(event.getX(0), event.getX(1),
                                event.getY(0), event.getY(1));
                        float centerX = (event.getX(0) + event.getX(1)) / 2.0F;
                        float centerY = (event.getY(0) + event.getY(1)) / 2.0F;
                        // Until zoom mode starts, the finger spread and center are compared
                        // against the touch slop.
                        if (detector.mState != ScaleScrollGestureDetector.State.ZOOM && !detector.mLongPressed) {
                            float moved = ScaleScrollGestureDetector.distance(detector.mLastPoint.x, centerX,
                                    detector.mLastPoint.y, centerY);
                            float ratio;
                            // The ratio moves the reference toward the current values by one
                            // slop's worth, e.g. slop 8 and a 20px center move gives 0.4, so the
                            // first zoom step applies only the remaining 12px.
                            if (moved > detector.mTouchSlop) {
                                ratio = detector.mTouchSlop / moved;
                                detector.setState(ScaleScrollGestureDetector.State.ZOOM);
                            } else if (!(Math.abs(distance - detector.mLastDistance) > detector.mTouchSlop * 2)) {
                                ratio = 0.0F;
                            } else {
                                ratio = detector.mTouchSlop * 2 / Math.abs(distance - detector.mLastDistance);
                                detector.setState(ScaleScrollGestureDetector.State.ZOOM);
                            }
                            // consume the touch slop so the gesture starts without a jump
                            if (ratio != 0.0F) {
                                detector.mLastPoint.x += (centerX - detector.mLastPoint.x) * ratio;
                                detector.mLastPoint.y += (centerY - detector.mLastPoint.y) * ratio;
                                detector.mLastDistance += (distance - detector.mLastDistance) * ratio;
                            }
                        }
                        // In zoom mode both the pan of the center and the spread ratio are
                        // applied, and then the references are updated.
                        if (detector.mState == ScaleScrollGestureDetector.State.ZOOM) {
                            float deltaX = centerX - detector.mLastPoint.x;
                            float deltaY = centerY - detector.mLastPoint.y;
                            // mLastDistance is kept at least 1 where it is reset, which avoids
                            // dividing by zero here.
                            float scaleFactor = distance / detector.mLastDistance;
                            detector.mListener.onScroll(deltaX, deltaY);
                            detector.mListener.onZoom(scaleFactor, centerX, centerY);
                            detector.mLastPoint.set(centerX, centerY);
                            detector.mLastDistance = distance;
                        }
                    } else {
                        // With one finger, the same slop consumption starts scroll mode.
                        if (detector.mState != ScaleScrollGestureDetector.State.SCROLL && !detector.mLongPressed) {
                            float moved = ScaleScrollGestureDetector.distance(event.getX(), detector.mLastPoint.x,
                                    event.getY(), detector.mLastPoint.y);
                            if (moved > detector.mTouchSlop) {
                                float ratio = detector.mTouchSlop / moved;
                                detector.mLastPoint.x += (event.getX() - detector.mLastPoint.x) * ratio;
                                detector.mLastPoint.y += (event.getY() - detector.mLastPoint.y) * ratio;
                                detector.setState(ScaleScrollGestureDetector.State.SCROLL);
                            }
                        }
                        // Deltas are measured from the last position, so each move event applies
                        // only the new movement.
                        if (detector.mState == ScaleScrollGestureDetector.State.SCROLL) {
                            float deltaX = event.getX() - detector.mLastPoint.x;
                            float deltaY = event.getY() - detector.mLastPoint.y;
                            detector.mListener.onScroll(deltaX, deltaY);
                            detector.mLastPoint.set(event.getX(), event.getY());
                        }
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    detector.setState(ScaleScrollGestureDetector.State.NONE);
                    detector.cancelLongPress();
                    return true;
                // Finger count changes fall through to resync the reference point and distance.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                // Other actions are consumed without effect.
                default:
                    return true;
            }
            // pick the pointers that stay down, skipping the one being lifted
            int pointerCount = event.getPointerCount();
            int firstIndex = 0;
            int secondIndex;
            // On ACTION_POINTER_UP the lifted finger is still counted, so it is subtracted and
            // skipped. Lifting index 1 of three fingers pairs indexes 0 and 2.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                pointerCount--;
                int actionIndex = event.getActionIndex();
                // Lifting the first finger shifts the pair to indexes 1 and 2.
                if (actionIndex == 0) {
                    firstIndex = 1;
                    secondIndex = 2;
                } else if (actionIndex != 1) {
                    secondIndex = 1;
                } else {
                    secondIndex = 2;
                }
            } else {
                secondIndex = 1;
            }
            // Two fingers remain, so the pinch references are reset from them and a running scroll
            // turns into a zoom.
            if (pointerCount >= 2) {
                detector.mLastDistance = ScaleScrollGestureDetector.distance(event.getX(firstIndex),
                        event.getX(secondIndex), event.getY(firstIndex), event.getY(secondIndex));
                // Two fingers reported at the same spot would give 0, which would make the next
                // scaleFactor infinite.
                if (detector.mLastDistance <= 0.0F) {
                    detector.mLastDistance = 1.0F;
                }
                detector.mLastPoint.set((event.getX(firstIndex) + event.getX(secondIndex)) / 2.0F,
                        (event.getY(firstIndex) + event.getY(secondIndex)) / 2.0F);
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                        && detector.mState == ScaleScrollGestureDetector.State.SCROLL) {
                    detector.setState(ScaleScrollGestureDetector.State.ZOOM);
                }
            } else {
                detector.mLastPoint.set(event.getX(firstIndex), event.getY(firstIndex));
                // Down to one finger, a zoom continues as a scroll from that finger.
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                        && detector.mState == ScaleScrollGestureDetector.State.ZOOM) {
                    detector.setState(ScaleScrollGestureDetector.State.SCROLL);
                }
            }
            return true;
        }
        // Used only when gestures are disabled.
        return super.onTouchEvent(event);
    }

    /**
     * Turns the image a quarter turn while keeping the image point under the view center in place.
     * Returns this for chaining.
     */
    public CoverImgView rotate(boolean clockwise) {
        if (isReady() && !isAnimating()) {
            // Clockwise adds 270, otherwise 90, modulo 360; e.g. 0 becomes 270 or 90.
            mTransform.mRotation = (mTransform.mRotation + (clockwise ? 270 : 90)) % 360;
            // rotate a quarter turn around the view center and recompute the translation
            float oldCenterX = -mTransform.mTranslateX + mViewWidth / 2;
            float oldCenterY = -mTransform.mTranslateY + mViewHeight / 2;
            // The new center coordinates use the pre-swap bitmap sizes, because
            // adjustRotatedBmpSize runs only afterward. Clockwise maps the old point (x, y) to (y,
            // scaledWidth - x).
            if (clockwise) {
                mTransform.mTranslateX = -(oldCenterY - mViewWidth / 2);
                mTransform.mTranslateY = -(mBmpWidth * mTransform.mScale - oldCenterX - mViewHeight / 2);
            } else {
                mTransform.mTranslateX = -(mBmpHeight * mTransform.mScale - oldCenterY - mViewWidth / 2);
                mTransform.mTranslateY = -(oldCenterX - mViewHeight / 2);
            }

            // The fit scale is recomputed for the swapped dimensions but is not applied yet.
            adjustRotatedBmpSize();
            float tmpInitScale = mTransform.mInitScale;
            if (mViewHeight * mBmpWidth > mViewWidth * mBmpHeight) {
                mTransform.mInitScale = (float) mViewHeight / mBmpHeight;
            } else {
                mTransform.mInitScale = (float) mViewWidth / mBmpWidth;
            }
            // If the image was at its old fit, or is now too small to cover the view, it is
            // rescaled to the new fit around the center; otherwise the zoom is kept and only the
            // position is clamped.
            if (mTransform.mScale < mTransform.mInitScale
                    || mTransform.mScale == tmpInitScale) {
                scaleImage(mTransform.mInitScale, mViewWidth / 2, mViewHeight / 2);
            } else {
                adjustTranslate();
                updateImageMatrix();
            }
        }
        return this;
    }

    /**
     * Can run before loading finishes; the rotation then takes effect on the next fit.
     */
    public void resetRotate() {
        mTransform.mRotation = 0;
        if (isReady()) {
            fitToBounds();
        }
        invalidate();
    }

    /**
     * Steps the scale by 0.5 around the view center; a shrink that cannot go further plays a
     * bounce instead.
     */
    public CoverImgView scale(boolean bigger) {
        if (isReady() && !isAnimating()) {
            float oldScale = mTransform.mScale;
            scaleImage(bigger ? mTransform.mScale + 0.5f : mTransform.mScale - 0.5f, mViewWidth / 2,
                    mViewHeight / 2);
            // The scale stays unchanged only when it was already clamped at the fit, e.g. at fit
            // 0.75 a further shrink stays at 0.75.
            if (!bigger && oldScale == mTransform.mScale) {
                animateMinimumScale();
            }
        }

        return this;
    }

    /**
     * Keeps the image covering the view: translate stays between the view size minus the scaled
     * bitmap size and 0, e.g. 600 scaled width in a 400 view allows -200 to 0.
     */
    private void adjustTranslate() {
        mTransform.mTranslateX = Math.min(mTransform.mTranslateX, 0);
        mTransform.mTranslateX = Math.max(mTransform.mTranslateX, mViewWidth - mBmpWidth
                * mTransform.mScale);
        mTransform.mTranslateY = Math.min(mTransform.mTranslateY, 0);
        mTransform.mTranslateY = Math.max(mTransform.mTranslateY, mViewHeight - mBmpHeight
                * mTransform.mScale);
    }

    /**
     * Clamps the target, then shifts the translation so the pivot stays fixed. Scale 1 to 2 at
     * pivot 200 with translateX -100 gives -100 - 300*1 = -400.
     */
    private void scaleImage(float targetScale, float pivotX, float pivotY) {
        // With MIN_SCALE at 1, the smallest scale is exactly the covering fit.
        if (targetScale < MIN_SCALE * mTransform.mInitScale) {
            targetScale = MIN_SCALE * mTransform.mInitScale;
        } else if (targetScale > MAX_SCALE * mTransform.mInitScale) {
            targetScale = MAX_SCALE * mTransform.mInitScale;
        }
        float scaleFactor = targetScale / mTransform.mScale;
        mTransform.mScale = targetScale;
        // A point at distance d from the translation origin moves by d times the extra factor, so
        // this subtracts that movement to hold the pivot.
        mTransform.mTranslateX -= (pivotX - mTransform.mTranslateX) * (scaleFactor - 1);
        mTransform.mTranslateY -= (pivotY - mTransform.mTranslateY) * (scaleFactor - 1);
        adjustTranslate();
        updateImageMatrix();
    }

    /**
     * Bounce animation showing that the minimum is reached; it uses the same pivot math as
     * scaleImage around the view center, without clamping.
     */
    private void animateMinimumScale() {
        // Runs from the current scale down to 70% and back over 150ms, so it ends at the starting
        // scale.
        ValueAnimator scaleAnimation = ValueAnimator.ofFloat(mTransform.mScale, mTransform.mScale * 0.7f,
                mTransform.mScale);
        scaleAnimation.setDuration(150);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedScale = (Float) animation.getAnimatedValue();
                float scaleFactor = animatedScale / mTransform.mScale;
                mTransform.mScale = animatedScale;
                mTransform.mTranslateX -= (mViewWidth / 2 - mTransform.mTranslateX)
                        * (scaleFactor - 1);
                mTransform.mTranslateY -= (mViewHeight / 2 - mTransform.mTranslateY)
                        * (scaleFactor - 1);
                updateImageMatrix();
            }
        });
        mCurrAnimator = scaleAnimation;
        scaleAnimation.start();
    }

    /**
     * Rebuilds mMatrix from mTransform and redraws; every path that changes the image placement
     * ends here.
     */
    private void updateImageMatrix() {
        mMatrix.reset();
        // 1.旋转；2.缩放；3.平移
        if (mTransform.mRotation == 90) {
            mMatrix.postRotate(mTransform.mRotation);
            mMatrix.postTranslate(mBmpWidth, 0);
        } else if (mTransform.mRotation == 180) {
            mMatrix.postRotate(mTransform.mRotation);
            mMatrix.postTranslate(mBmpWidth, mBmpHeight);
        } else if (mTransform.mRotation == 270) {
            mMatrix.postRotate(mTransform.mRotation);
            mMatrix.postTranslate(0, mBmpHeight);
        }
        // Scale and translation apply after rotation, so they are in rotated, view-aligned
        // coordinates.
        mMatrix.postScale(mTransform.mScale, mTransform.mScale);
        mMatrix.postTranslate(mTransform.mTranslateX, mTransform.mTranslateY);
        invalidate();
    }

    public Bitmap getOriginBitmap() {
        return mOriginBitmap;
    }

    public Transform getTransform() {
        return mTransform;
    }

    /**
     * Copies the values in without refitting or clamping, so a stored transform is restored
     * exactly. It is ignored until an image has loaded.
     */
    public void setTransform(Transform transform) {
        if (isReady() && transform.isValid()) {
            mTransform.copyFrom(transform);
            adjustRotatedBmpSize();
            updateImageMatrix();
        }
    }

    public CoverImgView setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
        return this;
    }

    /**
     * Shows a filtered copy while keeping the original; any earlier filtered copy is recycled
     * first.
     */
    public CoverImgView setImgWithFilter(Bitmap bitmap) {
        recycleFilterBitmap();
        mDrawingBitmap = bitmap;
        invalidate();
        return this;
    }

    /**
     * Frees the filtered copy and goes back to drawing the original.
     */
    public void removeFilter() {
        recycleFilterBitmap();
        mDrawingBitmap = mOriginBitmap;
        invalidate();
    }

    /**
     * Only a bitmap that differs from the original is recycled, so the original survives this
     * call.
     */
    private void recycleFilterBitmap() {
        if (mDrawingBitmap != null && mDrawingBitmap != mOriginBitmap) {
            mDrawingBitmap.recycle();
            mDrawingBitmap = mOriginBitmap;
        }
    }

    /**
     * Long-press dragging needs this flag; the listener hears about swaps where this view is the
     * drop target.
     */
    public void setDragSwapEnabled(boolean enabled, OnDragSwapListener listener) {
        mDragEnabled = enabled;
        mDragSwapListener = listener;
    }

    public void setImg(String url) {
        setImg(url, null);
    }

    /**
     * The callback replaces any pending one and fires after the next load result, even a failed
     * one.
     */
    public void setImg(String url, ImgLoadCallback imgLoadCallback) {
        mImgLoadCallback = imgLoadCallback;
        // CENTER_OUTSIDE downsamples while keeping both sides at least the requested size.
        // dontTransform leaves the cropping to the matrix.
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.zhihu_item_placeholder)
                .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .dontTransform();
        // A non-null key from Utils is used as the cache signature, so a new key forces a fresh
        // load of the same URL.
        String cacheKey = Utils.getCacheKeyVersion(url);
        if (cacheKey != null) {
            options.signature(new ObjectKey(cacheKey));
        }
        // The grayscale flag from the bean or XML adds a transformation at load time.
        if (mGrayScale) {
            options.transform(new GrayScaleTransformation());
        }
        Glide.with(this).asBitmap().load(url).apply(options).into(mTarget);
    }

    public void setGestureEnable(boolean enable) {
        mGestureEnable = enable;
    }

    public interface OnDragSwapListener {
        void onDragSwap(CoverImgView dragSrc, CoverImgView dragDst);
    }

    public interface ImgLoadCallback {
        void onImgLoaded();
    }

    /**
     * Drag shadow that is smaller than the view and offset so it sits near the finger.
     */
    static class DragShadowBuilder extends
            View.DragShadowBuilder {
        private int mX;
        private int mY;

        DragShadowBuilder(View view, int pX, int pY) {
            super(view);
            mX = pX;
            mY = pY;
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            View v = getView();
            if (v != null) {
                outShadowSize.set((int) (v.getWidth() * 0.6), (int) (v.getHeight() * 0.6));
                outShadowTouchPoint.set(mX - (int) (v.getWidth() * 0.2), mY - (int) (v.getHeight() * 0.2));
            }
        }
    }
}
