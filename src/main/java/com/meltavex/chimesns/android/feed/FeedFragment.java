/*
 * Shows a paged feed in a RecyclerView with pull-to-refresh and load-more, driven by the view
 * model's LiveData of Resource<FeedList>. Pull or programmatic refresh and load-more set the
 * isRefreshing or isLoadMore flag before calling the view model. onChanged reads those flags to
 * choose between showing the progress bar, stopping the refresh spinner, or reporting to the
 * load-more controller. Views are bound and the adapter and controller are built in onViewCreated,
 * before onActivityCreated registers the observers that use them. EventBus events patch the
 * adapter in place or trigger a full refresh.
 */
package com.meltavex.chimesns.android.feed;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.discovery.adapter.CombinedFeedAdapter;
import com.meltavex.chimesns.android.feed.event.FeedDeleteEvent;
import com.meltavex.chimesns.android.feed.event.UnFollowEvent;
import com.meltavex.chimesns.android.feed.repository.FeedList;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.home.HomeTab;
import com.meltavex.chimesns.android.profile.viewmodel.FeedListViewModel;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.service.Resource;
import com.meltavex.chimesns.android.service.ResourceStatus;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedFragment extends BaseFragment implements Observer<Resource<FeedList>>, OnPullRefreshListener, LoadMoreListener {

    private static final String TAG = "FeedFragment";

    PullToRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    RelativeLayout mEmptyLayout;
    EmptyErrorView mEmptyNetworkError;
    RelativeLayout mEmptyNoData;

    private FeedListViewModel mFeedListViewModel;
    private ILoadMoreController mLoadMoreController;

    /**
     * These flags record which kind of request is in flight, so onChanged can tell a first load
     * (both false) from a pull or a page load; each is cleared once a non-LOADING result arrives.
     */
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;
    private CombinedFeedAdapter mFeedAdapter;

    /**
     * Footer revealed once load-more reports no further pages; its button opens the discovery
     * tab's discussion fragment.
     */
    private View mNoMoreView;

    public static FeedFragment newInstance() {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Passes the "may know" list to the adapter; a resource with null data leaves the adapter's
     * current list unchanged.
     */
    private Observer<Resource<List<FriendItem>>> mMayKnowPeopleObserver = new Observer<Resource<List<FriendItem>>>() {
        @Override
        public void onChanged(@Nullable Resource<List<FriendItem>> listResource) {
            if (listResource == null)
                return;

            if (listResource.data != null) {
                mFeedAdapter.setMayKnowPeoples(listResource.data);
            }
        }
    };

    @Override
    public String getScreenName() {
        return "Feed";
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_feed;
    }

    @Override
    public View getLeftView(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        init(view);
    }

    public void init(View mRootView) {
        mRefreshLayout.setOnPullRefreshListener(this);

        mFeedAdapter = new CombinedFeedAdapter(getActivity(), "Feed");
        mLoadMoreController = mFeedAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        // The controller reports page requests back through this fragment's onLoadMore.
        mLoadMoreController.setLoadMoreListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mFeedAdapter);

        mNoMoreView = AppUtils.inflate2(R.layout.feed_footer_no_more_layout);
        mNoMoreView.findViewById(R.id.discussion_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("extra_select_tab_type", HomeTab.DISCOVERY);
                intent.putExtra("extra_select_fragment_name", "fragment_discover_discussion");
                mContext.startActivity(intent);
            }
        });


        mFeedAdapter.addFooterView(mNoMoreView);

        // The error view's retry button runs emptyListener.
        mEmptyNetworkError.setNetworkErrorInfo(emptyListener);
    }

    /**
     * 当加载数据无网络或者加载出错会弹出此页面 点击继续加载数据
     */
    private View.OnClickListener emptyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // onChanged disables the refresh layout while an empty or error page shows, so it is
            // re-enabled before refresh() starts the spinner.
            mRefreshLayout.setEnabled(true);
            refresh();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFeedListViewModel = FeedListViewModel.get(this, 0, 2, "103,104,502,701,709,107,510,102,601", true);
        // Removing first drops any earlier registration of this fragment before it observes again
        // under the current lifecycle.
        mFeedListViewModel.getFeedList().removeObserver(this);
        mFeedListViewModel.getFeedList().observe(this, this);
        mFeedListViewModel.getMayKnowPeopleList().observe(this, mMayKnowPeopleObserver);
    }

    @Override
    public void onChanged(@Nullable Resource<FeedList> resource) {
        if (resource == null)
            return;

        // 首次加载时展示加载框
        if (resource.status == ResourceStatus.LOADING) {
            // Only a first load, with neither flag set, shows the blocking progress bar; pulls and
            // page loads have their own indicators.
            if (!isRefreshing && !isLoadMore) {
                showProgressBar();
            }
        } else {
            // && binds tighter than ||, so any SUCCESS or ERROR dismisses the bar; the flag test
            // matters only for other non-LOADING statuses.
            if (!isRefreshing && !isLoadMore || resource.status == ResourceStatus.SUCCESS ||
                    resource.status == ResourceStatus.ERROR) {
                dismissProgressBar();
            }

            // 基于下拉刷新实现刷新
            if (isRefreshing) {
                mRefreshLayout.setRefreshing(false);
                isRefreshing = false;
                // A refresh restarts paging, so the no-more footer left from the previous list is
                // hidden.
                mNoMoreView.setVisibility(View.GONE);
            }

            if (isLoadMore) {
                isLoadMore = false;
                if (resource.status == ResourceStatus.ERROR) {
                    mLoadMoreController.onLoadError(resource.code, resource.message);
                } else {
                    // Tells the controller whether another page exists; when none does, the footer
                    // is revealed and the list scrolls to the last adapter position, e.g. 21 items
                    // scrolls to position 20.
                    mLoadMoreController.finishLoad(resource.data.hasMore);
                    if (!resource.data.hasMore) {
                        mNoMoreView.setVisibility(View.VISIBLE);
                        mRecyclerView.smoothScrollToPosition(mFeedAdapter.getItemCount() - 1);
                    }else {
                        mNoMoreView.setVisibility(View.GONE);
                    }

                }
            }
        }

        if (resource.data != null) {
            // Only page 1 resets the controller, passing whether more pages exist and whether the
            // page is empty; every result with data replaces the adapter's items.
            if (resource.data.page == 1) {
                mLoadMoreController.prepareLoad(resource.data.hasMore, resource.data.items.size() == 0);
            }

            mFeedAdapter.setFeedItems(resource.data.items);
        }

        // 当加载成功并无数据展示时显示空提示页面 同时禁止刷新
        if (resource.status == ResourceStatus.SUCCESS) {
            // isLoadMore was already cleared above for any non-LOADING result, so for SUCCESS this
            // test reduces to an empty item list.
            if (!isLoadMore && resource.data.items.size() == 0) {
                // The empty page appears 200 ms later on the app handler, while pull-to-refresh is
                // disabled at once.
                RenrenApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyNoData.setVisibility(View.VISIBLE);
                        mEmptyNetworkError.setVisibility(View.GONE);
                        mNoMoreView.setVisibility(View.GONE);
                    }
                }, 200);
                mRefreshLayout.setEnabled(false);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mRefreshLayout.setEnabled(true);
            }
        }
        // 数据加载出错就显示网络错误提示页面
        if (resource.status == ResourceStatus.ERROR && resource.data.items.size() == 0) {
            RenrenApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyNoData.setVisibility(View.GONE);
                    mEmptyNetworkError.setVisibility(View.VISIBLE);
                }
            }, 200);
            mRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Set before the request so the resulting updates are handled as a page load rather than a
        // first load.
        isLoadMore = true;
        mFeedListViewModel.loadMore();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        mFeedListViewModel.refresh();
        // When hosted in HomeActivity, a pull also hides the discovery tab's bubble.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).hideTabBubble(HomeTab.DISCOVERY);
        }
    }

    /**
     * Delivered on the main thread, so adapter edits run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelationUpdate(RelationUpdateEvent relationUpdateEvent) {
        mFeedAdapter.updateRelationStatus(relationUpdateEvent.userId, relationUpdateEvent.relationInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedDelete(FeedDeleteEvent feedDeleteEvent) {
        long feedId = feedDeleteEvent.feedId;
        mFeedAdapter.deleteFeedById(feedId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnFollowEvent(UnFollowEvent unFollowEvent) {
        // Reloads the whole feed; refresh() ignores this while a refresh is already running.
        refresh();
    }

    /**
     * 基于下拉刷新实现刷新方法
     */
    public void refresh() {
        // Skipped during an in-flight refresh; otherwise hides any empty page, jumps to the top
        // and shows the refresh spinner.
        if (!isRefreshing) {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.getLayoutManager().scrollToPosition(0);
            mRefreshLayout.setRefreshing(true, true);
            mRefreshLayout.setStatus(4);
        }
    }
}
