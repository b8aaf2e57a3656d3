package com.meltavex.chimesns.android.img.display;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * Stores the center as two floats because PointF itself is not Serializable.
 */
public class ImageViewState implements Serializable {
    float a;
    private float c;
    private float d;
    int b;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.a = scale;
        this.c = center.x;
        this.d = center.y;
        this.b = orientation;
    }

    public final PointF a() {
        return new PointF(c, d);
    }
}
