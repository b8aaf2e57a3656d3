/*
 * Shows a paged list of recommended referrals, with pull-to-refresh and load-more on scroll. A
 * refresh asks for the first page with cursor 0 and replaces the list. Load-more sends lastId as
 * the cursor and appends the page it gets back. Each network reply is passed to its handler on the
 * UI thread. Pull-to-refresh is turned off while a load-more runs, and load-more is turned off
 * while a refresh runs, so the two never overlap.
 */
package com.meltavex.chimesns.android.referrals;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.network.ReferralsAdapter;
import com.meltavex.chimesns.android.network.entity.ReferralEntity;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

import java.util.Collections;
import java.util.List;

public class RecommendReferralListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, OnPullRefreshListener {

    RecyclerView recyclerView;
    PullToRefreshLayout refreshLayout;

    /**
     * Id of the last referral in the most recent non-empty page. It is the cursor for the next
     * load-more, and each successful refresh sets it again.
     */
    private long lastId;

    private ReferralsAdapter adapter;

    public static void show(Context context) {
        Bundle bundle = new Bundle();
        // The bundle is empty, since this screen takes no arguments.
        TerminalIAcitvity.show(context, RecommendReferralListFragment.class, bundle);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_recommend_referrals;
    }

    @Override
    public void onViewCreated(View contentView, Bundle bundle) {
        super.onViewCreated(contentView, bundle);
        ButterKnife.bind(this, contentView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ReferralsAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setShowDelete(false);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // The adapter does not ask for more data while the items do not yet fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        refreshLayout.setOnPullRefreshListener(this);
        // Starts the first load right away with the refresh spinner showing.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public String onSetTitleString() {
        return "Find All Referral Leads";
    }

    public void goToSearch() {
        ReferralSearchFragment.show(getContext());
    }

    @Override
    public void onLoadMoreRequested() {
        loadMoreData();
    }

    private void loadMoreData() {
        // Stops a refresh from replacing the list while a page is being appended. The handler
        // turns it back on first.
        refreshLayout.setEnabled(false);
        // Asks for 20 items using lastId as the cursor. For example, if the last page ended with
        // id 57, this request passes 57.
        NetworkHttpService.getRecommendReferrals(lastId, 20, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                // The handler changes views, so it runs on the UI thread.
                runOnUiThread(() -> handleLoadMoreResponse(jsonValue, iNetRequest));
            }
        });
    }

    private void handleLoadMoreResponse(JsonValue jsonValue, INetRequest iNetRequest) {
        refreshLayout.setEnabled(true);
        // A reply that is not an object, or that reports failure, marks the load as failed and
        // leaves the list and lastId as they were.
        if (!(jsonValue instanceof JsonObject)) {
            adapter.loadMoreFail();
            return;
        }
        JsonObject jsonObject = (JsonObject) jsonValue;
        if (!Methods.isResponseSuccessDefault(jsonObject)) {
            adapter.loadMoreFail();
            return;
        }
        List<ReferralEntity> referrals = Collections.emptyList();
        try {
            // The referrals field holds a JSON string, which Gson parses a second time. Any
            // exception from reading or parsing leaves the list empty.
            String jsonString = jsonObject.get("referrals").asString();
            referrals = new Gson().fromJson(jsonString, new TypeToken<List<ReferralEntity>>() {
            }.getType());
        } catch (Exception e) {
            // an unparsable list counts as an empty page
        }
        // A non-empty page moves the cursor to its last id and appends the items. An empty page
        // calls loadMoreEnd(true), which stops paging and hides the end footer.
        if (!CollectionUtils.isEmpty(referrals)) {
            lastId = referrals.get(referrals.size() - 1).id;
            adapter.addData(referrals);
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        // Turned off so a cursor-based load-more cannot append to a list that is about to be
        // replaced.
        adapter.setEnableLoadMore(false);

        // Cursor 0 requests the first page of 20.
        NetworkHttpService.getRecommendReferrals(0, 20, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                runOnUiThread(() -> handleRefreshResponse(jsonValue, iNetRequest));
            }
        });
    }

    private void handleRefreshResponse(JsonValue jsonValue, INetRequest iNetRequest) {
        // The spinner is stopped and load-more is turned back on before any checks, so the list
        // stays usable even when the refresh fails.
        refreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
        if (!(jsonValue instanceof JsonObject)) {
            return;
        }
        JsonObject jsonObject = (JsonObject) jsonValue;
        if (!Methods.isResponseSuccessDefault(jsonObject)) {
            return;
        }
        List<ReferralEntity> referrals = Collections.emptyList();
        try {
            String jsonString = jsonObject.get("referrals").asString();
            referrals = new Gson().fromJson(jsonString, new TypeToken<List<ReferralEntity>>() {
            }.getType());
        } catch (Exception e) {
            // an unparsable list leaves the current data untouched
        }
        // Only a non-empty result replaces the data and resets lastId. An empty or failed result
        // keeps the old list and cursor.
        if (!CollectionUtils.isEmpty(referrals)) {
            lastId = referrals.get(referrals.size() - 1).id;
            adapter.setNewData(referrals);
        }
    }
}
