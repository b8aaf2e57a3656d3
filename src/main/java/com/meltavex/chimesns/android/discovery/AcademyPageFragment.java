/*
 * Builds the discovery academy screen: a pull-to-refresh list of course groups with up to three
 * removable headers (a banner carousel, a category grid and a continue-learning row). The course
 * list, banners and learning progress are loaded by separate requests, parsed on the UI thread
 * into field lists, and then pushed into adapters. A header is added only when its list has data
 * and removed when the list is empty. The first load starts from onViewCreated or
 * setUserVisibleHint, whichever finds the view both created and visible; later loads come from
 * pull-to-refresh, load-more, onResume or EventBus events. A one-time popup for a new course is
 * shown when the remote config changes for the current user.
 */
package com.meltavex.chimesns.android.discovery;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.account.ClientConfigInfo;
import com.meltavex.chimesns.android.base.event.LearnEvent;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.view.GroupMembersGridView;
import com.meltavex.chimesns.android.course.AcquireCourseSuccessRefreshEvent;
import com.meltavex.chimesns.android.course.CourseDetailFragment;
import com.meltavex.chimesns.android.course.CourseDetailItem;
import com.meltavex.chimesns.android.course.CourseHttpService;
import com.meltavex.chimesns.android.course.CourseLearnAdapter;
import com.meltavex.chimesns.android.course.CoursePlayListFragment;
import com.meltavex.chimesns.android.course.MyCoursesFragment;
import com.meltavex.chimesns.android.discovery.adapter.AcademyCategoryAdapter;
import com.meltavex.chimesns.android.discovery.adapter.AcademyGroupAdapter;
import com.meltavex.chimesns.android.discovery.adapter.BannerAdapter;
import com.meltavex.chimesns.android.discovery.event.BuyCourseEvent;
import com.meltavex.chimesns.android.discovery.model.AcademyGroupInfo;
import com.meltavex.chimesns.android.discovery.model.AcademyInfo;
import com.meltavex.chimesns.android.discovery.model.AcademyLearnInfo;
import com.meltavex.chimesns.android.discovery.model.AcademyTitleInfo;
import com.meltavex.chimesns.android.discovery.model.BannerInfo;
import com.meltavex.chimesns.android.discovery.util.DiscoveryListUtil;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonParser;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.FullScreenGuideView;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the refresh and load-more listener for its own list, so both gestures come back into
 * onRefresh and onLoadMore here.
 */
public class AcademyPageFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {

    @BindView(R.id.refresh_layout)
    PullToRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    EmptyErrorView mEmptyErrorView;

    /**
     * Set at the end of onViewCreated, so setUserVisibleHint does not load data into views that
     * are not yet bound.
     */
    private boolean isViewCreated;
    /**
     * Set just before the first load and cleared when the learning-course response arrives, so an
     * onResume that follows straight after does not send a second learning request.
     */
    private boolean learnCourseRefresh;
    /**
     * Copied from the server's has_more flag on each successful page and passed to the load-more
     * controller.
     */
    private boolean hasMore;
    private ILoadMoreController mLoadMoreController;
    /**
     * The 1-based page last requested. onLoadMore raises it, onRefresh resets it, and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    private int pageSize = 100;
    /**
     * Parsed course tabs across all loaded pages, cleared only when page 1 arrives.
     */
    private ArrayList<AcademyGroupInfo.TabCourseInfo> mAcademyInfoList = new ArrayList<>();
    private AcademyGroupAdapter academyAdapter;
    /**
     * Flat rows for the group adapter: for each tab that has courses, an AcademyTitleInfo followed
     * by that tab's AcademyInfo items.
     */
    private ArrayList<Object> mArrayList = new ArrayList<>();
    /**
     * Guards the one-time initial load that either onViewCreated or setUserVisibleHint may start.
     */
    private boolean isFirstLoad = true;
    /**
     * True until the first course response is shown. It limits the progress bar to the first
     * request and, in getLearnCourseInfo, delays the learning row until the course list exists.
     */
    private boolean isFirstLoadData = true;

