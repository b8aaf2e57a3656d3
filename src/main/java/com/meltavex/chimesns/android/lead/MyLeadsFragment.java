/*
 * Shows a paged, searchable list of leads with pull-to-refresh, an empty or error state and a
 * subscription prompt. loadMyLeads fetches the first 50 leads and replaces mLeadInfoList. The
 * paginator calls requestLoadMore, which appends pages of 20 starting at the current list size.
 * The search box's watcher filters mLeadInfoList into mSearchedList and points the one adapter at
 * either list, so every path that changes mLeadInfoList re-runs or clears the search to keep the
 * shown rows in step. Event-bus handlers on the main thread patch rows when a lead changes
 * elsewhere.
 */
package com.meltavex.chimesns.android.lead;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.news.LaunchHomeActivityManager;
import com.meltavex.chimesns.android.publish.utils.PublishGuideUtils;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.subscribe.MarketingSuitRegisterActivity;
import com.meltavex.chimesns.android.subscribe.SubscribeConfirmActivity;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.TimeTextFormat;
import com.meltavex.chimesns.android.utils.pinyin.PinyinSearch;
import com.meltavex.chimesns.android.view.CustomLoadingListItemCreator;
import com.meltavex.chimesns.android.view.SearchEditText;
import com.meltavex.pulltorefresh.OnPullListener;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLeadsFragment extends BaseFragment {

    SearchEditText mSearchEditText;
    TextView mSearchCancelBtn;
    RecyclerView mRecyclerView;
    PullToRefreshLayout mRefreshLayout;
    RelativeLayout mLeadVipLayout;
    XTextView mSubscribeBtn;
    XTextView mViewAllFeaturesBtn;
    EmptyErrorView mEmptyView;
    ViewGroup mListContainer;

    View freeTrialText2;
    View payText;


    /**
     * Master list of every lead loaded so far: loadMyLeads clears and refills it, requestLoadMore
     * appends to it, and its size is the offset of the next page.
     */
    private ArrayList<LeadInfo> mLeadInfoList = new ArrayList<>();
    /**
     * Filtered subset of mLeadInfoList for the current search key; it stays null until the first
     * nonblank search.
     */
    private ArrayList<LeadInfo> mSearchedList;
    private MyLeadAdapter mMyLeadAdapter;
    /**
     * Text from the previous watcher call. Clearing the box restores the full list only when this
     * was nonblank, so going from blank to blank does nothing.
     */
    private String mLastSearchText = "";
    private Paginate paginate;
    /**
     * True while a list request is in flight; the paginator reads it through callbacks.isLoading
     * so it does not ask for another page meanwhile.
     */
    private boolean isLoading = false;


    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.my_leads_fragment;
    }

    @Override
    public View getRightView(Context context, ViewGroup titleBar) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PublishGuideUtils.showLeadListGuide(getActivity());
        // Views must be bound before initView attaches listeners to them.
        ButterKnife.bind(this, view);
        initView();
        // The list stays hidden behind the progress bar until the first response picks the list,
        // empty or error view.
        mListContainer.setVisibility(View.GONE);
        showProgressBar();
        loadMyLeads();
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        new GTMEventSender.EventBuilder()
                .setCategory("Lead List Page")
                .setAction("Back")
                .send();
        return super.onBackPressed();
    }

    void onSearchCancelClick() {
        mSearchCancelBtn.setVisibility(View.GONE);
        mSearchEditText.setText("");
        KeyboardUtil.hideKeyboard(mSearchEditText);
        mSearchEditText.clearFocus();
    }
    public void onSubscribeClick() {
        MarketingSuitRegisterActivity.start(getActivity());
    }
    public void onViewAllFeaturesClick() {
        SubscribeConfirmActivity.start(getActivity(), 4);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeadUpdate(LeadUpdateEvent event){
        // Removing inside the for-each does not throw because the loop breaks right after, before
        // the iterator advances. An updateType of -1 drops the lead; any other value refreshes its
        // name, type and preQualify.
        for(LeadInfo leadInfo:mLeadInfoList){
            if(leadInfo.leadId == event.leadDetail.leadId){
                if(event.updateType==-1){
                    mLeadInfoList.remove(leadInfo);
                }else {
                    leadInfo.name = AppUtils.getFormattedString(R.string.lead_name_format, new Object[]{event.leadDetail.firstName, event.leadDetail.lastName});
                    leadInfo.leadType = event.leadDetail.type;
                    leadInfo.preQualify=event.leadDetail.preQualify;
                }
                break;
            }
        }
        if(mLeadInfoList.isEmpty()){
            // Setting empty text fires the watcher, which restores the full list if a search was
            // active, before the empty view replaces it.
            mSearchEditText.setText("");
            showEmptyErrorView(false);
        } else if(TextUtils.getTrimmedLength(mSearchEditText.getText())!=0){
            // Re-setting the same text re-runs the watcher, so the search results pick up the
            // edited or removed lead.
            mSearchEditText.setText(mSearchEditText.getText());
        }

        mMyLeadAdapter.notifyDataSetChanged();

    }
    /**
     * clears the unread marker of the lead the event refers to
     * @param leadUnread
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadUpdate(UpdateUnreadEvent leadUnread){
        for(LeadInfo leadInfo:mLeadInfoList){
            if(leadInfo.leadId == leadUnread.unreadCount) {
                leadInfo.unreadCount = 0;
                break;
            }
        }
        // TODO: 優化成定位到某一行更新
        mMyLeadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        KeyboardUtil.hideKeyboard(getView());
    }

    private void initView() {
        // While the search box has focus the cancel button shows and pull-to-refresh is off, so a
        // pull cannot start a reload during a search.
        mSearchEditText.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                mSearchCancelBtn.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnabled(false);
            } else {
                mSearchCancelBtn.setVisibility(View.GONE);
                mRefreshLayout.setEnabled(true);
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This analytics event fires on every text change, including the setText calls
                // made by onLeadUpdate and onSearchCancelClick.
                new GTMEventSender.EventBuilder()
                        .setCategory("Lead List Page")
                        .setAction("Search by name")
                        .send();
                if (TextUtils.isEmpty(s)) {
                    mSearchEditText.removeIcon();
                } else {
                    mSearchEditText.showIcon();
                }


                // Blank or whitespace-only text counts as no search.
                if (TextUtils.getTrimmedLength(s) == 0) {
                    if (TextUtils.getTrimmedLength(mLastSearchText) > 0) {
                        // mSearchedList is non-null here, because a nonblank last text means the
                        // search branch below has already run.
                        PinyinSearch.resetMatches(mSearchedList);
                        mMyLeadAdapter.setData(mLeadInfoList);
                        mRecyclerView.scrollToPosition(0);
                        mEmptyView.setVisibility(View.GONE);
                    }
                } else {
                    // The key is trimmed, so "  An " searches for "An".
                    String searchKey = s.toString().trim();
                    mSearchedList = PinyinSearch.search(searchKey, mLeadInfoList, mSearchedList);
                    mMyLeadAdapter.setData(mSearchedList);
                    mRecyclerView.scrollToPosition(0);
                    if (mSearchedList.isEmpty()) {
                        // The list container stays visible here and only the adapter is empty; the
                        // no-result view is drawn over it, 111dp lower.
                        showNoResultView(searchKey);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                }
                mLastSearchText = s.toString();
            }
        });

        mMyLeadAdapter = new MyLeadAdapter();
        mRecyclerView.setAdapter(mMyLeadAdapter);
        mRefreshLayout.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                loadMyLeads();
            }
        });
        mRefreshLayout.setOnPullListener(new OnPullListener() {
            @Override
            public void onPullStart() {

            }

            @Override
            public void onPullRelease() {

            }

            @Override
            public void onPullEnd() {

            }
        });
        // Attaches the paginator to the recycler view so that scrolling near the end calls
        // callbacks.onLoadMore.
        RecyclerPaginate.Builder builder = Paginate.with(mRecyclerView, callbacks);
        builder.setLoadingTriggerThreshold(2);//Load more when item to end of screen is before 2 items
        builder.addLoadingListItem(true);
        builder.setLoadingListItemCreator(new CustomLoadingListItemCreator());
        // The loading row takes one span.
        builder.setLoadingListItemSpanSizeLookup(() -> 1);
        paginate = builder.build();
    }

    /**
     * Shared by the load paths. With isError the view offers a retry that hides itself, shows the
     * progress bar and reloads from offset 0. Otherwise it shows the no-leads message, whose
     * button opens the academy screen.
     */
    private void showEmptyErrorView(boolean isError) {
        mListContainer.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        if (isError) {
            mEmptyView.setNetworkErrorInfo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEmptyView.setVisibility(View.GONE);
                    showProgressBar();
                    loadMyLeads();
                }
            });
        } else {
            mEmptyView.setNoDataInfo(com.meltavex.chimesns.android.R.drawable.empty_no_data_icon12, getString(com.meltavex.chimesns.android.R.string.lead_list_empty_title),
                    getString(R.string.lead_list_empty_msg), getString(com.meltavex.chimesns.android.R.string.lead_list_empty_btn), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchHomeActivityManager.getInstance();
                    LaunchHomeActivityManager.startAcademy(getContext());
                }
            });
        }
        // The top margin is reset to 0 because showNoResultView pushes this same view down by
        // 111dp.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mEmptyView.getLayoutParams();
        layoutParams.topMargin = 0;
        mEmptyView.setLayoutParams(layoutParams);
    }

    private void showLeadListView() {
        mListContainer.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void showNoResultView(String keyword) {
        mEmptyView.setNoDataInfo("No result for “"+keyword+"”");
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mEmptyView.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dpToPx(111.0F);
        mEmptyView.setLayoutParams(layoutParams);
        mEmptyView.setVisibility(View.VISIBLE);
    }


    /**
     * Loads the first page and replaces the whole list. It serves the first load, pull-to-refresh,
     * retry and returnTopRefresh.
     */
    private void loadMyLeads() {
        isLoading = true;
        int offset = 0;
        int count = 50;
        LeadHttpService.listLeads(offset, count, new GsonResponse(LeadInfoListEntity.class) {
            @Override
            public void onSuccess(INetRequest req, BaseGsonEntity response) {
                LeadInfoListEntity entity = (LeadInfoListEntity) response;
                // Results are applied on the UI thread because they change views and the lists the
                // adapter reads.
                runOnUiThread(() -> {
                    isLoading = false;
                    dismissProgressBar();
                    mRefreshLayout.setRefreshing(false);
                    // An error code of 0 is treated as success; any other code goes to the failure
                    // branch below.
                    if (entity.getError_code() == 0) {
                        // The list is cleared only on success, so a failed refresh keeps the leads
                        // already shown.
                        mLeadInfoList.clear();
                        if (entity.leadInfoList != null && entity.leadInfoList.size() > 0) {
                            for (LeadInfoListEntity.LeadInfoEntity item : entity.leadInfoList) {
                                mLeadInfoList.add(LeadInfo.fromEntity(item));
                            }
                            mMyLeadAdapter.setData(mLeadInfoList);
                            showLeadListView();
                            mLeadVipLayout.setVisibility(View.GONE);
                        } else {
                            mMyLeadAdapter.setData(mLeadInfoList);
                            showEmptyErrorView(false);
                            // The subscription prompt is considered only when there are no leads;
                            // a non-empty result always hides it.
                            if(AccountManager.showVipGuide()){
                                // show VipGuide
                                mLeadVipLayout.setVisibility(View.VISIBLE);
                                // Boolean.TRUE.equals treats a null hasTried the same as false, so
                                // the free-trial text shows.
                                if(!Boolean.TRUE.equals(AccountManager.INSTANCE.getAccount().hasTried)){
                                    // if never try Lead  , show free try ui
                                    mSubscribeBtn.setText(R.string.subscribe_try_free_btn);
                                    freeTrialText2.setVisibility(View.VISIBLE);
                                    payText.setVisibility(View.GONE);
                                }else{
                                    // if  try Lead  , show pay ui
                                    mSubscribeBtn.setText(R.string.subscribe_now);
                                    freeTrialText2.setVisibility(View.GONE);
                                    payText.setVisibility(View.VISIBLE);
                                }
                            }else {
                                mLeadVipLayout.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        HttpResponseUtil.isErrorResult(entity.getError_code(), entity.getError_msg());
                        // The error view replaces the screen only when nothing is loaded;
                        // otherwise the server message is left to HttpResponseUtil and the current
                        // list stays.
                        if(mLeadInfoList.isEmpty()){
                            showEmptyErrorView(true);
                        }
                    }
                });
            }
        });
    }


    /**
     * Appends the next page. For example, after a first load of 50 leads it requests offset 50
     * with limit 20, and the next call uses offset 70.
     */
    private void requestLoadMore() {
        isLoading = true;
        int limit = 20;
        LeadHttpService.listLeads(mLeadInfoList.size(), limit, new GsonResponse(LeadInfoListEntity.class) {
            @Override
            public void onSuccess(INetRequest req, BaseGsonEntity response) {
                LeadInfoListEntity entity = (LeadInfoListEntity) response;
                runOnUiThread(() -> {
                    isLoading = false;
                    if (entity.getError_code() == 0) {
                        if (entity.leadInfoList != null && entity.leadInfoList.size() > 0) {
                            for (LeadInfoListEntity.LeadInfoEntity item : entity.leadInfoList) {
                                mLeadInfoList.add(LeadInfo.fromEntity(item));
                            }
                            // Re-applies the active search to the grown list, so new leads
                            // matching the key also appear.
                            String searchKey = mSearchEditText.getText().toString().trim();
                            if(!TextUtils.isEmpty(searchKey)){
                                mSearchedList = PinyinSearch.search(searchKey, mLeadInfoList, mSearchedList);
                                mMyLeadAdapter.setData(mSearchedList);
                            }else{
                                mMyLeadAdapter.setData(mLeadInfoList);
                            }
                            showLeadListView();
                        } else {
                            // An empty page turns the paginator off, so no further load-more
                            // requests are made.
                            paginate.setHasMoreDataToLoad(false);
                        }
                    } else {
                        HttpResponseUtil.isErrorResult(entity.getError_code(), entity.getError_msg());
                        if(mLeadInfoList.isEmpty()){
                            showEmptyErrorView(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Bridges the paginator to this fragment. hasLoadedAllItems always answers false, so requests
     * stop only through setHasMoreDataToLoad(false).
     */
    private Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            requestLoadMore();
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return false;
        }
    };

    /**
     * Holds one lead row; its view fields are filled by ButterKnife.bind in the constructor.
     */
    class LeadViewHolder extends RecyclerView.ViewHolder {
        TextView mNameView;
        TextView mTimeView;
        TextView mSearchView;
        TextView mViewingView;
        TextView mFavoriteView;
        View mLayoutUnread;
        ImageView mIvSeller;
        ImageView mIvBuyer;

        LeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(LeadInfo info) {
            // Type 2 shows only the buyer icon, type 1 only the seller icon, and any other type
            // shows neither.
            if (info.leadType==2){
                mIvBuyer.setVisibility(View.VISIBLE);
                mIvSeller.setVisibility(View.GONE);
            }else if(info.leadType==1){
                mIvBuyer.setVisibility(View.GONE);
                mIvSeller.setVisibility(View.VISIBLE);
            }else{
                mIvBuyer.setVisibility(View.GONE);
                mIvSeller.setVisibility(View.GONE);
            }
            // The name text comes from PinyinSearch.highlightName, which receives the whole
            // LeadInfo rather than a string.
            mNameView.setText(PinyinSearch.highlightName(info));
            mTimeView.setText(formatTime(info.registerTime));
            mSearchView.setText(String.valueOf(info.searchCount));
            mViewingView.setText(String.valueOf(info.viewingCount));
            mFavoriteView.setText(String.valueOf(info.favoriteCount));
            // The unread marker shows only for a positive count.
            mLayoutUnread.setVisibility(info.unreadCount>0?View.VISIBLE:View.GONE);
        }

        String formatTime(long timestamp) {
            TimeTextFormat format = new TimeTextFormat(itemView.getContext(), timestamp);
            // Timestamps from today use one format style and all others another.
            return format.formatStyle(format.time.isToday() ? 0 : 4);
        }
    }

    /**
     * Draws whichever list setData last received, the full list or the search results. It stores
     * that reference, so later changes to the list show after the next notify.
     */
    class MyLeadAdapter extends RecyclerView.Adapter<LeadViewHolder> {
        private List<LeadInfo> mLeadInfos;

        private MyLeadAdapter() {
        }

        void setData(List<LeadInfo> infos) {
            mLeadInfos = infos;
            notifyDataSetChanged();
        }

        @Override
        public LeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lead_item_layout, parent, false);
            LeadViewHolder viewHolder = new LeadViewHolder(view);
            viewHolder.itemView.setOnClickListener(v -> {
                // The position is read at click time so it matches the list now in mLeadInfos, and
                // a click on a filtered row opens that lead.
                int index = viewHolder.getAdapterPosition();
                LeadInfo info = mLeadInfos.get(index);
                LeadDetailFragment.show(getContext(), info.leadId);
                new GTMEventSender.EventBuilder()
                        .setCategory("Lead List Page")
                        .setAction("Lead")
                        .send();
            });
            // Caps the name at 70% of screen width; on a 1080px-wide screen that is 756px.
            viewHolder.mNameView.setMaxWidth((int) (AppUtils.getScreenWidth(getContext()) * 0.7));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(LeadViewHolder holder, int position) {
            LeadInfo info = mLeadInfos.get(position);
            holder.bind(info);
        }


        @Override
        public int getItemCount() {
            // Returns 0 before the first setData, while mLeadInfos is still null.
            return mLeadInfos != null ? mLeadInfos.size() : 0;
        }

    }

    /**
     * The fragment starts with an empty argument bundle.
     */
    public static MyLeadsFragment newInstance() {
        Bundle bundle = new Bundle();
        MyLeadsFragment fragment = new MyLeadsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens this fragment inside TerminalIAcitvity with no extra arguments.
     */
    public static void show(Context context) {
        TerminalIAcitvity.show(context, MyLeadsFragment.class, null);
    }

    @Override
    public String getScreenName() {
        return "Lead List Page";
    }


    /**
     * Reloads the first page in place, without the progress bar that the first load shows.
     */
    public void returnTopRefresh() {
        loadMyLeads();
    }

}
