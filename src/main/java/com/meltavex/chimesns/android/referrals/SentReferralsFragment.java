/*
 * Shows the current user's sent referrals in a pull-to-refresh list that pages by cursor. All
 * loading goes through loadReferrals. The first page uses fromId 0, requested from onViewCreated,
 * onRefresh, the error view's retry, or a delete that empties the list. Later pages use mFromId
 * when the adapter's load-more controller calls onLoadMore. Each answer is handled on the UI
 * thread: it is appended to referralList, and the whole list goes to the adapter. A failed or
 * empty first page swaps the list for the empty/error view, while later pages only update the
 * load-more controller.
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
import com.meltavex.chimesns.android.network.entity.ReferralEntity;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.publish.PublishReferralFragment;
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

public class SentReferralsFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {

    /**
     * The three views are assigned by SentReferralsFragment_ViewBinding when ButterKnife.bind runs
     * in onViewCreated, and they are null before that.
     */
    PullToRefreshLayout mRefreshLayout;

    RecyclerView mRecyclerView;

    EmptyErrorView mEmptyView;

    private SentReferralsAdapter referralsAdapter;
    private ILoadMoreController mLoadMoreController;

    /**
     * Paging cursor: the id of the last non-null referral in the latest non-empty page. onRefresh
     * does not reset it; a non-empty first page overwrites it.
     */
    private long mFromId = 0;
    /**
     * Holds every referral loaded since the last refresh, in arrival order. onRefresh clears it
     * and onReferralDeleted trims it.
     */
    private final List<ReferralEntity> referralList = new ArrayList<>();

    private void loadReferrals(long fromId) {
        ReferralsHttpService.loadMyReferrals(fromId, new INetResponse() {
            @Override
            public final void onValue(INetRequest req, JsonValue value) {
                // Only a successful JsonObject reaches the handler. Any other response goes to
                // handleFailure.
                if (value instanceof JsonObject) {
                    final JsonObject object = (JsonObject) value;
                    if (Methods.isResponseSuccessDefault(object)) {
                        // The requested fromId travels with the answer instead of being re-read
                        // from mFromId, because each handled page rewrites mFromId.
                        runOnUiThread(() -> handleReferralList(object, fromId));
                        return;
                    }
                }
                runOnUiThread(() -> handleFailure(fromId));
            }

            // Stops both the first-load progress bar and the pull spinner. A failed first page
            // shows the network-error view with retry; a failed later page is reported to the
            // load-more controller.
            private void handleFailure(long fromId) {
                dismissProgressBar();
                mRefreshLayout.setRefreshing(false);
                if (fromId == 0) {
                    showEmptyErrorView(true);
                } else {
                    mLoadMoreController.onLoadError(0, null);
                }
            }

            private void handleReferralList(JsonObject object, long fromId) {
                dismissProgressBar();
                mRefreshLayout.setRefreshing(false);

                boolean hasMore = true;
                List<ReferralEntity> referrals = Collections.emptyList();
                try {
                    // Any exception while reading or parsing the array is swallowed, leaving the
                    // empty list, so the page counts as the end of the data.
                    String json = object.getJsonArray("referrals").toJsonString();
                    referrals = new Gson().fromJson(json, new TypeToken<List<ReferralEntity>>(){}.getType());
                } catch (Exception e) {
                    // ignore
                }
                // Paging ends only on an empty page: any non-empty page sets hasMore, so a short
                // last page still triggers one more request. Example: a page ending with id 57
                // sets mFromId to 57, and the next onLoadMore asks for fromId 57.
                if (referrals != null && referrals.size() > 0) {
                    hasMore = true;
                    if (referrals.get(referrals.size() - 1) != null) {
                        mFromId = referrals.get(referrals.size() - 1).id;
                    }
                } else {
                        hasMore = false;
                    }
                if (fromId == 0) {
                    // Gson returns null for a JSON null, so the first page normalizes it before
                    // the emptiness check.
                    if (referrals == null) {
                        referrals = Collections.emptyList();
                    }
                    if (referrals.isEmpty()) {
                        showEmptyErrorView(false);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // After a first page the controller is set up afresh with hasMore and its
                    // inverse; later pages use finishLoad instead.
                    mLoadMoreController.prepareLoad(hasMore, !hasMore);
                } else {
                    mLoadMoreController.finishLoad(hasMore);
                }

                // The page is appended after the items already held, and the adapter receives the
                // entire accumulated list rather than just the new page.
                referralList.addAll(referrals);
                referralsAdapter.setData(referralList);

            }
        });
    }

    public static SentReferralsFragment newInstance() {
        SentReferralsFragment sentRecordsFragment = new SentReferralsFragment();
        sentRecordsFragment.setArguments(new Bundle());
        return sentRecordsFragment;
    }

    public static void show(Context context) {
        TerminalIAcitvity.show(context, SentReferralsFragment.class, null);
    }

    @Override
    public void onLoadMore() {
        loadReferrals(mFromId);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_sent_referrals;
    }

    public void returnTopRefresh() {

    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views. The load-more controller
     * belongs to the adapter, so it can only be fetched once the adapter exists.
     */
    private void initView() {
        referralsAdapter = new SentReferralsAdapter(getActivity());

        mRefreshLayout.setOnPullRefreshListener(this);

        mLoadMoreController = referralsAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(referralsAdapter);
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReferralDeleted(DeleteReferralEvent event) {
        Iterator<ReferralEntity> it = referralList.iterator();
        while (it.hasNext()) {
            ReferralEntity entity = it.next();
            // Only the first referral with a matching id is removed before stopping. If that
            // empties the list, a fresh first-page load decides between the list and the empty
            // view; no match changes nothing.
            if (entity.id == event.referralId) {
                it.remove();
                if (referralList.size() > 0) {
                    referralsAdapter.setData(referralList);
                } else {
                    onRefresh();
                }
                break;
            }
        }
    }

    /**
     * Views are bound before initView, which uses them. The progress bar stays until the first
     * answer is handled.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initView();

        showProgressBar();
        loadReferrals(0);
    }

    @Override
    public void onRefresh() {
        // Clearing first means the next answer rebuilds the list from scratch; whichever handler
        // answers stops the spinner.
        referralList.clear();
        loadReferrals(0);
    }

    private void showEmptyErrorView(boolean isWebError) {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        if (isWebError) {
            // Retry hides the error view, brings back the progress bar and reloads from the first
            // page.
            mEmptyView.setNetworkErrorInfo(v -> {
                mEmptyView.setVisibility(View.GONE);
                showProgressBar();
                onRefresh();
            });
        } else {
            mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon8, "No referrals sent.", "Every lead matters, send referrals and get benefits", "Send Referrals", v -> {
                // The publish screen opens only when handleVerifyStatus returns false.
                if (!ProfileUtil.handleVerifyStatus(getActivity())) {
                    PublishReferralFragment.show(getActivity());
                }
            });
        }
        // Requires the empty view's layout params to be MarginLayoutParams, since the cast throws
        // otherwise. The top margin is forced to 0 each time the view is shown.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mEmptyView.getLayoutParams();
        params.topMargin = 0;
        mEmptyView.setLayoutParams(params);
    }
}
