/*
 * Pairs a head image URL with a large variant; both are final and stored as passed, unchecked.
 */
package com.meltavex.chimesns.android.profile.event;

public class HeadImageUpdateEvent {
    public final String headImageUrl;

    public final String largeHeadImageUrl;

    public HeadImageUpdateEvent(String headImageUrl, String largeHeadImageUrl) {
        this.headImageUrl = headImageUrl;
        this.largeHeadImageUrl = largeHeadImageUrl;
    }
}
