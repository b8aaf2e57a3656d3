/*
 * Base class for overlay layers: a MovieSegment with a start time. setRange sets both the start
 * time and the duration.
 */
package com.meltavex.chimesns.android.photomovie.layer;

import com.meltavex.chimesns.android.photomovie.segment.MovieSegment;

/**
 * 影集的层
 */
public abstract class MovieLayer extends MovieSegment {

    public int startTime;

    public final void setRange(int start, int duration) {
        this.startTime = start;
        setDuration(duration);

    }

}
