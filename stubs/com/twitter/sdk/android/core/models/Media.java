// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): an uploaded media item.
package com.twitter.sdk.android.core.models;

public class Media {
    /** Its media id. */
    public long mediaId;
}
