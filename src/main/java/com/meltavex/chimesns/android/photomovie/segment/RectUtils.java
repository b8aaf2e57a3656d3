/*
 * Computes source rectangles in texture pixels. fitRect crops the texture to the view's aspect
 * ratio, and the other helpers derive smaller windows of that crop, anchored at a corner or
 * centered, which the segments move or interpolate between.
 */
package com.meltavex.chimesns.android.photomovie.segment;

import android.graphics.RectF;

class RectUtils {
    // Largest centered rect inside the texture that has the view's aspect ratio.
    static RectF fitRect(int textureWidth, int textureHeight, int width, int height) {
        RectF rect = new RectF();
        // This is an integer test of whether the texture is wider than the view's aspect, so
        // height must be nonzero. A 2000x1000 texture in a 1000x1000 view gives 1000 < 2000 and a
        // crop of 500..1500 by 0..1000; otherwise the crop keeps the full width and trims top and
        // bottom equally.
        if (textureHeight * width / height < textureWidth) {
            rect.top = 0;
            rect.bottom = textureHeight;

            rect.left = (textureWidth - (float) (textureHeight * width) / height) / 2;
            rect.right = textureWidth - rect.left;
        } else {
            rect.top = (textureHeight - (float) (height * textureWidth) / width) / 2;
            rect.bottom = textureHeight - rect.top;

            rect.left = 0;
            rect.right = textureWidth;
        }
        return rect;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    static RectF topLeftRect(RectF maxRect) {
        // Each corner window scales both sides of maxRect by the same fraction, keeping its
        // aspect, and sits flush with the named corner; a maxRect 1100 wide yields a window about
        // 1000 wide.
        final float scale = 0.90909094F;

        RectF rect = new RectF();
        rect.left = maxRect.left;
        rect.top = maxRect.top;
        rect.right = maxRect.left + maxRect.width() * scale;
        rect.bottom = maxRect.top + maxRect.height() * scale;
        return rect;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    static RectF bottomRightRect(RectF maxRect) {
        final float scale = 0.90909094F;

        RectF rect = new RectF();
        rect.left = maxRect.right - maxRect.width() * scale;
        rect.top = maxRect.bottom - maxRect.height() * scale;
        rect.right = maxRect.right;
        rect.bottom = maxRect.bottom;
        return rect;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    static RectF bottomLeftRect(RectF maxRect) {
        final float scale = 0.90909094F;

        RectF rect = new RectF();
        rect.left = maxRect.left;
        rect.top = maxRect.bottom - maxRect.height() * scale;
        rect.right = maxRect.left + maxRect.width() * scale;
        rect.bottom = maxRect.bottom;
        return rect;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    static RectF topRightRect(RectF maxRect) {
        final float scale = 0.90909094F;

        RectF rect = new RectF();
        rect.left = maxRect.right - maxRect.width() * scale;
        rect.top = maxRect.top;
        rect.right = maxRect.right;
        rect.bottom = maxRect.top + maxRect.height() * scale;
        return rect;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    static RectF centerRect(RectF maxRect) {
        // Insets half of the remaining fraction on every side, so the center window is about the
        // size of a corner window: 0..1100 becomes about 50..1050.
        final float scale = 0.090909064F / 2.0F;

        RectF rect = new RectF();
        rect.left = maxRect.left + maxRect.width() * scale;
        rect.top = maxRect.top + maxRect.height() * scale;
        rect.right = maxRect.right - maxRect.width() * scale;
        rect.bottom = maxRect.bottom - maxRect.height() * scale;
        return rect;
    }
}
