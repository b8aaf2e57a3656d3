/*
 * Concrete feed presenter that holds a model given at construction and a view attached later, and
 * hands both to BaseFeedPresenter.
 */
package com.meltavex.chimesns.android.feed.presenter;

import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.view.FeedView;

public class CommonFeedPresenter extends BaseFeedPresenter {

    protected FeedModel feedModel;

    /**
     * Stays null until setView is called, so the guarded base-class methods skip view refreshes
     * until then.
     */
    protected FeedView feedView;

    public CommonFeedPresenter(FeedModel feedModel) {
        this.feedModel = feedModel;
    }

    @Override
    protected final FeedModel getFeedModel() {
        return feedModel;
    }

    @Override
    public final void setView(FeedView view) {
        feedView = view;
    }

    @Override
    protected final FeedView getFeedView() {
        return feedView;
    }
}
