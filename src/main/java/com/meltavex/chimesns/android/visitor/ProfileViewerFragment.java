/*
 * Screen listing who viewed the current user's profile, with today's count and the total count
 * shown in a list header. Pull-to-refresh resets mPage to 1, and load-more keeps the next page;
 * both go through loadData. Its success handler runs on the UI thread, clears mVisitors for page
 * 1, merges the new page through parseVisitors, saves the total and a zero new-viewer count to
 * preferences, sends a count-update broadcast, and refreshes the header and list. updateView shows
 * either the list or an empty view with a button to the network tab; after an error result with no
 * rows loaded, the empty view offers a retry.
 */
package com.meltavex.chimesns.android.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.utils.DateFormat;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.home.HomeTab;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;

public class ProfileViewerFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {
    /**
     * Length of the leading run of mVisitors dated today, counted again by every parseVisitors
     * call that receives a list.
     */
    int mTodayViewersCount;
    /**
     * Taken from the server's count field; it keeps the last value when the entity is null.
     */
    int mTotalViewersCount;
    TextView mTotalTitleView;
    TextView mTotalCountView;
    TextView mTodayTitleView;
    TextView mTodayCountView;
    ILoadMoreController mLoadMoreController;
    RecyclerView mRecyclerView;
    PullToRefreshLayout mPullToRefreshLayout;
    EmptyErrorView mEmptyView;
    /**
     * Next page to request; starts at 1 and advances once per successful response, even a response
     * with no rows.
     */
    int mPage = 1;
    private ProfileViewerAdapter mAdapter;
    private int pageSize = 20; //每页数量，返回数量大于等于这个数字时loadmore为true
    /**
     * Collects all pages in order, with one entry per userId; updateView hands it to the adapter.
     */
    ArrayList<ProfileVisitor> mVisitors = new ArrayList<>();

    public static void show(Context context) {
        TerminalIAcitvity.show(context, ProfileViewerFragment.class, null);
    }

    @Override
    public int getContentLayout() {
        return R.layout.profile_viewer_fragment_layout;
    }

    @Override
    public String onSetTitleString() {
        return AppUtils.getString2(R.string.viewer_title);
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills mPullToRefreshLayout, mRecyclerView and mEmptyView through
        // ProfileViewerFragment_ViewBinding, so it must run before the code below uses them.
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mPullToRefreshLayout.setOnPullRefreshListener(this);
        mAdapter = new ProfileViewerAdapter(getActivity());
        mLoadMoreController = mAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        // Starts with no more pages, so load-more stays off until a response reports a full page.
        mLoadMoreController.finishLoad(false);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // The header is inflated by hand, and its four text views are looked up here because the
        // binding class does not cover them.
        View headerView = AppUtils.inflateInto(R.layout.visitor_list_header_layout, (ViewGroup) null);
        mTodayCountView = headerView.findViewById(R.id.today_count);
        mTodayTitleView = headerView.findViewById(R.id.today_title);
        mTotalCountView = headerView.findViewById(R.id.total_count);
        mTotalTitleView = headerView.findViewById(R.id.total_title);
        mAdapter.addHeaderView(headerView);
        // loadData's success callback dismisses the progress bar for both good and error results.
        showProgressBar();
        loadData();
    }

    public boolean parseVisitors(VisitorListEntity entity) {
        ArrayList<ProfileVisitor> array = new ArrayList();
        if (entity != null) {
            mTotalViewersCount = entity.count;
            // A null list returns false here and leaves mVisitors and the today count unchanged,
            // although the total has already been taken.
            if (entity.visitor_list == null) {
                return false;
            }

            for (VisitorListEntity.VisitorEntity item : entity.visitor_list) {
                ProfileVisitor data = new ProfileVisitor();
                data.visitType = 0;
                data.userId = item.user_id;
                data.name = item.user_name;
                data.time = item.time;
                data.gender = item.gender;
                // Friendship arrives as an int, and only the value 1 counts as a friend.
                data.isFriend = item.is_friend == 1;
                // A job id of 0 leaves from empty; any other id becomes the job name.
                if (item.job_id != 0) {
                    data.from = ProfileUtil.getCoachItemName(item.job_id);
                }

                // Joins the job name and company with a middle dot, giving "job · company". A
                // company with no job name stays on its own.
                if (!TextUtils.isEmpty(item.company_name)) {
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(data.from)) {
                        builder.append(data.from).append(" · ");
                    }
                    builder.append(item.company_name);
                    data.from = builder.toString();
                }

                data.headUrl = item.getHeadUrl();
                data.shareFriendsCount = item.share_friends_count;
                array.add(data);
            }
        }

