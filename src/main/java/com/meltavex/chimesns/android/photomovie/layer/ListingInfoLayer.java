/*
 * Layer that shows a listing card on the left edge of the movie. prepare inflates a layout, fills
 * in the avatar and text fields, lays it out at a fixed 227×480 and rasterizes it into a
 * translucent texture. drawFrame draws that texture each frame, sliding it in during the first 250
 * ms and out during the last 250 ms. prepare returns early while a texture exists, so the card is
 * built once. After release recycles the texture, the next prepare builds it again. Avatar loading
 * blocks prepare for up to 15 seconds.
 */
package com.meltavex.chimesns.android.photomovie.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chillingvan.canvasgl.CanvasGL;
import com.chillingvan.canvasgl.glcanvas.BitmapTexture;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.photomovie.MovieContext;
import com.meltavex.chimesns.android.utils.NumberUtils;

import java.util.concurrent.TimeUnit;

/**
 * 房源信息
 */
public class ListingInfoLayer extends MovieLayer {
    /**
     * Reused every frame so that drawFrame allocates nothing.
     */
    private RectF srcRect = new RectF();
    private RectF dstRect = new RectF();

    private String headUrl;
    private String userName;
    private String phone;
    private String company;
    private String address;
    private String size;

    private BitmapTexture texture;

    public ListingInfoLayer(String headUrl, String userName, String phone, String company, String address, String size) {
        this.headUrl = headUrl;
        this.userName = userName;
        // The phone number is formatted once here rather than on every prepare.
        this.phone = NumberUtils.formatPhoneNumber(phone);
        this.company = company;
        this.address = address;
        this.size = size;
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
        float originWidth = 227;
        float originHeight = 480;

        float moveWidth = 100;
        float xOffset = 0;
        // 开始和结束的 250 毫秒内滑入、滑出
        float time = 250f / getTotalDuration();
        if (progress < time) {
            // At the very start and end the offset is −100, so only 100 of the 227 pixels are
            // hidden and the card never fully leaves the view.
            xOffset = progress / time * (moveWidth) - moveWidth;
        } else if (progress > (1 - time)){
            xOffset = (1 - ((progress - (1 - time)) / time)) * (moveWidth) - moveWidth;
        }

        srcRect.set(0, 0, originWidth, originHeight);
        dstRect.set(xOffset, 0, xOffset + originWidth, originHeight);
        canvas.drawTexture(this.texture, srcRect, dstRect);
    }

    @Override
    public final void prepare(MovieContext context) {
        if (this.texture != null) {
            return;
        }

        View view = context.inflateLayout(R.layout.photo_movie_listing_info_layout);

        ImageView headImg = view.findViewById(R.id.head_img);
        TextView userName = view.findViewById(R.id.user_name);
        TextView phone = view.findViewById(R.id.phone);
        TextView company = view.findViewById(R.id.company);

        TextView address = view.findViewById(R.id.address);
        TextView size = view.findViewById(R.id.size);

        Bitmap bitmap = null;
        try {
            // The get blocks the calling thread. A timeout, an interruption or a failed load is
            // printed and leaves bitmap null, which selects the default head image.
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

        int realWidth = 227;
        int realHeight = 480;
        // Exact measure specs force the 227×480 size, because the view was inflated with no parent
        // to size it.
        view.measure(View.MeasureSpec.makeMeasureSpec(realWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(realHeight, View.MeasureSpec.EXACTLY));

        view.layout(0, 0, realWidth, realHeight);

        Bitmap out = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Clears the new bitmap to transparent before the view draws over it.
        canvas.drawColor(0);
        view.draw(canvas);

        this.texture = new BitmapTexture(out);
        // Marked non-opaque so transparent pixels blend over the segment beneath.
        this.texture.setOpaque(false);
    }
}
