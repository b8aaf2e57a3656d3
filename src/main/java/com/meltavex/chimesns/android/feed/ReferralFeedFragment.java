/*
 * Shows a paged, pull-to-refresh list of referrals. Each request asks ReferralsHttpService for one
 * page and parses the JSON "referrals" array with Gson into SavedReferralEntity objects. Those are
 * appended to referralList, and the whole accumulated list is converted into ReferralItem models
 * and handed to CombinedFeedAdapter. onRefresh resets to page 1 and clears the list, while
 * onLoadMore advances pageNo; both go through loadData, whose callback moves to the UI thread
 * before touching views. An empty or failed first page replaces the list with the empty layout,
 * showing either the no-data or the network-error view.
 */
package com.meltavex.chimesns.android.feed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.discovery.adapter.CombinedFeedAdapter;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.model.ReferralModel;
import com.meltavex.chimesns.android.feed.model.item.ReferralItem;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.network.entity.SavedReferralEntity;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.referrals.DeleteReferralEvent;
import com.meltavex.chimesns.android.referrals.ReferralsHttpService;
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

public class ReferralFeedFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {

    RecyclerView mRecyclerView;
    PullToRefreshLayout mRefreshLayout;
    RelativeLayout mEmptyLayout;
    EmptyErrorView mEmptyNetworkError;
    RelativeLayout mEmptyNoData;
    View no_data_arrow;
    View no_data_msg;
    /**
     * Page number of the most recent request, starting at 1; load-more increments it before the
     * call and a failed later page rolls it back.
     */
    private int pageNo = 1;
    private CombinedFeedAdapter referralsAdapter;
    private ILoadMoreController mLoadMoreController;
    /**
     * Every referral received since the last refresh, across all pages; the adapter is always
     * rebuilt from this list, so both new pages and deletions edit it and then re-run transfer.
     */
    private final List<SavedReferralEntity> referralList = new ArrayList<>();
    /**
     * True from onRefresh until a response arrives; returnTopRefresh checks it so it does not
     * start a second refresh while one is pending.
     */
    private boolean isRefreshing = false;

    /**
     * Must run after ButterKnife.bind, because every view field used here is null before binding.
     * The cast assumes mEmptyLayout sits inside a FrameLayout; any other parent would throw
     * ClassCastException.
     */
    private void initView() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mEmptyLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        no_data_arrow.setVisibility(View.GONE);
        no_data_msg.setVisibility(View.GONE);
        mEmptyLayout.setLayoutParams(layoutParams);

