/*
 * End-of-movie layer that dims the whole frame and reveals a listing card. prepare builds the card
 * the same way as the info layer but at 454×325: inflate a layout, fill the fields, wait up to 15
 * seconds for the avatar, then rasterize into a translucent texture. prepare only builds while no
 * texture is held, and release recycles it. drawFrame first fills the view with a tint whose alpha
 * grows with progress. It then draws the card opening outward from its horizontal centre line,
 * centred vertically in the view at x 93 to 547. The constructor assigns an
 * AccelerateDecelerateInterpolator to the inherited interpolator field.
 */
package com.meltavex.chimesns.android.photomovie.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.chillingvan.canvasgl.CanvasGL;
import com.chillingvan.canvasgl.glcanvas.BitmapTexture;
import com.chillingvan.canvasgl.glcanvas.GLPaint;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.photomovie.MovieContext;
import com.meltavex.chimesns.android.utils.NumberUtils;

import java.util.concurrent.TimeUnit;

/**
 * 片尾的房源信息
 */
public class ListingTailLayer extends MovieLayer {
    private RectF srcRect = new RectF();
    private RectF dstRect = new RectF();

    /**
     * Reused every frame to carry the tint colour.
     */
    private GLPaint paint = new GLPaint();

    private String headUrl;
    private String userName;
    private String phone;
    private String company;
    private String address;
    private String size;

    private BitmapTexture texture;

    public ListingTailLayer(String headUrl, String userName, String phone, String company, String address, String size) {
        this.headUrl = headUrl;
        this.userName = userName;
        this.phone = NumberUtils.formatPhoneNumber(phone);
        this.company = company;
        this.address = address;
        this.size = size;

        interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    public final void release() {
        if (this.texture != null) {
            this.texture.recycle();
            this.texture = null;
        }
    }

    @Override
    public final void drawFrame(CanvasGL canvas, float progress) {
        // The cast applies before the shift, so the alpha lands in the top byte. At progress 0.5,
        // alpha is 64 and the colour is 0x40202437. Progress 1 gives the maximum, 128.
        float alpha = 128f * progress;
        paint.setColor((int) alpha << 24 | 0x202437);

        // 从 (0, 0) 开始铺满整个画面的半透明背景
        float right = viewWidth;
        float bottom = viewHeight;
        // Both branches cover the rectangle that ends at the view's width and height, either
        // outlined or filled, depending on the paint style.
        if (paint.getStyle() == Paint.Style.STROKE) {
            canvas.getGlCanvas().drawRect(right - 0.0f, bottom - 0.0f, paint, canvas.frameCanvas);
        } else {
            canvas.getGlCanvas().fillRect(right - 0.0f, bottom - 0.0f, paint.getColor(), canvas.frameCanvas);
        }

        // 162.5 is half the 325-pixel texture height, so the card opens from its middle outward.
        float realHeight = 162.5f;
        float width = 454;
        // At progress 0.5 the source is rows 81.25 to 243.75 and the destination spans
        // viewHeight/2 ± 81.25; at progress 1 all 325 rows show at full height. The destination is
        // 547−93 = 454 wide, matching the texture, so there is no horizontal scaling. In a
        // 640-wide view that leaves 93 pixels on each side.
        srcRect.set(0, realHeight - (progress * realHeight), width, realHeight + (progress * realHeight));
        dstRect.set(93, viewHeight / 2.0f - progress * realHeight, 547, viewHeight / 2.0f + progress * realHeight);
        canvas.drawTexture(this.texture, srcRect, dstRect);
    }

    @Override
    public final void prepare(MovieContext context) {
        if (this.texture != null) {
            return;
        }

        View view = context.inflateLayout(R.layout.photo_movie_listing_tail_layout);

        ImageView headImg = view.findViewById(R.id.head_img);
        TextView userName = view.findViewById(R.id.user_name);
        TextView phone = view.findViewById(R.id.phone);
        TextView company = view.findViewById(R.id.company);

        TextView address = view.findViewById(R.id.address);
        TextView size = view.findViewById(R.id.size);

        Bitmap bitmap = null;
        try {
            // Blocks for up to 15 seconds. Any exception leaves bitmap null and falls back to the
            // default head image.
            bitmap = context.loadBitmap(this.headUrl).get(15, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            headImg.setImageBitmap(bitmap);
        } else {
            headImg.setImageResource(R.drawable.common_default_head);
        }

        userName.setText(this.userName);
        phone.setText(this.phone);
        company.setText(this.company);
        address.setText(this.address);
        size.setText(this.size);

        int realWidth = 454;
        int realHeight = 325;
        // Exact specs fix the card at 454×325, because the inflated view has no parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(realWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(realHeight, View.MeasureSpec.EXACTLY));

        view.layout(0, 0, realWidth, realHeight);

        Bitmap out = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Transparent background plus the non-opaque texture below lets the dimmed frame show
        // through the card's empty areas.
        canvas.drawColor(0);
        view.draw(canvas);

        this.texture = new BitmapTexture(out);
        this.texture.setOpaque(false);
    }
}
