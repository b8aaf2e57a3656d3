package com.meltavex.chimesns.android.socialaccount;

import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;

public interface ISocialFeedCallback {


    /**
     * Delivers a single loaded feed, or null when it could not be loaded.
     */
    void onFeedLoaded(FeedBean bean);


}
