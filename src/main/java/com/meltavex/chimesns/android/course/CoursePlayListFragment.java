/*
 * Runs a course playlist screen inside a video player activity: it loads the course details and
 * the section list in one batched request, chooses the section to play, and feeds a mixed
 * audio/video player with a CourseDataSource whose playList holds only the playable sections.
 * mCourseSectionItem is the current section that nearly every handler reads and replaces, so it
 * has to be set by loading before updateUI, audioCoverImg or the click handlers dereference it.
 * EventBus handlers on the main thread receive completion, player state, next-play and
 * current-section events; a completed section shows a countdown that ends in complete() and moves
 * to the next playable section. Leaving the screen saves the progress as a play record and posts
 * the current section so other screens can update.
 */
package com.meltavex.chimesns.android.course;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.PlayerStateEvent;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.course.customview.CountDownView;
import com.meltavex.chimesns.android.course.customview.MyMixPlayerList;
import com.meltavex.chimesns.android.discovery.event.NextPlayEvent;
import com.meltavex.chimesns.android.discovery.event.PlayerListEvent;
import com.meltavex.chimesns.android.discovery.event.UpdatePlayListEvent;
import com.meltavex.chimesns.android.discovery.model.PlayRecord;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.UpdateUtil;
import com.meltavex.chimesns.android.view.CustomAlertDialog;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程播放列表页
 */
public class CoursePlayListFragment extends BaseFragment implements View.OnClickListener, CountDownView.OnLoadingCompleteListener {
    public final static String TAG = "CoursePlayListFragment";

    public final static String ARGS_PAGE_FROM = "args_page_from";
    public final static String ARGS_PLAYLIST_COURSE_ID = "playlist_course_id";
    public final static String ARGS_PLAYLIST_COURSE_INFO = "playlist_course_info";
    public final static String ARGS_PLAYLIST_COURSE_FROM_COURSE = "playlist_course_from_course";
    /**
     * Extra read from the course detail screen's result Intent in onActivityResult; the other keys
     * are read from the arguments in getArgs.
     */
    public final static String ARGS_RESULT_DATA_COURSE_INFO = "result_data_course_info";
    private final static int PAGE_SIZE = 100;
    /**
     * Passed to CourseDetailFragment.showForResult and matched in onActivityResult, where only
     * this code switches playback to the returned section.
     */
    public final static int REQUEST_CODE_COURSE_DETAIL = 5009;
    /**
     * These views live in the separately inflated list header, so ButterKnife binds them against
     * mHeadLayout1 rather than the fragment root.
     */
    @BindView(R.id.coach_head)
    RoundedImageView mCoachHead;
    @BindView(R.id.coach_name)
    TextView mCoachName;
    @BindView(R.id.lecture_total)
    TextView mLectureTotal;
    @BindView(R.id.course_title)
    TextView mCourseTitle;
    @BindView(R.id.jump_course_detail_layout)
    ViewGroup mCourseTitleLayout;
    /**
     * Filled from the "total" field whenever getSectionsInfo refreshes the list.
     */
    private long mTotal;
    private long mCourseId;
    /**
     * Pixel threshold (145dp) for the scroll listener: while the header is the first visible item
     * and has scrolled by no more than this, the pinned lecture list title stays hidden.
     */
    private int mCourseInfoHeadHeight = Methods.dipToPx(115 + 30);
    private RecyclerView mRecyclerView;
    private EmptyErrorView mErrorView;
    /**
     * Every section row shown in the list; rebuilt on each successful load.
     */
    private ArrayList<CourseSectionItem> mSectionList = new ArrayList<>();
    /**
     * The rows of mSectionList whose trialFlag is 1, held as the same objects, so changes to
     * playable or progress made through either list show in both. It becomes the player's playList
     * and is also posted as a sticky event.
     */
    private ArrayList<CourseSectionItem> mPlayerSectionList = new ArrayList<>();
    private CourseSectionAdapter mSectionsAdapter;
    private View mHeadLayout1;
    /**
     * Set only by a successful course detail response; updateUI and the adapter data depend on it
     * being present.
     */
    private CourseDetailItem mCourseDetailItem;
    private CourseSectionItem mCourseSectionItem;
    private boolean mIsFromCourseDetail;
    private String pageFrom;

    //返回到此activity时视频继续播放
    private boolean mLeaveScreen;
    /**
     * Set true on every activity result except a successful course-detail result that carries
     * data; with isFormDetail false it lets onResume restart a paused player.
     */
    private boolean notChangeUrl;
    /**
     * Set by currentPlay when a CourseSectionItem event arrives; the next onResume then runs
     * resumeDeal, which clears it.
     */
    private boolean isFormDetail;

    private MyMixPlayerList mMixPlayer;
    private String mCoverUrl;

    private View mCountDownLayout;
    private CountDownView mCountDownView;
    private TextView mNextLectureTitle;
    private TextView mNextCancle;
    /**
     * True only after the last playable section finishes; sendEventBus uses it to record the full
     * duration instead of the rewound position.
     */
    private boolean isLastSection;
    private ImageView mViewScriptDetail;

    /**
     * Captured once in onViewCreated and appended to the section id to form the
     * "section_audio_detail" play key.
     */
    private long userId;
    private ImageView playNextNow;
    /**
     * Set by either back path before sendEventBus, which then seeks a finished last section to its
     * end.
     */
    private boolean isBack;
    /**
     * True between onResume and onPause; the event handlers that touch views or start the next
     * section check it.
     */
    private boolean isVisible;

