/*
 * Draws a round badge sized to the view. setCheckedNum and setReplace store state and call
 * invalidate, and onDraw paints from that state each time. A positive number fills the circle and
 * marks it with that number, or with a two-stroke tick when replace is set. Any other value draws
 * only the ring.
 */
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The badge in a grid photo's corner: an empty ring while the photo is not picked
 * (setCheckedNum(Integer.MIN_VALUE)), a filled circle with the photo's 1-based pick number once it
 * is, or with a tick instead of the number when the grid replaces a single photo (setReplace).
 */
public class TemplateSelectPhotoCheckView extends View {
    /**
     * Integer.MIN_VALUE marks the unpicked state. The draw test also needs a number above zero, so
     * zero and negative numbers also draw as unpicked.
     */
    private static final int UNCHECKED = Integer.MIN_VALUE;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int checkedNum = UNCHECKED;
    private boolean replace;

    public TemplateSelectPhotoCheckView(Context context) {
        this(context, null);
    }

    public TemplateSelectPhotoCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are given in dp: with density 2, the ring and tick strokes are 4 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.WHITE);
        fillPaint.setColor(0xFF1E88E5);
        markPaint.setColor(Color.WHITE);
        markPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setFakeBoldText(true);
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
        invalidate();
    }

    public void setReplace(boolean replace) {
        this.replace = replace;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves one stroke width of margin: in a 48 px square with a 4 px stroke, r is
        // 24 − 4 = 20.
        float r = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (checkedNum != UNCHECKED && checkedNum > 0) {
            canvas.drawCircle(cx, cy, r, fillPaint);
            if (replace) {
                canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 3, markPaint);
                canvas.drawLine(cx - r / 8, cy + r / 3, cx + r / 2, cy - r / 3, markPaint);
            } else {
                // Text size follows the radius, and the baseline is shifted by half of descent
                // plus ascent so the digits sit centred on cy.
                markPaint.setTextSize(r);
                canvas.drawText(String.valueOf(checkedNum), cx, cy - (markPaint.descent() + markPaint.ascent()) / 2, markPaint);
            }
        }
        // The ring is drawn last, so it stays on top of the fill in every state.
        canvas.drawCircle(cx, cy, r, ringPaint);
    }
}
