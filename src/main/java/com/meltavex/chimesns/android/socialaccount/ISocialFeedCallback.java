package com.meltavex.chimesns.android.socialaccount;

import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;

public interface ISocialFeedCallback {


    /**
     * Delivers a single loaded feed; this interface has no error path.
     */
    void onFeedLoaded(FeedBean bean);


}
