/*
 * Contract a feed item view fulfils: it exposes its host activity and refreshes its like, comment
 * and share counts on request.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;

public interface FeedView {
    Activity getActivity();

    void updateLikeCount();

    void updateCommentCount();

    void updateShareCount();
}
