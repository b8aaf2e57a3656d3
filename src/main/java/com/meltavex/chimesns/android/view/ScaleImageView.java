/*
 * Shows a bitmap through a Matrix that the user pans with one finger and pinch-zooms with two, and
 * can save a centered crop box scaled to a given width. onTouchEvent changes the shared matrix
 * through postTranslate and postScale, then check() pulls the image back within its limits when a
 * finger lifts. initSize rebuilds the matrix and the scale limits whenever a bitmap is set or the
 * view size changes. setRect or setCircle should be called before the bitmap is set, because
 * initSize derives minScale and the starting scale from the crop box size.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meltavex.chimesns.android.img.ImageUtil;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Variables;

public class ScaleImageView extends AppCompatImageView {

    // 裁剪的形状
    public static final String CROP_TYPE = "crop_type";
    // 裁剪的形状矩形
    public static final int CROP_TYPE_RECT = 1;
    // 裁剪的形状圆形
    public static final int CROP_TYPE_CIRCLE = 2;
    // 裁剪的宽高比
    public static final String CROP_RATIO = "crop_ratio";
    /**
     * Gesture modes held in mode: NONE ignores moves, DRAG pans with one finger, ZOOM scales by
     * finger distance.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    // 裁剪框的颜色：透明
    private static final int cropLineColor = 0x00000000;
    // 裁剪框外的背景色
    private static final int cropBgColor = 0x77000000;
    // 裁剪的形状
    private int cropType = 0;
    // 手势控制模式
    private int mode = NONE;
    // 图片当前缩放倍数
    private float currentScale = 1.0f;
    // 图片允许放大的最大倍数
    private float maxScale = 3f;
    // 图片允许缩小的最小倍数
    private float minScale = 0.04f;
    // 裁剪框的宽度
    private float minWidth = 100;
    // 裁剪框的高度
    private float minHeight = 100;
    // 控件的宽度
    private float vWidth;
    // 控件的高度
    private float vHeight;
    // bitmap的宽度
    private float bWidth;
    // bitmap的高度
    private float bHeight;
    // bitmap的转换矩阵
    private Matrix matrix = new Matrix();
    /**
     * Copy of matrix taken before each change, so postScale can roll back a step that leaves the
     * scale range.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * Where the current gesture began, compared with the lift point to detect a tap; start instead
     * tracks the last finger position while dragging.
     */
    private PointF downPoint = new PointF();
    private PointF start = new PointF();
    /**
     * Zoom pivot, fixed when the second finger goes down and not moved while pinching.
     */
    private PointF mid = new PointF();
    /**
     * Finger distance at which the last zoom step was applied.
     */
    private float oldDist = 1f;
    private OnClickListener listener;
    Paint paint = new Paint();
    Path path = new Path();
    Path pathUp = new Path();
    Path pathDown = new Path();
    private long downTime = 0;

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleImageView(Context context) {
        super(context);
        init();
    }

    /**
     * Only sets the box size and redraws; minScale and the starting scale are computed later by
     * initSize.
     */
    public void setCircle(float width) {
        cropType = 2;
        this.minWidth = width;
        this.minHeight = width;
        invalidate();
    }

    public void setRect(float width, float height) {
        cropType = 1;
        this.minWidth = width;
        this.minHeight = height;
        invalidate();
    }


    /**
     * 重新调整图片位置
     */
    private void check() {
        // Reads translation from f[2] and f[5] and scale from f[0] and f[4], then applies a single
        // translation that returns the image to its allowed position.
        float currentX, currentY;
        float x, y;
        float width, height;
        float dx, dy;
        float[] f;
        f = new float[9];
        matrix.getValues(f);
        currentX = f[2];
        currentY = f[5];
        width = bWidth * f[0];
        height = bHeight * f[4];

        x = currentX + width;
        y = currentY + height;
        if (cropType == 0) {
            // With no crop box, an image narrower than the view is kept fully inside it, while a
            // wider one may not leave a gap at either edge; e.g. width 800 in a 1080 view at x -50
            // gets dx 50.
            if (width <= vWidth) {
                if (currentX < 0) {
                    dx = -currentX;
                } else if (x > vWidth) {
                    dx = (vWidth - x);
                } else {
                    dx = 0;
                }
            } else {
                if (currentX > 0) {
                    dx = -currentX;
                } else if (x < vWidth) {
                    dx = (vWidth - x);
                } else {
                    dx = 0;
                }
            }
            if (height <= vHeight) {
                if (currentY < 0) {
                    dy = -currentY;
                } else if (y > vHeight) {
                    dy = (vHeight - y);
                } else {
                    dy = 0;
                }
            } else {
                if (currentY > 0) {
                    dy = -currentY;
                } else if (y < vHeight) {
                    dy = (vHeight - y);
                } else {
                    dy = 0;
                }
            }
        } else {
            // With a crop box, the image edges may not move inside the box: for view width 1080
            // and box 600 the limits are 240 and 840, so an image left edge at 300 gets dx -60.
            float left = (vWidth - minWidth) / 2;
            float right = (vWidth + minWidth) / 2;
            float top = (vHeight - minHeight) / 2;
            float bottom = (vHeight + minHeight) / 2;
            if (currentX > left) {
                dx = -currentX + left;
            } else if (x < right) {
                dx = -x + right;
            } else {
                dx = 0;
            }
            if (currentY > top) {
                dy = -currentY + top;
            } else if (y < bottom) {
                dy = -y + bottom;
            } else {
                dy = 0;
            }
        }
        savedMatrix.set(matrix);
        matrix.postTranslate(dx, dy);
    }

    private void init() {
        // MATRIX scale type is needed for setImageMatrix to position the drawable at all.
        setScaleType(ImageView.ScaleType.MATRIX);
        setLongClickable(true);
    }

    /**
     * Distance between the first two pointers; called only when at least two are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 两点的距离
     */
    private float spacing(PointF p1, PointF p2) {
        float x = p1.x - p2.x;
        float y = p1.y - p2.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 两点的中点
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void click() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index so a second finger going down or up matches the POINTER
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 单点触控
            case MotionEvent.ACTION_DOWN:

                downTime = System.currentTimeMillis();
                start.set(event.getX(), event.getY());
                downPoint.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            // 多点触控
            case MotionEvent.ACTION_POINTER_DOWN:

                // Fingers closer than 10 px do not start a zoom, and mode stays DRAG.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:

                long curTime = System.currentTimeMillis();
                PointF upPoint = new PointF(event.getX(), event.getY());
                // Counts as a tap when the finger was down under 300 ms and moved less than 10 dp.
                if (downTime != 0 && curTime - downTime < 300 && spacing(downPoint, upPoint) < DisplayUtil.dpToPx(10f)) {
                    click();
                }
                // check runs only after fingers lift, so during a gesture the image can pass its
                // limits and snaps back afterwards.
                mode = NONE;
                check();
                break;
            // 多点松开
            case MotionEvent.ACTION_POINTER_UP:
                // After one of two fingers lifts, mode is NONE, so the finger still down neither
                // drags nor zooms until a new down.
                mode = NONE;
                check();
                break;
            case MotionEvent.ACTION_MOVE:
                // 单点拖动
                if (mode == DRAG) {
                    float x = event.getX();
                    float y = event.getY();
                    // Translates by the change since the last move and then moves start, so each
                    // delta is applied once.
                    postTranslate(x - start.x, y - start.y);
                    start.set(x, y);
                }
                // 多点缩放
                else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    // Changes under 5 px are ignored; the ratio is against the last applied
                    // distance, e.g. 200 to 260 px scales by 1.3 around mid.
                    if (Math.abs(newDist - oldDist) > 5f) {
                        postScale(newDist / oldDist, mid.x, mid.y);
                        oldDist = newDist;
                    }
                }
                break;
        }
        // The matrix is pushed on every event, and returning true keeps the rest of the gesture
        // coming to this view.
        setImageMatrix(matrix);
        postInvalidate(); // Android UI refresh
        return true; // indicate event was handled
    }

    private Bitmap getImageBitmap() {
        BitmapDrawable drawable = (BitmapDrawable) getDrawable();
        if (drawable != null)
            return drawable.getBitmap();
        return null;
    }

    /**
     * Maps the crop box's top-left corner from view to bitmap pixels with the uniform scale f[0]:
     * box 600 in a 1080 view gives startX 240, and with translation -60 and scale 2 the crop
     * starts at 150 and is 300 wide. A region outside the bitmap makes createBitmap throw, which
     * is caught and yields null, as does running out of memory.
     */
    private Bitmap getCroppedBitmap() {
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null)
            return null;
        try {
            float f[] = new float[9];
            matrix.getValues(f);
            float scale = f[0];
            float x = f[2];
            float y = f[5];
            float w = minWidth / scale;
            float h = minHeight / scale;
            float startX = (vWidth - minWidth) / 2;
            float startY = (vHeight - minHeight) / 2;
            // Clamped at 0 so a box starting left of or above the image reads from the bitmap
            // edge.
            float xx = Math.max(0, (startX - x) / scale);
            float yy = Math.max(0, (startY - y) / scale);
            return Bitmap.createBitmap(bitmap, (int) xx, (int) yy, (int) w, (int) h);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false for a null crop or any caught exception, otherwise the result of
     * ImageUtil.saveBitmap.
     */
    public boolean saveImage(String savePath, int targetWidth) {
        try {
            // 非裁剪模式或手势未结束时不保存
            if (cropType == 0 || mode != NONE) {
                return false;
            } else {
                Bitmap bitmap = getCroppedBitmap();
                if (bitmap == null) return false;
                int sourceWidth = bitmap.getWidth();
                int sourceHeight = bitmap.getHeight();
                // Height keeps the crop's aspect ratio in integer math: a 300x450 crop at target
                // width 600 becomes 600x900.
                Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, sourceHeight * targetWidth / sourceWidth, false);
                // createScaledBitmap can hand back the same bitmap, and the crop can be the
                // displayed bitmap itself, so only a distinct source not shown by the view is
                // recycled.
                if (newBitmap != bitmap) {
                    if (bitmap != getImageBitmap()) {
                        bitmap.recycle();
                    }
                    bitmap = newBitmap;
                }
                return ImageUtil.saveBitmap(bitmap, savePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds only when the laid-out size differs from the one initSize last stored, and a
        // rebuild resets any pan or zoom.
        if (getWidth() != vWidth || vHeight != getHeight()) {
            initSize();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) super.getDrawable();
        if (null != bitmapDrawable) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // With no bitmap, or a recycled one, nothing is drawn, not even the image view's own
            // content.
            if (null != bitmap && !bitmap.isRecycled()) {
                super.onDraw(canvas);
                // Sizes are still zero when drawing comes before layout or before a bitmap;
                // initSize fills them and a redraw follows.
                if (vWidth <= 0 || vHeight <= 0 || bWidth <= 0 || bHeight <= 0) {
                    initSize();
                    invalidate();
                    return;
                }

                // 圆形不画线
                if (cropType == 1) {
                    canvas.save();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(cropBgColor);
                    canvas.drawRect(0, 0, Variables.screenShortSide, (vHeight - minHeight) / 2, paint);
                    canvas.drawRect(0, (vHeight + minHeight) / 2, Variables.screenShortSide,Variables.screenLongSide, paint);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Discards any pan or zoom and starts from a fresh matrix; returns early, leaving the old
     * matrix in place, when there is no bitmap.
     */
    public void initSize() {
        vWidth = getWidth();
        vHeight = getHeight();
        if (vWidth < 0 || vHeight < 0)
            return;
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null)
            return;

        matrix = new Matrix();
        bWidth = bitmap.getWidth();
        bHeight = bitmap.getHeight();
        // Smallest scale at which the bitmap covers the crop box: box 600x600 over a 1200x800
        // bitmap gives max(0.5, 0.75) = 0.75, and maxScale is raised to at least three times that.
        minScale = Math.max(minWidth / bWidth, minHeight / bHeight);
        maxScale = Math.max(maxScale, Math.max(minWidth / bWidth, minHeight / bHeight) * 3);
        postTranslate((vWidth - bWidth) / 2, (vHeight - bHeight) / 2);
        // A bitmap larger than the view both ways is scaled to cover the view: for a 1080x1920
        // view and a 3000x4000 bitmap the aspect test picks 1920/4000 = 0.48, giving 1440x1920
        // centered.
        if (bWidth > vWidth && bHeight > vHeight) {
            float scale = (bWidth * vHeight > vWidth * bHeight ? vHeight / bHeight : vWidth / bWidth);
            postScale(scale, vWidth / 2, vHeight / 2);
        } else if (cropType == CROP_TYPE_RECT || cropType == CROP_TYPE_CIRCLE) {
            postScale(minScale, vWidth / 2, vHeight / 2);
        }
        setImageMatrix(matrix);
        invalidate();
    }

    /**
     * Stores the previous matrix first, the same way postScale does.
     */
    private synchronized void postTranslate(float dx, float dy) {
        savedMatrix.set(matrix);
        matrix.postTranslate(dx, dy);
    }

    /**
     * Applies the scale, then checks the result against minScale and maxScale; if outside, it
     * restores savedMatrix and applies the factor that lands exactly on the bound, which relies on
     * currentScale holding the current scale. E.g. currentScale 2.5, maxScale 3, request 1.5:
     * target 3.75, redone with 1.2 to give 3.
     */
    private synchronized void postScale(float scale, float dx, float dy) {
        savedMatrix.set(matrix);
        matrix.postScale(scale, scale, dx, dy);
        float[] f = new float[9];
        matrix.getValues(f);
        float targetScale = f[0];
        if (targetScale > maxScale) {
            scale = maxScale / currentScale;
            matrix.set(savedMatrix);
            matrix.postScale(scale, scale, dx, dy);
        } else if (targetScale < minScale) {
            scale = minScale / currentScale;
            matrix.set(savedMatrix);
            matrix.postScale(scale, scale, dx, dy);
        }
        matrix.getValues(f);
        currentScale = f[0];
    }

    /**
     * Every new bitmap resets the matrix and scale limits through initSize.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initSize();
    }

    public static interface OnClickListener {

    }
}
