/*
 * Shows a lead's behavior history filtered by tag tabs, each tab tied to a list of behavior type
 * codes. setLeadDetailInfo fills the per-tab counts, clears the caches and clicks the all tab.
 * filterBehavior points the adapter at that tab's cached list and requests its first page if the
 * tab has not loaded yet. Paginate then requests later pages starting at the cached size. Each
 * response extends the tab's cache and refreshes the screen only if that tab is still selected.
 */
package com.meltavex.chimesns.android.lead;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.paginate.Paginate;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.CustomLoadingListItemCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeadActivityFragment extends BaseFragment {

    /**
     * The empty list is the key for the all tab; its total is the sum of every type count. Keys
     * match by list equality, so any empty list would find the same entries.
     */
    public static final List<Integer> ALL_TYPES = Collections.emptyList();
    private static final List<Integer> FAVORITE_TYPE = Collections.singletonList(1);
    private static final List<Integer> REQUEST_SHOWING_TYPE = Collections.singletonList(23);
    private static final List<Integer> LEFT_MSG_TYPE = Collections.singletonList(22);
    /**
     * Types 10 and 2 share one tab, and their counts are summed together in setLeadDetailInfo.
     */
    private static final List<Integer> SEARCH_TYPE = Arrays.asList(10, 2);
    private static final List<Integer> VIEW_TYPE = Collections.singletonList(3);

    @BindView(R.id.layout_all)
    LinearLayout layoutAll;
    @BindView(R.id.layout_view)
    LinearLayout layoutView;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.layout_favorite)
    LinearLayout layoutFavorite;
    @BindView(R.id.layout_left_message)
    LinearLayout layoutLeftMessage;
    @BindView(R.id.layout_request_showing)
    LinearLayout layoutRequestShowing;

    @BindView(R.id.tv_view_count)
    TextView tvViewCount;
    @BindView(R.id.tv_search_count)
    TextView tvSearchCount;
    @BindView(R.id.tv_favorite_count)
    TextView tvFavoriteCount;
    @BindView(R.id.tv_left_message_count)
    TextView tvLeftMessageCount;
    @BindView(R.id.tv_request_showing_count)
    TextView tvRequestShowingCount;

    @BindView(R.id.flex_tags)
    FlexboxLayout flexTags;

    @BindView(R.id.rv_activities)
    RecyclerView rvActivities;
    @BindView(R.id.empty_view)
    View emptyView;

    private LeadActivityAdapter behaviorAdapter;

    /**
     * Per-tab cache of fetched entries, keyed by the tab's type list; a tab with no entry has not
     * yet had a successful response.
     */
    private Map<List<Integer>, List<LeadDetailInfo.BehaviorInfo>> behaviorInfoMap = new HashMap<>();

    /**
     * Expected entry count per tab, used to decide when paging stops.
     */
    private Map<List<Integer>, Integer> totalCountMap = new HashMap<>();

    /**
     * True for a tab once any page has loaded successfully. A failed first request leaves it
     * unset, so clicking the tab again retries.
     */
    private Map<List<Integer>, Boolean> loadedMap = new HashMap<>();

    private List<Integer> currentBehaviorTypes = ALL_TYPES;

    private LeadDetailInfo leadDetailInfo;

    private Paginate paginate;

    /**
     * Set before a page request so Paginate does not fire onLoadMore again; cleared when the
     * response is handled.
     */
    private boolean loadingInProgress;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_lead_activity;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        rvActivities.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        behaviorAdapter = new LeadActivityAdapter();
        rvActivities.setAdapter(behaviorAdapter);

        layoutAll.setOnClickListener(v -> filterBehavior(ALL_TYPES, v));

        layoutRequestShowing.setOnClickListener(v -> filterBehavior(REQUEST_SHOWING_TYPE, v));

        layoutLeftMessage.setOnClickListener(v -> filterBehavior(LEFT_MSG_TYPE, v));

        layoutFavorite.setOnClickListener(v -> filterBehavior(FAVORITE_TYPE, v));

        layoutSearch.setOnClickListener(v -> filterBehavior(SEARCH_TYPE, v));

        layoutView.setOnClickListener(v -> filterBehavior(VIEW_TYPE, v));

        // The all tab starts selected, but only its first child is marked here, while
        // filterBehavior marks two children.
        layoutAll.setSelected(true);
        layoutAll.getChildAt(0).setSelected(true);

        // Starts loading when the list is within 2 rows of its end, showing a loading row that
        // spans a single column.
        paginate = Paginate.with(rvActivities, callbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(new CustomLoadingListItemCreator())
                .setLoadingListItemSpanSizeLookup(() -> 1)
                .build();
    }

    private void filterBehavior(List<Integer> behaviorTypes, View view) {

        // Expects every child of flexTags to be a ViewGroup with at least two children, such as an
        // icon and a count.
        for (int i = 0; i < flexTags.getChildCount(); i++) {
            ViewGroup group = (ViewGroup) flexTags.getChildAt(i);
            group.setSelected(false);
            group.getChildAt(0).setSelected(false);
            group.getChildAt(1).setSelected(false);
        }
        view.setSelected(true);
        ViewGroup viewGroup = (ViewGroup) view;
        viewGroup.getChildAt(0).setSelected(true);
        viewGroup.getChildAt(1).setSelected(true);

        // 切换数据源
        currentBehaviorTypes = behaviorTypes;
        // May be null for a tab that has not loaded yet, and the adapter then shows no rows.
        List<LeadDetailInfo.BehaviorInfo> behaviorInfos = behaviorInfoMap.get(behaviorTypes);

        behaviorAdapter.setBehaviorInfos(behaviorInfos);
        emptyView.setVisibility(behaviorInfos == null || behaviorInfos.size() <= 0 ? View.VISIBLE : View.GONE);
        // loadedMap holds Boolean, so the null check comes first to avoid unboxing null.
        if (loadedMap.get(behaviorTypes) != null && loadedMap.get(behaviorTypes)) {
            // 已经加载过了
        } else {
            requestBehaviorInfos(behaviorTypes, 0);
        }
    }

    /**
     * Must run after the views are bound and with non-null typeCounts; it both updates the counts
     * and triggers the first request.
     */
    public void setLeadDetailInfo(LeadDetailInfo leadDetailInfo) {
        this.leadDetailInfo = leadDetailInfo;

        int favoriteCount = 0;
        int leftMsgCount = 0;
        int requestShowingCount = 0;
        int searchCount = 0;
        int viewCount = 0;
        int total = 0;

        // Every type adds to the total, but only known types add to a tab. For example, counts
        // {3:5, 10:2, 2:1, 99:4} give view 5, search 3 and total 12.
        for (LeadDetailInfo.TypeCount typeCount : leadDetailInfo.typeCounts) {
            total += typeCount.count;
            switch (typeCount.type) {
                case 23:
                    requestShowingCount += typeCount.count;
                    break;
                case 22:
                    leftMsgCount += typeCount.count;
                    break;
                case 3:
                    viewCount += typeCount.count;
                    break;
                case 10:
                case 2:
                    searchCount += typeCount.count;
                    break;
                case 1:
                    favoriteCount += typeCount.count;
                    break;
                default:
                    break;
            }
        }

        // Totals are stored under the same list constants that the tabs use, so lookups by the
        // current tab's list find them.
        totalCountMap.put(ALL_TYPES, total);
        totalCountMap.put(FAVORITE_TYPE, favoriteCount);
        totalCountMap.put(SEARCH_TYPE, searchCount);
        totalCountMap.put(REQUEST_SHOWING_TYPE, requestShowingCount);
        totalCountMap.put(VIEW_TYPE, viewCount);
        totalCountMap.put(LEFT_MSG_TYPE, leftMsgCount);

        // The char '+' joined with a String gives text such as "+5"; a count of 0 hides the label.
        tvFavoriteCount.setText('+' + String.valueOf(favoriteCount));
        tvFavoriteCount.setVisibility(favoriteCount > 0 ? View.VISIBLE : View.GONE);
        tvLeftMessageCount.setText('+' + String.valueOf(leftMsgCount));
        tvLeftMessageCount.setVisibility(leftMsgCount > 0 ? View.VISIBLE : View.GONE);
        tvRequestShowingCount.setText('+' + String.valueOf(requestShowingCount));
        tvRequestShowingCount.setVisibility(requestShowingCount > 0 ? View.VISIBLE : View.GONE);
        tvSearchCount.setText('+' + String.valueOf(searchCount));
        tvSearchCount.setVisibility(searchCount > 0 ? View.VISIBLE : View.GONE);
        tvViewCount.setText('+' + String.valueOf(viewCount));
        tvViewCount.setVisibility(viewCount > 0 ? View.VISIBLE : View.GONE);

        // Drops cached pages and loaded flags from any previous lead so every tab fetches again.
        behaviorInfoMap.clear();
        loadedMap.clear();
        // Runs filterBehavior(ALL_TYPES) through the click listener, which selects the tab and
        // requests page 0.
        layoutAll.performClick();
    }

    private Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public final boolean isLoading() {
            return loadingInProgress;
        }

        // Paging stops once the cached size equals the tab's total. With no cache yet it returns
        // false.
        @Override
        public final boolean hasLoadedAllItems() {
            // 加载到底了，返回true结束加载，false则继续加载
            return behaviorInfoMap.get(currentBehaviorTypes) != null
                    && behaviorInfoMap.get(currentBehaviorTypes).size() == totalCountMap.get(currentBehaviorTypes);
        }

        // Does nothing until the first page is cached; the next page then starts at the cached
        // size, for example 20 after one page of 20.
        @Override
        public final void onLoadMore() {
            // 滑动到底，准备加载数据
            List<LeadDetailInfo.BehaviorInfo> behaviorInfos = behaviorInfoMap.get(currentBehaviorTypes);
            if (behaviorInfos != null) {
                loadingInProgress = true;
                requestBehaviorInfos(currentBehaviorTypes, behaviorInfos.size());
            }
        }
    };

    /**
     * leadDetailInfo must be set before this runs, since its leadId is read here.
     */
    private void requestBehaviorInfos(final List<Integer> behaviorTypes, int start) {
        showProgressBar();
        LeadHttpService.listLeadBehaviors(leadDetailInfo.leadId, behaviorTypes, start, new INetResponse() {
            @Override
            public void onValue(INetRequest request, JsonValue data) {
                AppUtils.post2(() -> {

                    // The progress bar and loading flag are reset before the success check, so a
                    // failed response does not leave paging stuck.
                    dismissProgressBar();
                    loadingInProgress = false;

                    JsonObject obj = (JsonObject) data;

                    // Only a successful response marks the tab loaded or changes its cache.
                    if (Methods.isResponseSuccessDefault(obj)) {

                        loadedMap.put(behaviorTypes, true);

                        JsonArray leadBehaviors = obj.getJsonArray("lead_behaviors");
                        // A start of 0 replaces any cached list, so a first-page reload cannot
                        // duplicate entries. Later pages append to the existing list.
                        if (start == 0 || !behaviorInfoMap.containsKey(behaviorTypes)) {
                            behaviorInfoMap.put(behaviorTypes, new ArrayList<>());
                        }
                        if (leadBehaviors != null && leadBehaviors.values.size() > 0) {

                            List<LeadDetailInfo.BehaviorInfo> behaviorInfos = new ArrayList<>();
                            for (int i = 0; i < leadBehaviors.values.size(); i++) {
                                LeadDetailInfo.BehaviorInfo info = LeadDetailInfo.BehaviorInfo.fromJson((JsonObject) leadBehaviors.get(i));
                                behaviorInfos.add(info);
                            }
                            behaviorInfoMap.get(behaviorTypes).addAll(behaviorInfos);
                        }

                        List<LeadDetailInfo.BehaviorInfo> infoList = behaviorInfoMap.get(behaviorTypes);

                        // The user may have switched tabs while this request was in flight; the
                        // result is still cached, but only the selected tab's data reaches the
                        // screen.
                        if (behaviorTypes.equals(currentBehaviorTypes)) {
                            behaviorAdapter.setBehaviorInfos(infoList);
                            emptyView.setVisibility(infoList.size() > 0 ? View.GONE : View.VISIBLE);

                            // Tells Paginate to keep loading while fewer entries are cached than
                            // the tab's total from setLeadDetailInfo.
                            paginate.setHasMoreDataToLoad(infoList.size() != totalCountMap.get(behaviorTypes));
                        }
                    }
                });
            }
        });
    }
}
