// Stand-in for CanvasGL (com.chillingvan.canvasgl, not served): colour and style of a fill.
package com.chillingvan.canvasgl.glcanvas;

import android.graphics.Paint;

public class GLPaint {
    /** ARGB colour. */
    private int color = 0xFF000000;
    /** Fill or stroke. */
    private Paint.Style style = Paint.Style.FILL;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Always FILL here, because this stub has no setStyle, unlike the library's GLPaint.
     */
    public Paint.Style getStyle() {
        return style;
    }
}
