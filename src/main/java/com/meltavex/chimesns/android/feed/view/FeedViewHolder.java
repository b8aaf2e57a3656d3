package com.meltavex.chimesns.android.feed.view;

import android.view.View;

import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;

/**
 * feed ViewHolder
 */
public interface FeedViewHolder<T extends FeedModel, P extends FeedPresenter> extends FeedView {
    /**
     * initViews
     *
     * @param view feed viewholder's root view
     */
    void initViews(View view);

    /**
     * bindViews，给控件赋值
     *
     * @param model feed数据模型
     */
    void bindViews(T model, P presenter);

    /**
     * Root view. FeedRecyclerViewHolder passes it to RecyclerView and then back to initViews.
     */
    View getView();
}
