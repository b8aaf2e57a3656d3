/*
 * A Glide bitmap transformation that centre-crops the source to the output's aspect ratio and
 * paints it into a pooled bitmap with rounded corners, any of which can be left square. The
 * constructor fetches Glide's bitmap pool and the corner radius, setRoundedCorners picks which
 * corners stay square, and transform does the drawing. updateDiskCacheKey folds the radius and the
 * flags into the cache key, so results made with different settings are cached apart.
 */
package com.meltavex.chimesns.android.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.meltavex.chimesns.android.utils.DisplayUtil;

import java.security.MessageDigest;

public class RoundTransform implements Transformation<Bitmap> {

    private BitmapPool bitmapPool ;
    private float radius;

    public RoundTransform(Context context, float dp) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = DisplayUtil.dpToPx(dp);
    }

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {

        Bitmap source = resource.get();
        // Crop the source around its center to the aspect ratio of the output size
        int width = 0;
        int height = 0;
        // Wide output, for example 200x100 from a 400x300 source: width is 400 and height is
        // 0.5*400 = 200, which fits, so the crop is 400x200. Had the height exceeded the source,
        // it would be clamped and the width recomputed.
        if (outWidth > outHeight) {
            width = source.getWidth();
            height = (int) (((float) outHeight / (float) outWidth) * width);
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = (int) (((float) outWidth / (float) outHeight) * height);
            }
        } else if (outWidth < outHeight) {
            // Tall output mirrors the wide case, starting from the full source height instead.
            height = source.getHeight();
            width = (int) (((float) outWidth / (float) outHeight) * height);
            if (width > source.getWidth()) {
                width = source.getWidth();
                height = (int) (((float) outHeight / (float) outWidth) * width);
            }
        } else {
            // A square output uses the shorter source side for both sides.
            width = height = Math.min(source.getWidth(), source.getHeight());
        }
        // Scales the radius from output size to crop size, so the curve keeps the same share of
        // the side. For a 400x200 crop with a 100-high output, the radius doubles.
        float radius = this.radius * ((float) height / outHeight);
        Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        // Pooled bitmaps can hold old pixels, so the bitmap is cleared to transparent before
        // drawing.
        result.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // These offsets centre the crop. For the 400x300 source and the 400x200 crop, left is 0
        // and top is 50.
        int left = (source.getWidth() - width) / 2;
        int top = (source.getHeight() - height) / 2;

        // Shifting the shader by -left and -top lines the crop's top-left corner up with the
        // canvas origin. With no offset, the default matrix is kept.
        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Only the area inside the rounded rectangle is painted, so the corners stay transparent
        // unless filled below.
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),radius,radius,paint);

        // A set flag fills that corner back in, leaving it square
        if (leftTop){
            canvas.drawRect(0,0,radius,radius,paint);
        }

        if (rightTop){
            canvas.drawRect(canvas.getWidth() - radius,0,canvas.getWidth(),radius,paint);
        }

        if (leftBottom){
            canvas.drawRect(0,canvas.getHeight() - radius,radius,canvas.getHeight(),paint);
        }

        if (rightBottom){
            canvas.drawRect(canvas.getWidth() - radius,canvas.getHeight() - radius,canvas.getWidth(),canvas.getHeight(),paint);
        }
        return BitmapResource.obtain(result, bitmapPool);
    }

    /**
     * All four flags start false, so by default every corner is rounded.
     */
    private boolean leftTop;
    private boolean rightTop;
    private boolean leftBottom;
    private boolean rightBottom;

    /**
     * A true argument makes that corner square, not round, because transform fills it in.
     */
    public final void setRoundedCorners(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom){
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    /**
     * getClass gives any subclass its own name, which keeps its cache keys apart.
     */
    private final String className = this.getClass().getName();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Concatenates the class name, the radius and the four flags into one string whose bytes
        // feed the digest, so changing any of them yields a different key.
        messageDigest.update((className + radius + leftTop + rightTop + leftBottom + rightBottom).getBytes(CHARSET));
    }
}
