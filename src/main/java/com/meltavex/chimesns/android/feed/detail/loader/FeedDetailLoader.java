/*
 * Contract that a detail screen uses to fetch one feed item and its comments, and to build the
 * presenter and view holder that show them. Results of loadFeedModel and loadComments come back
 * through the Callback given to setCallback, with a separate success and failure method for each
 * kind of load.
 */
package com.meltavex.chimesns.android.feed.detail.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.feed.comment.CommentDataSet;
import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.view.FeedViewHolder;

public interface FeedDetailLoader {

    interface Callback {
        void onFeedModelLoadFailed(int errorCode, String errorMessage);

        void onFeedModelLoaded(FeedModel model);

        void onCommentLoadFailed(int errorCode, String errorMessage);

        void onCommentsLoaded(CommentDataSet commentDataSet);
    }

    void setCallback(FeedDetailLoader.Callback callback);

    FeedPresenter createPresenter(FeedModel model);

    FeedViewHolder createViewHolder(Activity activity, ViewGroup container);

    void loadFeedModel();

    void loadComments(boolean isRefresh);
}
