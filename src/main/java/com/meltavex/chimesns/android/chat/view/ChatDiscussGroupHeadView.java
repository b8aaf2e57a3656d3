/*
 * Draws a group avatar, either one circular head or up to four smaller circular heads inside a
 * square of side viewSize, with a "+N" badge in the fourth place when there are more than four
 * members. setUrls resets the slots to a default head and asks ImageLoader for each url, and each
 * loaded bitmap is stored. setShader turns each bitmap into a BitmapShader cropped to a centred
 * square and mapped onto its slot rectangle. headRectFs, paints and bitmaps are parallel lists
 * indexed by slot, and onDraw reads the first headCount entries of headRectFs and paints.
 * loadGeneration ties each load callback to the setUrls call that started it.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.UrlBitmapTarget;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;

public class ChatDiscussGroupHeadView extends View {

    private Paint commonPaint;
    private Paint textPaint;
    private Paint textBgPaint;
    /**
     * Side of the square drawing area in pixels, read in init; every slot rectangle and circle is
     * derived from it.
     */
    private float viewSize;
    /**
     * Diameter of each head in the two-head layout, 55% of viewSize.
     */
    private float viewSize2;
    /**
     * Diameter of each head in the three- and four-head layouts, 47% of viewSize, so two of them
     * fit side by side with a small gap.
     */
    private float viewSize34;
    /**
     * Number of slots drawn, from 1 to 4.
     */
    private int headCount = 1;
    /**
     * Full member count from the last reloading setUrls; onDraw uses it to choose between a fourth
     * head and the +N badge.
     */
    private int totalHeadCount = 1;
    private int headBorderWidth = DisplayUtil.dpToPx(0.5f);
    /**
     * Slot rectangles, paints and bitmaps are matched by index, so entry i of each list belongs to
     * slot i.
     */
    private ArrayList<RectF> headRectFs = new ArrayList<>();
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ArrayList<Paint> paints = new ArrayList<>();
    private Bitmap headDefaultBitmap;
    private Bitmap discussSingleDefaultBitmap;
    private ArrayList<String> headUrls = new ArrayList<>();
    /**
     * Bumped by each reloading setUrls call; a load callback whose captured value differs is
     * discarded.
     */
    private int loadGeneration;

    public ChatDiscussGroupHeadView(Context context) {
        this(context, null);
    }

    public ChatDiscussGroupHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatDiscussGroupHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ChatDiscussGroupHeadView);
        // Reads the first attribute of the styleable and falls back to 60dp; at a density of 2
        // that is 120px, which gives viewSize2 = 66 and viewSize34 = 56.4.
        viewSize = typedArray.getDimension(0, Methods.dipToPx(60));

        viewSize2 = viewSize * 0.55f;
        viewSize34 = viewSize * 0.47f;
        typedArray.recycle();

        commonPaint = new Paint();
        commonPaint.setAntiAlias(true);
        commonPaint.setStyle(Paint.Style.FILL);
        commonPaint.setColor(getContext().getResources().getColor(R.color.feed_head_border));

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Methods.spToPx(10));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(getContext().getResources().getColor(R.color.white));

        textBgPaint = new Paint();
        textBgPaint.setAntiAlias(true);
        textBgPaint.setColor(getContext().getResources().getColor(R.color.chat_discuss_group_default_color));

        // The resource may not be a BitmapDrawable, and in that case it is decoded through
        // BitmapFactory to get a Bitmap for the shader.
        Drawable drawable = getContext().getDrawable(R.drawable.common_default_head);
        if (drawable instanceof BitmapDrawable) {
            headDefaultBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            headDefaultBitmap = BitmapFactory.decodeResource(RenrenApplication.getContext().getResources(), R.drawable.common_default_head);
        }

        Drawable discussSingleDefault = getContext().getDrawable(R.drawable.discuss_group_single_default);
        if (discussSingleDefault instanceof BitmapDrawable) {
            discussSingleDefaultBitmap = ((BitmapDrawable) discussSingleDefault).getBitmap();
        } else {
            discussSingleDefaultBitmap = BitmapFactory.decodeResource(RenrenApplication.getContext().getResources(), R.drawable.discuss_group_single_default);
        }

        // Fills the starting single slot with the default head so that onDraw has a paint and a
        // rectangle for slot 0 before any url is set.
        setDefaultHead();
    }

    /**
     * Appends headCount rectangles and paints without clearing, positions the slots with
     * setHeadRectF and shades paints 0 to headCount-1 with the default head; on non-empty lists
     * this reshades the existing first slots.
     */
    private void setDefaultHead() {
        for (int i = 0; i < headCount; i++) {
            headRectFs.add(new RectF());
        }
        setHeadRectF();
        for (int i = 0; i < headCount; i++) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paints.add(paint);
            if (i >= paints.size() || i >= headRectFs.size()) {
                break;
            }
            setShader(paints.get(i), headDefaultBitmap, headRectFs.get(i));
        }
    }

    /**
     * Works like setDefaultHead but uses the discussion-group placeholder image; setUrls calls it
     * when it gets no urls.
     */
    private void setDiscussDefaultHead() {
        for (int i = 0; i < headCount; i++) {
            headRectFs.add(new RectF());
        }
        setHeadRectF();
        for (int i = 0; i < headCount; i++) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paints.add(paint);
            if (i >= paints.size() || i >= headRectFs.size()) {
                break;
            }
            setShader(paints.get(i), discussSingleDefaultBitmap, headRectFs.get(i));
        }
    }

    /**
     * Positions the first headCount rectangles for the current layout. With viewSize 120 and two
     * heads, slot 0 is (54,0,120,66) at top right and slot 1 is (0,54,66,120) at bottom left,
     * overlapping by 12px. Three heads put one centred on top and two in the bottom corners, and
     * four fill the corners. The one-head case expects at least one rectangle to exist.
     */
    private void setHeadRectF() {
        if (headCount == 1) {
            headRectFs.get(0).set(0, 0, viewSize, viewSize);
        } else if (headCount == 2) {
            if (headRectFs != null && headRectFs.size() > 0) {
                headRectFs.get(0).set(viewSize - viewSize2, 0, viewSize, viewSize2);
            }
            if (headRectFs != null && headRectFs.size() > 1) {
                headRectFs.get(1).set(0, viewSize - viewSize2, viewSize2, viewSize);
            }
        } else if (headCount == 3) {
            if (headRectFs != null && headRectFs.size() > 0) {
                headRectFs.get(0).set((viewSize - viewSize34) / 2, 0, (viewSize - viewSize34) / 2 + viewSize34, viewSize34);
            }
            if (headRectFs != null && headRectFs.size() > 1) {
                headRectFs.get(1).set(0, viewSize - viewSize34, viewSize34, viewSize);
            }
            if (headRectFs != null && headRectFs.size() > 2) {
                headRectFs.get(2).set(viewSize - viewSize34, viewSize - viewSize34, viewSize, viewSize);
            }
        } else if (headCount == 4) {
            if (headRectFs != null && headRectFs.size() > 0) {
                headRectFs.get(0).set(0, 0, viewSize34, viewSize34);
            }
            if (headRectFs != null && headRectFs.size() > 1) {
                headRectFs.get(1).set(viewSize - viewSize34, 0, viewSize, viewSize34);
            }
            if (headRectFs != null && headRectFs.size() > 2) {
                headRectFs.get(2).set(0, viewSize - viewSize34, viewSize34, viewSize);
            }
            if (headRectFs != null && headRectFs.size() > 3) {
                headRectFs.get(3).set(viewSize - viewSize34, viewSize - viewSize34, viewSize, viewSize);
            }
        }
    }

    /**
     * Shades only slots that already have a bitmap; the others keep the shader they had, such as
     * the default head.
     */
    private void setHeadShader() {
        for (int i = 0; i < headCount; i++) {
            if (i < paints.size() && i < bitmaps.size() && i < headRectFs.size()) {
                setShader(paints.get(i), bitmaps.get(i), headRectFs.get(i));
            }
        }
    }

    private void setShader(Paint paint, Bitmap bitmap, RectF rectF) {
        // A missing or recycled bitmap leaves the paint's previous shader in place.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        BitmapShader backShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float s = (viewSize / 2 * 1.0f) / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(s, s);
        // Picks the largest centred square of the bitmap: a 100x160 portrait gives (0,30,100,130)
        // and a 160x100 landscape gives (30,0,130,100).
        int left_x = 0, right_x = bitmap.getWidth(), top_y = 0, bottom_y = bitmap.getWidth();
        if (bitmap.getHeight() > bitmap.getWidth()) {
            top_y = (bitmap.getHeight() - bitmap.getWidth()) / 2;
            bottom_y = bitmap.getHeight() - (bitmap.getHeight() - bitmap.getWidth()) / 2;
        } else if (bitmap.getWidth() > bitmap.getHeight()) {
            left_x = (bitmap.getWidth() - bitmap.getHeight()) / 2;
            right_x = left_x + bitmap.getHeight();
            bottom_y = bitmap.getHeight();
        }
        RectF bitmapRect = new RectF(left_x, top_y, right_x, bottom_y);
        // setRectToRect replaces the matrix and maps that square onto the slot rectangle, so the
        // circle drawn in the slot shows the cropped image; CLAMP repeats edge pixels outside it.
        matrix.setRectToRect(bitmapRect, rectF, Matrix.ScaleToFit.FILL);
        backShader.setLocalMatrix(matrix);
        paint.setShader(backShader);
    }

    public void loadImage(final String url) {
        // An empty url shows the plain default head. These slots are appended without clearing the
        // lists, and headUrls is cleared.
        if (TextUtils.isEmpty(url)) {
            headCount = 1;
            headUrls.clear();
            setDefaultHead();
            invalidate();
            return;
        }
        // A non-empty url goes through setUrls as a one-item list, so repeating the current single
        // url changes nothing.
        ArrayList<String> heads = new ArrayList<>();
        heads.add(url);
        setUrls(heads);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (headRectFs == null) {
            return;
        }
        RectF viewRectF = new RectF(0, 0, viewSize, viewSize);
        for (int i = 0; i < headCount; i++) {
            // Each slot is drawn in its own layer, which is restored at the end of the iteration.
            int count = canvas.saveLayer(0, 0, viewSize, viewSize, null);
            if (i == 0) {
                // Every head is a border-coloured circle at full slot radius with the image circle
                // drawn on top, headBorderWidth smaller, which leaves a ring. Centres match the
                // slot rectangles: two heads at viewSize 120 put slot 0 at (87,33) with radius 33.
                // paints must hold at least headCount entries.
                if (headCount == 1) {
                    canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2, commonPaint);
                    canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2 - headBorderWidth, paints.get(i));
                }
                if (headCount == 2) {
                    canvas.drawCircle(viewSize - viewSize2 / 2, viewSize2 / 2, viewSize2 / 2, commonPaint);
                    canvas.drawCircle(viewSize - viewSize2 / 2, viewSize2 / 2, viewSize2 / 2 - headBorderWidth, paints.get(i));
                }
                if (headCount == 3) {
                    canvas.drawCircle(viewSize / 2, viewSize34 / 2, viewSize34 / 2, commonPaint);
                    canvas.drawCircle(viewSize / 2, viewSize34 / 2, viewSize34 / 2 - headBorderWidth, paints.get(i));
                }
                if (headCount == 4) {
                    canvas.drawCircle(viewSize34 / 2, viewSize34 / 2, viewSize34 / 2, commonPaint);
                    canvas.drawCircle(viewSize34 / 2, viewSize34 / 2, viewSize34 / 2 - headBorderWidth, paints.get(i));
                }
            } else if (i == 1) {
                if (headCount == 2) {
                    canvas.drawCircle(viewSize2 / 2, viewSize - viewSize2 / 2, viewSize2 / 2, commonPaint);
                    canvas.drawCircle(viewSize2 / 2, viewSize - viewSize2 / 2, viewSize2 / 2 - headBorderWidth, paints.get(i));
                }
                if (headCount == 3) {
                    canvas.drawCircle(viewSize34 / 2, viewSize - viewSize34 / 2, viewSize34 / 2, commonPaint);
                    canvas.drawCircle(viewSize34 / 2, viewSize - viewSize34 / 2, viewSize34 / 2 - headBorderWidth, paints.get(i));
                }
                if (headCount == 4) {
                    canvas.drawCircle(viewSize - viewSize34 / 2, viewSize34 / 2, viewSize34 / 2, commonPaint);
                    canvas.drawCircle(viewSize - viewSize34 / 2, viewSize34 / 2, viewSize34 / 2 - headBorderWidth, paints.get(i));
                }
            } else if (i == 2) {
                if (headCount == 3) {
                    canvas.drawCircle(viewSize - viewSize34 / 2, viewSize - viewSize34 / 2, viewSize34 / 2, commonPaint);
                    canvas.drawCircle(viewSize - viewSize34 / 2, viewSize - viewSize34 / 2, viewSize34 / 2 - headBorderWidth, paints.get(i));
                }
                if (headCount == 4) {
                    canvas.drawCircle(viewSize34 / 2, viewSize - viewSize34 / 2, viewSize34 / 2, commonPaint);
                    canvas.drawCircle(viewSize34 / 2, viewSize - viewSize34 / 2, viewSize34 / 2 - headBorderWidth, paints.get(i));
                }
            } else {
                // Reached only for the fourth slot. With more than four members it shows a badge
                // instead of a head, so 7 members show three heads and +4.
                if (totalHeadCount <= 4) {
                    canvas.drawCircle(viewSize - viewSize34 / 2, viewSize - viewSize34 / 2, viewSize34 / 2, commonPaint);
                    canvas.drawCircle(viewSize - viewSize34 / 2, viewSize - viewSize34 / 2, viewSize34 / 2 - headBorderWidth, paints.get(i));
                } else {
                    canvas.drawCircle(viewSize - viewSize34 / 2, viewSize - viewSize34 / 2, viewSize34 / 2 - headBorderWidth, textBgPaint);
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    // Offset from the text's vertical centre to its baseline, so adding the slot's
                    // centre centres the badge text in the circle.
                    float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                    baseline += headRectFs.get(i).centerY();
                    canvas.drawText("+" + String.valueOf(totalHeadCount - 3), headRectFs.get(i).centerX(), baseline, textPaint);
                }
            }
            canvas.restoreToCount(count);
        }
    }

    public void setImageResource(int resId) {
        // Replaces every slot with one decoded resource image and clears headUrls, so a later
        // setUrls loads its urls again.
        headCount = 1;
        headUrls.clear();
        // Decodes synchronously through the application context's resources; setHeadShader then
        // shades slot 0 with the result.
        Bitmap bitmap = BitmapFactory.decodeResource(RenrenApplication.getContext().getResources(), resId);
        if (bitmaps != null) {
            bitmaps.clear();
        }
        bitmaps.add(bitmap);
        if (headRectFs != null) {
            headRectFs.clear();
        }
        if (paints != null) {
            paints.clear();
        }
        for (int i = 0; i < headCount; i++) {
            headRectFs.add(new RectF());
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paints.add(paint);
        }
        setHeadRectF();
        setHeadShader();
        invalidate();
    }

    public void setUrls(ArrayList<String> urls) {
        // With no urls it shows the discussion placeholder; headUrls and totalHeadCount keep their
        // earlier values.
        if (urls == null || urls.size() == 0) {
            headCount = 1;
            setDiscussDefaultHead();
            invalidate();
            return;
        }
        // Only the first min(old, new, 4) urls are compared. If they all match and both lists
        // have the same size, nothing changes.
        if (headUrls.size() > 0) {
            int sameCount = 0;
            int urlCount;
            // For old [a,b,c] and new [a,b,c,d], urlCount is 3 and all three match, but the sizes
            // differ, so the view reloads.
            if (urls.size() > headUrls.size()) {
                urlCount = headUrls.size();
            } else {
                urlCount = urls.size();
            }
            if (urlCount > 4) {
                urlCount = 4;
            }
            for (int i = 0; i < urlCount; i++) {
                if (urls.get(i).equals(headUrls.get(i))) {
                    sameCount++;
                }
            }
            if (sameCount == urlCount && urls.size() == headUrls.size()) {
                return;
            }
        }
        if (headUrls != null) {
            headUrls.clear();
        }
        headUrls.addAll(urls);
        // Captured per call, so callbacks from earlier calls are ignored once this call has
        // started.
        final int generation = ++loadGeneration;
        if (headRectFs != null) {
            headRectFs.clear();
        }
        if (bitmaps != null) {
            bitmaps.clear();
        }
        if (paints != null) {
            paints.clear();
        }
        // At most four slots are drawn; totalHeadCount keeps the full count for the +N badge.
        headCount = urls.size() < 4 ? urls.size() : 4;
        totalHeadCount = urls.size();
        // After clearing, the first headCount slots show the default head until their bitmaps
        // arrive.
        setDefaultHead();
        for (int i = 0; i < headCount; i++) {
            // Captured so the callback can check that the loaded url is the one this slot
            // requested.
            final String url = headUrls.get(i);
            headRectFs.add(new RectF());
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paints.add(paint);
            ImageLoader.loadBitmap(new UrlBitmapTarget(urls.get(i)) {
                @Override
                public final void onBitmapLoaded(Bitmap bitmap, String loadedUrl) {
                    // Only a result for this target's url from the latest setUrls call is kept.
                    // Bitmaps are appended in arrival order, so slot i shows the i-th image to
                    // load, not necessarily the image of url i.
                    if (generation == loadGeneration && loadedUrl != null && loadedUrl.equals(url)) {
                        bitmaps.add(bitmap);
                        // Recomputes the layout, reshades every slot that has a bitmap and
                        // redraws. With more than four members the fourth image still loads,
                        // though onDraw shows the badge in its place.
                        setHeadRectF();
                        setHeadShader();
                        invalidate();
                    }
                }
            }, urls.get(i));
        }
    }
}
