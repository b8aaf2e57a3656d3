// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): the account endpoints.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.User;

public class AccountService {
    public UnavailableCall<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new UnavailableCall<>("account/verify_credentials");
    }
}
