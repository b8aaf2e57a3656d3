// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a tweet's photo.
package com.twitter.sdk.android.core.models;

public class MediaEntity {
    /** The photo's https url. */
    public String c;
    /** Its sizes. */
    public Sizes e;

    public static class Sizes {
        /** The large size. */
        public Size b;
    }

    public static class Size {
        /** Width. */
        public int a;
        /** Height. */
        public int b;
    }
}
