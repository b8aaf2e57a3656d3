/*
 * Shows a friends list as an expandable list of sections (discussion groups, LBS groups, friends,
 * public accounts) with a side letter bar and a floating letter overlay, for either the current
 * user or another user. For the current user it reads friends from the in-memory
 * MyFriendsDataManager inside a DB request, then starts an incremental sync through the same
 * manager; for another user it fetches the friend list over HTTP. Before each load the per-source
 * loaded and error flags are reset, and afterLoading renders only once all four loaded flags are
 * true; rendering is posted to the application handler, where the adapter takes the data, the
 * letter bar is rebuilt and non-empty groups are expanded. Three broadcast receivers are
 * registered in onCreate and unregistered in onDestroy, and the overlay window view is attached in
 * onResume and detached in onPause, with its tag recording whether it is attached.
 */
package com.meltavex.chimesns.android.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.chat.dao.DAOFactory;
import com.meltavex.chimesns.android.chat.dao.FriendDaoManager;
import com.meltavex.chimesns.android.chat.dao.FriendsDAO;
import com.meltavex.chimesns.android.chat.dao.PullUpdateTimeDAO;
import com.meltavex.chimesns.android.chat.data.ExpandableFriendsDataHolder;
import com.meltavex.chimesns.android.chat.exception.NotFoundDAOException;
import com.meltavex.chimesns.android.chat.model.ExpandableFriendGroupModel;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.search.SearchFriendAnimationUtil;
import com.meltavex.chimesns.android.friends.search.SearchFriendManager;
import com.meltavex.chimesns.android.friends.view.ExpandableFriendListView;
import com.meltavex.chimesns.android.friends.view.MyLetterListView;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.chimesns.android.talk.db.LbsGroupDao;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.eventhandler.NoArgDBRequest;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.pinyin.PinyinUtils;
import com.meltavex.chimesns.android.view.ScrollListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExpandableFriendsListFragment extends BaseFragment implements ScrollListView.OnPullDownListener {
    /**
     * Page key under which saveMyFriendListToDB stores the time of the last friend list save.
     */
    public static String FRIEND_PULL_PAGE_NAME = "friend";

    public static final String NOTIFI_COMMONGROUP_CHANGE = "com.meltavex.mobile.android.notify_commongroup_change";

    /**
     * Broadcasting this action closes the hosting activity, but only when the list was opened from
     * chat.
     */
    public static final String FINISH_SELF_ACTION = "FriendsListFragment_finish_self_action";
    /**
     * Caught by reloginReceiver to start a non-refresh incremental sync; onLoadFailed in
     * getFriendListByIncSync also broadcasts it.
     */
    private static String RELOGIN_INC_SYNC_FRIEND_LIST = "com.meltavex.mobile.android.friends.reloginIncSync";
    /**
     * Caught by updateReceiver to start an incremental sync that finishes as a pull-down refresh.
     */
    public static String UPDATE_INC_SYNC_FRIEND_LIST = "com.meltavex.mobile.android.friends.ExpandableFriendsListFragment.updateIncSync";


    /**
     * Besides feeding the list view, the adapter serves as the SectionIndexer for the letter bar
     * (see initSider).
     */
    ExpandableFriendsListAdapter mAdapter;

    /**
     * One holder is shared by the adapter, the list view, the scroll listener and, when search
     * opens, SearchFriendManager, so all of them see the same data.
     */
    private ExpandableFriendsDataHolder mAllFriendsListDataHolder;

    /**
     * Holds the views found in initView plus the header and grid layout params taken from them.
     */
    private ExpandableFriendsListLayoutHolder mAllFriendsListLayoutHolder;

    /**
     * 列表里的圈子Model
     */
    protected List<FriendItem> mDisGroupItems;
    /**
     * 列表里的LBS圈子Model
     */
    protected List<FriendItem> mLBSGroupItems;
    /**
     * 列表里的好友Model
     */
    protected List<FriendItem> mFriendItems;
    /**
     * 列表里的Public Account Model
     */
    protected List<FriendItem> mPublicAccountItems;

    ExpandableFriendListView mFriendListView;

    /**
     * Points at mAdapter once initSider runs; LetterListViewListener maps touched letters to
     * positions through it.
     */
    private SectionIndexer sectionIndexer;

    /**
     * Created only by getRightView when the list is the user's own.
     */
    private ImageView mTitleRightBtn;

    /**
     * Timer for hiding the overlay; onCreate creates one and initOverlay replaces it with another.
     */
    private Handler handler;

    private BaseActivity mActivity;

    /**
     * Floating text view that shows the letter being touched; its tag holds a Boolean that is true
     * while it is attached to the window manager.
     */
    private TextView overlay;

    /**
     * Runnable, not a thread: posted on handler 500 ms after a touch to hide the overlay.
     */
    private OverlayThread overlayThread;

    /**
     * 该用户的共同好友个数
     */
    private int mSharedFriendsCount;
    /**
     * Header shown above the list only when viewing another user who shares friends with the
     * current user.
     */
    private View mSharedFriendCountHeaderView;
    private TextView mSharedFriendCountTextView;

    private View mTitleBarView;

    private View mSearchLayoutView;
    /**
     * user id
     */
    private long mUserId = Variables.userId;
    /**
     * user name
     */
    private String mUserName;

    public boolean onlineFlag = false;
    /**
     * Set to the current time on the calling thread in saveMyFriendListToDB, then written to the
     * DB from the background thread.
     */
    public long updateTime;
    /**
     * Looked up again from DAOFactory on every saveUpdateTime call.
     */
    PullUpdateTimeDAO pullUpdateTimeDAO;

    private FriendsDAO mIncSyncFriendDAO = null;
    /**
     * Read from preferences in getArgs for the own list; onViewCreated then stores false so later
     * visits read false.
     */
    private boolean isFirstComeIn = true;
    /**
     * Set when the search entry is tapped; the next onResume plays the return animation and clears
     * it.
     */
    private boolean isGotoSearch = false;
    /**
     * onViewCreated sets this false because it has just started a sync; the first onResume then
     * only sets it true, so only later resumes start another sync.
     */
    private boolean mIsNeedRefreshIncSyncInResume = true;
    /**
     * afterLoading renders only when all four are true; a loader marks the sources that do not
     * apply in its context as loaded up front so they do not block rendering.
     */
    private boolean isDisGroupListLoaded = false;
    private boolean isLBSGroupListLoaded = false;
    private boolean isFriendListLoaded = false;
    private boolean isPublicAccountLoaded = false;

    /**
     * Any of these being true makes afterLoading report an error, and getErrorMsg uses them to
     * pick one message.
     */
    private boolean isDisGroupListLoadError = false;
    private boolean isLBSGroupListLoadError = false;
    private boolean isFriendListLoadError = false;
    private boolean isPublicAccountLoadError = false;

    /**
     * afterLoadingForIncSync expands groups only while this is true and clears it after the first
     * time, so later syncs keep the user's expand state.
     */
    private boolean mShouldExpandAll = true;
    /**
     * mFriendListLoadErrorMsg is filled from the server's error_msg in getFriendListFromNet; the
     * others keep their empty default in this code.
     */
    private String mDisGroupLoadErrorMsg = "";
    private String mLBSGroupLoadErrorMsg = "";
    private String mFriendListLoadErrorMsg = "";
    private String mPublicAccountLoadErrorMsg = "";

    /**
     * 是否是自己的列表,默认是true
     */
    private boolean isMe = true;

    /**
     * 是否是从聊天页面进入的好友列表
     */
    private boolean isFromChat = false;

    /**
     * 是否是从tab页面进入的好友列表
     */
    private boolean isFromTab = false;

    /**
     * 好友页面获取账号项默认从第一页开始，默认一次获取全部账号
     */
    private final int ACCOUNT_PAGE_NUM = 1;
    private final int ACCOUNT_PAGE_SIZE = 5000;

    /**
     * 通知好友列表adapter刷新
     */
    Handler mNotifyDataHandler = new Handler() {

        // The Handler is built in a field initializer, so it is bound to the looper of the thread
        // that constructs the fragment; getRoomInfo posts here to run notifyDataSetChanged there
        // rather than on the response thread.
        @Override
        public void handleMessage(Message msg) {
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Receiver for FINISH_SELF_ACTION; it ignores the broadcast unless the list was opened from
     * chat.
     */
    private BroadcastReceiver finishSelfReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mActivity != null && isFromChat) {
                mActivity.finish();
            }
        }
    };

    /**
     * Receiver for RELOGIN_INC_SYNC_FRIEND_LIST; the false argument means no pull-down refresh
     * completion and no error retry broadcast on failure.
     */
    private BroadcastReceiver reloginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mActivity != null) {
                getFriendListByIncSync(false);
            }
        }
    };


    /**
     * Receiver for UPDATE_INC_SYNC_FRIEND_LIST; with true, completion calls refreshComplete and
     * failure sends one relogin broadcast.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mActivity != null) {
                getFriendListByIncSync(true);
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.vc_0_0_1_friends_all_friend_list_layout;
    }

    /**
     * Set in onViewCreated before initView, which needs it through initOverlay.
     */
    private LayoutInflater mInflater;

    /**
     * Relies on onCreate having already run getArgs, since isMe, isFromChat and the shared count
     * decide what is built. initView must come first because every later step uses the views it
     * finds, and initShareCountHeader adds its header before initContent sets the adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleBarView = getTitleBar();
        mInflater = getActivity().getLayoutInflater();
        initView(mInflater, view);
        // showProgressBar also makes the search entry unclickable until loading ends.
        showProgressBar();
        initSearchView();
        initShareCountHeader();
        initContent();
        if (isFromChat) {
            mTitleRightBtn.setVisibility(View.INVISIBLE);
        }
        // Own list: a local read plus an incremental sync; another user's list: a single network
        // request.
        if (isMe) {
            mIsNeedRefreshIncSyncInResume = false;
            getMyAllList(false);
            getFriendListByIncSync(false);
        } else {
            getOthersAllList(false);
        }
        // Records that the first visit has happened so getArgs reads false next time.
        if (isMe && isFirstComeIn) {
            SharedPrefHelper.putBoolean2(Variables.userId + "_friend_list_first", false);
        }
    }

    /**
     * Registers the three receivers that onDestroy unregisters; the cast assumes the host activity
     * is a BaseActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseActivity) getActivity();
        handler = new Handler();
        IntentFilter intentFilter = new IntentFilter(NOTIFI_COMMONGROUP_CHANGE);
        intentFilter = new IntentFilter(FINISH_SELF_ACTION);
        mActivity.registerReceiver(finishSelfReceiver, intentFilter);
        intentFilter = new IntentFilter(RELOGIN_INC_SYNC_FRIEND_LIST);
        mActivity.registerReceiver(reloginReceiver, intentFilter);
        intentFilter = new IntentFilter(UPDATE_INC_SYNC_FRIEND_LIST);
        mActivity.registerReceiver(updateReceiver, intentFilter);
        getArgs();
        // Starts with no reported errors; each loader resets the flags again before loading.
        isDisGroupListLoadError = false;
        isLBSGroupListLoadError = false;
        isPublicAccountLoadError = false;
    }

    /**
     * Unregisters exactly the three receivers registered in onCreate, before the base class tears
     * down.
     */
    @Override
    public void onDestroy() {
        mActivity.unregisterReceiver(finishSelfReceiver);
        mActivity.unregisterReceiver(reloginReceiver);
        mActivity.unregisterReceiver(updateReceiver);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Detaches the overlay window view while the fragment is not visible; onResume attaches it
        // again.
        removeOverLay();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // addOverLay checks the tag, so resuming without an earlier pause does not add the view
        // twice.
        addOverLay();
        mAdapter.notifyDataSetChanged();
        if (isGotoSearch) {
            isGotoSearch = false;
            getActivity();
            SearchFriendAnimationUtil.showDelayed(mRootView, mTitleBarView);
        }
        // Example: the first resume after onViewCreated finds the flag false, sets it true and
        // starts no sync; every later resume finds true and runs getFriendListByIncSync(false).
        if (isMe) {
            if (mIsNeedRefreshIncSyncInResume) {
                getFriendListByIncSync(false);
            } else {
                mIsNeedRefreshIncSyncInResume = true;
            }
        }
    }

    /**
     * Reads launch arguments into fields that decide whose list is shown. Example: args with
     * userId equal to Variables.userId give isMe true, and mUserName becomes the friend_list_me
     * string whatever userName was passed; missing userId defaults to the current user, and
     * missing shareCount gives 0, which hides the shared count header.
     */
    private void getArgs() {
        if (this.args != null) {
            mUserId = this.args.getLong("userId", Variables.userId);
            mUserName = this.args.getString("userName");

            mSharedFriendsCount = this.args.getInt("shareCount");

            isFromChat = this.args.getBoolean("isFromChat", false);

            isFromTab = this.args.getBoolean("is_from_tab", false);

            // A blank name for another user falls back to the all-friends string so the header
            // text and group title are never empty.
            if (TextUtils.isEmpty(mUserName)) {
                mUserName = getResources().getString(R.string.all_firend);
            }
        } else {
            /**
             * 如果不知道是查看谁的好友列表，默认显示自己的
             */
            mUserId = Variables.userId;
            mUserName = getResources().getString(R.string.friend_list_me);
        }

        isMe = mUserId == Variables.userId;
        if (isMe) {
            mUserName = getResources().getString(R.string.friend_list_me);
            isFirstComeIn = SharedPrefHelper.getBoolean2(Variables.userId + "_friend_list_first", true);
        }
    }

    /**
     * The tag must be set to false before addOverLay, which casts it to boolean; the overlay
     * starts invisible and is attached right away.
     */
    private void initOverlay() {
        handler = new Handler();
        overlayThread = new OverlayThread();
        overlay = (TextView) mInflater.inflate(R.layout.s_overlay, null);
        overlay.setTag(false);
        overlay.setVisibility(View.INVISIBLE);
        addOverLay();
    }

    /**
     * 初始化查询好友View
     */
    private void initSearchView() {
        // Tapping hands the current lists and data holder to the search screen through
        // SearchFriendManager's singleton fields.
        mSearchLayoutView.setVisibility(View.VISIBLE);
        mSearchLayoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Makes the next onResume play the return animation.
                isGotoSearch = true;
                SearchFriendManager.getInstance().searchExtra = getResources().getString(R.string.friend_list_search_hint);
                SearchFriendManager.getInstance().friendsDataHolder = mAllFriendsListDataHolder;
                List<FriendItem> searchList = new ArrayList<FriendItem>();
                // The search list is ordered discussion groups, LBS groups, friends, public
                // accounts; discussion groups are left out when opened from chat, and null or
                // empty lists add nothing.
                if (mDisGroupItems != null && mDisGroupItems.size() > 0 && !isFromChat) {
                    searchList.addAll(mDisGroupItems);
                }
                if (mLBSGroupItems != null && mLBSGroupItems.size() > 0) {
                    searchList.addAll(mLBSGroupItems);
                }
                if (mFriendItems != null && mFriendItems.size() > 0) {
                    searchList.addAll(mFriendItems);
                }
                if (mPublicAccountItems != null && mPublicAccountItems.size() > 0) {
                    searchList.addAll(mPublicAccountItems);
                }
                SearchFriendAnimationUtil.setAnimating(isFromChat);
                SearchFriendAnimationUtil
                        .startSearchTransition(mActivity, mRootView, mTitleBarView, searchList, mUserId, mUserName);
            }
        });
    }

    /**
     * 添加共同好友数 如该用户不是自己且共同好友数>0
     */
    private void initShareCountHeader() {
        // Formats the header with the viewed user's name and the shared count, and moves the
        // letter bar down by 50 dp so it starts below the header.
        if (!isMe && mSharedFriendsCount > 0) {
            mFriendListView.addHeaderView(mSharedFriendCountHeaderView);
            String shareCountTips = String.format(getResources().getString(R.string.friend_list_shared_count), mUserName,
                    mSharedFriendsCount);
            mSharedFriendCountTextView.setText(shareCountTips);

            mSharedFriendCountTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAllFriendsListLayoutHolder.letterListView.getLayoutParams();
            lp.topMargin = Methods.dipToPx(50);
            mAllFriendsListLayoutHolder.letterListView.setLayoutParams(lp);
        }
    }

    /**
     * 初始化列表
     */
    private void initContent() {
        // The data holder is titled with the user name and is passed, with the layout holder, to
        // the adapter, the list view and the scroll listener so they all work on the same objects.
        mAllFriendsListDataHolder = new ExpandableFriendsDataHolder(mActivity);
        mAllFriendsListDataHolder.groupName = mUserName;
        mAdapter = new ExpandableFriendsListAdapter(mActivity, mAllFriendsListDataHolder, mFriendListView,
                mAllFriendsListLayoutHolder, isMe, isFromChat, isFromTab);
        mFriendListView.setAdapter(mAdapter);
        // The first-letter grid adapter wraps the main adapter, so it reads the same data.
        mAllFriendsListLayoutHolder.firstNameAdapter = new ExpandableFirstNameAdapter(mActivity, mAdapter);
        mAllFriendsListLayoutHolder.gridView.setAdapter(mAllFriendsListLayoutHolder.firstNameAdapter);

        mFriendListView.setAllFriendsListLayoutHolder(mAllFriendsListLayoutHolder);
        mFriendListView.setFriendsData(mAllFriendsListDataHolder);
        ExpandableFriendOnscrollListener onscrollListener = new ExpandableFriendOnscrollListener(mFriendListView,
                mAdapter, null, mAllFriendsListDataHolder, mActivity, mAllFriendsListLayoutHolder);
        mFriendListView.setOnScrollListener(onscrollListener);
        mFriendListView.setOnPullDownListener(this);
        mFriendListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }

        });
        mFriendListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Scrolls the list by one pixel over no time after each group is expanded.
                mFriendListView.smoothScrollBy(1, 0);
            }
        });
        initSider();
    }

    private void initSider() {
        mAllFriendsListLayoutHolder.letterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
        sectionIndexer = mAdapter;
    }

    /**
     * Hides the overlay when posted; overlay may be null, so it checks first.
     */
    class OverlayThread implements Runnable {
        @Override
        public void run() {
            if (overlay != null) {
                overlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scrolls the list to the letter or group marker the user touches on the side bar and shows it
     * in the overlay.
     */
    class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final int s) {

            String showText;
            // '@', '$' and '&' are the group markers written by resetLetterBar for group types 0,
            // 1 and 3; for them the indexer's position is used as a group position and the group
            // header is selected.
            if (s == '$' || s == '@' || s == '&') {
                int position = sectionIndexer.getPositionForSection(s);
                mFriendListView.setSelectedGroup(position);
                mFriendListView.updateGroupTitle(position);
                showText = String.valueOf((char) s);
                if (overlay != null) {
                    overlay.setText(showText.toUpperCase());
                    overlay.setVisibility(View.VISIBLE);
                }

            } else {
                // For a letter the indexer gives a child position inside the friends group; -1
                // means no friend starts with it, and a collapsed friends group has no visible
                // child to scroll to, so both stop without showing the overlay.
                int position = sectionIndexer.getPositionForSection(s);
                if (position == -1) {
                    return;
                }
                if (!mFriendListView.isGroupExpanded(mAdapter.getFriendGroupModelIndex())) {
                    return;
                }
                // Converts the child position into a flat list position via a packed position,
                // then scrolls so the child sits one group-title height below the top, under the
                // pinned title.
                int index = mFriendListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(
                        mAdapter.getFriendGroupModelIndex(), position));
                mFriendListView.setSelectionFromTop(index, CommonFriendListLayoutHolder.groupTitleHeight);
                mFriendListView.changeGroupTitle(index);
                ExpandableFriendGroupModel curFriendModel = mAdapter.getFriendGroupModel();
                if (curFriendModel == null) {
                    return;
                }
                // The overlay shows the first char of the item after position; example: with 5
                // friend items, position 4 gives 5 > 4 and returns, so nothing is read past the
                // end.
                if (position + 1 > curFriendModel.friendItems.size() - 1) {
                    return;
                }
                showText = String.valueOf(curFriendModel.getItem(position + 1).firstChar);
                if (overlay != null) {
                    overlay.setText(showText.toUpperCase());
                    overlay.setVisibility(View.VISIBLE);
                }
            }
            // Removing the pending hide before posting a new one keeps the overlay visible for 500
            // ms after the last touch instead of the first.
            handler.removeCallbacks(overlayThread);
            handler.postDelayed(overlayThread, 500);
        }

    }

    /**
     * Adds the overlay as a wrap-content, translucent application window that takes no touches or
     * focus, so touches still reach the list; the tag check avoids adding a view that is already
     * attached, which the window manager rejects.
     */
    public void addOverLay() {
        if (overlay != null) {
            if (!(boolean) overlay.getTag()) {
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).addView(overlay, windowParams);
                overlay.setTag(true);
            }
        }
    }

    /**
     * Removes the overlay only while the tag says it is attached, since removing a view the window
     * manager does not hold throws.
     */
    public void removeOverLay() {
        if (overlay != null) {
            if ((boolean) overlay.getTag()) {
                ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
                overlay.setTag(false);
            }

        }
    }

    /**
     * Finds every view the other init methods use, so it must run before them. The shared count
     * header is inflated without a parent because it is only added as a list header when needed.
     */
    private void initView(LayoutInflater inflater, View root) {
        mSharedFriendCountHeaderView = inflater.inflate(R.layout.vc_0_0_1_friends_list_shared_count_header, null);
        mSharedFriendCountTextView = (TextView) mSharedFriendCountHeaderView
                .findViewById(R.id.all_friend_shared_friend_count_view);
        mFriendListView = (ExpandableFriendListView) root.findViewById(R.id.expandable_friend_list_view);
        mSearchLayoutView = root.findViewById(R.id.all_friend_search_layout);

        mAllFriendsListLayoutHolder = new ExpandableFriendsListLayoutHolder();
        mAllFriendsListLayoutHolder.rootLayout = (RelativeLayout) root.findViewById(R.id.expandable_friend_list_layout);
        mAllFriendsListLayoutHolder.headerLayout = (LinearLayout) root.findViewById(R.id.expandable_friend_group_title_layout);
        mAllFriendsListLayoutHolder.contentLayout = (LinearLayout) root.findViewById(R.id.expandable_friend_child_title_layout);
        mAllFriendsListLayoutHolder.footerLayout = (LinearLayout) root.findViewById(R.id.title_right_layout);
        mAllFriendsListLayoutHolder.avatarView = (ImageView) root.findViewById(R.id.friend_item_open_icon);
        mAllFriendsListLayoutHolder.gridView = (GridView) root.findViewById(R.id.grid);
        mAllFriendsListLayoutHolder.titleView = (TextView) root.findViewById(R.id.textSeparator);

        mAllFriendsListLayoutHolder.letterListView = (MyLetterListView) root
                .findViewById(R.id.expandable_friend_letter_bar);

        mAllFriendsListLayoutHolder.headerLayoutParams = (RelativeLayout.LayoutParams) mAllFriendsListLayoutHolder.headerLayout.getLayoutParams();
        mAllFriendsListLayoutHolder.gridLayoutParams = (RelativeLayout.LayoutParams) mAllFriendsListLayoutHolder.contentLayout.getLayoutParams();

        // Runs last, after mInflater is set, since it inflates the overlay through that field.
        initOverlay();
    }

    /**
     * 重置左侧索引
     */
    private void resetLetterBar(boolean isRefresh, boolean isError) {
        // With no first letters the bar is hidden and left unchanged; otherwise it is rebuilt from
        // the adapter's groups and letters.
        if (mAdapter.firstCharlist.size() == 0) {
            mAllFriendsListLayoutHolder.letterListView.setVisibility(View.INVISIBLE);
            return;
        } else {
            mAllFriendsListLayoutHolder.letterListView.setVisibility(View.VISIBLE);
        }

        int groupCount = mAdapter.getGroupCount();
        // Length is letters + groups + 1: a blank at each end, group markers from index 1, letters
        // from index groupCount. Example: groups of types 0, 1, 2 and letters A, B give length 6:
        // ' ', '@', '$', then slot 3 gets A (type 2 has no case and writes nothing), 4 gets B, 5
        // gets ' '.
        char[] chars = new char[2 + mAdapter.firstCharlist.size() + groupCount - 1];
        chars[0] = ' ';

        for (int i = 0; i < groupCount; i++) {
            int type = mAdapter.getGroup(i).type;
            // A group whose type has no case leaves its slot as set by the array or by the letter
            // loop.
            switch (type) {

                case 0:
                    chars[i + 1] = '@';
                    break;

                case 1:
                    chars[i + 1] = '$';
                    break;

                case 3:
                    chars[i + 1] = '&';
                    break;
            }
        }

        for (int i = groupCount; i < chars.length - 1; i++) {
            chars[i] = mAdapter.firstCharlist.get(i - groupCount).charAt(0);
        }
        chars[chars.length - 1] = ' ';

        mAllFriendsListLayoutHolder.letterListView.setChars(chars);
        // postInvalidate schedules a redraw so the bar shows the new chars.
        mAllFriendsListLayoutHolder.letterListView.postInvalidate();
    }

    /**
     * Opens this fragment in a TerminalIAcitvity with only the chat and tab flags, so getArgs
     * treats it as the current user's list; contexts that are not a BaseActivity open nothing.
     */
    public static void show(Context context, boolean fromChat, boolean fromTab) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromChat", fromChat);
        bundle.putBoolean("is_from_tab", fromTab);
        if (context instanceof BaseActivity) {
            TerminalIAcitvity.show(context, ExpandableFriendsListFragment.class, bundle);
        }
    }

    @Override
    public void onRefresh() {
        // The letter bar is hidden until a reload rebuilds it through resetLetterBar.
        mAllFriendsListLayoutHolder.letterListView.setVisibility(View.GONE);
        if (isMe) {
            getMyAllList(true);
            getFriendListByIncSync(true);
        } else {
            getOthersAllList(true);
        }
    }

    @Override
    public void onMore() {
        // 暂时留空,好友列表不存在分页显示
    }

    @Override
    public String onSetTitleString() {
        return "Select";
    }

    /**
     * Only the own list gets an add-friend icon in the title bar; its click listener does nothing.
     */
    @Override
    public View getRightView(Context context, ViewGroup parent) {
        if (isMe) {
            mTitleRightBtn = TitleBarUtils.createAddFriendImageView(context);
            mTitleRightBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                }
            });
            return mTitleRightBtn;
        }

        return super.getRightView(context, parent);
    }

    /**
     * 获取自己的好友列表所包含的内容：好友、圈子、叉吧
     */
    private void getMyAllList(final boolean isRefresh) {
        // A refresh keeps the current list on screen with no progress bar; a first load shows the
        // progress bar and hides the letter bar.
        if (!isRefresh) {
            showProgressBar();
            mAllFriendsListLayoutHolder.letterListView.setVisibility(View.GONE);
        }

        // isFriendListLoaded is not reset here; it is set by getMyFriendFromDB and by the
        // incremental sync callbacks.
        isDisGroupListLoaded = false;
        isLBSGroupListLoaded = false;
        isPublicAccountLoaded = false;
        isDisGroupListLoadError = false;
        isLBSGroupListLoadError = false;
        isFriendListLoadError = false;
        isPublicAccountLoadError = false;
        // Sources that do not apply are marked loaded up front: discussion groups when opened from
        // chat, LBS groups and public accounts when opened neither from chat nor from the tab.
        // Example: opened from the tab and not from chat, nothing is preset, so the check in
        // dbOperation fails and afterLoading is not called here.
        if (isFromChat) {
            isDisGroupListLoaded = true;
        } else if (!isFromTab) {
            isLBSGroupListLoaded = true;
            isPublicAccountLoaded = true;
        }


        DBEvent.sendDbRequest(new NoArgDBRequest() {
            @Override
            public void dbOperation() {
                // On a refresh the local read is skipped; only the check for calling afterLoading
                // remains.
                if (!isRefresh) {
                    getMyAllListFromDB();
                }
                if (isDisGroupListLoaded && isLBSGroupListLoaded && isPublicAccountLoaded) {
                    afterLoading(isRefresh);
                }
            }
        });
    }

    /**
     * 从DB中获取自己的好友列表
     */
    private void getMyAllListFromDB() {
        getMyFriendFromDB();
    }

    /**
     * 从内存或DB中获取自己的好友
     */
    private void getMyFriendFromDB() {
        // && binds tighter than ||, so cached friends are used when the manager's list is
        // non-empty or hasCachedFriends() is true; otherwise the list is marked loaded with no
        // items. The request's callbacks run at once, on the DB request thread.
        MyFriendsDataManager manager = MyFriendsDataManager.getInstance();
        MyFriendsDataManager.ILoadFriendListRequest request = new MyFriendsDataManager.ILoadFriendListRequest() {
            @Override
            public final void onLoadEmpty() {
                isFriendListLoaded = true;
            }

            @Override
            public final void onLoaded(List<FriendItem> items) {
                isFriendListLoaded = true;
                // Copies the manager's list so the clear and addAll in getFriendListByIncSync
                // change this fragment's list, not the manager's.
                mFriendItems = new ArrayList<FriendItem>(items);
                mAllFriendsListDataHolder.updateFriendsList(mFriendItems);
            }

            @Override
            public final void onLoadFailed() {
            }
        };
        if (manager.friendItems != null && manager.friendItems.size() > 0 || manager.hasCachedFriends()) {
            request.onLoaded(manager.friendItems);
            return;
        }
        request.onLoadEmpty();
    }

    /**
     * 获取特定个人的的好友列表所包含的内容：好友
     */
    private void getOthersAllList(final boolean isRefresh) {
        // Only the friend list applies to another user, so the other three sources are marked
        // loaded and afterLoading renders as soon as the network response sets isFriendListLoaded.
        if (!isRefresh) {
            showProgressBar();
            mAllFriendsListLayoutHolder.letterListView.setVisibility(View.GONE);
        }

        isDisGroupListLoaded = true;
        isPublicAccountLoaded = true;
        isLBSGroupListLoaded = true;
        isFriendListLoaded = false;
        isDisGroupListLoadError = false;
        isPublicAccountLoadError = false;
        isLBSGroupListLoadError = false;
        isFriendListLoadError = false;

        // false asks FriendHttpService not to load a cache; the returned request is not kept.
        getFriendListFromNet(isRefresh, false);
    }

    /**
     * Asks MyFriendsDataManager for the friend list and updates the data holder and screen from
     * its callbacks. Success and empty results end in afterLoadingForIncSync; failure shows an
     * error only for a refresh.
     */
    public void getFriendListByIncSync(final boolean isRefresh) {
        MyFriendsDataManager.ILoadFriendListRequest requestListener = new MyFriendsDataManager.ILoadFriendListRequest() {
            @Override
            public final void onLoaded(List<FriendItem> items) {
                // Reuses the existing list when it has items, so anything holding that list sees
                // the new items.
                if (mFriendItems != null && mFriendItems.size() > 0) {
                    mFriendItems.clear();
                } else {
                    mFriendItems = new ArrayList<FriendItem>();
                }
                mFriendItems.addAll(items);
                mAllFriendsListDataHolder.setFriendItems(mFriendItems, false);
                PinyinUtils.init();
                isFriendListLoaded = true;
                afterLoadingForIncSync(isRefresh);
            }

            @Override
            public final void onLoadEmpty() {
                // An empty sync result marks the friend list loaded and finishes like a non-empty
                // one.
                isFriendListLoaded = true;
                afterLoadingForIncSync(isRefresh);
            }

            @Override
            public final void onLoadFailed() {
                // reloginReceiver answers this action by calling getFriendListByIncSync(false), so
                // a failed refresh starts one new non-refresh sync, whose failure starts no other.
                Intent intent = new Intent(RELOGIN_INC_SYNC_FRIEND_LIST);
                // A non-refresh failure changes nothing on screen and sends no broadcast.
                if (isRefresh && mActivity != null) {
                    final String errorMsg = mActivity.getString(R.string.network_exception);
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressBar();
                            mFriendListView.refreshError(errorMsg);
                        }
                    });
                    mActivity.sendBroadcast(intent);
                }
            }
        };
        MyFriendsDataManager.getInstance().requestFriendList(requestListener);
    }

    /**
     * 查询讨论组成员，记录成员数及头像后刷新列表
     */
    private void getRoomInfo(Room room) {
        // Queries a discussion room's members over XMPP and stores the member count and up to four
        // avatar URLs in the data holder's memberMap, keyed by room id. A null room sends nothing.
        if (room == null) {
            return;
        }
        QueryRoomInfo queryRoomInfo = new QueryRoomInfo() {
            @Override
            public final void applyRoomInfo(Iq iq) {
                super.applyRoomInfo(iq);
                ExpandableFriendsDataHolder holder = mAllFriendsListDataHolder;
                Room queriedRoom = this.room;
                ArrayList<Contact> members = this.members;
                // The entry for the room is replaced under the map's own lock. Any other code
                // touching memberMap should lock the same object.
                synchronized (holder.memberMap) {
                    if (holder.memberMap.get(queriedRoom.roomId) != null) {
                        holder.memberMap.remove(queriedRoom.roomId);
                    }
                    ExpandableFriendsDataHolder.DisGroupMemberItem memberItem = new ExpandableFriendsDataHolder.DisGroupMemberItem();
                    // memberType holds the full member count, not the number of avatars kept.
                    memberItem.memberType = members.size();
                    boolean containsMe = false;
                    // Before the current user is seen, others are added only while fewer than
                    // three are kept, leaving a slot for the user's own avatar. Examples:
                    // [A,B,C,me,D] keeps A,B,C,me; [A,B,C,D,me] skips D and keeps A,B,C,me;
                    // [me,A,B,C,D] keeps me,A,B,C.
                    for (Contact contact : members) {
                        if (contact.userId.equals(String.valueOf(TalkManager.INSTANCE.getUserId()))) {
                            memberItem.memberIds.add(contact.headUrl);
                            containsMe = true;
                        } else if (containsMe) {
                            if (memberItem.memberIds.size() <= 3) {
                                memberItem.memberIds.add(contact.headUrl);
                            }
                        } else if (memberItem.memberIds.size() <= 2) {
                            memberItem.memberIds.add(contact.headUrl);
                        }
                        // 最多保留4个头像
                        if (memberItem.memberIds.size() >= 4) {
                            break;
                        }
                    }
                    holder.memberMap.put(queriedRoom.roomId, memberItem);
                }
                // Refresh happens through mNotifyDataHandler, after the lock is released.
                mNotifyDataHandler.obtainMessage().sendToTarget();
            }

            @Override
            public final void onResponse(XMPPNode node) {
                applyRoomInfo((Iq) node);
            }
        };
        // Sends the room info request with queryRoomInfo as its response handler; status changes
        // are ignored.
        new IqNodeMessage(QueryRoomInfo.buildRoomInfoRequest(room.roomId), queryRoomInfo) {
            @Override
            public void onStatusChanged(int status) {
            }
        }.send();
    }

    /**
     * 保存我加入的lbs圈子相关信息至db
     */
    private void saveMyLBSGroupListToDB(final List<FriendItem> groupItems) {
        // On the DB request thread, first writes every joined group from LbsGroupDao with
        // isFriendGroup false, then the latestRoom of each given item with isFriendGroup true, so
        // for a room in both sets the later write is the friend-group one. A null list skips the
        // second pass.
        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            @Override
            public final void onResultReady() {
            }

            @Override
            public final void runDbOperation() {
                List<Room> rooms = LbsGroupDao
                        .getAllJoinedGroup(mUserId + "");
                for (Room room : rooms) {
                    saveRoomDataToDB(room, false);
                }
                if (groupItems != null) {
                    for (FriendItem friendItem : groupItems) {
                        Room room = friendItem.latestRoom;
                        saveRoomDataToDB(room, true);
                    }
                }
            }
        });
    }

    /**
     * Null rooms are skipped. The owner argument is 0 when groupOwnerId parses to the current user
     * id and 1 otherwise, including when it is null; a non-numeric id makes Long.parseLong throw.
     */
    private void saveRoomDataToDB(Room room, boolean isFriendGroup) {
        if (room != null) {
            LbsGroupDao
                    .insertOrUpdateGroupById(room.groupId, room.roomName,
                            room.groupHeadUrl, room.groupDescription,
                            room.groupMemberCount, room.maxMemberCount,
                            room.notifyType, room.visibleType,
                            room.groupNumber, "", room.isSendNotification,
                            room.groupOwnerName,
                            (room.groupOwnerId != null && Long
                                    .parseLong(room.groupOwnerId) == Variables.userId) ? 0 : 1, isFriendGroup,
                            room.latitude, room.longitude, room.poiName,
                            room.groupType, room.groupLevel,
                            room.groupScore, room.groupVipType,
                            room.levelIcon);
        }
    }

    /**
     * Does nothing until all four loaded flags are true, so each loader can call it and only the
     * last one renders. Emptiness, error state and message are computed on the calling thread; the
     * screen update is posted to the application handler.
     */
    private synchronized void afterLoading(final boolean isRefresh) {
        if (isDisGroupListLoaded && isLBSGroupListLoaded
                && isFriendListLoaded && isPublicAccountLoaded) {
            final boolean isEmpty = (mAllFriendsListDataHolder.getGroupCount() == 0);
            final boolean isError = isDisGroupListLoadError
                    || isLBSGroupListLoadError || isFriendListLoadError
                    || isPublicAccountLoadError;
            final String errorMsg = getErrorMsg();
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressBar();
                    // A refresh ends the pull-down state with the error message or as complete; a
                    // first load reports errors by toast instead.
                    if (isRefresh) {
                        if (isError) {
                            mFriendListView.refreshError(errorMsg);
                        } else {
                            mFriendListView.refreshComplete();
                        }
                    }
                    // With no groups only the error toast can appear; the adapter, letter bar and
                    // expansion are left unchanged. Example: a refresh with a friend list error
                    // and three groups calls refreshError, shows no toast and still updates the
                    // adapter.
                    if (isEmpty) {
                        if (isError && !isRefresh) {
                            Methods.showToastWithFlag(errorMsg, false);
                        }
                    } else {
                        if (isError && !isRefresh) {
                            Methods.showToastWithFlag(errorMsg, false);
                        }
                        mAdapter.setDataAndNotify();
                        resetLetterBar(isRefresh, isError);
                        expandListView(isRefresh);
                    }
                }
            });
        }
    }

    /**
     * Checks no loaded or error flags, since failures go through onLoadFailed instead; every
     * success or empty result posts a screen update.
     */
    private synchronized void afterLoadingForIncSync(final boolean isRefresh) {
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                dismissProgressBar();
                if (isRefresh) {
                    mFriendListView.refreshComplete();
                }
                mAdapter.setDataAndNotify();
                resetLetterBar(isRefresh, false);
                if (mShouldExpandAll) {
                    expandListView(isRefresh);
                    mShouldExpandAll = false;
                }
            }
        });
    }

    /**
     * @param isRefresh 是否是刷新，如果是刷新的话，滚动到列表顶部
     */
    private void expandListView(boolean isRefresh) {
        // Only groups with children are expanded, from last to first; a refresh also jumps back to
        // the top.
        for (int i = mAdapter.getGroupCount() - 1; i >= 0; i--) {
            if (mAdapter.getChildrenCount(i) > 0) {
                mFriendListView.expandGroup(i);
            }
        }
        if (isRefresh) {
            mFriendListView.setSelection(0);
        }
    }

    /**
     * Returns a source's own message only when exactly that one source failed; no failures or
     * several failures give the generic network error string. Example: friend list and LBS group
     * both failing gives the generic string.
     */
    private String getErrorMsg() {
        if (isDisGroupListLoadError && !isLBSGroupListLoadError
                && !isFriendListLoadError && !isPublicAccountLoadError) {
            return mDisGroupLoadErrorMsg;
        } else if (!isDisGroupListLoadError && isLBSGroupListLoadError
                && !isFriendListLoadError && !isPublicAccountLoadError) {
            return mLBSGroupLoadErrorMsg;
        } else if (!isDisGroupListLoadError && !isLBSGroupListLoadError
                && isFriendListLoadError && !isPublicAccountLoadError) {
            return mFriendListLoadErrorMsg;
        } else if (!isDisGroupListLoadError && !isLBSGroupListLoadError
                && !isFriendListLoadError && isPublicAccountLoadError) {
            return mPublicAccountLoadErrorMsg;
        } else
            return getResources().getString(R.string.network_exception);
    }

    /**
     * 从网络获取userId用户的好友列表
     */
    private INetRequest getFriendListFromNet(final boolean isRefresh, boolean needLoadCache) {
        // Loads the userId user's friends over HTTP and fills the data holder from the response
        // before calling afterLoading.
        INetResponse response = new INetResponse() {
            @Override
            public final void onValue(INetRequest request, final JsonValue response) {
                // A response that is not a JsonObject changes no list or error flag, but the list
                // is still marked loaded and afterLoading runs.
                if (response instanceof JsonObject) {
                    new StringBuilder().append("getFriendListFromNet response = ").append(response.toJsonString());
                    JsonObject jsonObj = (JsonObject) response;
                    if (Methods.isResponseSuccessDefault(jsonObj)) {
                        JsonArray friendArr = jsonObj.getJsonArray("friend_list");
                        // A missing or empty friend_list counts as an empty list, which for the
                        // own list is also saved, clearing the stored friends.
                        if (friendArr != null && friendArr.values.size() > 0) {
                            mFriendItems = mAllFriendsListDataHolder
                                    .parseFriendItems(friendArr);
                            // If parsing yields no items, the holder and DB are left as they were.
                            if (mFriendItems != null && mFriendItems.size() > 0) {
                                if (isMe) {
                                    saveMyFriendListToDB(mFriendItems);
                                }
                                mAllFriendsListDataHolder.setFriendItems(
                                        mFriendItems, false);
                                PinyinUtils.init();
                            }
                        } else {
                            mFriendItems = new ArrayList<FriendItem>();
                            if (isMe) {
                                saveMyFriendListToDB(mFriendItems);
                            }
                            mAllFriendsListDataHolder.setFriendItems(mFriendItems, false);
                            PinyinUtils.init();
                        }
                    } else {
                        // On a failed response the holder keeps the current items with its error
                        // flag set, and the server's error_msg becomes the friend list message.
                        isFriendListLoadError = true;
                        mAllFriendsListDataHolder.setFriendItems(mFriendItems, true);
                        mFriendListLoadErrorMsg = jsonObj.getString("error_msg");
                    }

                }

                isFriendListLoaded = true;
                afterLoading(isRefresh);
            }
        };

        return FriendHttpService.getAllFriendsRequest(mUserId, response, needLoadCache);
    }

    /**
     * 保存好友列表到DB
     */
    private void saveMyFriendListToDB(final List<FriendItem> friendItems) {
        /**
         * 好友列表更新时间也保存时间去数据库里
         */
        updateTime = new Date().getTime();

        // The time is taken before the thread starts. The thread clears the stored friends before
        // inserting, so the table holds only the new list; an empty list leaves it empty. The list
        // is copied inside the thread before inserting.
        new Thread() {
            @Override
            public void run() {
                FriendDaoManager.getInstance().clearFriends();
                List<FriendItem> tmpItems = new ArrayList<FriendItem>(friendItems);
                if (tmpItems.size() > 0) {
                    FriendDaoManager.getInstance().insertFriends(tmpItems);
                }
                saveUpdateTime(FRIEND_PULL_PAGE_NAME, updateTime);
            }
        }.start();
    }

    /**
     * 保存更新时间于数据库
     */
    public void saveUpdateTime(String pageName, long time) {
        // A DAO that cannot be found is logged and the time is not saved; mActivity is passed as
        // the context.
        try {
            pullUpdateTimeDAO = (PullUpdateTimeDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
            pullUpdateTimeDAO.setUpdateTime(mActivity, pageName, time);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissProgressBar() {
        // Re-enables the search entry that showProgressBar disabled.
        mSearchLayoutView.setClickable(true);
        super.dismissProgressBar();
    }

    @Override
    public void showProgressBar() {
        // The search entry stays unclickable while loading, so search does not open while the
        // lists are still being filled.
        mSearchLayoutView.setClickable(false);
        super.showProgressBar();
    }

}
