/*
 * Shows the user's saved referrals as a paged list with pull-to-refresh and automatic load-more. A
 * refresh sets pageNo back to 1 and clears referralList. A load-more advances pageNo. Both then
 * call loadData, whose network callback moves to the UI thread and either appends the parsed page
 * to referralList and hands that list to the adapter, or rolls the page back and shows an error.
 * referralList is the fragment's running copy of every page loaded since the last refresh. A
 * ReferralSubscribeEvent from the event bus drops the matching referral from that list.
 */
package com.meltavex.chimesns.android.referrals;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.network.ExpandNetworkFragment;
import com.meltavex.chimesns.android.network.entity.SavedReferralEntity;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SavedReferralsFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {

    private SavedReferralsAdapter referralsAdapter;
    private ILoadMoreController mLoadMoreController;
    /**
     * Page to request next; starts at 1 and is lowered again when a later page fails, so a retry
     * asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Entities loaded since the last refresh, in page order; the adapter is always given this
     * whole list rather than a single page.
     */
    private final List<SavedReferralEntity> referralList = new ArrayList<>();

    PullToRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    EmptyErrorView mEmptyView;

    /**
     * Attaches an empty arguments bundle to the new fragment.
     */
    public static SavedReferralsFragment newInstance() {
        SavedReferralsFragment fragment = new SavedReferralsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens the fragment hosted in TerminalIAcitvity, passing null for the extra arguments.
     */
    public static void show(Context context) {
        TerminalIAcitvity.show(context, SavedReferralsFragment.class, null);
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    /**
     * Runs on the main thread, so it can change referralList and the adapter directly. Only the
     * first entity whose referral's bath equals the event's referralId is removed, and entries
     * with a null referral are skipped. If that leaves the list empty, onRefresh reloads page 1,
     * so the first-page logic decides whether the empty view appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSubscribeStatus(ReferralSubscribeEvent event) {
        long referralId = event.referralId;
        Iterator<SavedReferralEntity> iterator = referralList.iterator();
        while (iterator.hasNext()) {
            SavedReferralEntity entity = iterator.next();
            if (entity.getReferral() != null && entity.getReferral().bath == referralId) {
                iterator.remove();
                if (referralList.size() > 0) {
                    referralsAdapter.setData(referralList);
                } else {
                    onRefresh();
                }
                break;
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_sent_referrals;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
        showProgressBar();
        loadData();
    }

    public void returnTopRefresh() {
    }

    /**
     * Load-more is handled by the adapter's own controller, with auto-load switched on and this
     * fragment registered as its listener.
     */
    private void initView() {
        referralsAdapter = new SavedReferralsAdapter(getActivity());
        mRefreshLayout.setOnPullRefreshListener(this);
        mLoadMoreController = referralsAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(referralsAdapter);
    }

    @Override
    public void onRefresh() {
        // Clearing referralList before the request means the first page that comes back replaces
        // what was listed instead of being appended to it.
        pageNo = 1;
        referralList.clear();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // pageNo is advanced before the request, and handleFailure lowers it again if this page
        // fails.
        pageNo += 1;
        loadData();
    }

    private void loadData() {
        // Requests page pageNo. Both outcomes are posted to the UI thread before they touch views
        // or referralList.
        ReferralsHttpService.loadMyFavoriteReferrals(pageNo, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    JsonObject result = (JsonObject) jsonValue;
                    if (Methods.isResponseSuccessDefault(result)) {
                        runOnUiThread(() -> handleReferralsResponse(result));
                        return;
                    }
                }
                // Any value that is not a JsonObject counts as a network error. A JsonObject that
                // fails the success check reaches this point with isNetError false and is shown as
                // no data.
                boolean isNetError = !(jsonValue instanceof JsonObject);
                runOnUiThread(() -> handleFailure(isNetError));
            }

            private void handleFailure(boolean isNetError) {
                dismissProgressBar();
                mRefreshLayout.setRefreshing(false);
                // Example: a failed request for page 3 sets pageNo back to 2 and reports the error
                // to the load-more footer, leaving the loaded rows in place. On the first page the
                // empty/error view appears only if nothing is already listed.
                if (pageNo > 1) {
                    pageNo -= 1;
                    mLoadMoreController.onLoadError(0, null);
                } else if (referralList.isEmpty()) {
                    showEmptyErrorView(isNetError);
                }
            }

            private void handleReferralsResponse(JsonObject result) {
                dismissProgressBar();
                mRefreshLayout.setRefreshing(false);
                // Starts empty, so a missing or malformed referrals array ends up as an empty page
                // instead of an exception.
                List<SavedReferralEntity> referrals = Collections.emptyList();
                try {
                    String referralResp = result.getJsonArray("referrals").toJsonString();
                    Gson gson = new Gson();
                    referrals = gson.fromJson(referralResp, new TypeToken<List<SavedReferralEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    // 数据格式错误，按没有数据处理
                }
                // Any non-empty page counts as possibly having more, so paging stops only after a
                // page comes back empty. Example: pages 1 and 2 return 10 items each and page 3
                // returns 0, so page 3 ends with finishLoad(false). Gson can yield null, and the
                // next lines turn that into an empty list.
                boolean hasMore = referrals != null && referrals.size() > 0;
                if (referrals == null) {
                    referrals = Collections.emptyList();
                }
                // Only the first page decides between the list and the empty view; later pages
                // only update the load-more footer.
                if (pageNo == 1) {
                    if (referrals.isEmpty()) {
                        showEmptyErrorView(false);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    mLoadMoreController.prepareLoad(hasMore, referrals.isEmpty());
                } else {
                    mLoadMoreController.finishLoad(hasMore);
                }

                // Rows are appended, and the whole accumulated list is passed to the adapter after
                // every page.
                referralList.addAll(referrals);
                referralsAdapter.setData(referralList);
            }
        });
    }

    /**
     * The network-error version offers a retry that hides this view, shows progress and reloads
     * from page 1. The no-data version links to ExpandNetworkFragment.
     */
    private void showEmptyErrorView(boolean isNetError) {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        if (isNetError) {
            mEmptyView.setNetworkErrorInfo(v -> {
                mEmptyView.setVisibility(View.GONE);
                showProgressBar();
                onRefresh();
            });
        } else {
            mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon8,
                    "No referrals saved.",
                    "Get started and connect to agents to find more referrals!",
                    "Expand Network",
                    v -> TerminalIAcitvity.show(getActivity(), ExpandNetworkFragment.class, null));
        }
        // The top margin is reset to zero each time. The cast requires the empty view's layout
        // params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mEmptyView.getLayoutParams();
        lp.topMargin = 0;
        mEmptyView.setLayoutParams(lp);
    }
}
