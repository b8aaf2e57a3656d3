/*
 * Checks a finished Graph API response only for failure. The manager's handleAuthError may mark
 * the account expired on a token error, which ends the handler; otherwise, with a callback set and
 * an error in the response, a general error is built. manager and account must be assigned before
 * completion, as both are read unchecked.
 */
package com.meltavex.chimesns.android.socialaccount.feed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.meltavex.chimesns.android.socialaccount.ISocialCommonCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialRequestError;

class FacebookFeedManager$2 implements GraphRequest.Callback
{
    SocialAccount account;
    ISocialCommonCallback callback;
    FacebookFeedManager manager;
    
    @Override
    public final void onCompleted(final GraphResponse graphResponse) {
        if (this.manager.handleAuthError(this.account, graphResponse)) {
            SocialRequestError.createAuthError("Facebook token error");
            return;
        }
        if (this.callback != null && graphResponse.getError() != null) {
            SocialRequestError.createGeneralError("");
        }
    }
}
