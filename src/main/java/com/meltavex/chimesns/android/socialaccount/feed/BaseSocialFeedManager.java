/*
 * Defines the read operations a social network backend offers: fetching one post, one page of a
 * post's comments, or several posts by id. Each call takes the account whose credentials are used
 * and reports its outcome through the given callback rather than a return value.
 */
package com.meltavex.chimesns.android.socialaccount.feed;

import com.meltavex.chimesns.android.socialaccount.ISocialCommentCallback;
import com.meltavex.chimesns.android.socialaccount.ISocialFeedCallback;
import com.meltavex.chimesns.android.socialaccount.ISocialFeedListCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;

import java.util.List;

public interface BaseSocialFeedManager
{
    public abstract void getFeed(SocialAccount socialAccount, String id, ISocialFeedCallback callback);

    public abstract void getComments(SocialAccount socialAccount, String feedId, String endCursor, ISocialCommentCallback callback);

    public abstract void getFeeds(SocialAccount socialAccount, List<String> feedIds, ISocialFeedListCallback callback);
}
