// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): the Twitter REST services of a
// session; each call fails, as no Twitter service is reachable here.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.MediaService;
import com.twitter.sdk.android.core.services.StatusesService;

public class TwitterApiClient {
    final TwitterSession session;

    TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return new AccountService();
    }

    public StatusesService getStatusesService() {
        return new StatusesService();
    }

    public MediaService getMediaService() {
        return new MediaService();
    }
}
