/*
 * Shows the user's chat sessions: rows read from the database newest first are copied into the
 * shared static sSessionList, deduplicated and handed to ChatSessionAdapter, while FriendItem
 * copies get pinyin filled in on a background task for local search. onStart/onStop,
 * setUserVisibleHint and onHiddenChanged all feed changeVisible; when the combined visibility
 * flips on, the list reloads and a receiver for UPDATE_CHAT_SESSION_LIST is registered, and when
 * it flips off that receiver is removed. Group member counts and extra member names are built in
 * database requests, keyed by session id, and merged into discussion-group entries when search
 * opens. A second receiver, live from onCreate to onDestroy, rebuilds those two maps when
 * UPDATE_DISCUSS_GROUP_PEOPLE_NUM arrives.
 */
package com.meltavex.chimesns.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.data.ExpandableFriendsDataHolder;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.friends.search.SearchFriendActivity;
import com.meltavex.chimesns.android.friends.search.SearchFriendManager;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.ContactType;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.pinyin.PinyinUtils;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatSessionListFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {

    public static final String TAG = "ChatSessionListFragment";

    protected RecyclerView mSessionListView;

    private BaseActivity mActivity;

    /**
     * Only read from and written to the saved-instance bundle under the key "position".
     */
    private int mListPosition = 0;

    protected ChatSessionAdapter mAdapter;

    /**
     * FriendItem view of the current sessions, rebuilt on each database result; SetPinyinAsyncTask
     * later replaces its contents in place, and search puts these items first.
     */
    protected List<FriendItem> mSessionItems = new ArrayList<>();

    /**
     * Merged into the search list after dropping any entry whose userId already appears among the
     * session items.
     */
    private List<FriendItem> mFriendItems = new ArrayList<>();
    private List<FriendItem> mGroupItems = new ArrayList<>();
    private List<FriendItem> mPublicAccountItems = new ArrayList<>();
    /**
     * Per sid, a string of ",name" pieces for members whose name is not already contained in the
     * group's own name; the count map beside it holds the full member count.
     */
    private Map<String, String> mGroupMemberNameStr = new HashMap<>();
    private Map<String, Integer> mGroupMemberCount = new HashMap<>();

    PullToRefreshLayout mRefreshLayout;

    EmptyErrorView mEmptyView;

    /**
     * Lets loadSessionUserInfo run only on the first database result; later lookups come from
     * pull-to-refresh.
     */
    private boolean isFirstLoad = true;

    private ExpandableFriendsDataHolder mDataHolder;
    private ILoadMoreController mLoadMoreController;
    private View mSearchLayout;
    private LinearLayout headerLayout;

    /**
     * Static, so it is shared by every instance; it is true only while started, not hidden and
     * user-visible, and it also records whether updateReceiver is currently registered.
     */
    public static boolean isChatListOn = false;
    public static final String UPDATE_CHAT_SESSION_LIST = "update_chat_session_list";
    public static final String UPDATE_DISCUSS_GROUP_PEOPLE_NUM = "update_discuss_group_people_num";
    /**
     * Static list shared by every instance, replaced wholesale on each database result; it is what
     * the adapter displays.
     */
    public static final List<Session> sSessionList = new LinkedList<Session>();
    private boolean mStarted;
    private boolean mHidden;
    /**
     * The "type" extra defaults to 0, so an intent without it reloads the list; any other value
     * only triggers the forwarded broadcast.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("type", 0) == 0) {
                //有新消息来就要更新数据
                updateAdapter();
            }
            // Forwarded for every received intent, whatever its type.
            mActivity.sendBroadcast(new Intent("com.meltavex.mobile.android.desktop.chat"));
        }
    };

    public static ChatSessionListFragment newInstance() {
        ChatSessionListFragment fragment = new ChatSessionListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the value written by onSaveInstanceState.
        if (savedInstanceState != null) {
            mListPosition = savedInstanceState.getInt("position");
        }
        // The host activity must be a BaseActivity or this cast throws.
        this.mActivity = (BaseActivity) getActivity();
        // Registered for the fragment's whole life rather than per visibility, so member-count
        // updates are caught even while the list is hidden; onDestroy removes it.
        mActivity.registerReceiver(updatePeopleNumReceiver, new IntentFilter(UPDATE_DISCUSS_GROUP_PEOPLE_NUM));
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.chat_session_list_layout;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // init must run first: updateAdapter returns immediately while mAdapter is still null.
        init(rootView);
        this.updateAdapter();
    }

    public void init(View view) {
        // Dismissed when the first database result reaches updateAdapter.
        showProgressBar();
        mRefreshLayout.setOnPullRefreshListener(this);
        mAdapter = new ChatSessionAdapter(mActivity, mCallback);
        // Inflated without a parent and added as the adapter's header, so the search box scrolls
        // with the rows.
        headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.chat_fragment_header_layout, null);
        mSearchLayout = headerLayout.findViewById(R.id.search_text);
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new GTMEventSender.EventBuilder()
                        .setCategory("Chat-Search")
                        .setAction("Click Search")
                        .send();
                gotoSearchFromLocalSession();
            }
        });

        mAdapter.addHeaderView(headerLayout);
        // Auto-load is switched off and onLoadMore does nothing, so the list never pages.
        mLoadMoreController = mAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(false);
        mLoadMoreController.setLoadMoreListener(this);

        mSessionListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSessionListView.setAdapter(mAdapter);
        mSessionListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any swiped-open row is closed as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mAdapter.closeAllItems();
                }
            }
        });

        mEmptyView.setImgMargin(75);
        mDataHolder = new ExpandableFriendsDataHolder(mActivity);
    }

    @Override
    public void onRefresh() {
        // Without a network the toast is shown but the user-info requests below are still sent for
        // the current sSessionList.
        if (!Methods.isNetworkAvailable(mContext)) {
            Methods.showToastWithFlag("Uh oh! Something went wrong, please try again later.", false);
        }
        loadSessionUserInfo(sSessionList);
        // The spinner stops after a fixed 1000 ms, not when the requests finish.
        AppUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }

    public void scrollToTop() {
        if (mSessionListView != null) {
            mSessionListView.scrollToPosition(0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", mListPosition);
    }

    public void updateAdapter() {
        Methods.logDebugWithTag((Object) null, "enter updateAdapter");
        if (this.mAdapter == null) {
            return;
        }
        // The query runs in the database request and its result is handed back on the UI thread in
        // onDbResultInUi.
        DBEvent.sendDbRequest(new DBInUiRequest(null) {
            @Override
            public Object dbOperation(Object extra) {
                return new Select().from(Session.class).orderBy("last_msg_time DESC").execute();
            }

            @Override
            public final void onDbResultInUi(Object extra, Object result) {
                List<Session> sessions = (List<Session>) result;
                // Built from the unfiltered query result; sessions whose last message is a group
                // system message are left out.
                mSessionItems = getRecentSessionList(sessions);
                if (isFirstLoad) {
                    loadSessionUserInfo(sessions);
                    isFirstLoad = false;
                }
                // Sessions whose old entry had onlineStatus 1 pass that value to the fresh row
                // with the same sid; other statuses are not carried over. Example: old A=1, B=0
                // with new rows A, B leaves new A at 1 and B as queried.
                for (Session old_session : sSessionList) {
                    if (old_session.onlineStatus != 1)
                        continue;
                    for (Session new_session : sessions) {
                        if (new_session.sid.equals(old_session.sid)) {
                            new_session.onlineStatus = old_session.onlineStatus;
                            break;
                        }
                    }
                }
                // The shared list is replaced before deduplication, so the adapter never sees the
                // removed repeats.
                sSessionList.clear();
                sSessionList.addAll(sessions);
                removeRepeat();
                dismissProgressBar();
                SetPinyinAsyncTask setPinyinAsyncTask = new SetPinyinAsyncTask();
                // The task gets a copy, so its background loop does not iterate the list that
                // onPostExecute then clears and refills.
                List<FriendItem> list = new ArrayList<>();
                list.addAll(mSessionItems);
                setPinyinAsyncTask.execute(list);
                updateSessionList();
                mAdapter.setDataAndNotify(sSessionList);
            }
        });
    }

    private void changeVisible() {
        // All three conditions must hold; a started but hidden fragment counts as not visible.
        boolean visible = mStarted && !mHidden && getUserVisibleHint();
        // Acts only on a change, so repeated calls in the same state never register or unregister
        // the receiver twice.
        if (isChatListOn != visible) {
            isChatListOn = visible;
            if (visible) {
                updateAdapter();
                mActivity.registerReceiver(updateReceiver, new IntentFilter(UPDATE_CHAT_SESSION_LIST));
            } else {
                if (mAdapter != null) mAdapter.closeAllItems();
                mActivity.unregisterReceiver(updateReceiver);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mStarted = true;
        changeVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        changeVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        changeVisible();
    }

    @Override
    public void onStop() {
        Methods.logDebug(TAG, "onStop()");
        super.onStop();
        mStarted = false;
        changeVisible();
    }

    @Override
    public void onDestroy() {
        Methods.logDebug(TAG, "onDestroy()");
        super.onDestroy();
        // The static flag is cleared even if onStop did not already clear it; any failure to
        // unregister is swallowed.
        isChatListOn = false;
        try {
            mActivity.unregisterReceiver(updatePeopleNumReceiver);
        } catch (Exception ex) {
        }
    }

    @Override
    public String getScreenName() {
        return "Chat";
    }

    public void setPullToRefreshEnabled(boolean enable) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * Each session becomes one item unless its last message is a group system message. sid is
     * parsed as a long, so a non-numeric sid throws NumberFormatException. Single-source sessions
     * are single chats, optionally public accounts; any other source is a discussion group or, for
     * other room types, a group chat.
     */
    protected List<FriendItem> getRecentSessionList(List<Session> sessions) {
        ArrayList<FriendItem> friendItems = new ArrayList<>();
        if (sessions.isEmpty())
            return friendItems;
        for (Session session : sessions) {
            if (session.lastMsgType != MessageType.GROUPSYSMSG) {
                FriendItem item = new FriendItem();
                item.userId = Long.parseLong(session.sid);
                item.itemType = 0;
                item.name = session.name;
                item.fromSession = true;
                item.vipIconUrl = session.vipIconUrl;
                item.session = session;
                item.subtitle = session.company;
                item.subtitle2 = session.jobTitle;
                if (session.source == MessageSource.SINGLE) {
                    item.isSingleChat = true;
                    item.isPublicAccount = session.contactType == ContactType.PUBLIC_ACCOUNT;
                } else {
                    if (session.roomType == RoomType.DISCUESSION_GROUP) {
                        item.isDiscussionGroup = true;
                    } else {
                        item.isGroupChat = true;
                    }
                }
                friendItems.add(item);
            }
        }
        return friendItems;
    }

    /**
     * When the adapter reports a session change, it is removed from the shared list, the adapter
     * is refreshed and the empty state is re-checked.
     */
    private SessionListCallback mCallback = new SessionListCallback() {
        @Override
        public final void onSessionUpdate(Session session) {
            sSessionList.remove(session);
            mAdapter.setDataAndNotify(sSessionList);
            updateSessionList();
        }
    };

    /**
     * Only single chats and discussion groups count as content; a list holding only regular group
     * chats still shows the empty view. Example: [group chat, group chat] gives hasSession false.
     */
    public void updateSessionList() {
        boolean hasSession = false;
        Session session;
        for (int i = 0; i < sSessionList.size(); ++i) {
            session = sSessionList.get(i);
            if (session.source == MessageSource.SINGLE || session.source == MessageSource.GROUP && session.roomType == RoomType.DISCUESSION_GROUP) {
                hasSession = true;
                break;
            }
        }
        //没有会话
        if (!hasSession) {
            mSessionListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            // Offline, the empty view shows a network error whose retry reloads from the database;
            // online, it shows the no-data message whose button runs listener.
            if (!Methods.isNetworkAvailable(mContext)) {
                Methods.showToastWithFlag("Uh oh! Something went wrong, please try again later.", false);
                mEmptyView.setNetworkErrorInfo(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateAdapter();
                    }
                });
            } else {
                mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon4,
                        AppUtils.getString2(R.string.empty_no_data_chat_title),
                        AppUtils.getString2(R.string.empty_no_data_chat_msg),
                        AppUtils.getString2(R.string.empty_no_data_chat_btn),
                        listener);
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            mSessionListView.setVisibility(View.VISIBLE);
        }
    }

    // Drops the session with the current user and any session whose sid already appears earlier in the list.
    private void removeRepeat() {
        if (sSessionList == null || sSessionList.size() == 0)
            return;
        // Walks backwards so removing index i never shifts an index not yet visited, and only
        // later repeats are removed. Example: sids [A, B, A] give i=2 matching A at 0 and removal,
        // leaving [A, B]; since rows are newest first, the newest copy stays.
        for (int i = sSessionList.size() - 1; i >= 0; --i) {
            Session session = sSessionList.get(i);
            boolean needRemove = false;
            if (session != null && !TextUtils.isEmpty(session.sid)
                    && Long.parseLong(session.sid) == Variables.userId) {
                needRemove = true;
            } else {
                for (int j = 0; j < i; ++j) {
                    if (sSessionList.get(j).sid.equals(session.sid)) {
                        needRemove = true;
                        break;
                    }
                }
            }
            if (needRemove) {
                sSessionList.remove(i);
            }
        }
    }

    private void loadSessionUserInfo(List<Session> sessions) {
        if (sessions != null && sessions.size() > 0) {
            for (final Session session : sessions) {
                // Sessions with sessionType 2 get no lookup.
                if (session.sessionType == 2)
                    continue;
                if (session.source == MessageSource.SINGLE) {
                    // Single chats trigger a user-info broadcast; every other source queries the
                    // room and then rebuilds its member maps.
                    TalkManager.sendUnknownUserBroadcase(session.sid);
                } else {
                    Room.sendQueryRoomInfo(session.sid);
                    DBEvent.sendDbRequest(new SampleDBUIRequest() {
                        @Override
                        public final void runDbOperation() {
                            List<Contact> contactList = GroupDao.getContactFromRoom(Room.getRoom(session.sid, session.name));
                            String memberName = "";
                            for (int i = 0; i < contactList.size(); i++) {
                                Contact c = contactList.get(i);
                                // Members whose name already appears in the session name are
                                // skipped, but the count below still includes them. Example: name
                                // "Ann,Bob" with members Ann, Bob, Cy stores ",Cy" and a count of
                                // 3.
                                if (!session.name.contains(c.userName)) {
                                    memberName += "," + c.userName;
                                }
                            }
                            mGroupMemberCount.put(session.sid, contactList.size());
                            mGroupMemberNameStr.put(session.sid, memberName);
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens UniversalFriendSelectFragment with userId 0, type 7 and action_type 1 as its
     * arguments.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putLong("userId", 0);
            bundle.putInt("type", 7);
            bundle.putInt("action_type", 1);
            TerminalIAcitvity.show(getActivity(), UniversalFriendSelectFragment.class, bundle);
        }
    };

    /**
     * Builds the list handed to the search screen: session items first, then friends, groups and
     * public accounts not already present as sessions, with member names appended to discussion
     * groups and regular group chats dropped.
     */
    public void gotoSearchFromLocalSession() {
        final List<FriendItem> searchList = new ArrayList<>();
        SearchFriendManager.getInstance().friendsDataHolder = mDataHolder;
        searchList.addAll(mFriendItems);
        searchList.addAll(mGroupItems);
        searchList.addAll(mPublicAccountItems);

        Iterator<FriendItem> it = searchList.iterator();
        while (it.hasNext()) {
            FriendItem sessionFriendItem = it.next();
            for (FriendItem museFriendItem : mSessionItems) {
                // Matching is by userId alone, so a contact whose id equals a session's sid is
                // removed even if the kinds differ.
                if (sessionFriendItem.userId == museFriendItem.userId) {
                    it.remove();
                    break;
                }
            }
        }

        searchList.addAll(0, mSessionItems);

        // The index advances only when nothing was removed, so the element shifted into slot i is
        // not skipped.
        for (int i = 0; i < searchList.size(); ) {
            FriendItem item = searchList.get(i);
            if (item.isDiscussionGroup) {
                if (mGroupMemberCount.containsKey(String.valueOf(item.userId))) {
                    item.session.roomPeopleNum = mGroupMemberCount.get(String.valueOf(item.userId));
                }
                // originalNameLength keeps the base name length, so member names appended by an
                // earlier search are cut off before new ones are added. Example: "Team" plus ",Cy"
                // becomes "Team,Cy" with length 4 stored; the next search trims it back to "Team"
                // first.
                if (item.originalNameLength > 0 && item.name != null
                        && item.originalNameLength < item.name.length()) {
                    item.name = item.name.substring(0, item.originalNameLength);
                }
                String groupMems = mGroupMemberNameStr.get(String.valueOf(item.userId));
                if (!TextUtils.isEmpty(groupMems)) {
                    item.originalNameLength = item.name.length();
                    item.name += groupMems;
                }
            } else if (item.isGroupChat) {
                // Regular group chats are not offered in chat search.
                searchList.remove(i);
                continue;
            }
            i++;
        }

        // The search screen opens before this task completes; its onPostExecute then replaces
        // mSessionItems with this whole search list.
        new SetPinyinAsyncTask().execute(searchList);
        SearchFriendManager.getInstance().searchExtra = getResources().getString(R.string.search_chat_hint);
        SearchFriendActivity.show(mActivity, 7, searchList);
    }

    /**
     * Background pass that calls PinyinUtils.updatePinyin on every item with a non-empty name and
     * keeps all items in their original order.
     */
    public class SetPinyinAsyncTask extends AsyncTask<List<FriendItem>, Integer, List<FriendItem>> {
        @Override
        protected List<FriendItem> doInBackground(List<FriendItem>... friendItems) {
            List<FriendItem> items = new ArrayList<>();
            for (FriendItem item : friendItems[0]) {
                if (!TextUtils.isEmpty(item.name)) {
                    PinyinUtils.updatePinyin(item);
                }
                items.add(item);
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<FriendItem> friendItems) {
            // Writes back into the existing list object rather than assigning a new one.
            if (mSessionItems != null) {
                mSessionItems.clear();
                mSessionItems.addAll(friendItems);
            }
        }
    }

    /**
     * Repeats the member computation of loadSessionUserInfo for one room, keyed by room.roomId and
     * compared against roomName; an unknown sid is ignored because getRoom returns null.
     */
    private BroadcastReceiver updatePeopleNumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            DBEvent.sendDbRequest(new SampleDBUIRequest() {
                @Override
                public final void runDbOperation() {
                    Room room = Room.getRoom(intent.getStringExtra("sid"));
                    if (room != null) {
                        List<Contact> contactList = GroupDao.getContactFromRoom(room);
                        String memberName = "";
                        for (int i = 0; i < contactList.size(); i++) {
                            Contact c = contactList.get(i);
                            if (!room.roomName.contains(c.userName)) {
                                memberName += "," + c.userName;
                            }
                        }
                        mGroupMemberCount.put(room.roomId, contactList.size());
                        mGroupMemberNameStr.put(room.roomId, memberName);
                    }
                }
            });
        }
    };
}
