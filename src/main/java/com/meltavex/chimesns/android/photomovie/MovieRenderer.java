/*
 * Draws one frame of a PhotoMovie at a given millisecond onto a CanvasGL. setSize must run before
 * renderFrame: it creates the canvas, sizes every segment and layer, and prepares the layers.
 * renderFrame finds the segment that covers the time and keeps it and the segment after it
 * prepared in the movie's currentSegment and nextSegment slots, releasing segments that leave both
 * slots. It then draws the segment at its progress, followed by each layer whose time range
 * contains the moment. release frees both slots and all layers.
 */
package com.meltavex.chimesns.android.photomovie;

import com.chillingvan.canvasgl.CanvasGL;
import com.meltavex.chimesns.android.photomovie.layer.MovieLayer;
import com.meltavex.chimesns.android.photomovie.segment.MovieSegment;

/**
 * 影集渲染类
 */
public class MovieRenderer {

    /**
     * Created anew by each setSize call and null before the first one.
     */
    private CanvasGL canvas;

    public PhotoMovie movie;

    public MovieRenderer(PhotoMovie movie) {
        this.movie = movie;
    }

    public final void release() {
        if (movie.currentSegment != null) {
            movie.currentSegment.release();
            movie.currentSegment = null;
        }
        if (movie.nextSegment != null) {
            movie.nextSegment.release();
            movie.nextSegment = null;
        }

        for (MovieLayer layer : movie.layers) {
            layer.release();
        }
    }

    /**
     * 渲染每一帧
     */
    public final void renderFrame(int millisecond) {
        // 找到当前时间的 segment
        int start = 0;
        // Picks the first segment whose cumulative end is past the time. With durations 3000 and
        // 2000, 4000 ms gives index 1. Any time at or beyond 5000 finds nothing and falls back to
        // the last segment. An empty segment list gives index -1, and the get below throws.
        int index = 0;
        boolean found = false;
        for (int i = 0, count = movie.segments.size() ; i < count; i++) {
            start += movie.segments.get(i).getTotalDuration();
            if (millisecond < start) {
                index = i;
                found = true;
                break;
            }
        }

        if (!found) {
            index = movie.segments.size() - 1;
        }

        MovieSegment segment = movie.segments.get(index);
        MovieSegment nextSegment = null;
        if (index + 1 < movie.segments.size()) {
            nextSegment = movie.segments.get(index + 1);
        }

        if (segment != movie.currentSegment) {
            // When seeking backwards, the old current segment can become the new next one, so it
            // stays prepared.
            if (movie.currentSegment != null && movie.currentSegment != nextSegment) {
                movie.currentSegment.release();
            }

            movie.currentSegment = segment;
            movie.currentSegment.prepare(movie.context);
        }

        if (nextSegment != movie.nextSegment) {
            // In normal forward play the old next segment becomes the current one, so it must not
            // be released.
            if (movie.nextSegment != null && movie.nextSegment != segment) {
                movie.nextSegment.release();
            }

            movie.nextSegment = nextSegment;
            if (movie.nextSegment != null) {
                movie.nextSegment.prepare(movie.context);
            }
        }

        // 遍历前面还有多少毫秒的时长才能到达 segment
        int preDuration = 0;
        // Compares by identity and stops at the first match, so a segment instance listed twice is
        // timed from its first position.
        for (MovieSegment preSegment : movie.segments) {
            if (preSegment == segment) {
                break;
            }
            preDuration += preSegment.getTotalDuration();
        }

        // 计算 segment 中的百分比进度
        float progress = (float) (millisecond - preDuration) / segment.getTotalDuration();
        // Times past the movie's end, which fall back to the last segment, would give a progress
        // above 1.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1) {
            progress = 1;
        }

        // 画当前的 segment
        segment.draw(canvas, progress);

        // 画 layer
        for (MovieLayer layer : movie.layers) {
            int layerStart = layer.startTime;
            int duration = layer.getTotalDuration();

            // The range is half-open, so layer progress runs from 0 up to just under 1.
            if (millisecond >= layerStart && millisecond < layerStart + duration) {
                layer.draw(canvas, (float) (millisecond - layerStart) / duration);
            }
        }
    }

    /**
     * The canvas the frames are drawn on; null until setSize runs.
     */
    public final CanvasGL getCanvas() {
        return canvas;
    }

    /**
     * 设置 view 的尺寸
     */
    public final void setSize(int width, int height) {
        canvas = new CanvasGL();
        canvas.setSize(width, height);

        for (MovieSegment segment : movie.segments) {
            segment.setSize(width, height);
        }
        for (MovieLayer layer : movie.layers) {
            layer.setSize(width, height);
            // Layers are prepared here, once per setSize, while segments are prepared lazily in
            // renderFrame.
            layer.prepare(movie.context);
        }
    }
}
