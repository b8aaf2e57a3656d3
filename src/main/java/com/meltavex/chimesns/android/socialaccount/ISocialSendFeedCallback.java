/*
 * Reports the outcome of sending a feed: the feedId on success or a SocialRequestError on failure,
 * each with its SocialAccount.
 */
package com.meltavex.chimesns.android.socialaccount;

public interface ISocialSendFeedCallback {

    void onSendFeedSuccess(SocialAccount account, String feedId);

    void onSendFeedError(SocialAccount account, SocialRequestError error);
}
