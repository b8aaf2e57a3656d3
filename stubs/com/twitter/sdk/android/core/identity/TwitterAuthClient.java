// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): Twitter sign-in. No Twitter app or
// service is here, so sign-in always reports that it was cancelled.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        // This fails at once inside authorize; the kit answers only after its sign-in screen
        // closes.
        callback.failure(new TwitterException("Authorization failed, request was canceled."));
    }

    /** No sign-in screen is ever started, so no result is for this client. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
