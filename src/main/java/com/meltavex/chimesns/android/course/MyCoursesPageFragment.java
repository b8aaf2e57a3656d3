package com.meltavex.chimesns.android.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jzvd.JZDataSource;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.discovery.DiscoveryHttpService;
import com.meltavex.chimesns.android.discovery.adapter.AcademyAdapter;
import com.meltavex.chimesns.android.discovery.model.AcademyInfo;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonParser;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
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

/**
 * One page of My courses: type 2 lists the courses the user published, type 3 the courses the
 * user bought. Pull-to-refresh reloads page 1 and scrolling near the end loads the next page.
 */
public class MyCoursesPageFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {

    private static final String ARGS_TYPE = "my_courses_type";
    private static final int TYPE_PUBLISHED = 2;

    private PullToRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyErrorView mEmptyErrorView;
    private AcademyAdapter mAdapter;
    private ILoadMoreController mLoadMoreController;
    private ArrayList<AcademyInfo> mCourseList = new ArrayList<>();

    private int mType;
    private int page = 1;
    private int pageSize = 10;
    private boolean hasMore;

    public static MyCoursesPageFragment newInstance(int type) {
        MyCoursesPageFragment fragment = new MyCoursesPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        if (args != null) {
            mType = args.getInt(ARGS_TYPE);
        }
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyErrorView = (EmptyErrorView) view.findViewById(R.id.empty_view);
        mRefreshLayout.setOnPullRefreshListener(this);
        mAdapter = new AcademyAdapter(mContext, mType);
        mLoadMoreController = mAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        showProgressBar();
        getCourses(page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getCourses(page);
    }

    @Override
    public void onLoadMore() {
        getCourses(++page);
    }

    private void getCourses(final int pageNum) {
        NetCallback callback = new NetCallback() {
            @Override
            protected void onError(INetRequest request) {
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        if (pageNum > 1 && page == pageNum) {
                            page--;
                        }
                        setDataAndNotify(true);
                    }
                });
            }

            @Override
            protected void onResponseBody(String responseBody, INetRequest request) {
                final JsonValue value = JsonParser.parse(responseBody);
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        if (value instanceof JsonObject && Methods.isResponseSuccessWithFlag((JsonObject) value, false)) {
                            JsonObject resData = (JsonObject) value;
                            hasMore = resData.getNum("has_more") == 1;
                            if (pageNum == 1) {
                                mCourseList.clear();
                            }
                            JsonArray courses = resData.getJsonArray("courses");
                            if (courses != null) {
                                for (int i = 0; i < courses.values.size(); i++) {
                                    mCourseList.add(AcademyInfo.parseAcademyInfo((JsonObject) courses.get(i)));
                                }
                            }
                            setDataAndNotify(false);
                        } else {
                            if (pageNum > 1 && page == pageNum) {
                                page--;
                            }
                            setDataAndNotify(true);
                        }
                    }
                });
            }
        };
        if (mType == TYPE_PUBLISHED) {
            DiscoveryHttpService.listPublishedCourses(pageNum, pageSize, callback);
        } else {
            DiscoveryHttpService.listBoughtCourses(pageNum, pageSize, callback);
        }
    }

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
            if (isNetworkError) {
                mEmptyErrorView.setNetworkErrorInfo(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmptyErrorView.setVisibility(View.GONE);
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

    /**
     * Every JZDataSource posted on the bus is a finished section; its course's progress is
     * updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBuyStatus(JZDataSource dataSource) {
        if (mAdapter != null && dataSource instanceof CourseDataSource) {
            mAdapter.updateProgress((CourseDataSource) dataSource);
        }
    }
}
