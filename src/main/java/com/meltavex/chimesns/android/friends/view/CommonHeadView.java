/*
 * Draws a circular avatar of side headSize, filling it through a BitmapShader that maps a centered
 * square of the current bitmap onto the circle's bounding square. The shared default bitmap is
 * installed on init and again at each loadUrl. A loaded image replaces it only if its URL is still
 * the latest one passed to loadUrl, so a slow response for an older URL cannot overwrite a newer
 * avatar. onDraw paints whatever shader headPaint holds; clearImg removes the shader and cancels
 * every future held in taskFutures.
 */
package com.meltavex.chimesns.android.friends.view;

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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.UrlBitmapTarget;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class CommonHeadView extends View {

    private final String TAG = "CommonHeadView";
    private Bitmap headBitmap;
    /**
     * Static, so it is decoded at most once and shared by every instance.
     */
    private static Bitmap headDefaultBitmap;
    private float headSize;
    private ArrayList<Future<?>> taskFutures = new ArrayList<Future<?>>();
    private RectF headRecF;
    private Paint headPaint = new Paint();
    private String currentUrl;

    private Context mContext;

    public CommonHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = RenrenApplication.getContext();
        init(attrs);
    }

    public CommonHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = RenrenApplication.getContext();
        init(attrs);
    }

    public CommonHeadView(Context context) {
        super(context);
        mContext = RenrenApplication.getContext();
        init(null);
    }

    private void init(AttributeSet attrs) {
        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonHeadView);
        // Side of the square in pixels, read from the first attribute of the CommonHeadView
        // styleable, or 40 when it is not set; both the circle and the shader's target rectangle
        // use it.
        headSize = typeArray.getDimensionPixelSize(0, 40);

        headRecF = new RectF();
        headRecF.set(0f, 0f, headSize, headSize);

        headPaint.setAntiAlias(true);

        if (headDefaultBitmap == null){
            headDefaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.common_default_head);
        }

        //使用默认头像设置圆形shader
        setShader(headDefaultBitmap);
    }

    /**
     * Builds a shader that maps the largest centered square of bmp onto headRecF; a null or
     * recycled bitmap leaves the current shader in place.
     */
    private void setShader(Bitmap bmp){
        if (bmp == null ||bmp.isRecycled()){
            return;
        }
        BitmapShader bitmapShader = new BitmapShader(bmp,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);

        float scale = headSize*1.0f/bmp.getWidth();

        Matrix curMatrix = new Matrix();
        curMatrix.setScale(scale, scale);

        //处理宽高不一致的情况
        int left = 0;
        int top = 0;
        int right = bmp.getWidth();
        int bottom = bmp.getWidth();
        // For a 100x160 bitmap, top is 30 and bottom 130, giving the source square 0,30 to
        // 100,130; for 160x100, left is 30, right 130 and bottom 100.
        if (bmp.getHeight()>bmp.getWidth()){
            top = (bmp.getHeight()- bmp.getWidth())/2;
            bottom = bmp.getHeight() - top;
        }else if (bmp.getWidth()>bmp.getHeight()){
            left = (bmp.getWidth()-bmp.getHeight())/2;
            right = left + bmp.getHeight();
            bottom = bmp.getHeight();
        }
        RectF originalRecf = new RectF(left, top, right, bottom);

        //获得变换所需要的Matrix
        curMatrix.setRectToRect(originalRecf, headRecF, Matrix.ScaleToFit.FILL);
        // FILL stretches the square crop exactly onto headRecF, so a 100-pixel crop with headSize
        // 40 is scaled by 0.4 on both axes.
        bitmapShader.setLocalMatrix(curMatrix);
        headPaint.setShader(bitmapShader);
    }

    /**
     * cancel(true) may interrupt tasks that are already running; after this call the circle is
     * drawn with no bitmap shader until loadUrl or setShader installs one.
     */
    public void clearImg() {
        headBitmap = null;
        headPaint.setShader(null);

        for ( Future<?> future : taskFutures ){
            if ( future != null ){
                future.cancel(true);
            }
        }
        taskFutures.clear();
    }

    public void loadUrl(final String url) {
        taskFutures.clear();
        // Recorded before the load starts so the callback can compare its URL against the newest
        // request.
        currentUrl = url;
        // The default avatar shows while the load is pending, and stays when url is null or empty.
        setShader(headDefaultBitmap);
        if (TextUtils.isEmpty(url)) return ;
        ImageLoader.loadBitmap(new UrlBitmapTarget(url) {
            @Override
            public final void onBitmapLoaded(Bitmap bitmap, String loadedUrl) {
                // The bitmap is applied only when the loader reports the same URL this request
                // asked for and that URL is still the latest one requested for this view.
                if (loadedUrl != null && loadedUrl.equals(url) && url.equals(currentUrl)) {
                    CommonHeadView.this.setShader(bitmap);
                    CommonHeadView.this.invalidate();
                }
            }
        }, url);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (headRecF == null){
            return;
        }
        // The circle is inscribed in headRecF with radius headSize/2; with headSize 40 it is
        // centered at (20,20) with radius 20.
        float cx = headRecF.left + headRecF.width()/2;
        float cy = headRecF.top + headRecF.height()/2;
        canvas.drawCircle(cx, cy, headSize / 2, headPaint);
    }

}
