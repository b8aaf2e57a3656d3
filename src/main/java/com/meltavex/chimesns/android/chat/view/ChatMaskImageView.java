/*
 * Image view that draws its bitmap clipped to a chat bubble shape. onDraw crops the bitmap to
 * cover the view, draws the nine-patch bubble chosen by the sendMessage attribute into an
 * offscreen layer, then draws the bitmap over it with SRC_IN so only pixels inside the bubble
 * remain. Drawables that are not a BitmapDrawable draw nothing, because super.onDraw is never
 * called.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;

public class ChatMaskImageView extends AutoAttachRecyclingImageView {

  /**
   * The bitmap taken from the drawable on the latest onDraw.
   */
  Bitmap original = null;
  boolean sendMessage = false;
  /**
   * Resource id of the bubble mask; 0 until sendOrFrom runs, which onDraw does before each use.
   */
  int maskSoure = 0;

  public ChatMaskImageView(Context context) {
   super(context);
  }

  public ChatMaskImageView(Context context, AttributeSet attrs) {
   this(context, attrs, 0);
  }

  public ChatMaskImageView(Context context, AttributeSet attrs, int style) {
   super(context, attrs, style);
   TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
     R.styleable.ImImageView, 0, 0);
   // Attribute index 0 of ImImageView picks the outgoing bubble; when absent, the incoming one is
   // used.
   sendMessage = typedArray.getBoolean(0, false);
   typedArray.recycle();
  }

  /**
   * Centre crop: takes the larger of the two scales so the image covers the view, then centres the
   * overflow. For a 100x100 view and a 200x100 image, 20000 > 10000, so scale is 1 and dx is -50,
   * cropping 50 pixels from each side.
   */
  private Matrix recomputeImgMatrix() {
   final Matrix matrix = getImageMatrix();
   float scale;
   final int viewWidth = getWidth();
   final int viewHeight = getHeight();
   final int w = getDrawable().getIntrinsicWidth();
   final int h = getDrawable().getIntrinsicHeight();
   float dx = 0, dy = 0;

   if (w * viewHeight > viewWidth * h) {
    scale = (float) viewHeight / (float) h;
    dx = (viewWidth - w * scale) * 0.5f;
   } else {
    scale = (float) viewWidth / (float) w;
    dy = (viewHeight - h * scale) * 0.5f;
   }
   matrix.setScale(scale, scale);
   // Adding 0.5 before the int cast rounds the offset to whole pixels.
   matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
   setImageMatrix(matrix);
   return matrix;
  }

  @Override
  protected void onDraw(Canvas canvas) {
   Drawable drawable = getDrawable();
   if (drawable != null && drawable instanceof BitmapDrawable) {
    original = ((BitmapDrawable) drawable).getBitmap();
    if (original != null) {
     recomputeImgMatrix();
     int prev = 0;
     int pre = 0;
     // The offscreen layer makes SRC_IN combine the bitmap with the bubble alone, not with what is
     // already under the view.
     int storeCount = canvas.saveLayer(prev, pre, prev + getWidth(), pre
       + getHeight(), null);
     Rect bounds = new Rect(0, 0, getWidth(), getHeight());

     sendOrFrom();

     // The mask resource must be a NinePatchDrawable, or the cast throws ClassCastException.
     NinePatchDrawable bg = (NinePatchDrawable) getResources()
       .getDrawable(maskSoure);
     bg.setBounds(bounds);
     bg.draw(canvas);


     Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
     paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

     if (getImageMatrix() != null) {
      // Applies the crop matrix so that drawing at 0,0 lands scaled and centred.
      canvas.concat(getImageMatrix());
     }
     canvas.drawBitmap(original, 0.0f, 0.0f, paint);
     // Restoring merges the masked layer onto the view's canvas.
     canvas.restoreToCount(storeCount);
    }
   }
  }

  /**
   * Sets maskSoure to the outgoing or incoming bubble according to sendMessage.
   */
  public void sendOrFrom() {
   if (sendMessage) {
    maskSoure = R.drawable.vc_0_0_1_chat_item_to;
   } else {
    maskSoure = R.drawable.vc_0_0_1_chat_item_from;
   }
  }
 }
