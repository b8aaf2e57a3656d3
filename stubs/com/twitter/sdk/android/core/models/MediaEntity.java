// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a tweet's photo.
package com.twitter.sdk.android.core.models;

public class MediaEntity {
    /** The photo's https url. */
    public String mediaUrlHttps;
    /** Its sizes. */
    public Sizes sizes;

    public static class Sizes {
        /** The large size. */
        public Size large;
    }

    public static class Size {
        /** Width. */
        public int w;
        /** Height. */
        public int h;
    }
}
