/*
 * Base for one timed part of a photo movie. Callers set the view size and timing, then call draw
 * with a 0..1 progress ratio. draw rescales that ratio for any end delay, passes it through the
 * optional interpolator and hands it to the subclass's drawFrame.
 */
package com.meltavex.chimesns.android.photomovie.segment;

import android.animation.TimeInterpolator;

import com.chillingvan.canvasgl.CanvasGL;
import com.meltavex.chimesns.android.photomovie.MovieContext;

abstract public class MovieSegment {
    private int duration = 3000;

    private int endDelay;

    protected TimeInterpolator interpolator;

    protected int viewWidth;
    protected int viewHeight;

    abstract protected void drawFrame(CanvasGL canvasGL, float interpolationRatio);

    public MovieSegment() {

    }

    public void prepare(MovieContext context) {
    }

    public void release() {

    }

    public final void setDuration(int duration) {
        if (duration <= 0) {
            throw new IllegalArgumentException("MovieSegment duration must > 0");
        }

        this.duration = duration;
    }

    public final void setEndDelay(int endDelay) {
        if (endDelay < 0) {
            throw new IllegalArgumentException("MovieSegment endDelay must >= 0");
        }
        this.endDelay = endDelay;
    }

    public final void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public final void draw(CanvasGL canvasGL, float ratio) {
        // With an end delay, the motion finishes at duration and the last frame holds: duration
        // 3000 and endDelay 1000 turn ratio 0.6 into 0.8, and ratio 0.9 into 1.2, which is clamped
        // to 1.
        if (endDelay > 0) {
            ratio = getTotalDuration() * ratio / duration;
            if (ratio > 1.0f) {
                ratio = 1.0f;
            }
        }
        if (interpolator != null) {
            ratio = interpolator.getInterpolation(ratio);
        }
        drawFrame(canvasGL, ratio);
    }

    public final int getTotalDuration() {
        return duration + endDelay;
    }
}
