/*
 * Base screen for a pull-to-refresh list of users, with the repository supplied by a subclass.
 * onViewCreated wires the refresh layout, the adapter and its load-more controller, and
 * onActivityCreated gets the view model and observes its list. Refresh and load-more set a flag
 * and forward to the view model, and the observer reads those flags to decide which indicator to
 * stop and how to report errors.
 */
package com.meltavex.chimesns.android.feed.detail.interaction;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.service.Resource;
import com.meltavex.chimesns.android.service.ResourceStatus;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

public abstract class InteractionUsersFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {
    private static final String TAG = "InteractionUsers";

    PullToRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;

    private InteractionUsersViewModel mViewModel;
    private InteractionUsersAdapter mAdapter;
    private ILoadMoreController mLoadMoreController;
    /**
     * isRefreshing and isLoadMore tell the observer which action caused the next result; when both
     * are false the result belongs to the initial load, which uses the progress bar.
     */
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;
    @Override
    public int getContentLayout() {
        return R.layout.refresh_recyclerview_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        mRefreshLayout.setOnPullRefreshListener(this);
        mAdapter = new InteractionUsersAdapter(getActivity());
        mLoadMoreController = mAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders returns the view model already stored for this fragment if there is
        // one, so the factory, and with it the repository passed in, is used only when none exists
        // yet.
        mViewModel = InteractionUsersViewModel.get(this, getRepository());
        mViewModel.getUserList().observe(this,mObserver);
    }

    protected abstract InteractionUsersRepository getRepository();

    private Observer<Resource<InteractionUserList>> mObserver = new Observer<Resource<InteractionUserList>>() {
        @Override
        public void onChanged(Resource<InteractionUserList> userListResource) {
            new StringBuilder("onChanged ").append(isRefreshing).append(" ").append(isLoadMore);
            if (userListResource == null) {
                return;
            }
            new StringBuilder("onChanged: ").append(userListResource.status);
            if (userListResource.status == ResourceStatus.LOADING) {
                // Only the initial load shows the progress bar, because refresh and load-more have
                // their own indicators.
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
                // A load-more result is reported to the controller, and its errors are not
                // toasted.
                if (isLoadMore) {
                    isLoadMore = false;
                    if (userListResource.status == ResourceStatus.ERROR) {
                        mLoadMoreController.onLoadError(userListResource.code,userListResource.message);
                    } else {
                        mLoadMoreController.finishLoad(userListResource.data.hasMore);
                    }

                } else if (userListResource.status == ResourceStatus.ERROR
                        && !HttpResponseUtil.isErrorResult(userListResource.code,userListResource.message)){
                    // Errors from refresh or the initial load are toasted, unless
                    // HttpResponseUtil.isErrorResult returns true for the code and message.
                    Toast.makeText(getContext(),userListResource.message,Toast.LENGTH_LONG).show();
                }

            }
            if (userListResource.data != null) {
                // Only a page-1 result resets the load-more footer, using hasMore and whether
                // users is null or empty; results for later pages leave the footer as finishLoad
                // or onLoadError set it.
                if (userListResource.data.page == 1) {
                    mLoadMoreController.prepareLoad(userListResource.data.hasMore,
                            userListResource.data.users == null || userListResource.data.users.size() == 0);
                }
                // The whole list is handed over each time, including on errors that carry data, so
                // the rows show every user loaded so far.
                mAdapter.setUserList(userListResource.data.users);
            }
        }
    };

    @Override
    public void onLoadMore() {
        // The flag is set before the request so the result is treated as load-more even if it
        // arrives at once.
        isLoadMore = true;
        mViewModel.loadMore();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        mViewModel.refresh();
    }
}
