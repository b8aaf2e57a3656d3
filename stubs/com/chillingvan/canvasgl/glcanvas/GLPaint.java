// Stand-in for CanvasGL (com.chillingvan.canvasgl, not served): colour and style of a fill.
package com.chillingvan.canvasgl.glcanvas;

import android.graphics.Paint;

public class GLPaint {
    /** ARGB colour. */
    public int b = 0xFF000000;
    /** Fill or stroke. */
    public Paint.Style c = Paint.Style.FILL;
}
