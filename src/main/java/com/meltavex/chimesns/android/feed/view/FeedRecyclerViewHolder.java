/*
 * Wraps a FeedViewHolder as a RecyclerView row. The constructor uses the holder's root view as
 * itemView and runs initViews once. Each bindViews call moves the row from its previous presenter
 * to the new model's presenter before filling the views.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;

public class FeedRecyclerViewHolder extends RecyclerView.ViewHolder {
    protected Activity mActivity;
    protected FeedViewHolder mFeedViewHolder;
    protected FeedPresenter mPresenter;

    public FeedRecyclerViewHolder(Activity activity, FeedViewHolder feedViewHolder) {
        super(feedViewHolder.getView());

        mActivity = activity;
        mFeedViewHolder = feedViewHolder;
        mFeedViewHolder.initViews(itemView);
    }

    public void bindViews(FeedModel model) {
        // Detaching the old presenter first stops it from updating this recycled row.
        // model.getPresenter() must not return null, since setView is called on its result
        // directly.
        if (mPresenter != null) {
            mPresenter.setView(null);
        }
        // 获取新的Presenter
        mPresenter = model.getPresenter();
        mPresenter.setView(mFeedViewHolder);

        mFeedViewHolder.bindViews(model,mPresenter);
    }

}
