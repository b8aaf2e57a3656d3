/*
 * RecyclerView adapter base that appends a load-more footer. The constructor adds an empty
 * FrameLayout as a footer view and hands it to a RecyclerViewLoadMoreController that starts with a
 * DefaultLoadingFooter. The controller's scroll listener follows the adapter's attach and detach
 * on a recycler view.
 */
package com.meltavex.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.meltavex.pulltorefresh.loadmore.DefaultLoadingFooter;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.RecyclerViewLoadMoreController;

public abstract class LoadMoreAdapter<T extends RecyclerView.ViewHolder> extends
		RecyclerViewHeaderAdapter<T> {

	private FrameLayout mLoadMoreViewContainer;
	private RecyclerViewLoadMoreController mLoadMoreController;

	public LoadMoreAdapter(Context context) {
		super(context);
		mLoadMoreViewContainer = new FrameLayout(context);
		addFooterView(mLoadMoreViewContainer);
		// The controller gets the same container that was just registered as a footer, so whatever
		// it shows sits in the adapter's footer slot.
		mLoadMoreController = new RecyclerViewLoadMoreController(mLoadMoreViewContainer);
		mLoadMoreController.setFooter(new DefaultLoadingFooter(context));
	}

	public ILoadMoreController getLoadMoreController() {
		return mLoadMoreController;
	}

	/**
	 * The scroll listener is added on each attach and removed on detach.
	 */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		recyclerView.addOnScrollListener(mLoadMoreController.scrollListener);
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		// Removing on detach keeps a recycler view that no longer uses this adapter from driving
		// the controller.
		recyclerView.removeOnScrollListener(mLoadMoreController.scrollListener);
	}

}
