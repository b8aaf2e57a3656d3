/*
 * Base class for the feed-detail loaders. It holds the owner, user and feed ids and relays the
 * results of two separate loads to one FeedDetailLoader.Callback. loadFeedModel asks the
 * subclass's getModelLoader to load with this object as listener, and onSuccess and onError
 * forward the result. loadComments builds a CommonCommentLoader keyed by getCommentType, and
 * onLoaded and onError2 forward its result the same way. Call setCallback before loading, because
 * a result that arrives while callback is null is not passed on.
 */
package com.meltavex.chimesns.android.feed.detail.loader;

import com.meltavex.chimesns.android.feed.comment.CommentDataSet;
import com.meltavex.chimesns.android.feed.comment.loader.CommentLoader;
import com.meltavex.chimesns.android.feed.comment.loader.CommentLoaderCallback;
import com.meltavex.chimesns.android.feed.comment.loader.CommonCommentLoader;
import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.model.loader.FeedModelLoader;
import com.meltavex.chimesns.android.feed.model.loader.FeedModelLoaderCallback;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;

public abstract class BaseFeedDetailLoader
        implements CommentLoaderCallback, FeedDetailLoader, FeedModelLoaderCallback {

    protected final long feedId;
    protected long ownerId;
    protected long userId;
    protected FeedDetailLoader.Callback callback;
    /**
     * Stays null here. The subclasses fill it on their first getModelLoader call.
     */
    protected FeedModelLoader modelLoader;
    protected CommentLoader commentLoader;

    public BaseFeedDetailLoader(long ownerId, long userId, long feedId) {
        this.ownerId = ownerId;
        this.userId = userId;
        this.feedId = feedId;
    }

    public abstract FeedModelLoader getModelLoader();

    @Override
    public final FeedPresenter createPresenter(FeedModel model) {
        return new CommonFeedPresenter(model);
    }

    /**
     * Reports a comment-load failure from CommentLoaderCallback. Feed model failures come through
     * onError instead.
     */
    @Override
    public final void onError2(int errorCode, String errorMessage) {
        if (callback != null)
            callback.onCommentLoadFailed(errorCode, errorMessage);
    }

    @Override
    public final void onLoaded(CommentDataSet dataSet) {
        if (callback != null)
            callback.onCommentsLoaded(dataSet);
    }

    @Override
    public final void setCallback(FeedDetailLoader.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void loadComments(boolean isRefresh) {
        // The comment loader is built only once. Later refreshes reuse it with the ids and comment
        // type read at that first call.
        if (commentLoader == null) {
            commentLoader = new CommonCommentLoader(ownerId, userId, getCommentType());
        }
        commentLoader.load(isRefresh, this);
    }

    protected abstract int getCommentType();

    @Override
    public final void onError(int errorCode, String errorMessage) {
        if (callback != null)
            callback.onFeedModelLoadFailed(errorCode, errorMessage);
    }

    @Override
    public final void onSuccess(FeedModel model) {
        if (callback != null)
            callback.onFeedModelLoaded(model);
    }

    @Override
    public final void loadFeedModel() {
        getModelLoader().load(this);
    }
}
