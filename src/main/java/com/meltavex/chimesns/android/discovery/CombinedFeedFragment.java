/*
 * Shows a pull-to-refresh discovery feed in a RecyclerView whose content depends on the
 * "from_page" tag passed to newInstance. onCreate reads the tag, onViewCreated binds the views and
 * builds the adapter with its load-more controller, and onActivityCreated then builds the view
 * models and subscribes observers, so the adapter exists before any result arrives. For the "For
 * You" tag two extra lists are fetched, and up to five unseen entries of each, tracked per account
 * in shared preferences, go to the adapter beside the main list. The flags isRefreshing and
 * isLoadMore, set by user actions, decide how each main-list result updates the progress bar,
 * refresh spinner, load-more controller and empty views.
 */
package com.meltavex.chimesns.android.discovery;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.discovery.adapter.CombinedFeedAdapter;
import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.model.item.FeedItem;
import com.meltavex.chimesns.android.feed.repository.FeedList;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.profile.viewmodel.FeedListViewModel;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.service.Resource;
import com.meltavex.chimesns.android.service.ResourceStatus;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment itself observes the main feed list and listens for pull-to-refresh and load-more
 * requests; the two extra lists and the people list use separate observer fields.
 */
public class CombinedFeedFragment extends BaseFragment implements Observer<Resource<FeedList>>,
        OnPullRefreshListener, LoadMoreListener {

    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    RelativeLayout mEmptyLayout;
    @BindView(R.id.empty_network_error)
    EmptyErrorView mEmptyNetworkError;
    @BindView(R.id.empty_no_data)
    RelativeLayout mEmptyNoData;


    /**
     * True from onRefresh until the next non-loading main-list result; while set, loading results
     * show no progress bar, and the finished result stops the refresh spinner.
     */
    private boolean isRefreshing = false;
    /**
     * True from onLoadMore until the next non-loading main-list result, which is then reported to
     * the load-more controller as an error or a finished load.
     */
    private boolean isLoadMore = false;

    /**
     * Drives the main list; onLoadMore and the people list use only this view model.
     */
    private FeedListViewModel mFeedListViewModel;

    /**
     * Value of the "from_page" argument read in onCreate, or "" if absent; it chooses which view
     * models onActivityCreated builds.
     */
    private String tagName;

    /**
     * Set only for the "For You" tag and null otherwise, which onActivityCreated and onRefresh
     * check before use.
     */
    private FeedListViewModel mFollowingFeedListViewModel;
    private FeedListViewModel mUnFollowingFeedListViewModel;

    private CombinedFeedAdapter mFeedAdapter;
    private ILoadMoreController mLoadMoreController;

    /**
     * The source is stored under "from_page" in the arguments bundle, which onCreate reads back,
     * including after the fragment is re-created.
     */
    public static CombinedFeedFragment newInstance(String source) {
        Bundle mBundle = new Bundle();
        mBundle.putString("from_page", source);
        CombinedFeedFragment mFragment = new CombinedFeedFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.discussion_fragment_layout;
    }

    @Override
    public String getScreenName() {
        return "Discovery_For You";
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on onCreate having already set tagName.
        if(tagName.equals("For You")) {
            mFeedListViewModel = FeedListViewModel.get(this, 0L, 3, " ", true,"article");
            mFollowingFeedListViewModel = FeedListViewModel.get(this, 0L, 2, "701,709,601", false, "unFollowing");
            mUnFollowingFeedListViewModel = FeedListViewModel.get(this, 0L, 1, "701,709,601", false, "following");
        }
        else {

            // Defaults for every tag other than "For You"; only "Referral" overrides them.
            int accessMode = 3;
            String groupIds = "102,103,104,502,701,709,601";
            boolean isAllGroups = true;

            if (tagName.equals("Referral")) {
                accessMode = 2;
                groupIds = "510";
                isAllGroups = false;
            }

            mFeedListViewModel = FeedListViewModel.get(this, 0L, accessMode, groupIds, isAllGroups);
        }
        // Removing before observing keeps the fragment registered once if this method runs again
        // on the same instance.
        mFeedListViewModel.getFeedList().removeObserver(this);
        mFeedListViewModel.getFeedList().observe(this, this);
        mFeedListViewModel.getMayKnowPeopleList().observe(this, mMayKnowPeopleObserver);
        if (mFollowingFeedListViewModel != null) {
            mFollowingFeedListViewModel.getFeedList().removeObserver(this);
            mFollowingFeedListViewModel.getFeedList().observe(this, mFollowingFeedListObserver);
        }
        if (mUnFollowingFeedListViewModel != null) {
            mUnFollowingFeedListViewModel.getFeedList().removeObserver(this);
            mUnFollowingFeedListViewModel.getFeedList().observe(this, mUnFollowingFeedListObserver);
        }
    }

    /**
     * Passes the main view model's people list to the adapter; a null resource or null data leaves
     * the adapter's previous list in place.
     */
    private Observer<Resource<List<FriendItem>>> mMayKnowPeopleObserver = new Observer<Resource<List<FriendItem>>>(){

        @Override
        public void onChanged(@Nullable Resource<List<FriendItem>> resource) {

            if (resource == null) {
                return;
            }
            if (resource.data != null) {
                mFeedAdapter.setMayKnowPeoples(resource.data);
            }
        }
    };

    /**
     * Keeps only entries newer than the last one seen for this account. Example: saved id 100 and
     * first items 130, 120, 90 give 130 and 120, and 130 is stored; the same result arriving again
     * then yields an empty list.
     */
    private Observer<Resource<FeedList>> mFollowingFeedListObserver = new Observer<Resource<FeedList>>(){

        @Override
        public void onChanged(@Nullable Resource<FeedList> resource) {

            if (resource == null) {
                return;
            }

            if (resource.status == ResourceStatus.SUCCESS) {
                // The key includes the user id, so each account on the device keeps its own mark.
                String key = "latest_browsed_following_feed_id" + AccountManager.INSTANCE.getAccount().userId;
                long savedFeedId = SharedPrefHelper.getLong2(key, 0L);
                List<FeedModel> followingFeedItems = new ArrayList<>();
                if (resource.data != null && resource.data.items != null && resource.data.items.size() > 0) {
                    // Only the first five items are checked, so a newer entry further down the
                    // list is never picked here.
                    int max = Math.min(5, resource.data.items.size());
                    for(int index = 0; index < max; ++index) {
                        FeedItem feedItem = resource.data.items.get(index);
                        if (feedItem.getFeedId() > savedFeedId) {
                            followingFeedItems.add(feedItem);
                        }
                    }
                    if (followingFeedItems.size() > 0) {
                        // The first item's id becomes the new mark, written only when at least one
                        // new entry was found.
                        SharedPrefHelper.putLong2(key, resource.data.items.get(0).getFeedId());
                    }
                }
                // Called on every success, so an empty list replaces whatever the adapter showed
                // before.
                mFeedAdapter.setFollowingFeedItems(followingFeedItems);
            }
        }
    };

    /**
     * Same filtering as the other observer, but under its own preference key, so the two marks
     * advance separately.
     */
    private Observer<Resource<FeedList>> mUnFollowingFeedListObserver = new Observer<Resource<FeedList>>(){

        @Override
        public void onChanged(@Nullable Resource<FeedList> resource) {

            if (resource == null) {
                return;
            }

            if (resource.status == ResourceStatus.SUCCESS) {
                String key = "latest_browsed_un_following_feed_id" + AccountManager.INSTANCE.getAccount().userId;
                long savedFeedId = SharedPrefHelper.getLong2(key, 0L);
                List<FeedModel> unFollowingFeedItems = new ArrayList<>();
                if (resource.data != null && resource.data.items != null && resource.data.items.size() > 0) {
                    int max = Math.min(5, resource.data.items.size());
                    for(int index = 0; index < max; ++index) {
                        FeedItem feedItem = resource.data.items.get(index);
                        if (feedItem.getFeedId() > savedFeedId) {
                            unFollowingFeedItems.add(feedItem);
                        }
                    }
                    if (unFollowingFeedItems.size() > 0) {
                        SharedPrefHelper.putLong2(key, resource.data.items.get(0).getFeedId());
                    }
                }
                mFeedAdapter.setUnFollowingFeedItems(unFollowingFeedItems);
            }
        }
    };

    @Override
    public void onChanged(Resource<FeedList> resource) {
        if (resource == null) {
            return;
        }
        // Only a first load shows the progress bar; pull refresh and load more have their own
        // indicators.
        if (resource.status == ResourceStatus.LOADING) {
            if (!isRefreshing && !isLoadMore) {
                showProgressBar();
            }
        } else {
            if (!isRefreshing && !isLoadMore) {
                dismissProgressBar();
            }
            if (isRefreshing) {
                mRefreshLayout.setRefreshing(false);
                isRefreshing = false;
            }
            if (isLoadMore) {
                isLoadMore = false;
                // On success the controller learns from hasMore whether further pages exist.
                if (resource.status == ResourceStatus.ERROR) {
                    mLoadMoreController.onLoadError(resource.code, resource.message);
                } else {
                    mLoadMoreController.finishLoad(resource.data.hasMore);
                }
            }
        }
        if (resource.data != null) {
            // A first page resets the load-more controller with whether more pages exist and
            // whether the list is empty.
            if (resource.data.page == 1) {
                mLoadMoreController.prepareLoad(resource.data.hasMore, resource.data.items.size() == 0);
            }

            // An empty list means no data only on success; an error with no items is handled below
            // instead.
            if (resource.data.items.size() == 0 && resource.status == ResourceStatus.SUCCESS) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyNoData.setVisibility(View.VISIBLE);
                mEmptyNetworkError.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
            }
            mFeedAdapter.setFeedItems(resource.data.items);
        }
        // The network error view appears only when there is nothing to show, so an error with
        // items already loaded keeps the list visible.
        if (resource.status == ResourceStatus.ERROR && (resource.data == null || resource.data.items.size() == 0)) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyNoData.setVisibility(View.GONE);
            mEmptyNetworkError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onActivityCreated, which needs tagName; a missing argument gives "", which
        // matches neither tag.
        tagName = getArguments().getString("from_page","");
    }

    @Override
    public void onEvent(int event, final Object data) {
        super.onEvent(event, data);
        // Event 1021 carries a Long user id; the adapter change is posted to the application's
        // handler rather than run inline.
        if (event == 1021) {
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mFeedAdapter.deleteFeedByUserId((Long)data);
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // Set before the request so the resulting onChanged reports to the load-more controller.
        isLoadMore = true;
        mFeedListViewModel.loadMore();
    }

    @Override
    public void onRefresh() {
        // Only the main list's result clears this flag; results of the other two lists never touch
        // it.
        isRefreshing = true;
        mFeedListViewModel.refresh();
        if (mFollowingFeedListViewModel != null) {
            mFollowingFeedListViewModel.refresh();
        }
        if (mUnFollowingFeedListViewModel != null) {
            mUnFollowingFeedListViewModel.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelationUpdate(RelationUpdateEvent event) {
        // EventBus delivers this on the main thread, so the adapter is updated directly.
        mFeedAdapter.updateRelationStatus(event.userId, event.relationInfo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since every view field used below stays null until then.
        ButterKnife.bind(this, view);

        mRefreshLayout.setOnPullRefreshListener(this);
        mRefreshLayout.setStrictScroll(true);
        mFeedAdapter = new CombinedFeedAdapter(getActivity(), "Discover");
        // The adapter owns the load-more controller; onChanged later drives it through
        // prepareLoad, finishLoad and onLoadError.
        mLoadMoreController = mFeedAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mFeedAdapter);

        // The cast requires the empty layout's parent to be a FrameLayout, else a
        // ClassCastException is thrown.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mEmptyLayout.getLayoutParams();
        params.topMargin = 0;
        mEmptyLayout.setLayoutParams(params);

        mEmptyNetworkError.setImgMargin(90);
        mEmptyNetworkError.setNetworkErrorInfo(emptyListener);
        ImageView mEmptyNoDataIcon = view.findViewById(R.id.no_data_icon);
        mEmptyNoDataIcon.setImageResource(R.drawable.empty_no_data_icon2);
        TextView mEmptyNoDataTitle = view.findViewById(R.id.no_data_title);
        mEmptyNoDataTitle.setText(R.string.empty_no_data_discovery_title);
        TextView mEmptyNoDataMsg = view.findViewById(R.id.no_data_msg);
        mEmptyNoDataMsg.setText(R.string.empty_no_data_discovery_msg);
        ImageView mEmptyNoDataArrow = view.findViewById(R.id.no_data_arrow);
        mEmptyNoDataArrow.setVisibility(View.GONE);
    }

    /**
     * Does nothing while a pull refresh is running; otherwise hides the empty views, jumps to the
     * top and starts the refresh indicator.
     */
    public void returnTopRefresh() {
        if (!isRefreshing) {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.getLayoutManager().scrollToPosition(0);
            mRefreshLayout.setRefreshing(true, true);
            mRefreshLayout.setStatus(4);
        }
    }
    /**
     * The null check lets callers invoke this before the views are bound or after they are
     * cleared.
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Retry from the network error view: hides the empty views and refreshes, so the result
     * arrives with isRefreshing set and no progress bar is shown.
     */
    private View.OnClickListener emptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mEmptyLayout.setVisibility(View.GONE);
            onRefresh();
        }
    };
}
