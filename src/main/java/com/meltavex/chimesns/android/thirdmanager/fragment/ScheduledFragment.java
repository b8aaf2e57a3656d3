/*
 * Lists scheduled feeds in a pull-to-refresh list, grouped under day headers, with a title-bar
 * popup that filters the list by social account. When the activity is created it syncs social
 * accounts, loads them from the local database into mSelectList and a sorted mChangeList, then
 * requests page 1 through ThridFeedHttpService.getUnpublishedList. Pull-to-refresh resets to page
 * 1, and load-more asks for the next page. Each response is parsed into FeedBean objects in a
 * separate list, and the list swap, adapter notify and refresh state are posted together through
 * AppUtils.post2. Integer event codes remove, re-sort or reload entries, and a broadcast plus a
 * back-press event let it close its activity after publishing.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.feed.ThridFeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.news.NotificationHelper;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.socialaccount.SocialAccountUpdateEvent;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.socialaccount.instagram.InstagramPreviewFragment;
import com.meltavex.chimesns.android.subscribe.SubscribeGuideActivity;
import com.meltavex.chimesns.android.thirdmanager.WarpLinearLayoutManager;
import com.meltavex.chimesns.android.thirdmanager.adapter.AccountSelectAdapter;
import com.meltavex.chimesns.android.thirdmanager.adapter.ScheduledAdapter;
import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;
import com.meltavex.chimesns.android.thirdmanager.bean.ImgBean;
import com.meltavex.chimesns.android.thirdmanager.bean.LinkBean;
import com.meltavex.chimesns.android.thirdmanager.bean.LinkInflBean;
import com.meltavex.chimesns.android.thirdmanager.bean.ListingBean;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DateUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.ThreadUtils;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.runable.AsyncRunable;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own pull-refresh and load-more listener, so onRefresh and onLoadMore are the only
 * entry points that reset or advance mPage before calling getScheduleFeed.
 */
