// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): the media upload endpoint.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Media;

import okhttp3.RequestBody;

public class MediaService {
    public UnavailableCall<Media> upload(RequestBody media, RequestBody mediaData, RequestBody additionalOwners) {
        return new UnavailableCall<>("media/upload");
    }
}
