// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): the tweet endpoints.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

/**
 * Each endpoint gives an UnavailableCall, where Twitter Kit's calls send the request to Twitter.
 */
public class StatusesService {
    public UnavailableCall<Tweet> show(Long id, Boolean trimUser, Boolean includeMyRetweet, Boolean includeEntities) {
        return new UnavailableCall<>("statuses/show");
    }

    public UnavailableCall<List<Tweet>> lookup(String ids, Boolean includeEntities, Boolean trimUser, Boolean map) {
        return new UnavailableCall<>("statuses/lookup");
    }

    public UnavailableCall<Tweet> update(String status, Long inReplyToStatusId, Boolean possiblySensitive, Double latitude,
                                         Double longitude, String placeId, Boolean displayCoordinates, Boolean trimUser,
                                         String mediaIds) {
        return new UnavailableCall<>("statuses/update");
    }
}
