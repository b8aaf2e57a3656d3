/*
 * Holds a new cover image URL string in a final field, stored as passed.
 */
package com.meltavex.chimesns.android.profile.event;

public class CoverImageUpdateEvent {
    public final String coverImageUrl;

    public CoverImageUpdateEvent(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }
}