        // Measured before duplicates are dropped. With pageSize 20, a page of 20 rows gives true
        // even if every row was already listed, and a page of 19 rows gives false.
        boolean hasMore = array.size() >= pageSize;

        // Adds a row only if no listed visitor has its userId, so the first row seen is kept; each
        // row costs a linear scan.
        for (int i = 0; i < array.size(); i++) {
            boolean isContain = false;
            for (int j = 0; j < mVisitors.size(); j++) {
                if (mVisitors.get(j).userId == array.get(i).userId) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                mVisitors.add(array.get(i));
            }
        }


        // Counts from the front and stops at the first row not dated today. For example, times of
        // today, today, yesterday, today give 2.
        mTodayViewersCount = 0;
        for (int i = 0; i < mVisitors.size(); i++) {
            if (DateFormat.isToday(mVisitors.get(i).time)) {
                ++mTodayViewersCount;
            } else {
                break;
            }
        }

        return hasMore;
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    private void loadData() {
        RelationHttpService.requestVisitors(Variables.userId, mPage, pageSize, 4, new GsonResponse(VisitorListEntity.class) {
            @Override
            public void onSuccess(INetRequest request, final BaseGsonEntity entity) {
                final VisitorListEntity visitorEntity = (VisitorListEntity) entity;
                // The response work touches views, so it is moved onto the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        if (visitorEntity.getError_code() == 0) {
                            // Page 1 means a first load or a refresh, so earlier rows are dropped
                            // before the merge.
                            if (mPage == 1) {
                                mVisitors.clear();
                            }
                            // Advanced before parsing, so the next load-more asks for the
                            // following page whatever this page held.
                            ++mPage;

                            boolean hasMore = parseVisitors(visitorEntity);
                            // Stores the total under a per-user key and sets the per-user
                            // new-viewer count to zero, then broadcasts a message-count update.
                            SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.old_viewer_count), mTotalViewersCount);
                            SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.last_new_viewer_count), 0);
                            Intent intent = new Intent("com.meltavex.mobile.android.update_message_count");
                            intent.putExtra("extra_int_update_message_type", 6);
                            getContext().sendBroadcast(intent);
                            mTotalCountView.setText(String.valueOf(mTotalViewersCount));
                            // Plural strings are used only when the count is above 1, so both 0
                            // and 1 use the singular string.
                            mTotalTitleView.setText(mTotalViewersCount > 1 ? R.string.visitor_total_views : R.string.visitor_total_view);
                            mTodayCountView.setText(String.valueOf(mTodayViewersCount));
                            mTodayTitleView.setText(mTodayViewersCount > 1 ? R.string.visitor_today_viewers : R.string.visitor_today_viewer);
                            mPullToRefreshLayout.setRefreshing(false);
                            // Allows further automatic loads only when this page was full.
                            mLoadMoreController.finishLoad(hasMore);
                            updateView();
                        } else {
                            // After an error code, rows already shown stay. The empty view appears
                            // only when nothing has loaded yet, and a click on it hides it and
                            // reloads from page 1.
                            HttpResponseUtil.isErrorResult(visitorEntity.getError_code(), visitorEntity.getError_msg());
                            AppUtils.post2(new Runnable() {
                                @Override
                                public void run() {
                                    if (mVisitors.size() == 0) {
                                        mEmptyView.setVisibility(View.VISIBLE);
                                        mEmptyView.setNetworkErrorInfo(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                mEmptyView.setVisibility(View.GONE);
                                                onRefresh();
                                            }
                                        });
                                    }
                                    mPullToRefreshLayout.setRefreshing(false);
                                    // Turns off load-more after an error; a later refresh with a
                                    // full page turns it back on.
                                    mLoadMoreController.finishLoad(false);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    final void updateView() {
        // With no rows, the empty view offers a button that opens HomeActivity on the network tab.
        if (mVisitors.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon6, AppUtils.getString2(R.string.empty_no_data_profile_view_title),
                    AppUtils.getString2(R.string.empty_no_data_profile_view_msg), AppUtils.getString2(R.string.empty_no_data_profile_view_btn), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, HomeActivity.class);
                            intent.putExtra("extra_select_tab_type", HomeTab.NETWORK);
                            mContext.startActivity(intent);
                        }
                    });
        } else {
            mEmptyView.setVisibility(View.GONE);
            // The adapter copies the list, so later changes to mVisitors appear only after the
            // next call.
            mAdapter.setData(mVisitors);
        }
    }

    @Override
    public String getScreenName() {
        return "Notification Profile Views";
    }
}
