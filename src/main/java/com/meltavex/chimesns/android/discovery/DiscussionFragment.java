/*
 * Shows a feed list in a RecyclerView, fed by a FeedListViewModel whose LiveData calls onChanged
 * for each loading, success or error state. Pull-to-refresh and load-more set isRefreshing or
 * isLoadMore before asking the view model. onChanged uses those flags to decide which indicator to
 * stop and whether the full-screen progress bar is shown. It also chooses between the feed, a
 * no-data panel and a network-error panel. An event of type 1021 removes one user's feeds straight
 * from the adapter.
 */
package com.meltavex.chimesns.android.discovery;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.feed.RecyclerFeedAdapter;
import com.meltavex.chimesns.android.feed.repository.FeedList;
import com.meltavex.chimesns.android.profile.viewmodel.FeedListViewModel;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.service.Resource;
import com.meltavex.chimesns.android.service.ResourceStatus;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscussionFragment extends BaseFragment implements Observer<Resource<FeedList>>, OnPullRefreshListener, LoadMoreListener {

    /**
     * These view fields are filled by DiscussionFragment_ViewBinding during ButterKnife.bind, so
     * they are null before onViewCreated.
     */
    PullToRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    RelativeLayout mEmptyLayout;
    EmptyErrorView mEmptyNetworkError;
    RelativeLayout mEmptyNoData;

    private RecyclerFeedAdapter mFeedAdapter;
    private ILoadMoreController mLoadMoreController;
    private FeedListViewModel mFeedListViewModel;
    /**
     * Flags marking which user action started the pending load. Each one is cleared when a result
     * that is not LOADING arrives.
     */
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;

    @Override
    public String getScreenName() {
        return "Discovery_Discussion";
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public int getContentLayout() {
        return R.layout.discussion_fragment_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because every later line in this method uses the bound
        // fields.
        ButterKnife.bind(this, view);
        mRefreshLayout.setOnPullRefreshListener(this);
        mFeedAdapter = new RecyclerFeedAdapter(getActivity());
        mLoadMoreController = mFeedAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mFeedAdapter);

        // The cast needs empty_layout to sit inside a FrameLayout, or it throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mEmptyLayout.getLayoutParams();
        lp.topMargin = 0;
        mEmptyLayout.setLayoutParams(lp);

        mEmptyNetworkError.setImgMargin(90);
        mEmptyNetworkError.setNetworkErrorInfo(emptyListener);
        ImageView ivNoDataIcon = (ImageView) view.findViewById(R.id.no_data_icon);
        ivNoDataIcon.setImageResource(R.drawable.empty_no_data_icon2);
        TextView tvNoDataTitle = (TextView) view.findViewById(R.id.no_data_title);
        tvNoDataTitle.setText(R.string.empty_no_data_discovery_title);
        TextView tvNoDataMsg = (TextView) view.findViewById(R.id.no_data_msg);
        tvNoDataMsg.setText(R.string.empty_no_data_discovery_msg);
        ImageView ivNoDataArrow = (ImageView) view.findViewById(R.id.no_data_arrow);
        ivNoDataArrow.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFeedListViewModel = FeedListViewModel.get(this, 0L, 1, "102,103,104,502,601,701,709,510", false);
        // Removing this observer before adding it again means the fragment stays registered once
        // if this method runs more than once, so changes are not delivered twice.
        mFeedListViewModel.getFeedList().removeObserver(this);
        mFeedListViewModel.getFeedList().observe(this, this);
    }

    @Override
    public void onChanged(Resource<FeedList> feedListResource) {
        if (feedListResource == null) return;
        if (feedListResource.status == ResourceStatus.LOADING) {
            // The full progress bar shows only for a load the user did not start by pulling or
            // scrolling, since those actions have their own indicators.
            if (!isRefreshing && !isLoadMore) showProgressBar();
        } else {
            if (!isRefreshing && !isLoadMore) dismissProgressBar();
            if (isRefreshing) {
                mRefreshLayout.setRefreshing(false);
                isRefreshing = false;
            }
            if (isLoadMore) {
                isLoadMore = false;
                if (feedListResource.status == ResourceStatus.ERROR) {
                    mLoadMoreController.onLoadError(feedListResource.code, feedListResource.message);
                } else {
                    // This reads data.hasMore, so a non-error result that ends a load-more must
                    // carry data.
                    mLoadMoreController.finishLoad(feedListResource.data.hasMore);
                }
            }
        }
        if (feedListResource.data != null) {
            // On the first page, the controller is reset with hasMore and with whether the list is
            // empty.
            if (feedListResource.data.page == 1) {
                mLoadMoreController.prepareLoad(feedListResource.data.hasMore, feedListResource.data.items.size() == 0);
            }

            // A successful empty list shows the no-data panel. Any other result that carries data
            // hides the empty layout, including an error that still has items.
            if (feedListResource.data.items.size() == 0 && feedListResource.status == ResourceStatus.SUCCESS) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyNoData.setVisibility(View.VISIBLE);
                mEmptyNetworkError.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
            }

            mFeedAdapter.setData(feedListResource.data.items);
        }

        // This runs after the data branch and overrides it: an error with no data, or with zero
        // items, shows the network-error panel. Example: ERROR with 0 items is hidden by the
        // branch above and then shown again here with the error panel.
        if (feedListResource.status == ResourceStatus.ERROR
                && (feedListResource.data == null || feedListResource.data.items.size() == 0)) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyNoData.setVisibility(View.GONE);
            mEmptyNetworkError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEvent(int type, final Object payload) {
        super.onEvent(type, payload);
        // The payload must be a Long user id, or the cast in the runnable throws. After the
        // deletion, the panels are set from how many items remain.
        if (type == 1021) {
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mFeedAdapter.deleteFeedByUserId((Long) payload);
                    if (mFeedAdapter.getFeedItemListSize() == 0) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyNoData.setVisibility(View.VISIBLE);
                        mEmptyNetworkError.setVisibility(View.GONE);
                    } else {
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        mFeedListViewModel.loadMore();
    }

    public void returnTopRefresh() {
        // Does nothing while a refresh is running. Otherwise it hides the empty layout, scrolls to
        // the top and sets the layout to refreshing.
        if (!isRefreshing) {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.getLayoutManager().scrollToPosition(0);
            mRefreshLayout.setRefreshing(true, true);
            mRefreshLayout.setStatus(4);
        }
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        mFeedListViewModel.refresh();
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, so the adapter can be
     * updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelationUpdate(RelationUpdateEvent event) {
        mFeedAdapter.updateRelationStatus(event.userId, event.relationInfo);
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        // The field is null until binding, so calls made before the view exists are ignored.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private View.OnClickListener emptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEmptyLayout.setVisibility(View.GONE);
            onRefresh();
        }
    };
}