public class ScheduledFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {
    /**
     * Bundle key for a long id; when present, onActivityCreated opens the Instagram preview for
     * that id and cancels its notification.
     */
    public static final String ARGS_SCHEDULED_ID = "args_scheduled_id";
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Registered in onCreate and unregistered in onDestroy. It only records the finish action in a
     * flag; the activity is closed later, by the 1020 branch of onEvent.
     */
    BroadcastReceiver broadcastReceiverFinish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared with the receiver's own filter action, so other intents leave
            // the flag unchanged.
            if (null != intent && intent.getAction().equals("com.meltavex.chimesns.android.publish.finish.activity")) {
                mFinishPublishActivity = true;
            }
        }
    };
    private ScheduledAdapter mScheduledAdapter;
    private ImageView mSchedulePostBg;
    private ILoadMoreController mLoadMoreController;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared with mScheduledAdapter. It is only mutated inside posted runnables or
     * main-thread handlers, followed by a notify.
     */
    private List<FeedBean> mScheduledFeedBeanList;
    /**
     * Distinct day strings (FeedBean.picture) seen so far, in list order. It is used to choose
     * which feed carries a day header.
     */
    private List<String> mDateList;
    private ImageView mImageRightView;
    /**
     * Accounts sent as the filter in each request. It holds the same SocialAccount objects as
     * mChangeList, so toggling isSelected through the popup also changes these entries.
     */
    List<SocialAccount> mSelectList;
    /**
     * Sorted copy of mSelectList that backs the filter popup. Its order comes from
     * getResourceSort.
     */
    List<SocialAccount> mChangeList = new ArrayList<>();
    /**
     * Page requested next; starts at 1, is reset to 1 by onRefresh and incremented by onLoadMore.
     */
    int mPage = 1;
    /**
     * Sent with each request. It is 1 when the type-101 entry is selected or when the filter falls
     * back to all accounts, and 0 otherwise.
     */
    private int mSnsFlag = 1;
    private EmptyErrorView mEmptyView;
    //收到发布完成广播后置为true，返回时关闭页面
    private boolean mFinishPublishActivity;
    /**
     * True only after the popup's Done button was pressed; the dismiss listener uses it to decide
     * whether to undo the toggles made while the popup was open.
     */
    private boolean isDone;
    /**
     * Chooses the empty-state text: the filtered-result message when true, the general
     * no-scheduled-posts message when false.
     */
    private boolean mSearchAccount;
    private RelativeLayout facebookNoticeLayout;
    private TextView facebookNoticeText;
    /**
     * Opens the account filter popup below the title-bar image. It builds a fresh adapter over
     * mChangeList on each click.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_view, null);
            ListView rvPopList = (ListView) view.findViewById(R.id.rv_popList);
            final AccountSelectAdapter accountSelectAdapter = new AccountSelectAdapter(mContext, mChangeList);
            rvPopList.setAdapter(accountSelectAdapter);
            // Snapshot of the ids selected when the popup opened. If the popup is dismissed
            // without Done, the selections are restored from it.
            final List<String> mShowIDsList = new ArrayList<>();
            for (SocialAccount item : mChangeList) {
                if (item.isSelected) {
                    mShowIDsList.add(item.accountId);
                }
            }
            rvPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Any toggle clears isDone, so an outside-touch dismiss after toggling reverts
                    // to the snapshot.
                    isDone = false;
                    mChangeList.get(position).isSelected = !mChangeList.get(position).isSelected;
                    accountSelectAdapter.notifyDataSetChanged();
                }
            });
            TextView tvDone = (TextView) view.findViewById(R.id.tv_done);
            // Focusable, with a transparent background and outside touch enabled, so tapping
            // outside dismisses the popup and triggers the restore logic below.
            final PopupWindow popupWindow = new PopupWindow(view, DisplayUtil.dpToPx(287.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Example: ids a and b were selected at open, and the user unselects b and
                    // taps outside. b is set back to selected because the snapshot contains its
                    // id.
                    if (!isDone) {
                        for (int i = 0; i < mChangeList.size(); i++) {
                            mChangeList.get(i).isSelected = mShowIDsList.contains(mChangeList.get(i).accountId);
                        }
                    }
                }
            });
            popupWindow.showAsDropDown(mImageRightView, 0, -DisplayUtil.dpToPx(15.0F));
            tvDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isDone must be set before dismiss(), because dismiss runs the listener above
                    // and would otherwise revert the selection just confirmed.
                    isDone = true;
                    popupWindow.dismiss();
                    List<SocialAccount> tempList = new ArrayList<>();
                    // Recomputed from the new selection. It becomes 1 only if a selected entry has
                    // accountType 101.
                    mSnsFlag = 0;
                    for (int i = 0; i < mChangeList.size(); i++) {
                        if (mChangeList.get(i).isSelected) {
                            if (mChangeList.get(i).accountType == 101) {
                                mSnsFlag = 1;
                            }
                            tempList.add(mChangeList.get(i));
                        }
                    }
                    // An empty selection is treated as selecting every account. In that case the
                    // request flag is also forced to 1.
                    if (tempList.size() == 0) {
                        tempList.addAll(mChangeList);
                        mSnsFlag = 1;
                    }
                    mSearchAccount = true;
                    // Updates mSelectList in place, since getScheduleFeed reads this list to build
                    // the accounts filter.
                    mSelectList.clear();
                    mSelectList.addAll(tempList);
                    // tempList falls back to all of mChangeList, so this is false only when
                    // mChangeList itself is empty.
                    mSearchAccount = mSelectList.size() != 0;
                    mRecyclerView.scrollToPosition(0);
                    mPullToRefreshLayout.setRefreshing(true, true);
                }
            });
        }
    };

    /**
     * Both overloads open this fragment inside TerminalIAcitvity; the second forwards a bundle,
     * for example one holding ARGS_SCHEDULED_ID.
     */
    public static void show(final Context context) {
        TerminalIAcitvity.show(context, ScheduledFragment.class, null);
    }

    public static void show(final Context context, Bundle bundle) {
        TerminalIAcitvity.show(context, ScheduledFragment.class, bundle);
    }

    /**
     * Rebuilds day headers after the list changes. For each distinct picture value, only its first
     * feed gets a storyUrl from DateUtils.relativeDayName; later feeds get null. Example: pictures
     * A, A, B produce a header on items 0 and 2 only.
     */
    private void updateListTime() {
        mDateList.clear();
        for (int i = 0; i < mScheduledFeedBeanList.size(); i++) {
            FeedBean bean = mScheduledFeedBeanList.get(i);
            bean.storyUrl = null;
            // storyUrl is cleared first so that a feed that moved away from the top of its day
            // loses its old header.
            if (!mDateList.contains(bean.picture)) {
                mDateList.add(bean.picture);
                bean.storyUrl = DateUtils.relativeDayName(bean.picture);
            }
        }
        mScheduledAdapter.notifyDataSetChanged();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_scheduled;
    }

    @Override
    public View getRightView(Context context, ViewGroup viewGroup) {
        // This is the only place mImageRightView is assigned; onViewCreated and the popup both
        // dereference it.
        mImageRightView = TitleBarUtils.createImageView(context);
        mImageRightView.setImageResource(R.drawable.publishing_filter_unselect);
        return mImageRightView;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public String onSetTitleString() {
        return AppUtils.getString2(R.string.third_schedule_title);
    }

    @Override
    public String getScreenName() {
        return "Me Scheduled Posts & Listings";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The database read waits for the account sync to complete. The query then runs through
        // ThreadUtils.execute, and onResult fills the account lists and starts the first page
        // load.
        SocialManagerUtils.sync(new SocialManagerUtils.ISyncCallback() {
            @Override
            public void onComplete() {
                final AsyncRunable asyncRunable = new AsyncRunable() {
                    @Override
                    public Object computeResult() {
                        return DbUtils.getUserDataBase().getSocialAccountDao().getAll();
                    }

                    @Override
                    public void onResult(Object result) {
                        List<SocialAccountEntity> list = (List<SocialAccountEntity>) result;
                        mSelectList.clear();
                        // The default type-101 account is always prepended, so mSelectList is
                        // never empty after a sync.
                        mSelectList.add(SocialAccount.getDefaultAccount(101));
                        for (int i = 0; i < list.size(); i++) {
                            final SocialAccount temp = SocialAccount.parse(list.get(i));
                            mSelectList.add(temp);
                        }
                        mChangeList.clear();
                        mChangeList.addAll(mSelectList);
                        // Sorts by getResourceSort rank. Example: types 3, 101, 4 have ranks 4, 1,
                        // 2 and end up ordered 101, 4, 3; unlisted types rank 0 and come first.
                        Collections.sort(mChangeList, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                SocialAccount s1 = (SocialAccount) o1;
                                SocialAccount s2 = (SocialAccount) o2;
                                return getResourceSort(s1.accountType) - getResourceSort(s2.accountType);
                            }
                        });
                        // The first page is requested only after both lists are filled, because
                        // getScheduleFeed builds its account filter from mSelectList.
                        showProgressBar();
                        getScheduleFeed(mPage);
                    }
                };
                ThreadUtils.execute(asyncRunable);
            }
        });
        // Independent of the sync callback above, so the preview can open before the list has
        // loaded.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(ARGS_SCHEDULED_ID)) {
            long id = bundle.getLong(ARGS_SCHEDULED_ID);
            InstagramPreviewFragment.show(getContext(), id);
            // The long id is narrowed to int for the notification id, so only its low 32 bits are
            // used.
            NotificationHelper.getInstance().cancelNotification((int) id, NotificationHelper.NotificationGroup.INS_SCHEDULED);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Posts code 1020, the same code handled by onEvent's 1020 branch, which closes the
        // activity once the finish broadcast has arrived.
        EventBus.getDefault().post(new EventCenter<>(1020));
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meltavex.chimesns.android.publish.finish.activity");
        // Registered on the host activity; onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(broadcastReceiverFinish, intentFilter);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(broadcastReceiverFinish);
        super.onDestroy();
    }

    @Override
    public void onEvent(int code, final Object data) {
        switch (code) {
            case 1001: {
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the feed passed as data, matched through equals, then rebuilds
                        // headers. If the list becomes empty, it swaps the list for the empty view
                        // with the message chosen by mSearchAccount.
                        mScheduledFeedBeanList.remove(data);
                        updateListTime();
                        if (mScheduledFeedBeanList.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mPullToRefreshLayout.setVisibility(View.GONE);
                            if (mSearchAccount) {
                                mEmptyView.setNoDataTitleInfo(R.drawable.empty_no_data_icon10, AppUtils.getString2(R.string.empty_no_data_scheduled_select_title));
                            } else {
                                mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon10, AppUtils.getString2(R.string.empty_no_data_scheduled_posts_title),
                                        AppUtils.getString2(R.string.empty_no_data_scheduled_posts_msg));
                            }
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            mPullToRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            break;
            case 1002: {
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        // Sorts ascending by lastUpdated, which holds scheduleTime, then regroups
                        // headers. The day headers stay correct only because feeds of the same day
                        // end up next to each other.
                        Collections.sort(mScheduledFeedBeanList, new Comparator() {
                            public int compare(Object arg0, Object arg1) {
                                FeedBean o1 = (FeedBean) arg0;
                                FeedBean o2 = (FeedBean) arg1;
                                return Long.compare(o1.lastUpdated, o2.lastUpdated);
                            }
                        });
                        updateListTime();
                        if (mScheduledFeedBeanList.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mPullToRefreshLayout.setVisibility(View.GONE);
                            if (mSearchAccount) {
                                mEmptyView.setNoDataTitleInfo(R.drawable.empty_no_data_icon10, AppUtils.getString2(R.string.empty_no_data_scheduled_select_title));
                            } else {
                                mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon10, AppUtils.getString2(R.string.empty_no_data_scheduled_posts_title),
                                        AppUtils.getString2(R.string.empty_no_data_scheduled_posts_msg));
                            }
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            mPullToRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            }
            case 1003: {
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls to the top before forcing a refresh, the same sequence the
                        // filter popup's Done button uses.
                        mRecyclerView.getLayoutManager().scrollToPosition(0);
                        mPullToRefreshLayout.setRefreshing(true, true);
                    }
                });
                break;
            }
            case 1020:
                // Only closes the activity if the publish-finish broadcast was received earlier.
                if (mFinishPublishActivity) {
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists are created here, before onActivityCreated starts the sync that fills
        // mSelectList and before the adapter is given mScheduledFeedBeanList.
        mSelectList = new ArrayList<>();
        mScheduledFeedBeanList = new ArrayList<>();
        mSchedulePostBg = view.findViewById(R.id.iv_schedule_post);
        // The subscribe banner is shown only when AccountManager.showVipGuide() is true; tapping
        // it opens SubscribeGuideActivity with argument 2.
        if (AccountManager.showVipGuide()) {
            mSchedulePostBg.setVisibility(View.VISIBLE);
            mSchedulePostBg.setOnClickListener(v -> {
                SubscribeGuideActivity.show(getActivity(), 2);
            });
        } else {
            mSchedulePostBg.setVisibility(View.GONE);
        }
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.fragment_my_publishing_prl);
        //facebook提示条，关闭后不再显示
        if (SharedPrefHelper.getBoolean2(Variables.userId + "facebook_notice_scheduled_switch", true)) {
            facebookNoticeLayout = view.findViewById(R.id.notice_layout);
            facebookNoticeLayout.setVisibility(View.VISIBLE);
            facebookNoticeText = view.findViewById(R.id.notice_text);
            facebookNoticeText.setText(Html.fromHtml(getString(R.string.ins_notice_text)));
            view.findViewById(R.id.notice_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    facebookNoticeLayout.setVisibility(View.GONE);
                    SharedPrefHelper.putBoolean2(Variables.userId + "facebook_notice_scheduled_switch", false);
                }
            });
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_my_publishing_rv);
        mRecyclerView.setLayoutManager(new WarpLinearLayoutManager(getActivity()));
        mPullToRefreshLayout.setOnPullRefreshListener(this);
        mScheduledAdapter = new ScheduledAdapter(getActivity(), mScheduledFeedBeanList);
        mLoadMoreController = mScheduledAdapter.getLoadMoreController();
        // Load-more starts in the finished, no-more state, with auto-load enabled. The page-1
        // response later re-arms it with prepareLoad.
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.finishLoad(false);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setAdapter(mScheduledAdapter);
        mEmptyView = (EmptyErrorView) view.findViewById(R.id.empty_view);
        // Depends on getRightView having already created mImageRightView.
        mImageRightView.setOnClickListener(mOnClickListener);
    }

    /**
     * Builds the account filter from mSelectList and fetches one page. The request is sent with
     * the field mPage, so onRefresh and onLoadMore set mPage before calling this, and page is then
     * used only to choose replace or append.
     */
    final void getScheduleFeed(final int page) {
        final JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < mSelectList.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            SocialAccount item = mSelectList.get(i);
            // Type-101 entries are left out of the JSON filter; their selection is carried by
            // mSnsFlag instead.
            if (item.accountType == 101) {
                continue;
            } else {
                jsonObject.putNumber("type", item.accountType);
                jsonObject.putString("id", item.accountId);
            }
            jsonArray.add(jsonObject);
        }
        // Example: mSelectList holds the default 101 account and a type-4 account with id "a",
        // giving [{"type":4,"id":"a"}]. If only type-101 entries remain, an empty string is sent.
        String accountsJson = jsonArray.values.size() > 0 ? jsonArray.toJsonString() : "";
        ThridFeedHttpService.getUnpublishedList(mPage, accountsJson, mSnsFlag, new DefaultResponse() {
            @Override
            public final void handleObject(final INetRequest req, final JsonObject object) {
                final JsonArray array = object.getJsonArray("feed_list");
                // A missing feed_list clears the list and shows the empty view only on page 1. On
                // any page it stops refreshing, marks load-more finished and hides the progress
                // bar.
                if (array == null) {
                    if (page == 1) {
                        AppUtils.post2(new Runnable() {
                            @Override
                            public void run() {
                                mScheduledFeedBeanList.clear();
                                mScheduledAdapter.notifyDataSetChanged();
                                mEmptyView.setVisibility(View.VISIBLE);
                                if (mSearchAccount) {
                                    mEmptyView.setNoDataTitleInfo(R.drawable.empty_no_data_icon10, AppUtils.getString2(R.string.empty_no_data_scheduled_select_title));
                                } else {
                                    mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon10, AppUtils.getString2(R.string.empty_no_data_scheduled_posts_title),
                                            AppUtils.getString2(R.string.empty_no_data_scheduled_posts_msg));
                                }
                            }
                        });
                    }
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshLayout.setRefreshing(false);
                            mLoadMoreController.finishLoad(false);
                            mScheduledAdapter.notifyDataSetChanged();
                            dismissProgressBar();
                        }
                    });
                } else {
                    // A non-null feed_list hides the empty view even when the array has no items.
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            mEmptyView.setVisibility(View.GONE);
                        }
                    });
                    List<FeedBean> tempList = new ArrayList<>();
                    // Parsing fills tempList rather than the adapter's list. The shared list is
                    // changed only in the runnable posted at the end.
                    for (int i = 0; i < array.values.size(); i++) {
                        JsonObject jsonObject = (JsonObject) array.get(i);
                        FeedBean feedBean = new FeedBean();
                        feedBean.seq = jsonObject.getNum("id");
                        feedBean.statusFlag = (byte) jsonObject.getNum("flag");
                        feedBean.lastUpdated = jsonObject.getNum("scheduleTime");
                        // picture holds the formatted day and caption the clock time, both taken
                        // from scheduleTime. picture is the value that day headers are grouped by.
                        feedBean.picture = DateUtils.formatDayOrRelative(feedBean.lastUpdated);
                        feedBean.caption = DateUtils.formatClock(feedBean.lastUpdated);
                        feedBean.visibilityFlag = (byte) jsonObject.getNum("type");
                        // The type code picks which nested object supplies the message and media;
                        // other codes keep only the common fields and accounts.
                        switch (feedBean.visibilityFlag) {
                            case 3: {
                                JsonObject photos = jsonObject.getJsonObject("photos_feed");
                                feedBean.message = photos.getString("caption");
                                feedBean.images = new ArrayList<>();
                                JsonArray imgDetail = photos.getJsonArray("photos");
                                if (imgDetail != null) {
                                    for (int j = 0; j < imgDetail.values.size(); j++) {
                                        ImgBean img = new ImgBean();
                                        JsonObject imgDetailItem = (JsonObject) imgDetail.get(j);
                                        img.url = imgDetailItem.getString("img_large");
                                        img.width = (int) imgDetailItem.getNum("img_large_width");
                                        img.height = (int) imgDetailItem.getNum("img_large_height");
                                        feedBean.images.add(img);
                                    }
                                }
                            }
                            break;
                            case 4: {
                                //WEB 链接
                                JsonObject linkFeed = jsonObject.getJsonObject("link_feed");
                                LinkBean linkBean = new LinkBean();
                                feedBean.message = linkFeed.getString("coment");
                                linkBean.url = linkFeed.getString("place_data");
                                linkBean.caption = linkFeed.getString("big_emoticon");
                                linkBean.width = (int) linkFeed.getNum("source_control");
                                linkBean.height = (int) linkFeed.getNum("privacy_flag");
                                LinkInflBean linkInflBean = new LinkInflBean();
                                JsonObject linkInfluencerFeed = linkFeed.getJsonObject("link_info");
                                linkInflBean.influencerId = linkInfluencerFeed.getString("title");
                                linkInflBean.name = linkInfluencerFeed.getString("photo");
                                linkInflBean.avatarUrl = linkInfluencerFeed.getString("url");
                                linkInflBean.description = linkInfluencerFeed.getString("description");
                                linkBean.influencer = linkInflBean;
                                feedBean.link = linkBean;
                            }
                            break;
                            case 6: {
                                //文字
                                JsonObject statusFeed = jsonObject.getJsonObject("status_feed");
                                feedBean.message = statusFeed.getString("status");
                            }
                            break;
                            case 5: {
                                //房产
                                JsonObject listingFeed = jsonObject.getJsonObject("listing_feed");
                                feedBean.listing = new ListingBean();
                                feedBean.listing.price = listingFeed.getNum("price");
                                feedBean.listing.city = listingFeed.getString("city");
                                feedBean.listing.size = listingFeed.getString("size");
                                feedBean.listing.bedRooms = listingFeed.getString("bed_rooms");
                                feedBean.listing.bathRooms = listingFeed.getString("bath_rooms");
                                feedBean.listing.streetAddress = listingFeed.getString("street_address");
                                feedBean.listing.zipCode = listingFeed.getString("zip_code");
                                feedBean.listing.tag = listingFeed.getString("tag");
                                feedBean.listing.video = listingFeed.getString("video");
                                feedBean.message = listingFeed.getString("caption");
                                JsonObject photos = listingFeed.getJsonObject("photos");
                                if (photos != null) {
                                    feedBean.listing.photoCount = (int) photos.getNum("count");
                                }
                                // The cover is taken from the first img_detail entry, and only
                                // when count is positive.
                                if (feedBean.listing.photoCount > 0) {
                                    JsonArray imgDetail = photos.getJsonArray("img_detail");
                                    JsonObject imgDetailItem = (JsonObject) imgDetail.get(0);
                                    feedBean.listing.coverImgUrl = imgDetailItem.getString("img_large");
                                }
                            }
                            break;
                            default:
                                break;
                        }
                        // A LinkedHashMap keeps insertion order, so the 101 entry, when added,
                        // comes first and the other types follow in the order they first appear
                        // after sorting.
                        feedBean.accountsByType = new LinkedHashMap<>();
                        JsonArray jsonArray = jsonObject.getJsonArray("account");
                        List<SocialAccount> accounts = new ArrayList<>();
                        if (jsonArray != null) {
                            for (int k = 0; k < jsonArray.values.size(); k++) {
                                JsonObject jsonObject1 = (JsonObject) jsonArray.get(k);
                                SocialAccount s = new SocialAccount();
                                s.accountId = jsonObject1.getString("account_id");
                                s.accountName = jsonObject1.getString("account_name");
                                s.accountType = (int) jsonObject1.getNum("account_type");
                                s.accountImgUrl = jsonObject1.getString("account_url");
                                // An account is marked expired when token_status is false;
                                // onEvent(SocialAccountUpdateEvent) can clear this later.
                                s.isExpired = !jsonObject1.getBool("token_status");
                                accounts.add(s);
                            }
                        }
                        List<SocialAccount> mImageUrlList = new ArrayList<>();
                        SocialAccount acc = new SocialAccount();
                        acc.accountImgUrl = AccountManager.INSTANCE.getAccount().headUrl;
                        acc.isExpired = false;
                        mImageUrlList.add(acc);
                        // The entry built from the current user's head image is added under key
                        // 101 only when statusFlag is 0 or 1.
                        if (feedBean.statusFlag == 0 || feedBean.statusFlag == 1) {
                            feedBean.accountsByType.put(101, mImageUrlList);
                        }
                        // Sorted by SocialAccount's natural order before grouping. Example: types
                        // 4, 2, 4 are grouped into one list per type, with each list in sorted
                        // order.
                        Collections.sort(accounts);
                        for (SocialAccount account : accounts) {
                            List<SocialAccount> list = feedBean.accountsByType.get(account.accountType);
                            if (list == null) {
                                list = new ArrayList<>();
                                feedBean.accountsByType.put(account.accountType, list);
                            }
                            list.add(account);
                        }
                        tempList.add(feedBean);
                    }
                    // Headers are computed on this page's items only. A later updateListTime call
                    // recomputes them across the whole list.
                    mDateList = new ArrayList<>();
                    for (int j = 0; j < tempList.size(); j++) {
                        FeedBean b = tempList.get(j);
                        if (!mDateList.contains(b.picture)) {
                            mDateList.add(b.picture);
                            b.storyUrl = DateUtils.relativeDayName(b.picture);
                        }
                    }
                    Runnable r;
                    // Page 1 re-arms load-more through prepareLoad. Later pages report through
                    // finishLoad whether they returned any items.
                    if (page == 1) {
                        r = new Runnable() {
                            @Override
                            public void run() {
                                if (array.values.size() >= 0) {
                                    mLoadMoreController.prepareLoad(true, false);
                                }
                            }
                        };
                    } else {
                        r = new Runnable() {
                            @Override
                            public void run() {
                                mLoadMoreController.finishLoad(array.values.size() != 0);
                            }
                        };
                    }
                    AppUtils.post2(r);
                    // Page 1's clear and the append run on the main thread just before the notify,
                    // so the adapter never lays out a list that changed unannounced.
                    r = new Runnable() {
                        @Override
                        public void run() {
                            if (page == 1) {
                                mScheduledFeedBeanList.clear();
                            }
                            mScheduledFeedBeanList.addAll(tempList);
                            mScheduledAdapter.notifyDataSetChanged();
                            dismissProgressBar();
                            mPullToRefreshLayout.setRefreshing(false);
                        }
                    };
                    AppUtils.post2(r);
                }
            }

            @Override
            public final void handleResult(final INetRequest req, JsonValue jsonValue, final boolean isSucess) {
                super.handleResult(req, jsonValue, isSucess);
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshLayout.setRefreshing(false);
                        dismissProgressBar();
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.setNetworkErrorInfo(listener);
                    }
                });
            }
        });
    }

    /**
     * Retry action for the network-error view; it restarts from page 1 through onRefresh.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            onRefresh();
        }
    };

    /**
     * Sort rank for the filter popup: 101 ranks 1, then 4, 2, 3 and 5 rank 2 to 5; any other type
     * ranks 0.
     */
    final int getResourceSort(int account) {
        switch (account) {
            case 101:
                return 1;
            case 4:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialAccountUpdateEvent event) {
        for (FeedBean feedBean : mScheduledFeedBeanList) {
            for (Map.Entry<Integer, List<SocialAccount>> entry : feedBean.accountsByType.entrySet()) {
                List<SocialAccount> accounts = entry.getValue();
                for (int i = 0; i < accounts.size(); i++) {
                    SocialAccount s = accounts.get(i);
                    if (event.account.accountId.equals(s.accountId)) {
                        s.isExpired = false;
                    }
                }
            }
        }
        mScheduledAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mEmptyView.setVisibility(View.GONE);
        // Resetting mPage matters because getScheduleFeed sends the field, not its argument.
        mPage = 1;
        getScheduleFeed(mPage);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request. A page that returns no feed_list still leaves
        // mPage incremented.
        mPage++;
        getScheduleFeed(mPage);
    }
}
