/*
 * Shows one course: a header with cover, instructor and description, a list of sections below it,
 * and a footer that either sells the course or starts watching it. On view creation it fires a
 * batch of three requests (course detail, first page of sections, pay methods). Each callback
 * parses on the network thread and posts view work to the UI thread. Event bus messages from the
 * player and play list update the current section, its play state and the refresh signal sent back
 * to the play list. A billing delegate drives the buy buttons' loading state and reloads the
 * course after an order completes.
 */
package com.meltavex.chimesns.android.course;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdMgr;
import cn.jzvd.PlayerStateEvent;

import com.jaeger.library.StatusBarUtil;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.billing.CourseBillingManager;
import com.meltavex.chimesns.android.billing.OrderHttpService;
import com.meltavex.chimesns.android.billing.PayPalManager;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.chat.ChatHttpService;
import com.meltavex.chimesns.android.discovery.event.BuyCourseEvent;
import com.meltavex.chimesns.android.discovery.event.CourseDetailEvent;
import com.meltavex.chimesns.android.discovery.event.PlayerListEvent;
import com.meltavex.chimesns.android.discovery.event.UpdatePlayListEvent;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.relation.CourseDetailRelationCallback;
import com.meltavex.chimesns.android.relation.IRelationCallback;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.relation.RelationUpdateManager;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.AndroidBug5497Workaround;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DateUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.UpdateUtil;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.CustomAlertDialog;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.FullScreenGuideView;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.SelectorTextView;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailFragment extends BaseFragment implements View.OnClickListener,
        OnPullRefreshListener, LoadMoreListener {

    /**
     * Bundle keys shared by getArgs and the two static launchers; a key renamed in one place must
     * be renamed in the others.
     */
    public static final String ARGS_COURSE_ID = "course_id";
    public static final String ARGS_COURSE_SECTION_INFO = "course_section_info";
    public static final String ARGS_IS_FROM_PLAY_LIST = "is_from_play_list";

    /**
     * Declared page size; the section requests below pass their own arguments and do not read this
     * constant.
     */
    private static final int PAGE_SIZE = 100;

    View mTitleBar;
    TextView mTitle;
    IconTextView mTitleBackView;
    IconTextView mTitleMoreView;
    EmptyErrorView mErrorView;
    RecyclerView mRecyclerView;
    View mTabLayout;
    TextView mRightTabView;
    View mRightTabIndicator;
    TextView mLeftTabView;
    View mLeftTabIndicator;
    View mRightTab;
    TextView mCoursePrice;
    ImageView mMultiGiftCourse;
    ProgressBar mBuyProgressBar;
    RelativeLayout mBuyPriceLayout;
    TextView mGetNowBtn;
    ProgressBar mGetProgressBar;
    View mBuyLayout;
    View mGetNowLayout;
    View mOriginalPriceLayout;
    XTextView mOriginalPrice;
    XTextView mSingleCoursePrice;
    ImageView mSingleGiftCourse;
    ProgressBar mSingleBuyProgress;
    View mSingleBuyLayout;
    View mSingleOriginalPriceLayout;
    XTextView mSingleOriginalPrice;
    View mSinglePriceLayout;
    View mPreviewLayout;
    TextView mGiftCourseGuide;
    View mCourseDetailFooter;
    View mBuyNowLayout;
    View mSingleBuyNowLayout;

    /**
     * Learning status taken from the detail response; getBtnStr maps 1, 2 and 3 to the watch
     * button's text.
     */
    private int mLearningStatus;
    private long mCourseId;
    View mHeaderLayout1;

    AutoAttachRecyclingImageView mCourseCover;
    TextView mCourseTag;
    TextView mCourseTitle;
    TextView mCourseOwner;
    TextView mCourseSection;
    TextView mCourseSectionDesc;
    TextView mCourseDuration;
    TextView mCourseDurationDesc;
    View mLectureTitle;

    View mCourseDescMask;
    TextView mCourseDesc;
    RoundedImageView mUserHead;
    TextView mUserName;
    TextView mUserTitle;
    TextView mUserDesc;
    SelectorTextView mRelationBtn;

    /**
     * Section the screen treats as current. It arrives in the arguments and is replaced by the
     * freshly parsed item when a section response contains the matching section. It is read on
     * back press, on watch and on the preview button.
     */
    private CourseSectionItem mCourseSectionItem;
    private CourseSectionAdapter mSectionsAdapter;
    private CourseDetailItem mCourseDetailItem;

    /**
     * All sections loaded so far, in server order; the adapter shows them below its header view,
     * so list index i is adapter position i + 1.
     */
    private ArrayList<CourseSectionItem> mSectionList = new ArrayList<>();
    /**
     * Fixed-size estimates used by the scroll listener and the tab clicks. mCoverHeight is the
     * header area that stays under the transparent title bar, and mItemHeight is assumed to be the
     * height of every section row when the scroll offset is rebuilt from a position.
     */
    private int mCoverHeight = Methods.dipToPx(284);
    private int mItemHeight = Methods.dipToPx(65);
    private int mTitleTabHeight;
    private int mLectureTitleHeight;
    private int mHeaderHeight;
    /**
     * Extra pixels added when scrolling to the left tab so the header top ends just past the
     * threshold that turns the title bar solid, instead of landing exactly on it.
     */
    private int mMinorDiff = 3;
    /**
     * First visible adapter position, written by the scroll listener and read by the tab clicks to
     * compute how far to scroll.
     */
    private int mFirstVisiblePos;
    /**
     * Current section page. loadCourseDetail and onRefresh reset it to 1, and onLoadMore
     * increments it before requesting.
     */
    private int mPage = 1;
    /**
     * Sections with trialFlag 1, used as the fallback current section when the preview button is
     * tapped with none set.
     */
    private ArrayList<CourseSectionItem> mPlayerSectionList = new ArrayList<>();

    private ILoadMoreController mLoadMoreController;
    /**
     * Course and section ids of the item the shared player is playing. They are captured at view
     * creation or from PlayerListEvent and used in loadCourseDetail to find which parsed section
     * becomes current.
     */
    private long jzvdCourseId;
    private long jzvdSectionId;

    /**
     * Payment type last chosen in the order dialog; saved per user on order completion unless the
     * course has promotionType 1.
     */
    private int mPayType = 0;

    private PayPalOrderInfoDialog mOrderDialog;

    /**
     * Filled by the pay list response and never left empty by it: when the request fails or lists
     * no type 0 or 1, a single type 0 entry is added.
     */
    private ArrayList<PayMethodInfo> mPayMethodList = new ArrayList<>();

    private CourseBillingManager mBillingManager;

    /**
     * True when this screen was opened from the play list. Closing then returns to it, or tells it
     * to refresh, instead of opening a new play list.
     */
    private boolean isFromPlayList;

    /**
     * The tab threshold is the 94dip title-and-tab band plus the status bar, because the title bar
     * is drawn under a transparent status bar.
     */
    public CourseDetailFragment() {
        mTitleTabHeight = Methods.dipToPx(94) + Methods.getStatusBarHeight();
        mLectureTitleHeight = Methods.dipToPx(31);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_course_detail_new;
    }

    /**
     * Retry action for the error view. It restores the transparent title bar look that the top of
     * the page uses, hides the error and reloads everything from page 1.
     */
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mErrorView.setVisibility(View.GONE);
            mTitleBar.setBackgroundColor(AppUtils.getColor2(R.color.transparent));
            mTitle.setVisibility(View.GONE);
            mTitleBackView.setTextColor(AppUtils.getColor2(R.color.white));
            mTitleMoreView.setTextColor(AppUtils.getColor2(R.color.white));
            showProgressBar();
            loadCourseDetail(false);
        }
    };

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        StatusBarUtil.setTransparent(getActivity());
        StatusBarColorUtil.setStatusBarColor(getActivity(), Color.TRANSPARENT, false);

        //输入法和title显示样式
        AndroidBug5497Workaround.assistActivity(getActivity());
        View decorView = getActivity().getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        mBillingManager = new CourseBillingManager(getActivity(), mBillingUpdatesListener);
        if (savedInstanceState != null) {
            if (mBillingManager.billingManager != null) {
                mBillingManager.billingManager.productId =
                        savedInstanceState.getString("billing_manager_processing_product_id");
            }
            mBillingManager.ticket = savedInstanceState.getString("billing_manager_processing_ticket");
            mBillingManager.courseId = savedInstanceState.getLong("billing_manager_processing_course_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mBillingManager.billingManager != null) {
            outState.putString("billing_manager_processing_product_id",
                    mBillingManager.billingManager.productId);
        }
        outState.putString("billing_manager_processing_ticket", mBillingManager.ticket);
        outState.putLong("billing_manager_processing_course_id", mBillingManager.courseId);
    }

    @Override
    public boolean onBackPressed() {
        // While a purchase is running, back is consumed and the screen stays open.
        if (mBillingManager.isPurchasing()) {
            return true;
        }
        if (isFromPlayList) {
            // A section counts as finished when progress equals duration. That happens when
            // completeAudio runs or when the server sent progress -1. The play list is told to
            // refresh when the section is finished or when JzvdMgr.getCurrentJzvd() returns null.
            if (mCourseSectionItem.progress == mCourseSectionItem.duration
                    || JzvdMgr.getCurrentJzvd() == null) {
                EventBus.getDefault().post(new UpdatePlayListEvent());
            }
        }
        getActivity().finish();
        return super.onBackPressed();
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        if (bundle != null) {
            mCourseId = bundle.getLong(ARGS_COURSE_ID);
            mCourseSectionItem = (CourseSectionItem) bundle.getSerializable(ARGS_COURSE_SECTION_INFO);
            isFromPlayList = bundle.getBoolean(ARGS_IS_FROM_PLAY_LIST,false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fb统计,访问
        RenrenApplication.getFBEventLogger().logEvent("FBAppCourseTap");
        mHeaderLayout1 = AppUtils.inflate2(R.layout.course_detail_header);
        ButterKnife.bind(this, mHeaderLayout1);

        mBuyNowLayout = view.findViewById(R.id.multi_footer_buy);

        mGetNowLayout = view.findViewById(R.id.get_now_layout);
        mGetNowLayout.setOnClickListener(this);
        mGetNowBtn = (TextView) view.findViewById(R.id.get_now_btn);

        mBuyLayout = view.findViewById(R.id.multi_buy_layout);
        mBuyLayout.setOnClickListener(this);

        mPreviewLayout = view.findViewById(R.id.free_trial_layout);
        mPreviewLayout.setOnClickListener(this);

        mBuyPriceLayout = (RelativeLayout) view.findViewById(R.id.multi_price_layout);
        mBuyProgressBar = (ProgressBar) view.findViewById(R.id.multi_buy_progressbar);
        mGetProgressBar = (ProgressBar) view.findViewById(R.id.get_progressbar);

        mOriginalPriceLayout = view.findViewById(R.id.multi_original_price_layout);
        mOriginalPrice = (XTextView) view.findViewById(R.id.multi_original_price);

        mMultiGiftCourse = (ImageView) view.findViewById(R.id.multi_gift_course);
        mMultiGiftCourse.setOnClickListener(this);

        mGiftCourseGuide = (TextView) view.findViewById(R.id.gift_course_guide);
        mGiftCourseGuide.setOnClickListener(this);

        mCoursePrice = (TextView) view.findViewById(R.id.multi_price);

        mCourseDetailFooter = view.findViewById(R.id.course_detail_footer);

        mSingleBuyNowLayout = view.findViewById(R.id.single_footer_buy);

        mSingleBuyLayout = view.findViewById(R.id.single_buy_layout);
        mSingleBuyLayout.setOnClickListener(this);
        mSinglePriceLayout = view.findViewById(R.id.single_price_layout);
        mSingleBuyProgress = (ProgressBar) view.findViewById(R.id.single_buy_progressbar);
        mSingleOriginalPriceLayout = view.findViewById(R.id.single_original_price_layout);
        mSingleOriginalPrice = (XTextView) view.findViewById(R.id.single_original_price);
        mSingleCoursePrice = (XTextView) view.findViewById(R.id.single_price);
        mSingleGiftCourse = (ImageView) view.findViewById(R.id.single_gift_course);
        mSingleGiftCourse.setOnClickListener(this);

        mTabLayout = view.findViewById(R.id.tab_layout);

        mErrorView = (EmptyErrorView) view.findViewById(R.id.error_layout);
        // The error view and the tab bar get a top margin of title bar height plus status bar
        // height, so they sit below the title bar that overlaps the content.
        FrameLayout.LayoutParams errorLp = (FrameLayout.LayoutParams) mErrorView.getLayoutParams();
        errorLp.topMargin = (int) (RenrenApplication.getContext().getResources().
                getDimension(R.dimen.title_bar_height) + Methods.getStatusBarHeight());
        mErrorView.setLayoutParams(errorLp);
        mErrorView.setNetworkErrorInfo(mRefreshListener);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mTitle = (TextView) view.findViewById(R.id.title_bar_title);
        mTitleBackView = (IconTextView) view.findViewById(R.id.title_bar_back);
        mTitleBackView.setOnClickListener(this);
        mTitleMoreView = (IconTextView) view.findViewById(R.id.title_more);
        mTitleMoreView.setOnClickListener(this);

        mTitleBar = view.findViewById(R.id.title_bar);
        // Padding by the status bar height keeps the title bar's icons below the transparent
        // status bar while its background extends under it.
        mTitleBar.setPadding(0, Methods.getStatusBarHeight(), 0, 0);
        mTitleBar.setMinimumHeight((int) (RenrenApplication.getContext().getResources().
                getDimension(R.dimen.title_bar_height) + Methods.getStatusBarHeight()));

        FrameLayout.LayoutParams tabLp = (FrameLayout.LayoutParams) mTabLayout.getLayoutParams();
        tabLp.topMargin = (int) (RenrenApplication.getContext().getResources().
                getDimension(R.dimen.title_bar_height) + Methods.getStatusBarHeight());
        mTabLayout.setLayoutParams(tabLp);

        view.findViewById(R.id.left_tab).setOnClickListener(this);
        mLeftTabView = (TextView) view.findViewById(R.id.left_tab_text);
        mLeftTabIndicator = view.findViewById(R.id.left_tab_indicator);
        mRightTab = view.findViewById(R.id.right_tab);
        mRightTab.setOnClickListener(this);
        mRightTabView = (TextView) view.findViewById(R.id.right_tab_text);
        mRightTabIndicator = view.findViewById(R.id.right_tab_indicator);

        selectTab(0);

        // The adapter's header view takes position 0; section rows start at position 1.
        mSectionsAdapter = new CourseSectionAdapter(getActivity(), 5008);
        mSectionsAdapter.addHeaderView(mHeaderLayout1);

        mLoadMoreController = mSectionsAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mSectionsAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                mFirstVisiblePos = mLayoutManager.findFirstVisibleItemPosition();
                View view = mLayoutManager.findViewByPosition(mFirstVisiblePos);
                int top = view.getTop();
                if (mFirstVisiblePos == 0 && mErrorView.getVisibility() == View.GONE) {
                    mHeaderHeight = mLayoutManager.findViewByPosition(0).getHeight();
                    if (top < mTitleTabHeight - mCoverHeight) {
                        mTitle.setVisibility(View.VISIBLE);
                        mTitleBackView.setTextColor(AppUtils.getColor2(R.color.preview_name));
                        mTitleMoreView.setTextColor(AppUtils.getColor2(R.color.preview_name));
                        mTitleBar.setBackgroundColor(AppUtils.getColor2(R.color.white));
                        if (mCourseDetailItem.sectionCount > 1) {
                            mTabLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mTitleBar.setBackgroundColor(AppUtils.getColor2(R.color.transparent));
                        mTitle.setVisibility(View.GONE);
                        mTitleBackView.setTextColor(AppUtils.getColor2(R.color.white));
                        mTitleMoreView.setTextColor(AppUtils.getColor2(R.color.white));
                        mTabLayout.setVisibility(View.GONE);
                    }
                }
                // Selects the section tab once the header has scrolled so that less than the title
                // band plus 41dip of it remains, or once any section row is first. For example,
                // with header 900 and title band 119, the 41dip margin being 41, the threshold is
                // -(900 - 119 - 41) = -740.
                if ((mFirstVisiblePos == 0 && top < -(mHeaderHeight - mTitleTabHeight - Methods.dipToPx(41)))
                        || mFirstVisiblePos > 0) {
                    selectTab(1);
                } else {
                    selectTab(0);
                }
            }
        });
        // If the shared player already holds a course item, its ids are remembered so the coming
        // section response marks that section as current.
        if (JZMediaManager.instance().jzMediaInterface != null && JzvdMgr.getCurrentJzvd() != null
                && JzvdMgr.getCurrentJzvd().jzDataSource instanceof CourseDataSource) {
            CourseDataSource mJzDataSource = (CourseDataSource) JzvdMgr.getCurrentJzvd().jzDataSource;
            jzvdCourseId = mJzDataSource.courseId;
            jzvdSectionId = mJzDataSource.sectionId;
        }
        showProgressBar();
        loadCourseDetail(false);
    }

    private void checkUpdate() {
        // Handles the update-info response for lecture types the player cannot open. Type 0, or a
        // response that is not a JSON object, only shows the not-supported toast. Other types
        // offer an update dialog that cannot be cancelled by tapping outside. A blank market URL
        // falls back to a fixed one before the dialog is built.
        INetResponse checkUpdateResponse = new INetResponse() {
            @Override
            public void onValue(INetRequest req, JsonValue res) {
                if (null != res && res instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) res;
                    if (Methods.isResponseSuccessDefault(jsonObject)) {
                        int updateType = (int) jsonObject.getLong("type");
                        if (updateType == 0) {
                            Methods.showToastByIdWithFlag(R.string.lecture_type_not_supported_toast, true);
                            return;
                        }
                        final String webUrl = jsonObject.getString("url");
                        String marketUrl = jsonObject.getString("marketUrl");
                        final String marketFinalUrl;
                        if (TextUtils.isEmpty(marketUrl)) {
                            marketFinalUrl = "market://details?id=com.example.app";
                        } else {
                            marketFinalUrl = marketUrl;
                        }

                        // This callback runs on the network thread; the dialog needs the UI thread.
                        AppUtils.post2(new Runnable() {
                            @Override
                            public void run() {
                                DialogBuilder dlgBuilder = new DialogBuilder(mContext).setDefaultMessage();
                                dlgBuilder.messageGravity = Gravity.CENTER;
                                CustomAlertDialog dlg = dlgBuilder.setPositiveButton(
                                        R.string.lecture_update_ok,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                UpdateUtil.updateClick(marketFinalUrl,
                                                        webUrl);
                                            }
                                        }).setNegativeButton(R.string.token_expired_dialog_cancel, null).
                                        build();
                                dlg.setCancelable(false);
                                if (!dlg.isShowing()) {
                                    dlg.show();
                                }
                            }
                        });
                    }
                } else {
                    Methods.showToastByIdWithFlag(R.string.lecture_type_not_supported_toast, true);
                }
            }
        };
        // Builds and sends the update-info request without blocking; the response is handled by
        // checkUpdateResponse above.
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "phoneclient.getUpdateInfo";
        builder.callback = checkUpdateResponse;
        builder.addLongParam("name", 0)
                .addLongParam("property", 0)
                .addLongParam("subproperty", 0)
                .addStringParam("version", AppConfig.getVersionName())
                .addLongParam("channelId", AppConfig.getFromId())
                .addStringParam("ua", "")
                .addStringParam("os", "")
                .addStringParam("pubdate", "20180605").addLongParam(
                        "up", 0);
        INetRequest req = builder.build();
        req.execute(false);
    }


    void onHeadClick() {
        // Opens the instructor's profile; mCourseDetailItem must already be loaded.
        ProfileFragment.show(getContext(), mCourseDetailItem.userId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.gift_course_guide:
            case R.id.single_gift_course:
            case R.id.multi_gift_course:
                new GTMEventSender.EventBuilder()
                        .setCategory("Course Detail")
                        .setAction("Reward")
                        .setLabel("Tap to enter invite").send();
                new CommonHidePointHttpService(null)
                        .setBusiness(CommentConstants.userReward)
                        .setRelatedPage(CommentConstants.courseDetail)
                        .setBehavior(CommentConstants.BEHAVIOR_ENTER_INVITE)
                        .setOperateObject(String.valueOf(mCourseDetailItem.courseId))
                        .submit();
                if (Methods.isNetworkAvailable(mContext)) {
                    SharedPrefHelper.putBoolean2(AppConfig.getLegacyVersionName() +
                            getString(R.string.is_show_gift_course_guide), false);
                    mGiftCourseGuide.setVisibility(View.GONE);
                    AcquireGiftCourseInviteFragment.show(mContext, 2);
                } else {
                    Methods.showToastByIdWithFlag(R.string.invite_test_error, true);
                }
                break;
            case R.id.multi_buy_layout:
            case R.id.get_now_layout:
            case R.id.single_buy_layout:
                // The same three buttons serve both roles. A course whose owner is someone else
                // and whose status is 0 goes to purchase. Otherwise the button shows the watch
                // text set by updateUI and opens the first section.
                if (!AccountUtil.isCurrentUser(mCourseDetailItem.userId) && mCourseDetailItem.status == 0) {
                    onBuyClick();
                } else {
                    new GTMEventSender.EventBuilder().setCategory("Training_Course Detail")
                            .setAction("Watch now").setLabel(String.valueOf(mCourseDetailItem.courseId)).send();
                    watchClick(mSectionList.get(0));
                }
                break;
            case R.id.free_trial_layout:
                // With no current section, the first trial section is used; with none of those
                // either, the buy toast is shown and nothing opens.
                if (mCourseSectionItem == null) {
                    if (mPlayerSectionList.size() > 0) {
                        mCourseSectionItem = mPlayerSectionList.get(0);
                    } else {
                        Methods.showToastByIdWithFlag(R.string.lecture_buy_toast, true);
                        return;
                    }
                }
                Bundle bd1 = new Bundle();
                bd1.putSerializable("playlist_course_info", mCourseSectionItem);
                bd1.putLong("playlist_course_id", mCourseSectionItem.courseId);
                bd1.putBoolean("playlist_course_from_course", true);
                CoursePlayListFragment.show(mContext, bd1);
                break;
            case R.id.left_tab:
                // Scrolls back to the header top area. At position 0 the header is moved so its
                // top lands at the title threshold minus mMinorDiff. For example, top -100, cover
                // 284, band 119, diff 3 gives scrollBy(68), which leaves the top at -168, just
                // past -165. Past position 0 the current offset is rebuilt from the header height
                // plus fixed-height rows. For example, position 3 with header 900 and rows 65
                // counts 900 + 2 * 65 = 1030 pixels above the first visible row.
                int leftTop = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findViewByPosition(mFirstVisiblePos).getTop();
                if (mFirstVisiblePos == 0) {
                    mRecyclerView.scrollBy(0, leftTop + mCoverHeight - mTitleTabHeight + mMinorDiff);

                } else {
                    mRecyclerView.scrollBy(0, leftTop
                            - (mHeaderHeight + (mFirstVisiblePos - 1) * mItemHeight) + mCoverHeight - mTitleTabHeight + mMinorDiff);
                }
                break;
            case R.id.right_tab:
                // Scrolls so the lecture title sits just below the title band. The target header
                // top is -(mHeaderHeight - mTitleTabHeight - mLectureTitleHeight), and the same
                // row estimate as the left tab is used when the header is off screen.
                int rightTop = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findViewByPosition(mFirstVisiblePos).getTop();
                if (mFirstVisiblePos == 0) {
                    mRecyclerView.scrollBy(0, rightTop + mHeaderHeight - mTitleTabHeight - mLectureTitleHeight);
                } else {
                    mRecyclerView.scrollBy(0, rightTop - (mHeaderHeight + (mFirstVisiblePos - 1) * mItemHeight)
                            + mHeaderHeight - mTitleTabHeight - mLectureTitleHeight);
                }
                break;
            case R.id.title_bar_back:
                // Mirrors onBackPressed: nothing happens during a purchase, and the play list
                // refresh rule is the same before the activity finishes.
                if (!mBillingManager.isPurchasing()) {
                    if (isFromPlayList) {
                        if (mCourseSectionItem.progress == mCourseSectionItem.duration
                                || JzvdMgr.getCurrentJzvd() == null) {
                            EventBus.getDefault().post(new UpdatePlayListEvent());
                        }
                    }
                    getActivity().finish();
                }
                break;
            case R.id.title_more:
                // The contact popup is placed at the right edge, 8dip above the bottom of the
                // title bar, over a translucent black backdrop. Its click sends the feedback
                // request, opens the chat and closes the popup.
                View contactUsView = LayoutInflater.from(mContext).inflate(R.layout.contact_us_popup_view, null);
                final FullScreenGuideView mContactUsView = new FullScreenGuideView(mContext);
                mContactUsView.setBackground(AppUtils.getColor2(R.color.thirty_percent_alpha_black));
                mContactUsView.addView(contactUsView, Gravity.RIGHT, (int) (Methods.getStatusBarHeight() + getResources().getDimension(R.dimen.title_bar_height) - Methods.dipToPx(8)), 0, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactUs();
                        mContactUsView.dismiss();
                    }
                });
                mContactUsView.show();
                break;
            default:
                break;

        }
    }

    private void contactUs() {
        // Sends the feedback request with a response handler that ignores the result, then opens
        // the chat screen at once without waiting for it.
        ChatHttpService.feedBackStation(1, new INetResponse() {
            @Override
            public void onValue(INetRequest req, JsonValue res) {

            }
        });
        ChatContentFragment.show(getContext(), 5696L, "Example Payment", 1, Session.sUnReadNotificationSingleAndDiscussCount, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);

    }


    @Override
    public void onLoadMore() {
        mPage++;
        getCourseSections(mPage);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        loadCourseDetail(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBillingManager.destroyed = true;
        if (mBillingManager.billingManager != null) {
            mBillingManager.billingManager.destroy();
        }
        if (mBillingManager.payPalManager != null) {
            PayPalManager payPalManager = mBillingManager.payPalManager;
            if (payPalManager.braintreeFragment != null) {
                payPalManager.braintreeFragment.removeListener(payPalManager.nonceCreatedListener);
                payPalManager.braintreeFragment.removeListener(payPalManager.cancelListener);
                payPalManager.braintreeFragment.removeListener(payPalManager.errorListener);
            }
        }
    }

    private void watchClick(CourseSectionItem item) {
        if (item != null && Methods.isNetworkAvailable(mContext)) {
            // trialFlag must be 1 to watch. Lecture types 1 to 3 open the player, and any other type
            // triggers an update check.
            if (item.trialFlag == 1) {
                RenrenApplication.getFBEventLogger().logEvent("FBAppCourseLearn");
                if (item.type == 1 || item.type == 2 || item.type == 3) {
                    // From the play list, finishing returns to it rather than stacking a new play
                    // list, with the same refresh rule as back. Otherwise a play list is opened
                    // for the item's course.
                    if (isFromPlayList) {
                        if (mCourseSectionItem.progress == mCourseSectionItem.duration
                                || JzvdMgr.getCurrentJzvd() == null) {
                            EventBus.getDefault().post(new UpdatePlayListEvent());
                        }
                        getActivity().finish();
                    } else {
                        Bundle bd1 = new Bundle();
                        bd1.putLong("playlist_course_id", item.courseId);
                        CoursePlayListFragment.show(mContext, bd1);
                    }
                } else {
                    checkUpdate();
                }
            } else {
                Methods.showToastByIdWithFlag(R.string.lecture_buy_toast, true);
            }
        } else {
            // Also reached when item is null, so a missing section shows the network toast.
            Methods.showToastByIdWithFlag(R.string.invite_test_error, true);
        }
    }

    /**
     * Fetches one page of sections for load-more. A successful page 1 replaces both lists, and
     * later pages append. The section whose id matches the current section replaces it, keeps its
     * play state and is marked playable. Empty or failed responses end loading without more data.
     * A failure clears the adapter only when nothing was loaded before.
     */
    private void getCourseSections(final int page) {
        CourseHttpService.getCourseSections(mCourseId, page, 1, new INetResponse() {
            @Override
            public void onValue(INetRequest req, JsonValue res) {
                final JsonObject jsonObject = (JsonObject) res;
                if (Methods.isResponseSuccessDefault(jsonObject)) {
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressBar();
                            // The has-more value is read and not used, so load-more is always
                            // finished with no more data on this path.
                            jsonObject.getLong("has_more");
                            JsonArray jsonArray = jsonObject.getJsonArray("sections");
                            if (jsonArray != null && jsonArray.list.size() != 0) {
                                if (page == 1) {
                                    mSectionList.clear();
                                    mPlayerSectionList.clear();
                                }
                                for (int i = 0; i < jsonArray.list.size(); i++) {
                                    CourseSectionItem courseSectionItem = CourseSectionItem.fromJson((JsonObject) jsonArray.get(i));
                                    if (mCourseSectionItem != null && courseSectionItem.sectionId == mCourseSectionItem.sectionId) {
                                        courseSectionItem.playState = mCourseSectionItem.playState;
                                        mCourseSectionItem = courseSectionItem;
                                        courseSectionItem.playable = true;
                                    }
                                    mSectionList.add(courseSectionItem);
                                }
                                // Passes the instructor id along with the list; the adapter
                                // receives it on every page.
                                mSectionsAdapter.setData(mSectionList, mCourseDetailItem.userId);
                                for (CourseSectionItem item : mSectionList) {
                                    if (item.trialFlag == 1) {
                                        mPlayerSectionList.add(item);
                                    }
                                }
                            }
                            mLoadMoreController.finishLoad(false);
                        }
                    });
                    return;
                }
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        mLoadMoreController.finishLoad(false);
                        if (mSectionList.size() == 0) {
                            mSectionsAdapter.clearData();
                        }
                    }
                });
            }
        }, false);
    }

    /**
     * Starts the three requests as one batch. mPage is reset first, and the section request reads
     * it, so a reload always begins at page 1. The detail callback parses mCourseDetailItem on the
     * network thread before posting updateUI, and the section callback reads that field on the UI
     * thread. Failures show the error view under a solid white title bar.
     */
    private void loadCourseDetail(final boolean isRefresh) {
        mPage = 1;
        INetRequest getCourseDetailRequest = CourseHttpService.getCourse(mCourseId, new INetResponse() {
            @Override
            public void onValue(INetRequest req, final JsonValue res) {
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                    }
                });
                final JsonObject jsonObject = (JsonObject) res;
                if (Methods.isResponseSuccessDefault(jsonObject)) {
                    mCourseDetailItem = CourseDetailItem.fromJson(jsonObject);
                    // Falls back to status 2, which getBtnStr maps to the same text as its
                    // default.
                    mLearningStatus = mCourseDetailItem != null ? mCourseDetailItem.learningStatus : 2;
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            updateUI();
                        }
                    });
                } else {
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            mTitleBar.setBackgroundColor(AppUtils.getColor2(R.color.white));
                            mTitle.setVisibility(View.GONE);
                            mTitleBackView.setTextColor(AppUtils.getColor2(R.color.preview_name));
                            mTitleMoreView.setTextColor(AppUtils.getColor2(R.color.preview_name));
                            mErrorView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }, true);
        // Uses mPage, which is reset to 1 above. The batch therefore reloads from the first page.
        INetRequest getCourseSectionsRequest = CourseHttpService.getCourseSections(mCourseId, mPage, 1, new INetResponse() {
            @Override
            public void onValue(INetRequest req, JsonValue res) {
                final JsonObject jsonObject = (JsonObject) res;
                if (Methods.isResponseSuccessDefault(jsonObject)) {
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            // Any successful section response hides the error view, even if the
                            // detail request of the same batch failed.
                            dismissProgressBar();
                            mErrorView.setVisibility(View.GONE);
                            long hasMore = jsonObject.getLong("has_more");
                            boolean hasMoreData = (hasMore == 1);
                            JsonArray jsonArray = jsonObject.getJsonArray("sections");
                            if (jsonArray != null && jsonArray.list.size() != 0) {
                                if (mPage == 1) {
                                    mSectionList.clear();
                                    mPlayerSectionList.clear();
                                }
                                for (int i = 0; i < jsonArray.list.size(); i++) {
                                    CourseSectionItem courseSectionItem = CourseSectionItem.fromJson((JsonObject) jsonArray.get(i));
                                    // The current section here is found by the player's course and
                                    // section ids, not by the id of the section in the arguments.
                                    // A matched progress of -1 is stored as the full duration, so
                                    // back press and watch treat it as finished. For example,
                                    // duration 300 and progress -1 become progress 300.
                                    if (mCourseSectionItem != null && jzvdCourseId == courseSectionItem.courseId
                                            && jzvdSectionId == courseSectionItem.sectionId) {
                                        courseSectionItem.playState = mCourseSectionItem.playState;
                                        mCourseSectionItem = courseSectionItem;
                                        if (mCourseSectionItem.progress == -1) {
                                            mCourseSectionItem.progress = mCourseSectionItem.duration;
                                        }
                                        courseSectionItem.playable = true;
                                    }
                                    mSectionList.add(courseSectionItem);
                                }
                                // Sections reach the adapter only when the detail has been parsed
                                // and reports more than one section, and only then is load-more
                                // finished with the server's has-more flag. A single-section
                                // course keeps the list as the header alone.
                                if (mCourseDetailItem != null && mCourseDetailItem.sectionCount > 1) {
                                    mSectionsAdapter.setData(mSectionList, mCourseDetailItem.userId);
                                    for (CourseSectionItem item : mSectionList) {
                                        if (item.trialFlag == 1) {
                                            mPlayerSectionList.add(item);
                                        }
                                    }
                                    mLoadMoreController.finishLoad(hasMoreData);
                                }
                            } else {
                                mLoadMoreController.finishLoad(false);
                            }
                        }
                    });
                    return;
                }
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        mLoadMoreController.finishLoad(false);
                        if (mSectionList.size() == 0) {
                            mSectionsAdapter.clearData();
                        }
                    }
                });
            }
        }, true);
        // Builds the pay method list from types 0 and 1 only; other types in the response are
        // dropped. The list is cleared only on a successful response, and is refilled in server
        // order.
        INetRequest getPayListRequest = OrderHttpService.getPayList(new INetResponse() {
            @Override
            public void onValue(INetRequest req, JsonValue res) {
                JsonObject jsonObject = (JsonObject) res;
                if (Methods.isResponseSuccessWithFlag(jsonObject, false)) {
                    JsonArray jsonArray = jsonObject.getJsonArray("orderPayList");
                    mPayMethodList.clear();
                    if (jsonArray != null && jsonArray.list.size() > 0) {
                        for (int i = 0; i < jsonArray.list.size(); i++) {
                            JsonObject object = (JsonObject) jsonArray.get(i);
                            int payType = (int) object.getLong("payType");
                            // 0: Google Play, 1: PayPal
                            if (payType == 0 || payType == 1) {
                                PayMethodInfo info = new PayMethodInfo();
                                info.type = payType == 0 ? 0 : 1;
                                info.iconRes = payType == 0 ? R.drawable.pay_icon_google : R.drawable.pay_icon_paypal;
                                info.name = payType == 0 ? "Google Play" : "PayPal";
                                mPayMethodList.add(info);
                            }
                        }
                    }
                }
                if (mPayMethodList.size() == 0) {
                    PayMethodInfo googleInfo = new PayMethodInfo();
                    googleInfo.type = 0;
                    googleInfo.iconRes = R.drawable.pay_icon_google;
                    googleInfo.name = "Google Play";
                    mPayMethodList.add(googleInfo);
                }
            }
        });
        HttpService.runBatch(new INetRequest[]{getCourseDetailRequest, getCourseSectionsRequest, getPayListRequest});
    }

    /**
     * Position 0 highlights the left tab and 1 the right. The two positions swap bold text, colour
     * and indicator, so exactly one indicator is visible after each call.
     */
    private void selectTab(int pos) {
        if (pos == 0) {
            mLeftTabView.setTypeface(Typeface.DEFAULT_BOLD);
            mLeftTabView.setTextColor(AppUtils.getColor2(R.color.profile_info_title));
            mRightTabView.setTypeface(Typeface.DEFAULT);
            mRightTabView.setTextColor(AppUtils.getColor2(R.color.preview_text));
            mLeftTabIndicator.setVisibility(View.VISIBLE);
            mRightTabIndicator.setVisibility(View.GONE);
        } else {
            mRightTabView.setTypeface(Typeface.DEFAULT_BOLD);
            mRightTabView.setTextColor(AppUtils.getColor2(R.color.profile_info_title));
            mLeftTabView.setTypeface(Typeface.DEFAULT);
            mLeftTabView.setTextColor(AppUtils.getColor2(R.color.preview_text));
            mLeftTabIndicator.setVisibility(View.GONE);
            mRightTabIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps learning status to the watch button text: 1 continue, 3 rewatch, and 2 or any other
     * value watch now.
     */
    private int getBtnStr() {
        int btnStringRes = R.string.course_watch_now;
        switch (mLearningStatus) {
            case 2:
                btnStringRes = R.string.course_watch_now;
                break;
            case 1:
                btnStringRes = R.string.course_continue_watch;
                break;
            case 3:
                btnStringRes = R.string.course_rewatch;
                break;
        }
        return btnStringRes;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelationUpdate(RelationUpdateEvent event) {
        if (mCourseDetailItem != null && !AccountUtil.isCurrentUser(mCourseDetailItem.userId)) {
            if (event.userId == mCourseDetailItem.userId) {
                event.relationInfo.privacy = 1;
                new RelationUpdateManager(getActivity(), new CourseDetailRelationCallback(mRelationBtn),
                        event.relationInfo.getRelationStatus(), mCourseDetailItem.userId, "", relationCallback,
                        event.relationInfo.privacy == 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDetailList(PlayerListEvent event) {
        mCourseSectionItem = event.sectionItem;
        jzvdCourseId = mCourseSectionItem.courseId;
        jzvdSectionId = mCourseSectionItem.sectionId;
        loadCourseDetail(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fromPlayListEvent(CourseDetailEvent event) {
        CourseSectionItem item = event.sectionItem;
        // From the play list, choosing a different section returns it as the activity result.
        // Choosing the same section only asks the play list to refresh when JzvdMgr.getCurrentJzvd() returns
        // null. The screen closes either way.
        if (isFromPlayList) {
            if (item.sectionId != mCourseSectionItem.sectionId) {
                Intent intent = new Intent();
                intent.putExtra("result_data_course_info", item);
                getActivity().setResult(Activity.RESULT_OK, intent);
            } else {
                if (JzvdMgr.getCurrentJzvd() == null) {
                    EventBus.getDefault().post(new UpdatePlayListEvent());
                }
            }
            getActivity().finish();
        } else {
            Bundle bd1 = new Bundle();
            bd1.putSerializable("playlist_course_info", item);
            bd1.putLong("playlist_course_id", item.courseId);
            bd1.putBoolean("playlist_course_from_course", event.enabled);
            CoursePlayListFragment.show(mContext, bd1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptPlayState(PlayerStateEvent event) {
        if (isVisible()) {
            if (mSectionList.size() > 1) {
                for (int i = 0; i < mSectionList.size(); i++) {
                    CourseSectionItem item = mSectionList.get(i);
                    if (item.courseId == event.courseId && item.sectionId == event.sectionId) {
                        item.playState = event.playState;
                        mSectionsAdapter.notifyItemChanged(i + 1);
                        return;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeAudio(JZDataSource jzDataSource) {
        if (isFromPlayList) {
            mCourseSectionItem.progress = mCourseSectionItem.duration;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDetailList(AcquireCourseSuccessRefreshEvent event) {
        showProgressBar();
        loadCourseDetail(false);
    }

    /**
     * Callbacks from the billing manager. showLoading disables all three buy buttons and shows
     * their spinners, and hideLoading reverses it and resets the order dialog if it is open.
     */
    private CourseBillingManager.BillingDelegate mBillingUpdatesListener = new CourseBillingManager.BillingDelegate() {

        @Override
        public void hideLoading() {
            if (mOrderDialog != null && mOrderDialog.isShowing()) {
                mOrderDialog.onPrepare();
            }
            mBuyLayout.setBackgroundResource(R.drawable.course_buy_now_bg);
            mBuyLayout.setEnabled(true);
            mBuyPriceLayout.setVisibility(View.VISIBLE);
            mBuyProgressBar.setVisibility(View.GONE);
            mGetNowLayout.setBackgroundResource(R.drawable.course_buy_now_bg);
            mGetNowLayout.setEnabled(true);
            mGetProgressBar.setVisibility(View.GONE);
            mSingleBuyLayout.setBackgroundResource(R.drawable.course_buy_now_bg);
            mSingleBuyLayout.setEnabled(true);
            mSingleBuyProgress.setVisibility(View.GONE);
        }

        @Override
        public void showLoading() {
            mBuyLayout.setBackgroundResource(R.drawable.course_buy_now_progress_bg);
            mBuyLayout.setEnabled(false);
            mBuyPriceLayout.setVisibility(View.GONE);
            mBuyProgressBar.setVisibility(View.VISIBLE);
            mGetNowLayout.setBackgroundResource(R.drawable.course_buy_now_progress_bg);
            mGetNowLayout.setEnabled(false);
            mGetProgressBar.setVisibility(View.VISIBLE);
            mSingleBuyLayout.setBackgroundResource(R.drawable.course_buy_now_progress_bg);
            mSingleBuyLayout.setEnabled(false);
            mSingleBuyProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onOrderComplete() {
            // promotionType 1 gets its own toast and does not save a pay method. Other orders
            // store the chosen type under a key built from the user id.
            if (mCourseDetailItem.promotionType == 1) {
                Methods.showToastById(R.string.course_get_free_successful);
            } else {
                Methods.showToastById(R.string.course_pay_successful);
                SharedPrefHelper.putInt2(Variables.userId + "pay_method_type", mPayType);
            }
            if (mOrderDialog != null) {
                mOrderDialog.onPayFinished();
                if (!mOrderDialog.isShowing()) {
                    mOrderDialog.show();
                }
            }
            // Both branches reload the course: the invite case through the refresh event this
            // fragment subscribes to, the other directly.
            if (mCourseDetailItem.payCourseInvite) {
                EventBus.getDefault().post(new AcquireCourseSuccessRefreshEvent());
            } else {
                showProgressBar();
                loadCourseDetail(false);
            }
            EventBus.getDefault().post(new EventCenter<>(1026, null));

            // post event BuyCourseEvent that course purchase successfully
            EventBus.getDefault().post(new BuyCourseEvent(mCourseDetailItem.courseId));

            // fb统计,购买完成
            RenrenApplication.getFBEventLogger().logEvent("FBAppCoursePurchase");
        }

        @Override
        public void onPaymentStarted() {
            if (mOrderDialog != null) {
                mOrderDialog.onPayProgress();
                if (!mOrderDialog.isShowing()) {
                    mOrderDialog.show();
                }
            }
        }
    };

    /**
     * Logs which button was pressed, then needs the network. promotionType 1 creates an order with
     * payment type 0 straight away. Other courses show the order dialog, which is built once with
     * the current price and method list and reused afterwards. The order-start analytics event is
     * logged even when the network check fails.
     */
    void onBuyClick() {
        if (mCourseDetailItem.promotionType == 1) {
            new GTMEventSender.EventBuilder().setCategory("Training_Course Detail")
                    .setAction("Get now").setLabel(String.valueOf(mCourseDetailItem.courseId)).send();
        } else {
            new GTMEventSender.EventBuilder().setCategory("Training_Course Detail")
                    .setAction("Buy now").setLabel(String.valueOf(mCourseDetailItem.courseId)).send();
        }
        if (Methods.isNetworkAvailable(mContext)) {
            if (mCourseDetailItem.promotionType == 1) {
                mBillingManager.setPaymentType(0);
                mBillingManager.createOrder(mCourseDetailItem.courseId, mCourseDetailItem.price);
            } else {
                if (mOrderDialog == null) {
                    mOrderDialog = new PayPalOrderInfoDialog(getActivity(), new PayPalOrderInfoDialog.OnClickCallback() {
                        @Override
                        public void onWatch() {
                            // After paying, a single-section course opens its only section.
                            // Otherwise the first section row is clicked through its view holder.
                            // Child 1 is used because child 0 is the header. A failed lookup or
                            // cast falls through to the network toast.
                            if (mCourseDetailItem.sectionCount == 1) {
                                watchClick(mSectionList.get(0));
                            } else if (mSectionList.size() > 0) {
                                try {
                                    View view = mRecyclerView.getChildAt(1);
                                    CourseSectionViewHolder holder = (CourseSectionViewHolder) mRecyclerView.getChildViewHolder(view);
                                    holder.autoClick();
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Methods.showToastByIdWithFlag(R.string.invite_test_error, true);
                            } else {
                                Methods.showToastByIdWithFlag(R.string.invite_test_error, true);
                            }
                        }

                        @Override
                        public void onPay(int type) {
                            // Remembers the chosen type so onOrderComplete can save it, then sets
                            // it on the billing manager before creating the order.
                            mPayType = type;
                            mBillingManager.setPaymentType(mPayType);
                            mBillingManager.createOrder(mCourseDetailItem.courseId, mCourseDetailItem.price);
                        }
                    }, mCourseDetailItem.price, mPayMethodList);
                }
                mOrderDialog.onPrepare();
                mOrderDialog.show();
            }
        } else {
            Methods.showToastById(R.string.network_exception);
        }
        // fb统计,发起付款
        RenrenApplication.getFBEventLogger().logEvent("FBAppCourseOrder");
    }

    /**
     * Only reports analytics: a successful change to single watch counts as a follow, and no watch
     * as an unfollow. Failures and other statuses send nothing.
     */
    private IRelationCallback relationCallback = new IRelationCallback() {

        @Override
        public void onRelationResult(boolean isSuccess, RelationStatus newStatus,
                                     JsonObject response) {
            if (isSuccess) {
                if (newStatus == RelationStatus.SINGLE_WATCH) {
                    new GTMEventSender.EventBuilder().setCategory("Training_Course Detail")
                            .setAction("Follow Instructor").setLabel(String.valueOf(mCourseDetailItem.userId)).send();
                } else if (newStatus == RelationStatus.NO_WATCH) {
                    new GTMEventSender.EventBuilder().setCategory("Training_Course Detail")
                            .setAction("Unfollow Instructor").setLabel(String.valueOf(mCourseDetailItem.userId)).send();
                }
            }
        }

    };

    /**
     * Fills the header from mCourseDetailItem and picks one footer. When the owner is the viewer,
     * or status is not 0, a watch button is shown with text from getBtnStr. Otherwise
     * promotionType 1 shows the get button, a single section shows the single buy bar, and more
     * sections show preview plus buy.
     */
    private void updateUI() {
        LoadOptions options = new LoadOptions();
        options.stubImage = R.drawable.feed_list_default_listing_img;
        options.errorImage = R.drawable.feed_list_default_listing_img;
        mCourseCover.loadImage(mCourseDetailItem.coverUrl, options);

        if (!TextUtils.isEmpty(mCourseDetailItem.tabName)) {
            mCourseTag.setText(mCourseDetailItem.tabName);
            mCourseTag.setVisibility(View.VISIBLE);
        } else {
            mCourseTag.setVisibility(View.GONE);
        }

        mCourseTitle.setText(mCourseDetailItem.title);
        mCourseOwner.setText(mCourseDetailItem.userName);
        mCourseSection.setText(String.valueOf(mCourseDetailItem.sectionCount));
        mCourseSectionDesc.setText(mCourseDetailItem.sectionCount > 1 ? R.string.course_sub_sessions : R.string.course_detail_lecture);

        mCourseDuration.setText(DateUtils.formatDuration(mCourseDetailItem.duration));

        mTitle.setText(mCourseDetailItem.title);

        mUserName.setText(mCourseDetailItem.userName);

        mCourseDescMask.setVisibility(View.GONE);
        mCourseDesc.setText(mCourseDetailItem.description);

        mUserName.setText(mCourseDetailItem.userName);
        LoadOptions userOptions = new LoadOptions();
        userOptions.errorImage = R.drawable.common_default_head;
        userOptions.stubImage = R.drawable.common_default_head;
        mUserHead.loadImage(mCourseDetailItem.headUrl, userOptions);
        mUserTitle.setText(mCourseDetailItem.coachIntroduce);
        mUserDesc.setText(mCourseDetailItem.coachDescription);

        // The follow button is set up only for other users' courses; for one's own course it stays
        // as the layout left it.
        if (!AccountUtil.isCurrentUser(mCourseDetailItem.userId)) {
            mRelationBtn.setVisibility(View.VISIBLE);
            new RelationUpdateManager(getActivity(), new CourseDetailRelationCallback(mRelationBtn),
                    mCourseDetailItem.relationInfo.getRelationStatus(), mCourseDetailItem.userId, "", relationCallback,
                    mCourseDetailItem.relationInfo.privacy == 0);
        }

        mBuyProgressBar.setVisibility(View.GONE);
        mGetProgressBar.setVisibility(View.GONE);
        mSingleBuyProgress.setVisibility(View.GONE);

        if (!AccountUtil.isCurrentUser(mCourseDetailItem.userId) && mCourseDetailItem.status == 0) {
            mCourseDetailFooter.setVisibility(View.VISIBLE);
            // Lifts the list by 65dip so its last rows are not covered by the footer.
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            frameLayoutParams.bottomMargin = Methods.dipToPx(65);
            mRecyclerView.setLayoutParams(frameLayoutParams);

            mBuyProgressBar.setVisibility(View.GONE);
            mGetProgressBar.setVisibility(View.GONE);
            mSingleBuyProgress.setVisibility(View.GONE);
            mGetNowLayout.setBackgroundResource(R.drawable.course_buy_now_bg);
            mGetNowBtn.setText(R.string.course_get_now);

            if (mCourseDetailItem.promotionType == 1) {
                mGetNowLayout.setVisibility(View.VISIBLE);
                mBuyNowLayout.setVisibility(View.GONE);
                mSingleBuyNowLayout.setVisibility(View.GONE);
            } else if (mCourseDetailItem.sectionCount == 1) {
                mGetNowLayout.setVisibility(View.GONE);
                mBuyNowLayout.setVisibility(View.GONE);
                mSingleBuyNowLayout.setVisibility(View.VISIBLE);
                // The struck-through original price shows only when both prices exist and differ.
                if (TextUtils.isEmpty(mCourseDetailItem.price) || TextUtils.isEmpty(mCourseDetailItem.originalPrice)
                        || mCourseDetailItem.price.equals(mCourseDetailItem.originalPrice)) {
                    mSingleOriginalPriceLayout.setVisibility(View.GONE);
                } else {
                    mSingleOriginalPriceLayout.setVisibility(View.VISIBLE);
                }
                mSingleCoursePrice.setText(mCourseDetailItem.price);
                mSingleOriginalPrice.setText("$ " + mCourseDetailItem.originalPrice);
                // The gift icon shares the row, so the weights narrow the price part. 78 to 210
                // gives the price about 27 percent of the width, against 40 percent without the
                // icon.
                if (mCourseDetailItem.payCourseInvite) {
                    mSingleGiftCourse.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams priceLp = (LinearLayout.LayoutParams) mSinglePriceLayout.getLayoutParams();
                    priceLp.weight = 78;
                    mSinglePriceLayout.setLayoutParams(priceLp);
                    LinearLayout.LayoutParams priceLp2 = (LinearLayout.LayoutParams) mSingleBuyLayout.getLayoutParams();
                    priceLp2.weight = 210;
                    mSingleBuyLayout.setLayoutParams(priceLp2);
                } else {
                    mSingleGiftCourse.setVisibility(View.GONE);
                    LinearLayout.LayoutParams priceLp = (LinearLayout.LayoutParams) mSinglePriceLayout.getLayoutParams();
                    priceLp.weight = 0.4f;
                    mSinglePriceLayout.setLayoutParams(priceLp);
                    LinearLayout.LayoutParams priceLp2 = (LinearLayout.LayoutParams) mSingleBuyLayout.getLayoutParams();
                    priceLp2.weight = 0.6f;
                    mSingleBuyLayout.setLayoutParams(priceLp2);
                }
            } else {
                mGetNowLayout.setVisibility(View.GONE);
                mBuyNowLayout.setVisibility(View.VISIBLE);
                mSingleBuyNowLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mCourseDetailItem.price) || TextUtils.isEmpty(mCourseDetailItem.originalPrice)
                        || mCourseDetailItem.price.equals(mCourseDetailItem.originalPrice)) {
                    mOriginalPriceLayout.setVisibility(View.GONE);
                } else {
                    mOriginalPriceLayout.setVisibility(View.VISIBLE);
                }
                mCoursePrice.setText(mCourseDetailItem.price);
                mOriginalPrice.setText("$ " + mCourseDetailItem.originalPrice);
                // With the gift icon, preview and buy split 116 to 151, about 43 and 57 percent;
                // without it they split evenly.
                if (mCourseDetailItem.payCourseInvite) {
                    mMultiGiftCourse.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams priceLp = (LinearLayout.LayoutParams) mPreviewLayout.getLayoutParams();
                    priceLp.weight = 116;
                    mPreviewLayout.setLayoutParams(priceLp);
                    LinearLayout.LayoutParams priceLp2 = (LinearLayout.LayoutParams) mBuyLayout.getLayoutParams();
                    priceLp2.weight = 151;
                    mBuyLayout.setLayoutParams(priceLp2);
                } else {
                    mMultiGiftCourse.setVisibility(View.GONE);
                    LinearLayout.LayoutParams priceLp = (LinearLayout.LayoutParams) mPreviewLayout.getLayoutParams();
                    priceLp.weight = 1.0f;
                    mPreviewLayout.setLayoutParams(priceLp);
                    LinearLayout.LayoutParams priceLp2 = (LinearLayout.LayoutParams) mBuyLayout.getLayoutParams();
                    priceLp2.weight = 1.0f;
                    mBuyLayout.setLayoutParams(priceLp2);
                }
            }

            // The gift guide shows for paid invite courses until the user taps a gift item. That
            // tap stores false under a key that includes the app's legacy version name, so the
            // guide can return after a version change.
            if (mCourseDetailItem.payCourseInvite
                    && mCourseDetailItem.promotionType != 1
                    && SharedPrefHelper.getBoolean2(
                            AppConfig.getLegacyVersionName() + getString(R.string.is_show_gift_course_guide), true)) {
                mGiftCourseGuide.setVisibility(View.VISIBLE);
            } else {
                mGiftCourseGuide.setVisibility(View.GONE);
            }
        } else {
            mGiftCourseGuide.setVisibility(View.GONE);
            mBuyNowLayout.setVisibility(View.GONE);
            mSingleBuyNowLayout.setVisibility(View.GONE);
            mGetNowLayout.setVisibility(View.VISIBLE);
            mGetNowLayout.setBackgroundResource(R.drawable.course_watch_now_bg);
            mGetNowBtn.setText(getBtnStr());
        }

        // The lecture heading is hidden for single-section courses, matching the hidden tab bar
        // and the unfilled section list.
        mLectureTitle.setVisibility(mCourseDetailItem.sectionCount == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens this screen for a result, with a section and the play list flag. fromPlayListEvent
     * returns a chosen section through the result intent.
     */
    public static void showForResult(Fragment fragment, CourseSectionItem sectionItem, long courseId, boolean isFromPlayList, int requestCode) {
        Bundle extra = new Bundle();
        extra.putLong(ARGS_COURSE_ID, courseId);
        extra.putSerializable(ARGS_COURSE_SECTION_INFO, sectionItem);
        extra.putBoolean(ARGS_IS_FROM_PLAY_LIST, isFromPlayList);
        TerminalIAcitvity.showForResult(fragment, CourseDetailFragment.class, extra, requestCode);
    }

    /**
     * Opens this screen with only the course id, so no current section is set and the play list
     * flag is false.
     */
    public static void show(Context context, long courseId) {
        Bundle extra = new Bundle();
        extra.putLong(ARGS_COURSE_ID, courseId);
        TerminalIAcitvity.show(context, CourseDetailFragment.class, extra);
    }

    @Override
    public String getScreenName() {
        return "Course Detail";
    }
}
