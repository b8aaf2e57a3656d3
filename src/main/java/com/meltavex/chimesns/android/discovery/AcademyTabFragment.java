/*
 * Lists the courses of one academy category page by page, with pull-to-refresh, load-more and an
 * empty/error view. show opens the fragment in TerminalIAcitvity with the category info as an
 * argument and records a tap event. getArgs reads that info back; its title sets the screen title
 * and its count is sent with each course request. onViewCreated binds views, builds the adapter
 * and fetches page 1, while onRefresh and onLoadMore fetch again with the page reset or advanced.
 * Each response is handled on the UI thread, replaces or extends mAcademyInfoList, and is shown
 * through setDataAndNotify.
 */
package com.meltavex.chimesns.android.discovery;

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
import com.meltavex.chimesns.android.discovery.model.AcademyTitleInfo;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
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

public class AcademyTabFragment extends BaseFragment
        implements OnPullRefreshListener, LoadMoreListener {
    PullToRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    EmptyErrorView mEmptyErrorView;

    private static final String ARGS_TITLE_INFO = "title_Info";

    /**
     * Set only from the arguments in getArgs. The title and the requests use it without a null
     * check, so the fragment must be started with this argument, as show does.
     */
    private AcademyTitleInfo mAcademyTitleInfo;
    private AcademyGroupAdapter academyAdapter;
    private ILoadMoreController mLoadMoreController;
    private boolean hasMore;
    /**
     * 1-based page of the latest request. onLoadMore advances it before the request, and a failed
     * load rolls it back.
     */
    private int page = 1;
    private int pageSize = 10;
    private ArrayList<Object> mAcademyInfoList = new ArrayList<>();
    private boolean isFirstLoad = true;
    /**
     * Stays true until the first response is handled, so the progress bar appears only for the
     * initial fetch and not on refresh or load-more.
     */
    private boolean isFirstLoadData = true;

    public static void show(Context context, AcademyTitleInfo academyTitleInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGS_TITLE_INFO, academyTitleInfo);
        TerminalIAcitvity.show(context, AcademyTabFragment.class, bundle);
        new GTMEventSender.EventBuilder().setCategory("Course Category").setAction("Tap Category")
                .setLabel(academyTitleInfo.title).send();
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        if (bundle != null) {
            mAcademyTitleInfo = (AcademyTitleInfo) bundle.getSerializable(ARGS_TITLE_INFO);
        }
    }

    public void onRefresh() {
        page = 1;
        getAcademyTabData(this.page, this.pageSize);
    }

    @Override
    public String onSetTitleString() {
        return mAcademyTitleInfo.title;
    }

    @Override
    public int getContentLayout() {
        return R.layout.academy_tab_fragment_layout;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
        getAcademyTabData(this.page, this.pageSize);
    }

    private void getAcademyTabData(int page, int pageSize) {
        if (isFirstLoadData) {
            showProgressBar();
        }
        DiscoveryHttpService.listTabCourses(
                mAcademyTitleInfo.count,
                page, pageSize,
                new INetResponse() {
                    public void onValue(INetRequest req, JsonValue response) {
                        // page here is this method's parameter, not the field, so _page keeps the
                        // page this response answers even if the field moves on.
                        final int _page = page;
                        final JsonValue jval = response;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (jval instanceof JsonObject) {
                                    JsonObject resEntity = (JsonObject) jval;
                                    if (Methods.isResponseSuccessDefault(resEntity)) {
                                        // A has_more value of 1 means more pages exist; any other
                                        // value ends load-more.
                                        int hasMoreFlag = (int) resEntity.getNum("has_more");
                                        hasMore = (hasMoreFlag == 1) ? true : false;
                                        JsonArray academyListArray = resEntity.getJsonArray("courses");
                                        // A first-page response replaces the list, as on refresh;
                                        // later pages append to it.
                                        if (_page == 1) {
                                            mAcademyInfoList.clear();
                                        }
                                        if (academyListArray != null && (academyListArray.list.size() > 0)) {
                                            for (int i = 0; i < academyListArray.list.size(); i++) {
                                                AcademyInfo academyInfo =
                                                        AcademyInfo.parseAcademyInfo((JsonObject)
                                                                academyListArray.get(i));

                                                // only courses of level 0 are listed
                                                if (academyInfo.level >= 0
                                                        && academyInfo.level <= 0) {
                                                    mAcademyInfoList.add(academyInfo);
                                                }
                                            }
                                        }
                                        setDataAndNotify(false);
                                    } else {
                                        // If page 4 fails, the field is set back to 3, so the next
                                        // load-more asks for 4 again. The field is left alone if a
                                        // newer request has already changed it, and page 1 is
                                        // never rolled back.
                                        if (_page > 1 && AcademyTabFragment.this.page == _page) {
                                            AcademyTabFragment.this.page = _page - 1;
                                        }
                                        // A response that is not a success takes the network-error
                                        // path, which offers a retry only when the list is empty.
                                        setDataAndNotify(true);
                                    }
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Must run before the first request, because setDataAndNotify uses the controller and adapter
     * created here.
     */
    private void initView() {
        mRefreshLayout.setOnPullRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        academyAdapter = new AcademyGroupAdapter(mContext, 1);
        mLoadMoreController = academyAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setAdapter(academyAdapter);
    }

    /**
     * Common end of every handled response: it hides the progress bar, stops the refresh spinner,
     * tells the load-more controller whether more pages exist and hands the whole list to the
     * adapter.
     */
    private void setDataAndNotify(boolean isNetworkError) {
        isFirstLoadData = false;
        dismissProgressBar();
        mRefreshLayout.setRefreshing(false);
        mLoadMoreController.finishLoad(hasMore);
        academyAdapter.setDataAndNotify(mAcademyInfoList);

        // The empty view appears only when no course is held. After an error with courses already
        // listed, the list stays and no error is shown.
        if (mAcademyInfoList.size() > 0) {
            mEmptyErrorView.setVisibility(View.GONE);
        } else {
            mEmptyErrorView.setVisibility(View.VISIBLE);
            if (isNetworkError) {
                // Retry hides the error view and reloads from page 1.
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
     * Pre-increment: with page at 1, the request asks for page 2 and the field already holds 2
     * while that request is in flight.
     */
    public void onLoadMore() {
        getAcademyTabData(++page, this.pageSize);
    }

    @Override
    public String getScreenName() {
        return "Course Category";
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    /**
     * Receives BuyCourseEvent on the main thread and lets the adapter update the matching course
     * by id. The null check covers events that arrive before initView has built the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBuyStatus(BuyCourseEvent event) {
        if (academyAdapter != null) {
            academyAdapter.updateBuyStatus(event.courseId);
        }
    }
}