    private ViewPager mBannerViewPager;
    private LinearLayout mBannerPoint;
    private RelativeLayout mBannerLayout;
    private RecyclerView mLearnRV;
    private Handler mBannerHandler = new Handler();
    private ArrayList<BannerInfo> mBannerList = new ArrayList<>();
    private ArrayList<AcademyLearnInfo> mLearnInfoList = new ArrayList<>();
    private CourseLearnAdapter mCourseLearnAdapter;
    /**
     * A ViewPager position, not a banner index. Taking it modulo the real banner count gives the
     * dot to light.
     */
    private int mCurrentIndex = 0;
    private BannerAdapter bannerAdapter;

    private GroupMembersGridView mCategoryGridView;
    private AcademyCategoryAdapter categoryAdapter;
    private RelativeLayout mCategoryLayout;

    private ArrayList<AcademyGroupInfo.TabInfo> mCategoryList = new ArrayList<>();
    private LinearLayout mContinueLearnLayout;

    public static final String MY_PURCHASE = "my_purchase";
    public static final String PAGE_FROM_LEARN = "page_from_learn";// 从学习页面进入
    /**
     * Moves the carousel on by one page every 5000 ms by re-posting itself. It stops re-posting
     * once the adapter has one banner or none. onStart, onPageSelected and showBanner re-arm it,
     * and onStop cancels it.
     */
    private Runnable mBannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (bannerAdapter.getRealCount() <= 1) {
                return;
            }
            mCurrentIndex++;
            if (mBannerViewPager != null) {
                mBannerViewPager.setCurrentItem(mCurrentIndex);
            }
            mBannerHandler.postDelayed(mBannerRunnable, 5000);
        }
    };

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public View getLeftView(Context context, ViewGroup parent) {
        return null;
    }

    public static AcademyPageFragment newInstance() {
        return new AcademyPageFragment();
    }

    /**
     * Opens this fragment full screen inside TerminalIAcitvity with an empty argument bundle.
     */
    public static void show(Context context) {
        Bundle bundle = new Bundle();
        TerminalIAcitvity.show(context, AcademyPageFragment.class, bundle);
    }

    @Override
    public int getContentLayout() {
        return R.layout.academy_fragment_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
        initHeaderView();
        isViewCreated = true;
        // Covers the case where the hint was already true before the view existed, so
        // setUserVisibleHint could not load. isFirstLoad makes sure only one of the two paths
        // starts the initial requests.
        if (getUserVisibleHint()) {// 没有调用 setUserVisibleHint()时候
            if (isFirstLoad) {
                learnCourseRefresh = true;
                isFirstLoad = false;
                getLearnCourseInfo(false);
                getAcademyData(page, pageSize);
                getBannerList();
                getNewCourseInfo();
            }
        }
    }

    // 获取弹窗图片，课程等信息
    private void getNewCourseInfo() {
        // The response JSON carries a "content" string that is itself JSON. It is parsed again,
        // and its fields are packed into ClientConfigInfo: course_leve becomes configType,
        // courseId becomes configVersion, and image_url becomes configValue.
        AccountHttpService.getClientConfig(ClientConfigInfo.academyType, ClientConfigInfo.popupCourseType, new
                INetResponse() {
                    @Override
                    public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (jsonValue instanceof JsonObject) {
                                    JsonObject json = (JsonObject) jsonValue;
                                    if (Methods.isResponseSuccessWithFlag(json, false)) {
                                        String valueStr = json.getString("content");
                                        JsonObject jsonObject = (JsonObject) JsonParser.parse(valueStr);
                                        if (jsonObject != null) {
                                            final ClientConfigInfo info = new ClientConfigInfo();
                                            info.configType = (int) jsonObject.getNum("course_leve");
                                            info.configVersion = (int) jsonObject.getNum("courseId");
                                            info.configValue = jsonObject.getString("image_url");
                                            // The key is the sum of the user id, the type and the
                                            // course id. For example, a type of 0 and a course id
                                            // of 12 give userId + 12. The popup appears only when
                                            // this sum differs from the value saved under this
                                            // user's key, and the new sum is saved first, so each
                                            // new course id pops up once per user.
                                            final long currentFlag = Variables.userId + info.configType + info
                                                    .configVersion;
                                            long lastFlag = SharedPrefHelper.getLong2(Variables.userId + getString(
                                                    R.string.new_course_flag), 0L);
                                            // type 为0的是课程
                                            if (info.configType == 0 && currentFlag != lastFlag) {
                                                SharedPrefHelper.putLong2(Variables.userId + getString(R.string
                                                        .new_course_flag), currentFlag);
                                                showNewCoursePopWindow(info);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
    }

    private void initView() {
        mRefreshLayout.setOnPullRefreshListener(this);
        // Only builds the main list's adapter and load-more wiring. The header views are made in
        // initHeaderView and attached later, once their data arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        academyAdapter = new AcademyGroupAdapter(mContext, 1);
        mLoadMoreController = academyAdapter.getLoadMoreController();
        // With auto-load on, scrolling to the end calls onLoadMore on this fragment, which asks
        // for the next page.
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);

        mRecyclerView.setAdapter(academyAdapter);
    }

    private void initHeaderView() {
        // init banner
        mBannerLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.academy_banner_layout, null);
        mBannerViewPager = (ViewPager) mBannerLayout.findViewById(R.id.banner_view_pager);
        mBannerPoint = (LinearLayout) mBannerLayout.findViewById(R.id.banner_point);
        bannerAdapter = new BannerAdapter(mContext);
        mBannerViewPager.setAdapter(bannerAdapter);
        mBannerViewPager.setOnPageChangeListener(pageChangeListener);
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) mBannerViewPager.getLayoutParams();
        bannerParams.width = Variables.screenShortSide;
        // The height is a 16:7 ratio of the screen's short side. The division runs first in
        // integer maths, so a width of 1080 gives 1080 / 16 = 67, then 67 * 7 = 469 px.
        bannerParams.height = (bannerParams.width / 16) * 7;
        mBannerViewPager.setLayoutParams(bannerParams);

        // init category
        mCategoryLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.academy_category_layout, null);
        mCategoryGridView = (GroupMembersGridView) mCategoryLayout.findViewById(R.id.category_grid_view);
        categoryAdapter = new AcademyCategoryAdapter(mContext);
        mCategoryGridView.setAdapter(categoryAdapter);

        // init continueLearn
        mContinueLearnLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.academy_continue_learn_layout,
                null);
        ViewGroup titleLayout = (ViewGroup) mContinueLearnLayout.findViewById(R.id.group_title_layout);
        mLearnRV = (RecyclerView) mContinueLearnLayout.findViewById(R.id.watch_course_RV);
        mCourseLearnAdapter = new CourseLearnAdapter(mContext);
        mLearnRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mLearnRV.setAdapter(mCourseLearnAdapter);
        // Tapping the continue-learning title opens MyCoursesFragment with MY_PURCHASE set to 1
        // and logs a "View all" analytics event.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(MY_PURCHASE, 1);
                TerminalIAcitvity.show(mContext, MyCoursesFragment.class, bundle);
                // google 事件统计
                new GTMEventSender.EventBuilder().setCategory("Continue Watching").setAction("View all").send();
            }
        });
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBuyStatus(BuyCourseEvent updateStatusEvent) {
        // The check skips the update if the event arrives before initView has created the adapter.
        if (academyAdapter != null) {
            academyAdapter.updateBuyStatus(updateStatusEvent.courseId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateContinueLearn(LearnEvent learnEvent) {
        // The check skips the request while the header views are not yet built, because
        // showLearnCourses would use the learning adapter.
        if (mCourseLearnAdapter == null) {
            return;
        }
        // Passes true so the continue-learning row updates even before the first course list has
        // been shown.
        getLearnCourseInfo(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDetailList(AcquireCourseSuccessRefreshEvent event) {
        // Acquiring a course reloads everything from page 1, so buy states and learning progress
        // stay in step.
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Under a ViewPager this may be called before onViewCreated. The isViewCreated check
        // defers the first load to onViewCreated in that case.
        if (isVisibleToUser && isViewCreated) {
            if (isFirstLoad) {
                isFirstLoad = false;
                getLearnCourseInfo(false);
                getAcademyData(page, pageSize);
                getBannerList();
            }
        }

        //每次进来都要重新获取弹窗数据
        if (isVisibleToUser) {
            // Runs on every visible hint, even before the view exists. The saved flag in
            // getNewCourseInfo keeps the popup from repeating for the same course.
            getNewCourseInfo();
        }
    }

    @Override
    public void onLoadMore() {
        // Raised before the request. getAcademyData lowers it again if this page fails.
        page++;
        getAcademyData(page, pageSize);
    }

    @Override
    public void onRefresh() {
        // Restarts paging. Page 1 makes getAcademyData clear the tab, row and category lists
        // before it parses.
        page = 1;
        getLearnCourseInfo(false);
        getAcademyData(page, pageSize);
        getBannerList();
    }

    private void getAcademyData(final int pageIndex, int pageSize) {
        // Only the very first request shows the progress bar. Later refreshes rely on the
        // pull-to-refresh indicator instead.
        if (isFirstLoadData) {
            showProgressBar();
        }
        DiscoveryHttpService.listCourses(pageIndex, pageSize, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the response is not a JsonObject, neither branch below runs, and the
                        // list and views stay as they were.
                        if (jsonValue instanceof JsonObject) {
                            JsonObject object = (JsonObject) jsonValue;
                            if (Methods.isResponseSuccessDefault(object)) {
                                int hasMoreFlag = (int) object.getNum("has_more");
                                hasMore = hasMoreFlag == 1;
                                JsonArray array = object.getJsonArray("courses");
                                JsonArray jsonArray = object.getJsonArray("tabs");
                                // Page 1 replaces everything. Later pages append. Categories come
                                // from each page's "tabs" array, so only page 1 resets them.
                                if (pageIndex == 1) {
                                    mAcademyInfoList.clear();
                                    mArrayList.clear();
                                    mCategoryList.clear();
                                }

                                if (jsonArray != null && jsonArray.list.size() > 0) {
                                    for (int i = 0; i < jsonArray.list.size(); i++) {
                                        AcademyGroupInfo.TabInfo tabInfo = AcademyGroupInfo.parseTabInfo
                                                ((JsonObject) jsonArray.get(i));
                                        mCategoryList.add(tabInfo);
                                    }
                                }

                                if (array != null && array.list.size() > 0) {
                                    for (int i = 0; i < array.list.size(); i++) {
                                        JsonObject coursesObject = (JsonObject) array.get(i);
                                        AcademyGroupInfo.TabCourseInfo courseInfo = AcademyGroupInfo
                                                .parseTabCourseInfo(coursesObject);

                                        mAcademyInfoList.add(courseInfo);
                                    }
                                    // Visits only the tabs added by this response. For example,
                                    // with 5 tabs held before and 3 in the new array, i runs from
                                    // 5 to 7. A tab whose course list is null or empty adds no
                                    // title row.
                                    for (int i = mAcademyInfoList.size() - array.list.size(); i < mAcademyInfoList.size(); i++) {
                                        AcademyGroupInfo.TabCourseInfo courseInfo = mAcademyInfoList.get(i);
                                        List<AcademyInfo> courseLists = courseInfo.courses;
                                        if (courseLists != null && courseLists.size() > 0) {
                                            mArrayList.add(new AcademyTitleInfo(courseInfo.tabName, courseInfo.tabId));
                                            mArrayList.addAll(courseLists);
                                        }
                                    }
                                }
                                setDataAndNotify(false);
                            } else {
                                // Rolls back the page number for a failed load-more, so the next
                                // scroll retries the same page. For example, if page 3 fails while
                                // page is still 3, page goes back to 2. The page == pageIndex
                                // check leaves the number alone if a refresh has reset it in the
                                // meantime.
                                if (pageIndex > 1 && page == pageIndex) {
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
     * The shared end point for course responses, both success and failure. It clears the loading
     * states, syncs the category and learning headers with their lists, tells load-more whether
     * more pages exist, and chooses between the list and the empty or error view.
     */
    private void setDataAndNotify(boolean errorRequest) {
        isFirstLoadData = false;
        dismissProgressBar();
        mRefreshLayout.setRefreshing(false);
        // The category grid is fed on every response, even when the header is about to be removed
        // for an empty list.
        categoryAdapter.setDataList(mCategoryList);

        if (mCategoryList.size() > 0) {
            if (mCategoryLayout.getParent() == null) {
                academyAdapter.addHeaderView(mCategoryLayout);
            }
        } else {
            if (mCategoryLayout.getParent() != null) {
                academyAdapter.removeHeaderView(mCategoryLayout);
            }
        }

        // This is where the learning row appears on first load, because getLearnCourseInfo holds
        // back display until isFirstLoadData is false.
        showLearnCourses();
        mLoadMoreController.finishLoad(hasMore);
        academyAdapter.setDataAndNotify(mArrayList);

        // Visibility depends only on course rows. Banners or categories alone still lead to the
        // empty view.
        if (mArrayList.size() > 0) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyErrorView.setVisibility(View.GONE);
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyErrorView.setVisibility(View.VISIBLE);
            // A failed request with no rows offers a retry that hides the error view and reloads
            // from page 1. A successful but empty result shows the no-data message instead.
            if (errorRequest) {
                mEmptyErrorView.setNetworkErrorInfo(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmptyErrorView.setVisibility(View.GONE);
                        onRefresh();
                    }
                });
            } else {
                mEmptyErrorView.setNoDataInfo(R.drawable.empty_no_data_icon2, AppUtils.getString2(R.string.empty_no_data_discovery_title),
                        AppUtils.getString2(R.string.empty_no_data_discovery_msg));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes learning progress each time the page comes back into view. The check skips it
        // while the first load's learning request is still pending.
        if (isViewCreated && getUserVisibleHint() && !learnCourseRefresh) {
            getLearnCourseInfo(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removes any pending post first, so repeated onStart calls never leave two timers
        // advancing the carousel.
        mBannerHandler.removeCallbacks(mBannerRunnable);
        mBannerHandler.postDelayed(mBannerRunnable, 5000);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBannerHandler.removeCallbacks(mBannerRunnable);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Turns the pager position into a banner index. The bounds check skips dot updates
            // when that index falls outside the current banner list.
            int idx = position % bannerAdapter.getRealCount();
            if (idx < 0 || idx >= mBannerList.size()) {// 防止下标越界
                return;
            }
            for (int i = 0; i < mBannerPoint.getChildCount(); i++) {
                ((ImageView) mBannerPoint.getChildAt(i)).setBackgroundColor(i == idx ? 0xffffffff : 0x80ffffff);
            }
            // Syncs the index with a manual swipe, so the next automatic step goes on from the
            // page the user chose. Re-posting also restarts the full 5000 ms delay.
            mCurrentIndex = position;
            mBannerHandler.removeCallbacks(mBannerRunnable);
            mBannerHandler.postDelayed(mBannerRunnable, 5000);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void getBannerList() {
        DiscoveryHttpService.listBannerCourses(new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonValue instanceof JsonObject) {
                            JsonObject object = (JsonObject) jsonValue;
                            if (Methods.isResponseSuccessDefault(object)) {
                                JsonArray array = object.getJsonArray("banners");
                                // The list is cleared only on success. A failed request therefore
                                // keeps the previous banners, and showBanner below redraws them.
                                mBannerList.clear();
                                if (array != null && array.list.size() > 0) {
                                    for (int i = 0; i < array.list.size(); i++) {
                                        JsonObject jsonObject = (JsonObject) array.get(i);
                                        BannerInfo bannerInfo = BannerInfo.parseBannerInfo(jsonObject);
                                        // Keeps only banners whose type is 1, 2 or 3. Any other
                                        // type is dropped.
                                        if (bannerInfo.type > 0 && bannerInfo.type <= 3) {
                                            mBannerList.add(bannerInfo);
                                        }
                                    }
                                }
                            }
                        }

                        // Runs on failure as well, so the banner header always matches whatever
                        // mBannerList now holds.
                        showBanner();
                    }
                });
            }
        });
    }

    private void showBanner() {
        // Re-arming takes three steps: cancel the pending advance, rebuild the pager and dots,
        // then post a fresh 5000 ms advance.
        if (mBannerList.size() > 0) {
            mBannerHandler.removeCallbacks(mBannerRunnable);
            if (mBannerLayout.getParent() == null) {
                // Inserted at index 0, so the banner stays the top header whenever it arrives
                // compared with the other headers.
                academyAdapter.addHeaderView(mBannerLayout, 0);
            }
            mBannerPoint.removeAllViews();
            if (mBannerList.size() > 1) {
                // Starts at a position that is a multiple of the banner count, so the modulo lands
                // on the first banner. For example, 3 banners give a start of 60, and 60 % 3 = 0
                // lights the first dot.
                mCurrentIndex = mBannerList.size() * 20;
            } else {
                mCurrentIndex = 0;
            }
            bannerAdapter.setDataList(mBannerList);
            mBannerViewPager.setCurrentItem(mCurrentIndex);
            initBannerPoint();
            mBannerHandler.postDelayed(mBannerRunnable, 5000);
        } else {
            mBannerHandler.removeCallbacks(mBannerRunnable);
            if (mBannerLayout.getParent() != null) {
                academyAdapter.removeHeaderView(mBannerLayout);
            }
        }
    }

    private void initBannerPoint() {
        // No dots are shown for a single banner, or for none, which matches the runnable not
        // advancing in those cases.
        if (bannerAdapter == null || bannerAdapter.getRealCount() <= 1) {
            mBannerPoint.setVisibility(View.GONE);
            return;
        }
        mBannerPoint.setVisibility(View.VISIBLE);
        int currentIdx = mCurrentIndex % bannerAdapter.getRealCount();
        for (int i = 0; i < bannerAdapter.getRealCount(); i++) {
            ImageView image = new ImageView(mContext);
            // Each dot is a 10 by 3 dp bar with a 7 dp left margin. The dot matching mCurrentIndex
            // starts out lit.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Methods.dipToPx(10), Methods.dipToPx(3));
            params.leftMargin = Methods.dipToPx(7);
            image.setLayoutParams(params);
            image.setBackgroundColor(i == currentIdx ? 0xffffffff : 0x80ffffff);
            mBannerPoint.addView(image, params);
        }
    }

    private void getLearnCourseInfo(final boolean isRefresh) {
        CourseHttpService.listLearningCourses(new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on any response, including failures, so onResume can ask for
                        // learning progress again.
                        learnCourseRefresh = false;
                        if (jsonValue instanceof JsonObject) {
                            JsonObject object = (JsonObject) jsonValue;
                            if (Methods.isResponseSuccessDefault(object)) {
                                JsonArray array = object.getJsonArray("courses");
                                // Only a successful response replaces the list. On failure the
                                // previous learning courses are shown again.
                                mLearnInfoList.clear();
                                if (array != null && array.list.size() > 0) {
                                    for (int i = 0; i < array.list.size(); i++) {
                                        JsonObject jsonObject = (JsonObject) array.get(i);
                                        AcademyLearnInfo learnInfo = AcademyLearnInfo
                                                .parseAcademyLearnInfo(jsonObject);
                                        mLearnInfoList.add(learnInfo);
                                    }
                                }
                            }
                        }
                        // false leaves display to setDataAndNotify until the course list has
                        // arrived. true updates the continue-learning row straight away, for
                        // resume and LearnEvent.
                        if (isRefresh || !isFirstLoadData) {
                            showLearnCourses();
                        }
                    }
                });
            }
        });
    }

    private void showLearnCourses() {
        // The adapter is updated before the header is attached or removed, so an attached row
        // never shows stale items.
        mCourseLearnAdapter.setDataAndNotify(mLearnInfoList);
        if (mLearnInfoList.size() > 0) {
            if (mContinueLearnLayout.getParent() == null) {
                academyAdapter.addHeaderView(mContinueLearnLayout);
            }
        } else {
            if (mContinueLearnLayout.getParent() != null) {
                academyAdapter.removeHeaderView(mContinueLearnLayout);
            }
        }
    }

    // 展示新课程弹窗
    private void showNewCoursePopWindow(final ClientConfigInfo info) {
        // Fills the popup layout with the image from configValue. Tapping the image opens the
        // course found in configVersion, and tapping close only dismisses the popup. Each of show,
        // open and close sends a tag-manager event and a CommonHidePointHttpService record
        // labelled with the course id.
        final FullScreenGuideView fullScreenGuideView = new FullScreenGuideView(getActivity());
        View view = AppUtils.inflate2(R.layout.academy_new_course_pop_window);
        ImageView imageView = (ImageView) view.findViewById(R.id.new_course_img);
        ImageLoader.loadUrlWithOptions(imageView, info.configValue, DiscoveryListUtil.getImageLoadOptions());

        view.findViewById(R.id.new_course_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenGuideView.dismiss();
                // type 为0的是课程
                if (info.configType == 0) {
                    getCourseDetail(info.configVersion);
                }
                // google 事件统计
                new GTMEventSender.EventBuilder().setCategory("Operational dialog").setAction("Open").setLabel
                        (String.valueOf
                                (info.configVersion)).send();
                new CommonHidePointHttpService(null).setBusiness(CommentConstants.trainingOperationalDialog)
                        .setRelatedPage(CommentConstants.academy).setBehavior(CommentConstants.openAction)
                        .setOperateObject(String.valueOf(info.configVersion)).submit();
            }
        });

        view.findViewById(R.id.new_course_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenGuideView.dismiss();
                // google 事件统计
                new GTMEventSender.EventBuilder().setCategory("Operational dialog").setAction("Close").setLabel
                        (String.valueOf
                                (info.configVersion)).send();
                new CommonHidePointHttpService(null).setBusiness(CommentConstants.trainingOperationalDialog)
                        .setRelatedPage(CommentConstants.academy).setBehavior(CommentConstants.closeAction)
                        .setOperateObject(String.valueOf(info.configVersion)).submit();
            }
        });

        fullScreenGuideView.addView(view, Gravity.CENTER, 0, 0, null, null);
        fullScreenGuideView.show();
        // Set after show() so that tapping outside does not close the popup. Only the image and
        // the close button dismiss it.
        fullScreenGuideView.dismissOnClick = false;
        // google 事件统计
        new GTMEventSender.EventBuilder().setCategory("Operational dialog").setAction("Show").send();
        new CommonHidePointHttpService(null).setBusiness(CommentConstants.trainingOperationalDialog)
                .setRelatedPage(CommentConstants.academy).setBehavior(CommentConstants.showAction)
                .setOperateObject(String.valueOf(info.configVersion)).submit();
    }

    // 根据课程id获取课程详情
    private void getCourseDetail(final long couseId) {
        // Chooses which screen to open. A course with status 1 that does not belong to the current
        // user opens the playlist screen keyed by playlist_course_id. Any other course, or a
        // failed request, opens the course detail screen.
        CourseHttpService.getCourse(couseId, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                JsonObject json = (JsonObject) jsonValue;
                if (Methods.isResponseSuccessDefault(json)) {
                    CourseDetailItem item = CourseDetailItem.fromJson(json);
                    if (item.status == 1 && !AccountUtil.isCurrentUser(item.userId)) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("playlist_course_id", couseId);
                        CoursePlayListFragment.show(mContext, bundle);
                    } else {
                        CourseDetailFragment.show(mContext, couseId);
                    }
                } else {
                    CourseDetailFragment.show(mContext, couseId);
                }
            }
        }, false);
    }

    /**
     * Scrolls the list to the first row and puts the refresh layout into its refreshing state. A
     * null layout manager means the list is not set up yet, so nothing happens.
     */
    public void returnTopRefresh() {
        if (mRecyclerView.getLayoutManager() == null) {
            return;
        }
        mRecyclerView.getLayoutManager().scrollToPosition(0);
        mRefreshLayout.setRefreshing(true, true);
        mRefreshLayout.setStatus(4);
    }
}
