// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a tweet.
package com.twitter.sdk.android.core.models;

import java.util.List;

public class Tweet {
    public String createdAt;
    /** Text. */
    public String text;
    /** Author. */
    public User user;
    /** Extended entities. */
    public Entities extendedEntities;
    /** Favorite count. */
    public int favoriteCount;
    /** Id. */
    public long id;
    /** Id as a string. */
    public String idStr;
    /** Retweet count. */
    public int retweetCount;

    public static class Entities {
        /** Photos. */
        public List<MediaEntity> media;
    }
}
