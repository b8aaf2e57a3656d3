/*
 * Shows one user's courses in a paged list with pull-to-refresh. onViewCreated binds the views,
 * wires the adapter and its load-more controller, then requests page 1. Pull-to-refresh resets to
 * page 1, and load-more asks for the next page. Each response is parsed into mCourseList, which
 * page 1 clears and later pages append to. setDataAndNotify then stops the loading indicators and
 * switches between the list and the empty or error view. A BuyCourseEvent from EventBus updates
 * one course's buy state in the adapter, and show packs the arguments that getArgs reads back.
 */
package com.meltavex.chimesns.android.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.discovery.adapter.AcademyGroupAdapter;
import com.meltavex.chimesns.android.discovery.event.BuyCourseEvent;
import com.meltavex.chimesns.android.discovery.model.AcademyInfo;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileCourseFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {
    PullToRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    EmptyErrorView mEmptyErrorView;
    private AcademyGroupAdapter mAdapter;

    public static final String PROFILE_COURSE_UID = "profile_course_uid";
    public static final String PROFILE_COURSE_USER_NAME = "profile_course_name";
    /**
     * Accumulates courses across pages and is handed whole to the adapter after each response.
     */
    private ArrayList<Object> mCourseList = new ArrayList<>();

    private long uid;
    private String userName;
    /**
     * Number of the last page requested; onLoadMore increments it before the call, and a failed
     * load-more rolls it back.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set from the last successful response's has_more flag; a failed response leaves the previous
     * value in place.
     */
    private boolean hasMore;
    private ILoadMoreController mLoadMoreController;

    @Override
    public String getScreenName() {
        return "Coach Course List";
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        uid = args.getLong(PROFILE_COURSE_UID);
        userName = args.getString(PROFILE_COURSE_USER_NAME);
    }

    @Override
    public int getContentLayout() {
        return R.layout.my_courses_page_fragment_layout;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public String onSetTitleString() {
        // Names over 15 characters are cut to their first 15 plus an ellipsis, so
        // "abcdefghijklmnopqrst" gives "abcdefghijklmno…'s Courses".
        String title = userName.length() > 15 ? userName.subSequence(0, 15) + "…" : userName;
        return String.format("%s's Courses", title);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: after page 2 has loaded, this requests page 3.
        getProfileCourses(++page, pageSize);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response handler clear the list before adding, so a refresh
        // replaces the list instead of appending to it.
        page = 1;
        getProfileCourses(page, pageSize);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, which dereferences the bound views.
        ButterKnife.bind(this, view);
        initView();
        showProgressBar();
        getProfileCourses(page, pageSize);
    }

    private void initView() {
        mRefreshLayout.setOnPullRefreshListener(this);
        mAdapter = new AcademyGroupAdapter(mContext, 1);
        // The controller belongs to the adapter; registering this fragment as its listener routes
        // its load-more requests to onLoadMore.
        mLoadMoreController = mAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * pageNum is final so the inner callback can compare it with page once the response arrives.
     */
    private void getProfileCourses(final int pageNum, int pageSize) {
        CourseHttpService.listProfileCourse(2, uid, pageNum, pageSize, new INetResponse() {
            @Override
            public void onValue(final INetRequest request, final JsonValue value) {
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        // Responses that are not JSON objects are ignored and leave the views as
                        // they are.
                        if (value instanceof JsonObject) {
                            JsonObject resData = (JsonObject) value;
                            if (Methods.isResponseSuccessWithFlag(resData, false)) {
                                int hasMoreFlag = (int) resData.getNum("has_more");
                                // A has_more of 1 means more pages; any other number is treated as
                                // none.
                                hasMore = hasMoreFlag == 1 ? true : false;
                                JsonArray courses = resData.getJsonArray("courses");
                                if (pageNum == 1) {
                                    mCourseList.clear();
                                }
                                if (courses != null && courses.values.size() > 0) {
                                    for (int i = 0; i < courses.values.size(); i++) {
                                        JsonObject jsonObject = (JsonObject) courses.get(i);
                                        AcademyInfo item = AcademyInfo.parseAcademyInfo(jsonObject);
                                        // Only courses whose level is exactly 0 pass this range
                                        // check; the others are dropped.
                                        if (item.level >= 0 && item.level <= 0) {
                                            mCourseList.add(item);
                                        }
                                    }
                                }
                                setDataAndNotify(false);
                            } else {
                                // Undoes the increment made by onLoadMore so the same page is
                                // asked for again: a failed page 3 sets page back to 2, and the
                                // next load-more requests 3. The page == pageNum check skips this
                                // when a refresh has reset page in the meantime.
                                if (pageNum > 1 && page == pageNum) {
                                    page--;
                                }
                                setDataAndNotify(true);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Called after each handled response, on success and failure alike. It ends the progress,
     * refresh and load-more states and pushes the list to the adapter. It then shows the list if
     * it has items, and the empty view otherwise.
     */
    private void setDataAndNotify(boolean isNetworkError) {
        dismissProgressBar();
        mRefreshLayout.setRefreshing(false);
        mLoadMoreController.finishLoad(hasMore);
        mAdapter.setDataAndNotify(mCourseList);

        if (mCourseList.size() > 0) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyErrorView.setVisibility(View.GONE);
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyErrorView.setVisibility(View.VISIBLE);
            // A failure while courses are already listed keeps the list visible; only an empty
            // list shows the retry view.
            if (isNetworkError) {
                mEmptyErrorView.setNetworkErrorInfo(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmptyErrorView.setVisibility(View.GONE);
                        // Retry reloads from page 1.
                        onRefresh();
                    }
                });
            } else {
                mEmptyErrorView.setNoDataInfo(R.drawable.empty_no_data_icon2,
                        AppUtils.getString2(R.string.empty_no_data_discovery_title),
                        AppUtils.getString2(R.string.empty_no_data_discovery_msg));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBuyStatus(BuyCourseEvent event) {
        // Guards against an event arriving before initView has created the adapter.
        if (mAdapter != null) {
            mAdapter.updateBuyStatus(event.courseId);
        }
    }

    /**
     * Stores the id and name under the two keys getArgs reads, then opens this fragment through
     * TerminalIAcitvity.show.
     */
    public static void show(Context context, long uid, String userName) {
        Bundle args = new Bundle();
        args.putLong(PROFILE_COURSE_UID, uid);
        args.putString(PROFILE_COURSE_USER_NAME, userName);
        TerminalIAcitvity.show(context, ProfileCourseFragment.class, args);
    }
}
