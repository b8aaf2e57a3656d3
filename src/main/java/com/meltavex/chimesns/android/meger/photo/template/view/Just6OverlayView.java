/*
 * Draws one half-transparent filled band across the whole view, blended onto the pixels beneath
 * with OVERLAY mode rather than painted over them.
 */
package com.meltavex.chimesns.android.meger.photo.template.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class Just6OverlayView extends View {

    private Paint mPaint;
    private Path mPath;

    public Just6OverlayView(Context context) {
        super(context);
        init();
    }

    public Just6OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x80F68615);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The same Path object is reused on every draw, so it must be cleared before the new
        // outline is added.
        mPath.reset();

        // The outline is rebuilt from the current size on each draw: for a 1000 px tall view the
        // band runs from y 398 to 1000 on the left edge and from 0 to 200 on the right.
        mPath.moveTo(0, getHeight() * 0.398f);
        mPath.lineTo(getWidth(), 0);
        mPath.lineTo(getWidth(), getHeight() * 0.2f);
        mPath.lineTo(0, getHeight());
        mPath.close();

        canvas.drawPath(mPath, mPaint);
    }

}
