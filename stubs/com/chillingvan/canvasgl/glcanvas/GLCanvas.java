// Stand-in for CanvasGL (com.chillingvan.canvasgl, not served): the low-level drawing calls, done
// with android.graphics on the frame's Canvas.
package com.chillingvan.canvasgl.glcanvas;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GLCanvas {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Draws the rectangle (0, 0)-(width, height) with glPaint's colour and style on target. */
    public void drawRect(float width, float height, GLPaint glPaint, Canvas target) {
        paint.setColor(glPaint.getColor());
        paint.setStyle(glPaint.getStyle());
        target.drawRect(0, 0, width, height, paint);
    }

    /** Fills the rectangle (0, 0)-(width, height) with an ARGB colour on target. */
    public void fillRect(float width, float height, int color, Canvas target) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        target.drawRect(0, 0, width, height, paint);
    }
}
