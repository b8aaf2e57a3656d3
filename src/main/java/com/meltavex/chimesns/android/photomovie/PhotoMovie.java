/*
 * Holds a movie's ordered segments, its overlay layers and the MovieContext they load from. The
 * duration is the sum of the segment durations, computed once in the constructor. Layers added
 * later do not change it. MovieRenderer reads and updates the package-private fields directly.
 */
package com.meltavex.chimesns.android.photomovie;

import com.meltavex.chimesns.android.photomovie.layer.MovieLayer;
import com.meltavex.chimesns.android.photomovie.segment.MovieSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * 影集管理类，除了管理片段以外，还管理层
 * */
public class PhotoMovie {

    /**
     * 因为每一帧会渲染两个 segment，所以单独把当前正在渲染的 segment 记录着
     * */
    MovieSegment currentSegment;
    /**
     * The segment after currentSegment, prepared ahead of time; it is null while the last segment
     * plays.
     */
    MovieSegment nextSegment;

    public int duration;

    /**
     * 所有的 segment
     */
    List<MovieSegment> segments = new ArrayList<>();

    /**
     * layer
     */
    List<MovieLayer> layers = new ArrayList<>();

    MovieContext context;

    public PhotoMovie(MovieContext context, List<MovieSegment> segments) {
        this.context = context;
        // The caller's segments are added to this object's own list.
        this.segments.addAll(segments);

        computeDuration();
    }

    private void computeDuration() {
        int duration = 0;
        for (MovieSegment segment : segments) {
            duration += segment.getTotalDuration();
        }

        this.duration = duration;
    }

    public final void addLayer(MovieLayer layer) {

        layers.add(layer);
    }

}
