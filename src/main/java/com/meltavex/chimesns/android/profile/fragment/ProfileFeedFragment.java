/*
 * Shows a user's feed with pull-to-refresh and load-more, driven by a FeedListViewModel LiveData
 * that this fragment observes. newInstance builds an embedded copy with no title and the caller's
 * type list, while show opens a titled copy in its own activity with the default types. The flags
 * isRefreshing and isLoadMore record which user action started the current load. Each is set
 * before the view model is asked and cleared on the first non-loading result, so onChanged knows
 * whether to use the full-screen progress bar, the pull spinner or the load-more controller.
 * onChanged then shows the items, an empty state or a network-error state.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.RecyclerFeedAdapter;
import com.meltavex.chimesns.android.feed.repository.FeedList;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.profile.viewmodel.FeedListViewModel;
import com.meltavex.chimesns.android.publish.PublishTabFragment;
import com.meltavex.chimesns.android.service.Resource;
import com.meltavex.chimesns.android.service.ResourceStatus;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

/**
 * 查看用户的动态列表
 */

public class ProfileFeedFragment extends BaseFragment implements Observer<Resource<FeedList>>, OnPullRefreshListener, LoadMoreListener {
    /**
     * The same three keys are written back in onSaveInstanceState.
     */
    private static final String USER_ID_ARG_KEY = "user_id";
    private static final String SHOW_TITLE_ARG_KEY = "show_title";
    private static final String FEED_TYPE_ARG_KEY = "feed_type";

    PullToRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;

    EmptyErrorView mEmptyView;
    private RecyclerFeedAdapter mFeedAdapter;
    private ILoadMoreController mLoadMoreController;
    private FeedListViewModel mFeedListViewModel;

    private long mUserId;
    /**
     * Defaults to true; newInstance stores false and show stores true.
     */
    private boolean isShowTitle = true;
    private String mType;

    /**
     * At most one of these two flags is normally set; while both are false, a load is treated as
     * the initial one.
     */
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;

    public static ProfileFeedFragment newInstance(long userId) {
        // This default type string must stay identical to the fallback in getArgs.
        return newInstance(userId, "103,104,502,701,709,107,510,102,601");
    }

    public static ProfileFeedFragment newInstance(long userId, String feedTypes) {
        Bundle args = new Bundle();
        args.putLong(USER_ID_ARG_KEY, userId);
        args.putBoolean(SHOW_TITLE_ARG_KEY, false);
        args.putString(FEED_TYPE_ARG_KEY, feedTypes);
        ProfileFeedFragment fragment = new ProfileFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No feed type is stored here, so getArgs falls back to the default string.
     */
    public static void show(Context context, long userId) {
        Bundle args = new Bundle();
        args.putLong(USER_ID_ARG_KEY, userId);
        args.putBoolean(SHOW_TITLE_ARG_KEY, true);
        TerminalIAcitvity.show(context, ProfileFeedFragment.class, args);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_profile_feed;
    }

    @Override
    public String getScreenName() {
        return "Me Sent LOFTY";
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        mUserId = args.getLong(USER_ID_ARG_KEY);
        isShowTitle = args.getBoolean(SHOW_TITLE_ARG_KEY, true);
        mType = args.getString(FEED_TYPE_ARG_KEY, "103,104,502,701,709,107,510,102,601");
    }

    @Override
    public boolean isShowTitleBar() {
        return isShowTitle;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mRefreshLayout.setOnPullRefreshListener(this);
        mFeedAdapter = new RecyclerFeedAdapter(getActivity());
        // The controller belongs to the adapter; registering this fragment sends its load-more
        // requests to onLoadMore.
        mLoadMoreController = mFeedAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mFeedAdapter);
        if (isShowTitleBar()) {
            setTitle(getString(R.string.profile_my_posts_title));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onViewCreated, so the adapter and controller already exist
        // when the first emission reaches onChanged.
        mFeedListViewModel = FeedListViewModel.get(this, mUserId, 2, mType, false);
        mFeedListViewModel.getFeedList().observe(this, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(USER_ID_ARG_KEY, mUserId);
        outState.putBoolean(SHOW_TITLE_ARG_KEY, isShowTitle);
        outState.putString(FEED_TYPE_ARG_KEY, mType);
    }

    @Override
    public void onChanged(@Nullable Resource<FeedList> feedListResource) {

        if (feedListResource == null) {
            return;
        }
        // A LOADING emission caused by pull or load-more skips the progress bar, because those
        // actions have their own indicators.
        if (feedListResource.status == ResourceStatus.LOADING) {
            if (!isRefreshing && !isLoadMore) {
                showProgressBar();
            }
        } else {
            // Any non-loading status, success or error, ends the action that started it, so both
            // indicators are closed here.
            if (!isRefreshing && !isLoadMore) {
                dismissProgressBar();
            }

            if (isRefreshing) {
                mRefreshLayout.setRefreshing(false);
                isRefreshing = false;
            }

            // On error the controller gets the code and message; on success hasMore decides
            // whether it may ask again.
            if (isLoadMore) {
                isLoadMore = false;
                if (feedListResource.status == ResourceStatus.ERROR) {
                    mLoadMoreController.onLoadError(feedListResource.code, feedListResource.message);

                } else {
                    mLoadMoreController.finishLoad(feedListResource.data.hasMore);
                }
            }
        }

        if (feedListResource.data != null) {
            // Page 1 means a fresh list, so the controller is reset. For example, an initial
            // success with no items and hasMore false calls prepareLoad(false, true).
            if (feedListResource.data.page == 1) {
                mLoadMoreController.prepareLoad(feedListResource.data.hasMore, feedListResource.data.items.size() == 0);
            }
            // The empty state appears only on SUCCESS with zero items. Your own feed gets a title,
            // message and button, while another user's feed gets only a message.
            if (feedListResource.data.items.size() == 0 && feedListResource.status == ResourceStatus.SUCCESS) {
                mEmptyView.setVisibility(View.VISIBLE);
                if (AccountUtil.isCurrentUser(mUserId)) {
                    mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon8,
                            AppUtils.getString2(R.string.empty_no_data_my_feed_title),
                            AppUtils.getString2(R.string.empty_no_data_my_feed_msg),
                            AppUtils.getString2(R.string.empty_no_data_my_feed_btn),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The publish tab opens only when handleVerifyStatus returns
                                    // false.
                                    if (!ProfileUtil.handleVerifyStatus(getActivity())) {
                                        PublishTabFragment.show(getActivity());
                                    }

                                }
                            });
                } else {
                    mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon8,
                            AppUtils.getString2(R.string.empty_no_data_other_user_feed_msg));
                }
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
            // Every emission that carries data, including LOADING ones, replaces the adapter's
            // items with data.items.
            mFeedAdapter.setData(feedListResource.data.items);
        }

        // An error with nothing to show puts up the network-error state, while an error with items
        // already loaded leaves the list visible.
        if (feedListResource.status == ResourceStatus.ERROR
                && (feedListResource.data == null || feedListResource.data.items.size() == 0)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setNetworkErrorInfo(listener);
        }
    }

    @Override
    public void onLoadMore() {
        // Set before the call so the LOADING emission that follows skips the progress bar.
        isLoadMore = true;
        mFeedListViewModel.loadMore();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        mFeedListViewModel.refresh();
    }

    /**
     * The null check covers calls made before onViewCreated has bound the layout.
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Retry hides the error view and goes through onRefresh. If the network is still down, LOADING
     * shows no progress bar, and the ERROR that follows clears isRefreshing and shows this error
     * view again.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mEmptyView.setVisibility(View.GONE);
            onRefresh();
        }
    };
}