    /**
     * Hosts this fragment in VideoPlayerActivity by passing the class name and arguments as
     * extras.
     */
    public static void show(Context context, Bundle args) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("fragment_args", args);
        intent.putExtra("fragment_name", CoursePlayListFragment.class.getName());
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so it
        // is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showForResult(Fragment fragment, Bundle args, int requestCode) {
        // The result comes back to the given fragment's onActivityResult with requestCode.
        TerminalIAcitvity.showForResult(fragment, CoursePlayListFragment.class, args, requestCode);
    }


    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.course_play_list_layout;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void getArgs(Bundle args) {
        // Missing arguments leave the current section null, the course id 0, the from-detail flag
        // false and pageFrom empty.
        super.getArgs(args);
        if (args != null) {
            mCourseSectionItem = (CourseSectionItem) args.getSerializable(ARGS_PLAYLIST_COURSE_INFO);
            mCourseId = args.getLong(ARGS_PLAYLIST_COURSE_ID);
            mIsFromCourseDetail = args.getBoolean(ARGS_PLAYLIST_COURSE_FROM_COURSE, false);
            pageFrom = args.getString(ARGS_PAGE_FROM, "");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is inflated on its own and added to the adapter as a header view, so adapter
        // position 0 is the header and section i sits at position i + 1.
        mHeadLayout1 = AppUtils.inflate2(R.layout.course_play_list_head_info);
        ButterKnife.bind(this, mHeadLayout1);
        mCountDownLayout = view.findViewById(R.id.countDownViewLayout);
        mNextLectureTitle = (TextView) view.findViewById(R.id.next_section_title);
        mCountDownView = (CountDownView) view.findViewById(R.id.countDownView);
        // Setting a null listener still makes the countdown overlay clickable, so touches on it
        // are consumed instead of reaching the views beneath.
        mCountDownLayout.setOnClickListener(null);
        mCountDownView.setOnLoadingCompleteListener(this);
        mNextCancle = (TextView) view.findViewById(R.id.next_section_cancel);
        mNextCancle.setOnClickListener(this);
        playNextNow = (ImageView) view.findViewById(R.id.playNextNow);
        playNextNow.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        final ViewGroup listTitleHead = (ViewGroup) view.findViewById(R.id.lecture_list_title);
        mMixPlayer = (MyMixPlayerList) view.findViewById(R.id.video_view_top);
        View titleBarBack = view.findViewById(R.id.title_bar_back);
        mViewScriptDetail = (ImageView) view.findViewById(R.id.view_script);
        mErrorView = (EmptyErrorView) view.findViewById(R.id.error_layout);
        mErrorView.setVisibility(View.GONE);
        titleBarBack.setOnClickListener(this);
        mViewScriptDetail.setOnClickListener(this);
        mCourseTitleLayout.setOnClickListener(this);

        mSectionsAdapter = new CourseSectionAdapter(getActivity(), 5007);
        mSectionsAdapter.addHeaderView(mHeadLayout1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mSectionsAdapter);

        // Shows the pinned lecture list title only once the course header has mostly scrolled
        // away.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                //处理recyclerView有header的情况
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // top is the first visible item's offset from the list top; for example, a header
                // scrolled up by 100px gives top = -100, and |−100| ≤ the threshold keeps the
                // title hidden.
                int top = linearLayoutManager.findViewByPosition(firstVisibleItem).getTop();
                if (firstVisibleItem == 0 && Math.abs(top) <= mCourseInfoHeadHeight) {
                    listTitleHead.setVisibility(View.GONE);
                } else {
                    listTitleHead.setVisibility(View.VISIBLE);
                }
            }
        });

        // The user id must be set before loading, because updateUI builds the play key from it.
        userId = AccountUtil.getCurrentUserId();
        showProgressBar();
        loadPlayListDetail();
    }

    /**
     * 加载listpage列表
     */
    private void getSectionsInfo() {
        // Refreshes the sections after returning from a detail screen: it marks only the section
        // matching mCourseSectionItem as playable and copies its playState onto every row. Adapter
        // data and the playable list are replaced only when the course details have already
        // loaded.
        CourseHttpService.getCourseSections(mCourseId, 1, 0, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                // The response callback is not assumed to run on the UI thread, so list and
                // adapter changes are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonValue instanceof JsonObject) {
                            JsonObject data = (JsonObject) jsonValue;
                            if (Methods.isResponseSuccessDefault(data)) {
                                mTotal = data.getNum("total");
                                JsonArray array = data.getJsonArray("sections");
                                // An empty or missing "sections" array keeps the existing rows
                                // instead of clearing the list.
                                if (array != null && array.values.size() != 0) {
                                    mSectionList.clear();
                                    mPlayerSectionList.clear();
                                    for(int i=0;i< array.values.size();++i){
                                        JsonObject section = (JsonObject) array.get(i);
                                        CourseSectionItem courseSectionItem = CourseSectionItem.fromJson(section);
                                        if (mCourseSectionItem != null) {
                                            courseSectionItem.playable = (courseSectionItem.sectionId == mCourseSectionItem.sectionId);
                                            courseSectionItem.playState = mCourseSectionItem.playState;
                                        }
                                        mSectionList.add(courseSectionItem);
                                    }

                                    if(mCourseDetailItem != null) {
                                        mSectionsAdapter.setData(mSectionList, mCourseDetailItem.userId);
                                        //update playList 并且播放状态
                                        for (CourseSectionItem info : mSectionList) {
                                            if (info.trialFlag == 1) {
                                                mPlayerSectionList.add(info);
                                            }
                                        }
                                        // Posted sticky so subscribers that register later still
                                        // receive the latest playable list.
                                        EventBus.getDefault().postSticky(mPlayerSectionList);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }, false);
    }

    /**
     * 加载初始化
     */
    private void loadPlayListDetail() {
        //加载课程详情
        final INetRequest netRequest = CourseHttpService.getCourse(mCourseId, new INetResponse() {
            // Course detail callback: it only stores mCourseDetailItem and does not refresh the UI
            // itself; the sections callback calls updateUI if the details are present by then.
            @Override
            public void onValue(INetRequest request, final JsonValue result) {
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                    }
                });
                // The cast assumes a JSON object; Methods.isResponseSuccessDefault decides
                // success.
                JsonObject data = (JsonObject) result;
                if (Methods.isResponseSuccessDefault(data)) {
                    mCourseDetailItem = CourseDetailItem.fromJson(data);
                } else {
                    // On failure the error view offers a retry that reloads both requests from
                    // scratch.
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressBar();
                            mErrorView.setVisibility(View.VISIBLE);
                            mErrorView.setNetworkErrorInfo(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mErrorView.setVisibility(View.GONE);
                                    showProgressBar();
                                    loadPlayListDetail();
                                }
                            });
                        }
                    });
                }
            }
        }, true);

        //加载分集列表
        final INetRequest netRequest2 = CourseHttpService.getCourseSections(mCourseId, 1, 1, new INetResponse() {
            // Sections callback: on success it picks the current section, rebuilds both lists,
            // moves on from a section that has finished, and starts playback through updateUI.
            @Override
            public void onValue(INetRequest request, final JsonValue result) {
                JsonObject data = (JsonObject) result;
                if (Methods.isResponseSuccessDefault(data)) {
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressBar();
                            JsonObject data = (JsonObject) result;
                            boolean hasMorePage = data.getNum("has_more") > 0;
                            //只在还没有当前分集时使用last_play_section
                            JsonObject firstSection = data.getJsonObject("last_play_section");
                            // An explicitly passed section takes precedence; last_play_section is
                            // used only when none was given.
                            if (firstSection != null && mCourseSectionItem == null) {
                                mCourseSectionItem = CourseSectionItem.fromJson(firstSection);
                            }
                            JsonArray array = data.getJsonArray("sections");
                            if (array != null && array.values.size() != 0) {
                                mSectionList.clear();
                                mPlayerSectionList.clear();
                                for (int i = 0; i < array.values.size(); ++i) {
                                    JsonObject section = (JsonObject) array.get(i);
                                    CourseSectionItem courseSectionItem = CourseSectionItem.fromJson(section);
                                    if (mCourseSectionItem != null) {
                                        courseSectionItem.playable = courseSectionItem.sectionId == mCourseSectionItem.sectionId;
                                        courseSectionItem.playState = mCourseSectionItem.playState;
                                    } else if (i == 0) {
                                        mCourseSectionItem = courseSectionItem;
                                        courseSectionItem.playable = true;
                                    }
                                    mSectionList.add(courseSectionItem);
                                }
                                // Filtering happens after the loop so the playable list follows
                                // the same order as the full list.
                                for (CourseSectionItem info : mSectionList) {
                                    // 只取可播放的Item加入播放列表
                                    if (info.trialFlag == 1) {
                                        mPlayerSectionList.add(info);
                                    }
                                }
                                //当前分集已播放完毕时切换：最后一集则从第一个未播完的开始，否则播放下一集
                                if (mCourseSectionItem.playComplete && mCourseSectionItem.duration == mCourseSectionItem.progress) {
                                    // Example: playable ids [4, 7, 9] with 9 finished → restart
                                    // with the first unfinished playable section, or 4 at progress
                                    // 0 if every section is finished; with 7 finished → 9 at
                                    // progress 0.
                                    if (mCourseSectionItem.sectionId == mPlayerSectionList.get(mPlayerSectionList.size() - 1).sectionId) {
                                        mCourseSectionItem = mPlayerSectionList.get(0);
                                        mCourseSectionItem.progress = 0;
                                        for (CourseSectionItem info : mPlayerSectionList) {
                                            //第一个未播完
                                            if (!info.playComplete) {
                                                mCourseSectionItem = info;
                                                break;
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < mPlayerSectionList.size(); i++) {
                                            if (mPlayerSectionList.get(i).sectionId == mCourseSectionItem.sectionId) {
                                                mCourseSectionItem = mPlayerSectionList.get(i + 1);
                                                mCourseSectionItem.progress = 0;
                                                break;
                                            }
                                        }
                                    }
                                    // After a switch, the playable flag is moved so that only the
                                    // new current section's row is marked.
                                    for (CourseSectionItem item : mSectionList) {
                                        item.playable = item.sectionId == mCourseSectionItem.sectionId;
                                        if (item.sectionId == mCourseSectionItem.sectionId) {
                                            mCourseSectionItem.playable = true;
                                        }
                                    }
                                }
                                EventBus.getDefault().postSticky(mPlayerSectionList);
                                // Adapter data and playback start only if the course details are
                                // already stored.
                                if (mCourseDetailItem != null) {
                                    mSectionsAdapter.setData(mSectionList, mCourseDetailItem.userId);
                                    updateUI();
                                }
                            }
                        }
                    });
                } else {
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressBar();
                            // A failed load clears the adapter only when there are no rows yet, so
                            // a failed reload keeps the list that was shown.
                            if (mSectionList.size() == 0) {
                                mSectionsAdapter.clearData();
                            }
                        }
                    });
                }
            }
        }, true);

        // Both requests are sent as one batch; each callback handles its own result.
        HttpService.runBatch(new INetRequest[]{netRequest, netRequest2});
    }

    /**
     * 展示数据页面
     *
     */
    private void updateUI() {
        // Scrolls the list to the current section, sets up the player, resumes or starts playback,
        // then fills the header with the course details.
        int position = 0;
        long sectionId = mCourseSectionItem.sectionId;
        for (int i = 0; i < mSectionList.size(); i++) {
            if (mSectionList.get(i).sectionId == sectionId) {
                position = i;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (position > 0) {
                    // A non-zero index is placed with a negative offset of 161 − 115 = 46dp,
                    // shifting that row up past the top; index 0 is aligned at the top.
                    linearLayoutManager.scrollToPositionWithOffset(position, -Methods.dipToPx(161 - 115));
                } else {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
                break;
            }
        }
        // Only a null section cover falls back to the course cover; an empty string is passed
        // through.
        CourseDataSource jzDataSource = new CourseDataSource(mCourseSectionItem.contentName, mCourseSectionItem.coverUrl == null ? mCourseDetailItem.coverUrl : mCourseSectionItem.coverUrl,
                mCourseSectionItem.courseId, sectionId, mCourseSectionItem.type, TextUtils.isEmpty(mCourseSectionItem.description));
        jzDataSource.playList = mPlayerSectionList;
        //第一进入页面,设置好播放源
        mMixPlayer.setUp(jzDataSource, 0);

        //当前播放的sectionId
        String playKey = SharedPrefHelper.getStringOrDefault("section_audio_detail", "");
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        // The stored key is the section id followed by the user id as text, e.g. section 12 and
        // user 345 give "12345"; a match with a live player means this section is already playing,
        // so playback continues instead of restarting.
        if (jzvd != null && playKey.equals(sectionId + "" + AccountUtil.getCurrentUserId())) {
            //继续播放
            mMixPlayer.initTextureView();
            mMixPlayer.addTextureView();
            // The position is in milliseconds; if it equals the duration in whole seconds (e.g.
            // 300400ms → 300 with duration 300), playback restarts at 0.
            mMixPlayer.changeUrl(0, (int) jzvd.getCurrentPositionWhenPlaying() / 1000 == mCourseSectionItem.duration ?
                    0 : jzvd.getCurrentPositionWhenPlaying());
            JzvdMgr.setFirstFloor(mMixPlayer);
        } else {
            //从当前的分集位置开始播放，没有听过 0
            mMixPlayer.startVideo();
            // progress is in seconds, so 42 becomes 42000ms; a section never heard has progress 0.
            mMixPlayer.changeUrl(0, mCourseSectionItem.progress * 1000);
            SharedPrefHelper.putString2("section_audio_detail", sectionId + "" + userId);
        }
        //加载封面图
        audioCoverImg();
        mCoachName.setText(mCourseDetailItem.userName);
        LoadOptions options = new LoadOptions();
        options.stubImage = R.drawable.common_default_head;
        options.imageOnFail = R.drawable.common_default_head;
        mCoachHead.loadImage(mCourseDetailItem.headUrl, options);
        int classnum = mCourseDetailItem.sectionCount;
        // Example: sectionCount 3 uses the plural sub-sessions string and shows "3 " followed by
        // it; a count of 1 or less uses the singular lecture string.
        String nature = AppUtils.getString2(classnum > 1 ? R.string.course_sub_sessions : R.string.course_detail_lecture);
        mLectureTotal.setText(String.format("%d %s", classnum, nature));
        mCourseTitle.setText(mCourseDetailItem.title);
        mMixPlayer.setMixPlayerFunctionCallBack(mCallBack);
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        mLeaveScreen = true;
        // Without a data source or URL, every player is released.
        if (mMixPlayer != null && mMixPlayer.jzDataSource != null &&
                mMixPlayer.jzDataSource.getCurrentUrl() != null) {
            // Video (mp4) playing or paused is paused in place so onResume can continue it; any
            // other video state releases the players.
            if (mMixPlayer.jzDataSource.getCurrentUrl().toString().toLowerCase().contains(
                    "mp4")) {
                // 3: 播放中, 5: 暂停
                if (mMixPlayer.currentState == 3 || mMixPlayer.currentState == 5) {
                    JZMediaManager.pause();
                    mMixPlayer.onStatePause();
                } else {
                    Jzvd.releaseAllVideos();
                }
            } else {
                // 1: 准备中, -1: 空闲
                if (mMixPlayer.currentState == 1 || mMixPlayer.currentState == -1) {
                    Jzvd.releaseAllVideos();
                }
            }
        } else {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        // The floating audio control is hidden while this screen shows playback itself.
        VarComponent.getActivity().isShowFloatAudio(false);
        if (mMixPlayer != null && mMixPlayer.jzDataSource != null) {
            // 5: 暂停
            if (mMixPlayer.currentState == 5 && ((!isFormDetail && notChangeUrl) || mLeaveScreen)) {
                mLeaveScreen = false;
                JZMediaManager.start();
                mMixPlayer.onStatePlaying();
            }
            if (mCourseSectionItem != null) {
                //跳转详情页回来
                if (isFormDetail) {
                    resumeDeal();
                }
            }
        }
    }

    /**
     * 跳转到详情页回来
     */
    private void resumeDeal() {
        // Cleared first so later resumes do not repeat this reload.
        isFormDetail = false;
        mMixPlayer.initTextureView();
        mMixPlayer.addTextureView();
        audioCoverImg();
        // Uses the section's own cover with no course fallback, and resumes at the stored progress
        // in milliseconds.
        CourseDataSource jzDataSource = new CourseDataSource(mCourseSectionItem.contentName, mCourseSectionItem.coverUrl, mCourseSectionItem.courseId,
                mCourseSectionItem.sectionId, mCourseSectionItem.type, TextUtils.isEmpty(mCourseSectionItem.description));
        jzDataSource.playList = mPlayerSectionList;
        mMixPlayer.changeUrl(jzDataSource, mCourseSectionItem.progress * 1000);
        JzvdMgr.setFirstFloor(mMixPlayer);
        // The list is fetched again so its rows match the section now playing.
        getSectionsInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadData(UpdatePlayListEvent event1) {
        // Any UpdatePlayListEvent reloads both the course details and the sections.
        loadPlayListDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nextPlay(NextPlayEvent event) {
        // An event for the section already playing opens its detail screen instead: type 1 opens
        // the video detail, type 3 or an empty description opens the audio detail without text,
        // type 2 with a description opens the one with text, and other types run the update check.
        if (mCourseSectionItem.sectionId == event.sectionItem.sectionId) {
            if (mCourseSectionItem.type == 1) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("video_section_info", mCourseSectionItem);
                bundle.putLong("video_course_id", mCourseSectionItem.courseId);
                bundle.putLong("video_section_id", mCourseSectionItem.sectionId);
                VideoCourseDetailFragment.show(mContext, bundle);
            } else if (mCourseSectionItem.type == 2 || mCourseSectionItem.type == 3) {
                if (TextUtils.isEmpty(mCourseSectionItem.description) || mCourseSectionItem.type == 3) {
                    AudioSectionNoDescDetailFragment.show(mContext, mCourseSectionItem.courseId, mCourseSectionItem.sectionId, mCourseSectionItem.type);
                } else {
                    AudioSectionDescDetailFragment.show(mContext, mCourseSectionItem.courseId, mCourseSectionItem.sectionId);
                }
            } else {
                checkUpdate();
            }
            return;
        }
        // Any other section becomes current, its play key is stored and the player switches to it.
        mCourseSectionItem = event.sectionItem;
        long courseId = event.courseId;
        long sectionId = event.sectionId;
        //设置播放的audio section
        SharedPrefHelper.putString2("section_audio_detail", mCourseSectionItem.sectionId + "" + userId);
        audioCoverImg();
        mMixPlayer.initTextureView();
        mMixPlayer.addTextureView();
        CourseDataSource jzDataSource = new CourseDataSource(mCourseSectionItem.contentName, mCoverUrl,
                mCourseSectionItem.courseId, mCourseSectionItem.sectionId, mCourseSectionItem.type, TextUtils.isEmpty(mCourseSectionItem.description));
        jzDataSource.playList = mPlayerSectionList;
        //获取播放位置
        int position = 0;
        // Resume only a recorded, unfinished section: progress 120 of duration 600 starts at
        // 120000ms; progress equal to duration starts at 0.
        if (mCourseSectionItem.recordStatus == 1 && mCourseSectionItem.progress != mCourseSectionItem.duration) {
            position = mCourseSectionItem.progress * 1000;
        }
        mMixPlayer.changeUrl(jzDataSource, position);

        for (CourseSectionItem item : mSectionList) {
            // Only the new current section's row stays playable.
            item.playable = mCourseSectionItem.sectionId == item.sectionId;
            //更新进度，更新心跳包
            if (sectionId == item.sectionId) {
                item.progress = (int) (courseId / 1000);
                //已经播放完毕的不再修改完成状态
                if (!item.playComplete) {
                    // Once playComplete is true it is never reset here.
                    item.playComplete = item.progress == item.duration;
                }
                //savePlayRecord走心跳包
                if (item.trialFlag == 1) {
                    // Only playable (trialFlag 1) sections send a play record.
                    savePlayRecord(item, 1);
                }
            }
        }
        VarComponent.getActivity().isShowFloatAudio(false);
        mSectionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Defaults to true for every result; only a successful course-detail result clears it.
        notChangeUrl = true;
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_COURSE_DETAIL:
                    notChangeUrl = false;
                    CourseSectionItem resultData = (CourseSectionItem) data.getSerializableExtra(ARGS_RESULT_DATA_COURSE_INFO);
                    if (resultData != null) {
                        mCourseSectionItem = resultData;
                        audioCoverImg();
                        CourseDataSource jzDataSource = new CourseDataSource(mCourseSectionItem.contentName, mCoverUrl,
                                mCourseSectionItem.courseId, mCourseSectionItem.sectionId, mCourseSectionItem.type, TextUtils.isEmpty(mCourseSectionItem.description));
                        jzDataSource.playList = mPlayerSectionList;
                        int position = 0;
                        // A section played to its end restarts at 0; otherwise its progress in
                        // seconds is converted to milliseconds.
                        if (mCourseSectionItem.progress != mCourseSectionItem.duration) {
                            position = mCourseSectionItem.progress * 1000;
                        }
                        mMixPlayer.initTextureView();
                        mMixPlayer.addTextureView();
                        mMixPlayer.changeUrl(jzDataSource, position);
                        JzvdMgr.setFirstFloor(mMixPlayer);
                        SharedPrefHelper.putString2("section_audio_detail", mCourseSectionItem.sectionId + "" + userId);
                        // Refreshes the rows so the playable flags follow the returned section.
                        getSectionsInfo();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A cancelled result or one without data only refreshes the list; a successful result
            // with another request code changes nothing else.
            getSectionsInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 播放心跳包
     *
     * @param courseSectionItem 集详情
     * @param isPlaying         状态
     */
    private void savePlayRecord(CourseSectionItem courseSectionItem, int isPlaying) {
        // Sends a one-element JSON array, built by Gson, holding the course, section, progress in
        // seconds and the isPlaying flag; the response is ignored.
        ArrayList<PlayRecord> playRecordList = new ArrayList<>();
        playRecordList.add(new PlayRecord(courseSectionItem.courseId, courseSectionItem.sectionId, courseSectionItem.progress, isPlaying));
        CourseHttpService.savePlayRecord(new Gson().toJson(playRecordList), new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
            }
        });
    }

    void onHeadClick() {
        // Saves the current position as a play record before opening the coach's profile.
        savePlayRecord(mCourseSectionItem, 1);
        ProfileFragment.show(getContext(), mCourseDetailItem.userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_script:
                // Reuses nextPlay with an event built from the current section, expected to take
                // its same-section branch and open the script or detail screen.
                CoursePlayListFragment.this.nextPlay(new NextPlayEvent(mCourseSectionItem));
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Course Detail_Playlist")
                        .setAction("View Script")
                        .setLabel(String.valueOf(mCourseSectionItem.courseId))
                        .send();
                break;
            case R.id.jump_course_detail_layout:
                savePlayRecord(mCourseSectionItem, 1);
                // When opened from the course detail screen, it returns by finishing after posting
                // progress; otherwise it opens that screen for a result.
                if (mIsFromCourseDetail) {
                    sendEventBus();
                    getActivity().finish();
                } else {
                    if (mMixPlayer.jzDataSource != null &&
                            mMixPlayer.jzDataSource.getCurrentUrl().toString().toLowerCase().contains("mp4")) {
                        // Video sections get playState 0 before the detail screen opens.
                        mCourseSectionItem.playState = 0;
                    }
                    // A finished section with the player rewound to 0 records the full duration;
                    // otherwise the position is converted from ms, e.g. 65432ms → 65s.
                    if (mCourseSectionItem.playComplete && mMixPlayer.getCurrentPositionWhenPlaying() == 0) {
                        mCourseSectionItem.progress = mCourseSectionItem.duration;
                    } else {
                        mCourseSectionItem.progress = (int) (mMixPlayer.getCurrentPositionWhenPlaying() / 1000);
                    }
                    // Saved again so the record carries the progress just computed.
                    savePlayRecord(mCourseSectionItem, 1);
                    CourseDetailFragment.showForResult(CoursePlayListFragment.this, mCourseSectionItem
                            , mCourseSectionItem.courseId, true, REQUEST_CODE_COURSE_DETAIL);
                }
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Course Detail_Playlist")
                        .setAction("Course info")
                        .setLabel(String.valueOf(mCourseSectionItem.courseId))
                        .send();
                break;
            case R.id.next_section_cancel:
                // Cancelling autoplay stops the countdown, hides the overlay and leaves the
                // finished section rewound and paused.
                mCountDownView.stop();
                mCountDownLayout.setVisibility(View.GONE);
                JZMediaManager.seekTo(0);
                mMixPlayer.onStatePause();
                new GTMEventSender.EventBuilder()
                        .setCategory("Training_Course Detail_Playlist")
                        .setAction("Cancel autoplay next one")
                        .setLabel(String.valueOf(mCourseSectionItem.courseId))
                        .send();
                break;
            case R.id.playNextNow:
                mCountDownView.stop();
                mCountDownLayout.setVisibility(View.GONE);
                // Skips the countdown and advances at once through the same path as the countdown
                // finishing.
                complete();
                break;
            case R.id.title_bar_back:
                // Same exit as the system back key, but it finishes the activity directly.
                isBack = true;
                sendEventBus();
                getActivity().finish();
                break;
        }
    }

    /**
     * Set by completeAudio while visible; complete() compares against its section id, so
     * completeAudio must have run first.
     */
    private CourseDataSource eventCompleteData;

    /**
     * Countdown finished (or play-now pressed): the section that just completed is found in the
     * playable list and, unless it is the last, is marked fully played and the next section is
     * played from 0 with its play key stored.
     */
    @Override
    public void complete() {
        if (isVisible) {
            for (int i = 0; i < mPlayerSectionList.size(); i++) {
                CourseSectionItem item = mPlayerSectionList.get(i);
                //切换到播放完成的item的下一集
                if (item.sectionId == eventCompleteData.sectionId && i != mPlayerSectionList.size() - 1) {
                    item.progress = item.duration;
                    // Only sections with recordStatus 1 get a play record here.
                    if (item.recordStatus == 1) {
                        savePlayRecord(item, 1);
                    }
                    item.playable = false;
                    mCourseSectionItem = mPlayerSectionList.get(i + 1);
                    audioCoverImg();
                    mCourseSectionItem.playable = true;
                    CourseDataSource jzDataSource = new CourseDataSource(mCourseSectionItem.contentName, mCoverUrl,
                            mCourseSectionItem.courseId, mCourseSectionItem.sectionId, mCourseSectionItem.type, TextUtils.isEmpty(mCourseSectionItem.description));
                    jzDataSource.playList = mPlayerSectionList;
                    mMixPlayer.changeUrl(jzDataSource, 0L);
                    SharedPrefHelper.putString2("section_audio_detail", mCourseSectionItem.sectionId + "" + userId);
                }
            }
            VarComponent.getActivity().isShowFloatAudio(false);
            mSectionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Completion arrives as a JZDataSource event; any other kind of data source is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeAudio(JZDataSource jzDataSource) {
        if (!(jzDataSource instanceof CourseDataSource)) {
            return;
        }
        CourseDataSource event = (CourseDataSource) jzDataSource;
        // The last playable section's record is sent with isPlaying 1; every earlier one is sent
        // with 0.
        long lastSectionId = mPlayerSectionList.get(mPlayerSectionList.size() - 1).sectionId;
        for (CourseSectionItem item : mPlayerSectionList) {
            if (item.sectionId == event.sectionId) {
                item.playComplete = true;
                item.progress = item.duration;
                mCourseSectionItem = item;
                if (lastSectionId == event.sectionId) {
                    savePlayRecord(item, 1);
                } else {
                    savePlayRecord(item, 0);
                }
            }
        }
        // The record is saved even when hidden, but the overlay and autoplay only happen while
        // visible.
        if (isVisible) {
            eventCompleteData = event;
            // 2: 全屏
            if (JzvdMgr.getCurrentJzvd().currentScreen == 2) {
                Jzvd.backPress();
            }
            // After the last section nothing autoplays: the player rewinds to 0 and shows paused.
            if (lastSectionId == eventCompleteData.sectionId) {
                isLastSection = true; //最后一个section播放完毕置为true
                JZMediaManager.seekTo(0);
                mMixPlayer.onStatePause();
            } else {
                isLastSection = false;
                mCountDownLayout.setVisibility(View.VISIBLE);
                // Shows the title of the section that will play next.
                for (int i = 0; i < mPlayerSectionList.size(); i++) {
                    if (mPlayerSectionList.get(i).sectionId == eventCompleteData.sectionId && i != mPlayerSectionList.size() - 1) {
                        mNextLectureTitle.setText(mPlayerSectionList.get(i + 1).title);
                        break;
                    }
                }
                // Reset before start so each countdown runs from its beginning.
                mCountDownView.reset();
                mCountDownView.start();
            }
        }
    }

    /**
     * 更新当前播放的分集
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void currentPlay(CourseSectionItem event) {
        // The flags are set even if no listed section matches; the next onResume then runs
        // resumeDeal.
        isFormDetail = true;
        mLeaveScreen = false;
        for (CourseSectionItem item : mSectionList) {
            // Only a section from this course's list replaces the current one.
            if (item.courseId == event.courseId && item.sectionId == event.sectionId) {
                mCourseSectionItem = event;
                break;
            }
        }
    }

    //接收到对应的播放状态信息，更新列表和mCourseSectionItem的播放状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptPlayState(PlayerStateEvent event) {
        if (isVisible) {
            for (int i = 0; i < mSectionList.size(); i++) {
                CourseSectionItem item = mSectionList.get(i);
                if (item.courseId == event.courseId && item.sectionId == event.sectionId) {
                    item.playState = event.playState;
                    mCourseSectionItem.playState = event.playState;
                    // Index + 1 because the header view occupies adapter position 0.
                    mSectionsAdapter.notifyItemChanged(i + 1);
                    break;
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //全局更新course音频的发送心跳包
    private void sendEventBus() {
        // Computes the current progress, saves it as a play record and posts both the section and
        // a PlayerListEvent so other screens update.
        if (mCourseSectionItem != null) {
            // A finished last section sits rewound at 0, so its full duration is recorded rather
            // than 0.
            if (isLastSection && mMixPlayer.getCurrentPositionWhenPlaying() == 0) {
                isLastSection = false;
                mCourseSectionItem.progress = mCourseSectionItem.duration;
                if (isBack) {
                    isBack = false;
                    // Seeks to the end in ms (duration 600 → 600000) so the player also shows the
                    // section finished.
                    JZMediaManager.seekTo(mCourseSectionItem.duration * 1000);
                }
            } else {
                // Example: position 90500ms gives progress 90.
                mCourseSectionItem.progress = (int) (mMixPlayer.getCurrentPositionWhenPlaying() / 1000);
            }
            savePlayRecord(mCourseSectionItem, 1);
            EventBus.getDefault().post(mCourseSectionItem);
            //更新UI播放和暂停状态
            EventBus.getDefault().post(new PlayerListEvent(mCourseSectionItem));
        }
    }


    @Override
    public boolean onBackPressed() {
        // isBack is set before sendEventBus so its seek-to-end step can apply.
        isBack = true;
        sendEventBus();
        return super.onBackPressed();
    }

    /**
     * Styles the player for the current section and hides the countdown overlay; the script button
     * shows when there is a description or the type is 3.
     */
    private void audioCoverImg() {
        mCountDownLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mCourseSectionItem.description) && mCourseSectionItem.type != 3) {
            mViewScriptDetail.setVisibility(View.GONE);
        } else {
            mViewScriptDetail.setVisibility(View.VISIBLE);
        }
        mMixPlayer.totalTimeTextView.setPadding(0, 0, 0, 0);
        // A contentName containing ".mp4" is treated as video: fullscreen button, visible texture
        // and black background.
        if (mCourseSectionItem.contentName.toLowerCase().contains(".mp4")) {
            mMixPlayer.fullscreenButton.setVisibility(View.VISIBLE);
            mMixPlayer.textureViewContainer.setAlpha(1);
            mMixPlayer.thumbImageView.setImageResource(R.color.black);
            mMixPlayer.rootLayout.setBackgroundColor(AppUtils.getColor2(R.color.black));
        } else {
            mMixPlayer.fullscreenButton.setVisibility(View.GONE);
            // Audio hides the video texture and shows the cover image as the player's background
            // instead.
            mMixPlayer.textureViewContainer.setAlpha(0);
            mMixPlayer.totalTimeTextView.setPadding(0, 0, Methods.dipToPx(15), 0);
            mMixPlayer.thumbImageView.setImageResource(R.color.transparent);
            //选择coverurl， course的部分封面coverurl 不存在
            if (mCourseSectionItem.type == 2) {
                // Type 2 sections use their own cover; other types keep the previous mCoverUrl,
                // and a null or empty one falls back to the course cover.
                mCoverUrl = mCourseSectionItem.coverUrl;
            }
            if (mCoverUrl == null || "".equals(mCoverUrl)) {
                mCoverUrl = mCourseDetailItem.coverUrl;
            }

            //手动加载回调，配合view设置背景
            GlideApp.with(RenrenApplication.getContext())
                    .asBitmap()
                    .load(mCoverUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.rss_article_default_img)
                    .error(R.drawable.rss_article_default_img))
                    .into(new ViewTarget(mMixPlayer.rootLayout) {
                        // Glide runs with the application context and delivers a Bitmap, which
                        // becomes the player's background drawable.
                        @Override
                        public void onResourceReady(Object obj, Transition arg1) {
                            Bitmap bmp = (Bitmap) obj;
                            mMixPlayer.rootLayout.setBackground(new BitmapDrawable(bmp));
                        }
                    });
        }
    }

    @Override
    public String getScreenName() {
        return "Course Playlist";
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Asks the server for update info when a section type cannot be played here: a non-zero
        // "type" offers an update dialog, zero or an unusable response shows the not-supported
        // toast, and a failed response does nothing.
        INetResponse checkUpdateCallback = new INetResponse() {
            @Override
            public void onValue(INetRequest req, final JsonValue result) {
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                if (result == null || !(result instanceof JsonObject)) {
                    Methods.showToastByIdWithFlag(R.string.lecture_type_not_supported_toast, true);
                    return;
                }
                final JsonObject data = (JsonObject) result;
                if (Methods.isResponseSuccessDefault(data)) {
                    int type = (int) data.getNum("type");
                    if (type != 0) {
                        final String webUrl = data.getString("url");
                        final String marketUrl = data.getString("marketUrl");
                        final String storeUrl;
                        // An empty marketUrl falls back to a built-in market: link for the app.
                        storeUrl = TextUtils.isEmpty(marketUrl) ? "market://details?id=com.meltavex.chimesns.android" : marketUrl;
                        DialogBuilder dialogBuilder = new DialogBuilder(mContext)
                                .setDefaultMessage();
                        dialogBuilder.messageGravity = 17;
                        final CustomAlertDialog dialog = dialogBuilder
                                .setPositiveButton(R.string.lecture_update_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UpdateUtil.updateClick(storeUrl, webUrl);
                                    }
                                })
                                .setNegativeButton(R.string.token_expired_dialog_cancel, null)
                                .build();
                        // Not cancelable, so only the two buttons close the dialog.
                        dialog.setCancelable(false);
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    } else {
                        Methods.showToastByIdWithFlag(R.string.lecture_type_not_supported_toast, true);
                    }
                }
                    }
                });
            }
        };

        // Builds the update-info request by API method name with zeroed ids, the running version
        // and the channel id.
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "phoneclient.getUpdateInfo";
        builder.callback = checkUpdateCallback;
        INetRequest checkUpdate = builder
                .addLongParam("name", 0)
                .addLongParam("property", 0)
                .addLongParam("subproperty", 0)
                .addStringParam("version", AppConfig.getVersionName())
                .addLongParam("channelId", AppConfig.getFromId())
                .addStringParam("ua", "")
                .addStringParam("os", "")
                .addStringParam("pubdate", "20180605")
                .addLongParam("up", 0)
                .build();
        checkUpdate.execute(false);
    }

    /**
     * Empty callback implementation passed to the player in updateUI.
     */
    private MyMixPlayerList.MixPlayerFunctionCallBack mCallBack = new MyMixPlayerList.MixPlayerFunctionCallBack() {
    };
}
