// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a tweet.
package com.twitter.sdk.android.core.models;

import java.util.List;

public class Tweet {
    public String createdAt;
    /** Text. */
    public String A;
    /** Author. */
    public User D;
    /** Entities. */
    public Entities e;
    /** Favorite count. */
    public int f;
    /** Id. */
    public long i;
    /** Id as a string. */
    public String j;
    /** Retweet count. */
    public int w;

    public static class Entities {
        /** Photos. */
        public List<MediaEntity> d;
    }
}
