/*
 * Callback that reports either a loaded list of FeedBean items or a SocialRequestError on failure.
 */
package com.meltavex.chimesns.android.socialaccount;

import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;

import java.util.List;

public interface ISocialFeedListCallback {
    void onFeedListLoaded(List<FeedBean> feedList);

    void onFeedListError(SocialRequestError error);
}
