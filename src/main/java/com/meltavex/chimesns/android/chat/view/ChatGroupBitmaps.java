/*
 * Draws up to five avatar bitmaps onto one canvas as a cluster of round heads, using the scales,
 * angles and offsets that ChatGroupHeadLayout gives for the head count. Each bitmap is stretched
 * to the full size, shrunk by the head scale, cut to a circle with SRC_IN, and, unless its angle
 * is 360, has a second circle cleared from it after rotating about its centre. A canvas save and
 * restore around each head keeps one head's translation from shifting the next.
 */
package com.meltavex.chimesns.android.chat.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.List;

public class ChatGroupBitmaps {

  /**
   * count must be 1 to 5, and bitmaps.size() must not exceed count, because angles[i] is read for
   * every bitmap and the angle row for count holds exactly count entries.
   */
  public static final void drawHeadGroup(Canvas canvas, int size, List<Bitmap> bitmaps, int count) {
    if (bitmaps == null || count <= 0 || count > 5) return;
    int bitmapSize = size;
    float[] scales = ChatGroupHeadLayout.getScales(count);
    float[] angles = null;
    if (bitmaps == null) return;
    angles = ChatGroupHeadLayout.getAngles(count);

    Paint bgmPaint = new Paint();
    bgmPaint.setAntiAlias(true);
    Matrix bitmapCreateMatrix = new Matrix();
    // The head scale is the first entry of the scale row; with count 2 it is 0.5, so with size 100
    // each head ends up 50 pixels across.
    bitmapCreateMatrix.postScale(scales[0], scales[0]);

    canvas.save();
    for (int i = 0; i < bitmaps.size(); i++) {
      Bitmap image = bitmaps.get(i);
      Matrix  m = new Matrix();
      // The two factors differ for non-square images, which are stretched to a square; for a
      // 200x100 image and size 100 they are 0.5 and 1, and after the head scale of 0.5 the result
      // is 50x50.
      float    scaleX= (float) bitmapSize / image.getWidth();
      float    scaleY= (float) bitmapSize / image.getHeight();
      m.postScale(scaleX, scaleY);
      canvas.save();
      m.postConcat(bitmapCreateMatrix);
      float[] xy = ChatGroupHeadLayout.computePosition(count, i, bitmapSize, scales);
      float txy[] = xy;
      canvas.translate(txy[0], txy[1]);
      Bitmap bm = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);
      int bmWidth = bm.getWidth();
      int bmHeight = bm.getHeight();
      // Half the scaled width, rounded, serves as both the centre and the radius of the circular
      // mask.
      float cx = (Math.round(((float) bmWidth / 2)));

      float degrees = angles[i];
      final int idegrees = (int) degrees;


        Bitmap roundBitmap = Bitmap
            .createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(roundBitmap);
        Paint rsPaint = new Paint();
        rsPaint.setAntiAlias(true);
      rsPaint.setFilterBitmap(true);
        c.drawCircle(cx, cx, cx, rsPaint);

        // SRC_IN keeps only the bitmap pixels that land on the circle just drawn, so the square
        // corners become transparent.
        rsPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        c.drawBitmap(bm, 0, 0, rsPaint);

      // cut away the part covered by the neighbouring head, rotated by the head's angle
      if (idegrees != 360) {
        Matrix m2 = new Matrix();
        // The cleared circle has the head's radius and sits at 1.34 times the width to the right
        // of the origin; with width 50 its centre is at x 67, so it removes the band from x 42 to
        // 50 before the rotation turns that band to the angle's side.
        m2.setRotate(idegrees, bmWidth / 2, bmHeight /2);
        c.setMatrix(m2);
        rsPaint.setXfermode(new  PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        c.drawCircle(1.34f*bmWidth, cx, cx, rsPaint);
      }
      // Drawn at 0,0 because the canvas has already been translated to this head's offset.
      canvas.drawBitmap(roundBitmap, 0, 0, bgmPaint);
      canvas.restore();
    }
    canvas.restore();
  }
}