        mEmptyNetworkError.setImgMargin(90);
        // Retry from the network-error view: hide the empty state, show the progress bar and
        // restart from page 1.
        mEmptyNetworkError.setNetworkErrorInfo(view -> {
            showProgressBar();
            mEmptyLayout.setVisibility(View.GONE);
            onRefresh();

        });
        referralsAdapter = new CombinedFeedAdapter(getActivity(), "Feed");
        mRefreshLayout.setOnPullRefreshListener(this);
        // The load-more controller belongs to the adapter; with auto-load on and this fragment as
        // listener, it calls back into onLoadMore.
        mLoadMoreController = referralsAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(referralsAdapter);

    }

    private void loadData() {
        // Requests the page currently in pageNo; the handler reads pageNo again when the response
        // arrives, so first-page versus later-page handling follows the value at that moment.
        ReferralsHttpService.loadVisibleReferrals(pageNo, new INetResponse() {
            private void handleResponse(JsonValue rstData, INetRequest subRequest) {
                // Any response ends the spinner and the refreshing state, even one that is not a
                // JsonObject; such a response is otherwise ignored.
                dismissProgressBar();
                isRefreshing = false;
                mRefreshLayout.setRefreshing(false);
                if (rstData instanceof JsonObject) {
                    JsonObject rstObj = (JsonObject) rstData;
                    if (Methods.isResponseSuccessDefault(rstObj)) {
                        List<SavedReferralEntity> referralEntities = null;
                        // A missing array or a Gson failure is swallowed and leaves
                        // referralEntities null, so it is handled exactly like an empty page
                        // below.
                        try {
                            String referralsJson = rstObj.getJsonArray("referrals").toJsonString();
                            referralEntities = (new Gson()).fromJson(referralsJson, new TypeToken<List<SavedReferralEntity>>() {
                            }.getType());
                        } catch (Exception ignored) {
                        }
                        // hasMore only tells whether this page had rows: a page with 3 rows gives
                        // true, while 0 rows or a parse failure gives false and stops further
                        // load-more.
                        boolean hasMore = referralEntities != null && referralEntities.size() > 0;
                        if (referralEntities == null) {
                            referralEntities = Collections.emptyList();
                        }
                        if (pageNo == 1) {
                            if (referralEntities.isEmpty()) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                                mEmptyNoData.setVisibility(View.VISIBLE);
                                mEmptyNetworkError.setVisibility(View.GONE);
                            }
                            // On page 1 the controller is reset with whether more may follow and
                            // whether the list is empty.
                            mLoadMoreController.prepareLoad(hasMore, referralEntities.isEmpty());
                        } else {
                            mLoadMoreController.finishLoad(hasMore);
                        }
                        // The full accumulated list is converted again each time, so after page 3
                        // the adapter receives the rows of pages 1 to 3, not only the new ones.
                        referralList.addAll(referralEntities);
                        referralsAdapter.setFeedItems(transfer(referralList));
                    } else {
                        // Server-reported failure: page 1 shows the network-error state. A later
                        // page undoes the increment from onLoadMore, so the next attempt asks for
                        // the same page, and passes true to keep load-more enabled.
                        if (pageNo == 1) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyNoData.setVisibility(View.GONE);
                            mEmptyNetworkError.setVisibility(View.VISIBLE);
                        } else {
                            pageNo = pageNo - 1;
                            mLoadMoreController.finishLoad(true);
                        }
                    }
                }
            }

            @Override
            public final void onValue(INetRequest subRequest, JsonValue rstData) {
                // View work is posted to the UI thread because the response callback is not
                // assumed to arrive there.
                runOnUiThread(() -> handleResponse(rstData, subRequest));
            }
        });
    }

    /**
     * Builds a fresh FeedEntity wrapped in a ReferralItem for each entity, in input order, so the
     * result is always the same size as the input.
     */
    private List<ReferralModel> transfer(List<SavedReferralEntity> referralEntities) {
        List<ReferralModel> referralItems = new ArrayList<>(referralEntities.size());
        for (SavedReferralEntity entity : referralEntities) {
            FeedEntity feedEntity = new FeedEntity();
            // SavedReferralEntity's beans carry these values under other names (as
            // referrals/SavedReferralsAdapter reads them): referral id = bath, owner = bed,
            // beds = leadType, baths = rating, lead type = favoriteCount, location = avatar,
            // price = referralFee, max price = sourceControl, fee % = status, time = createTime;
            // sender head = avatar, coach item = userId, workplace = location.
            SavedReferralEntity.ReferralBean referral = entity.getReferral();
            SavedReferralEntity.SenderBean sender = entity.getSender();
            feedEntity.setHead_url(sender.avatar);
            feedEntity.bath = referral.rating;
            feedEntity.bed = referral.leadType;
            feedEntity.setDescription(referral.description);
            feedEntity.location = referral.avatar;
            feedEntity.leadType = referral.favoriteCount;
            feedEntity.price = referral.referralFee;
            feedEntity.referId = referral.bath;
            feedEntity.referralFee = referral.status;
            feedEntity.priceMax = referral.sourceControl;
            feedEntity.propertyType = referral.propertyType;
            // favorited is read from the outer entity, not from the referral bean.
            feedEntity.favorited = entity.favorited;
            feedEntity.setTime(referral.createTime);
            feedEntity.setUser_name(sender.name);
            // The workplace pairs the coach item name looked up from the sender's userId with the
            // sender's location.
            String coachItem = ProfileUtil.getCoachItemName(sender.userId);
            feedEntity.workplace = new FeedEntity.Workplace(coachItem, sender.location);
            feedEntity.setUser_id(referral.bed);
            referralItems.add(new ReferralItem(feedEntity));
        }
        return referralItems;
    }


    @Override
    public int getContentLayout() {
        return R.layout.discussion_fragment_layout;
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
    public void onLoadMore() {
        // The page is advanced before loadData so the next page is requested; the failure branch
        // in handleResponse decrements it again.
        pageNo = pageNo + 1;
        loadData();
    }

    @Override
    public void onRefresh() {

        // Clearing referralList before the request makes the page-1 response start a new list
        // instead of appending to old rows.
        pageNo = 1;
        isRefreshing = true;
        referralList.clear();
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, which dereferences the bound views.
        ButterKnife.bind(this, view);
        initView();
        showProgressBar();
        // The first load goes through onRefresh, so state starts at page 1 with an empty list.
        onRefresh();
    }

    /**
     * Scrolls to the top and shows the refresh indicator with the empty layout hidden; it does
     * nothing while a refresh is already pending.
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
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, so referralList and the
     * adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReferralDeleted(DeleteReferralEvent event) {
        Iterator<SavedReferralEntity> it = referralList.iterator();
        boolean found = false;
        while (it.hasNext()) {
            SavedReferralEntity item = it.next();
            // bath holds the referral id (see transfer); because of the break, only the first
            // matching entry is removed.
            if (item.getReferral().bath == event.referralId) {
                found = true;
                it.remove();
                break;
            }
        }
        // The adapter is rebuilt only when a row was removed, so events for referrals not in this
        // list cost only the scan.
        if (found) {
            referralsAdapter.setFeedItems(transfer(referralList));
        }
    }
}
