/*
 * Serializable snapshot of a view's scale, center point and orientation, used to save and restore
 * the display state.
 */
package com.meltavex.chimesns.android.img.display;

import android.graphics.PointF;

import java.io.Serializable;

public class ImageViewState implements Serializable {
    float scale;
    private float centerX;
    private float centerY;
    int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    /**
     * Builds a new PointF on each call from the two stored floats, so callers cannot change the
     * saved center.
     */
    public final PointF getCenter() {
        return new PointF(centerX, centerY);
    }
}
