/*
 * Shows the list of incoming friend-request news, followed by "may know" recommendations, and
 * keeps it in step with the local database, the server and app-wide broadcasts. On start, loadData
 * reads stored news into the static friendsItems list once, then asks FriendHttpService for newer
 * entries. The reply is merged into that list under locks, saved, and pushed to the adapter
 * through setDataAndNotify on the UI thread. Receivers registered in onCreate and removed in
 * onDestroy reload the list, mark entries handled, or cancel notifications when other code sends
 * intents. Edit mode, long-press and delete-all remove entries from the list at once, then from
 * the server and the database on background threads.
 */
package com.meltavex.chimesns.android.friends;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.NewsFactory;
import com.meltavex.chimesns.android.chat.dao.DAOFactory;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDaoManager;
import com.meltavex.chimesns.android.chat.dao.FriendUnReadNewsDaoManager;
import com.meltavex.chimesns.android.chat.dao.PullUpdateTimeDAO;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;
import com.meltavex.chimesns.android.chat.exception.NotFoundDAOException;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonNum;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonParser;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.news.NewsDAO;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationSynchManager;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.NewFriendsListViewScrollListener;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment that owns the list UI and its shared data, and acts as the adapter's listener for
 * selection changes and delete-all, and as the pull-to-refresh listener.
 */
public class NewFriendsFragment extends BaseFragment implements NewFriendsAdapter.OnIgnoreAllRequestListener, NewFriendsAdapter.OnItemSelectedListener, OnPullRefreshListener {
    /**
     * Action handled by mUpdateFriendRequestReceiver; onCreate registers that receiver with the
     * same literal string.
     */
    public static final String ACTION_NOTIFY_FRIEND_REQUEST_LIST = "com.meltavex.mobile.android.action.notifyFriendRequestList";
    /**
     * Request code that onActivityResult matches to mark an accepted request.
     */
    public static final int ADD_FRIEND_VALIDATE_REQUEST_CODE = 10231;
    private static final int COUNT = 10;
    /**
     * Action handled by incSyncReceiver; onCreate registers the same literal string.
     */
    public static final String INC_SYNC_FRIENDS_LIST_ACTION = "com.meltavex.mobile.android.action.incSyncFriendsList";
    /**
     * Static, so its contents outlive the fragment and are shared with every instance. Each change
     * from a callback thread or the UI thread locks this object, so it must not be reassigned.
     */
    public static ArrayList<NewsFriendItem> friendsItems = new ArrayList<>();
    public static HashSet<Long> friendIdSet = new HashSet<>();
    /**
     * Holds items whose type code (the count field) is 581. They come from the database load and
     * the network merge and are cleared in onDestroy and by delete-all.
     */
    public static ArrayList<NewsFriendItem> mRecommendFriendsItems = new ArrayList<>();
    NewFriendsAdapter adapter;
    private ListView listView;
    BaseActivity mActivity;
    private EmptyErrorView mEmptyView;
    private NotificationManager mNotificationManager;
    private View mOperationBar;
    private Button mOptBtn1;
    private Button mOptBtn2;
    private Button mOptBtn3;
    PullToRefreshLayout mRefreshLayout;
    /**
     * Changed only by changeMode, which also shows or hides mOperationBar and tells the adapter.
     */
    private boolean isEditMode = false;
    /**
     * Records which label mOptBtn1 shows, so the next click selects all or clears the selection.
     */
    private boolean isAllSelected = false;
    /**
     * While false, a successful may-know page replaces mMayKonwsFriendItems instead of adding to
     * it; onRefresh sets it back to false.
     */
    private boolean isLoadMore = false;
    /**
     * Page number sent with the may-know request. It goes up by one only after a page with at
     * least one entry, and onRefresh resets it to 1.
     */
    private int mRecPage = 1;
    /**
     * Recommendation rows that setDataAndNotify adds after the friend items.
     */
    private List<NewsFriendItem> mMayKonwsFriendItems = new ArrayList();
    /**
     * Lets loadData read the database only on its first call; later refreshes go to the network
     * alone.
     */
    private boolean firstLoadData = true;
    /**
     * Read from the fragment arguments in getArgs. When true, the database load keeps every stored
     * item, and the network query may also ask for type 581.
     */
    private boolean isNeedAddressListRecommendData = false;
    /**
     * Rebuilds the list from the database and redraws it, showing the empty view if the adapter
     * ends up with no rows.
     */
    BroadcastReceiver mUpdateStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NewFriendsFragment.this.getFriendsFromDatabase();
            NewFriendsFragment.this.setDataAndNotify();
            NewFriendsFragment.this.showErrorView(NewFriendsFragment.this.adapter.getCount() == 0, false);
        }
    };
    /**
     * Reacts to ACTION_NOTIFY_FRIEND_REQUEST_LIST: type 0 reloads everything, and type 1 marks the
     * given user's entries as handled.
     */
    BroadcastReceiver mUpdateFriendRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing to update while the shared list is empty, so the intent's extras are not
            // even read.
            if (NewFriendsFragment.friendsItems == null || NewFriendsFragment.friendsItems.size() <= 0 || intent == null) {
                return;
            }
            int type = intent.getIntExtra("type", 0);
            long uid = intent.getLongExtra("user_id", 0L);
            new StringBuilder("mUpdateFriendRequestReceiver intent != null type = ").append(type).append(" uid = ").append(uid);
            // A missing user_id extra reads as 0, so an intent without a valid id is ignored.
            if (uid <= 0) {
                return;
            }
            switch (type) {
                case 0:
                    NewFriendsFragment.this.getFriendsFromDatabase();
                    NewFriendsFragment.this.setDataAndNotify();
                    NewFriendsFragment.this.showErrorView(NewFriendsFragment.this.adapter.getCount() == 0, false);
                    return;
                case 1:
                    // The lock keeps a network merge from changing the list while this iterator
                    // walks it. setDataAndNotify locks the same list again, which works because
                    // Java monitors are reentrant for the owning thread.
                    synchronized (NewFriendsFragment.friendsItems) {
                    Iterator<NewsFriendItem> it = NewFriendsFragment.friendsItems.iterator();
                    while (it.hasNext()) {
                        NewsFriendItem item = it.next();
                        if (item.userId.longValue() == uid) {
                            item.handled = true;
                            // Redraws once for each matching item. A user can have several
                            // entries, one per type code.
                            NewFriendsFragment.this.setDataAndNotify();
                        }
                    }
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Asks MyFriendsDataManager to fetch the friend list from the network; this fragment's list is
     * not touched here.
     */
    BroadcastReceiver incSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyFriendsDataManager.getInstance().fetchFriendListFromNet();
        }
    };
    /**
     * Handles newspush broadcasts. Only those whose "from" is news_push_service trigger a redraw
     * and the cancelling of friend notifications.
     */
    BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            if (data == null) {
                return;
            }
            String from = data.getString("from");
            if (from.equals("news_push_service")) {
                NewFriendsFragment.this.setDataAndNotify();
                NewFriendsFragment.this.showErrorView(NewFriendsFragment.this.adapter.getCount() == 0, false);
                try {
                    JsonArray list = (JsonArray) JsonParser.parse(data.getString("news_push_list_data"));
                    int len = list.list.size();
                    for (int i = 0; i < len; i++) {
                        // Only entries with type code 256 or 581 lead to a notification being
                        // cancelled.
                        int type = (int) ((JsonObject) list.get(i)).getNum("type");
                        if (type == 256 || type == 581) {
                            // The notification id is the first user_id cut to an int, which keeps
                            // the low 32 bits: user id 4294967297 (2^32 + 1) gives id 1.
                            int newsNotifyId = (int) Long.parseLong(((JsonObject) list.get(i)).getJsonArray("user_id").get(0).toString());
                            ActivityManager am = (ActivityManager) NewFriendsFragment.this.mActivity.getSystemService("activity");
                            // The first task returned is the foreground one. Its base activity's
                            // package shows whether this app is on top.
                            List<ActivityManager.RunningTaskInfo> forgroundTask = am.getRunningTasks(5);
                            boolean isOtherAppOnTop = false;
                            if (forgroundTask != null && forgroundTask.size() > 0) {
                                if (!forgroundTask.get(0).baseActivity.getPackageName().equals("com.meltavex.mobile.android")) {
                                    isOtherAppOnTop = true;
                                }
                            }
                            // The notification is cancelled only while this app's task is in
                            // front.
                            if (!isOtherAppOnTop) {
                                NewFriendsFragment.this.mNotificationManager.cancel(newsNotifyId);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Broadcasts on the newspush action with from set to friends_news_all_cancel. This fragment's
     * own pushReceiver gets it too but ignores it, since it only acts on news_push_service.
     */
    private void cancelAllFriendsRequestNews() {
        Intent intent = new Intent();
        intent.putExtra("from", "friends_news_all_cancel");
        intent.setAction("com.meltavex.mobile.android.desktop.newspush");
        this.mActivity.sendBroadcast(intent);
    }

    /**
     * Leaving edit mode is always allowed. Entering it is refused with a toast while there are no
     * friend items.
     */
    private void changeMode() {
        if (this.isEditMode) {
            this.isEditMode = false;
            this.mOperationBar.setVisibility(View.GONE);
        } else if (friendsItems.size() == 0) {
            Methods.showToastByIdWithFlag(R.string.news_null_showToast, false);
            return;
        } else {
            this.isEditMode = true;
            this.mOperationBar.setVisibility(View.VISIBLE);
        }
        // Reached only after the mode has actually changed; the refused case above returns before
        // the adapter is told.
        this.adapter.setIsEditMode(this.isEditMode);
    }

    /**
     * Clears the friend-request notification first, then broadcasts clear_red_point with
     * clear_friends_notification set, on the same newspush action.
     */
    private void clearFriendsBubbleAndNotification() {
        Intent intent = new Intent();
        clearFriendRequestNotification();
        intent.putExtra("from", "clear_red_point");
        intent.putExtra("clear_friends_notification", true);
        intent.setAction("com.meltavex.mobile.android.desktop.newspush");
        this.mActivity.sendBroadcast(intent);
    }

    /**
     * On a background thread, removes each type 581 recommendation from the server, then empties
     * the shared recommendation list under its lock.
     */
    private void clearRecommendFriendsFromNet() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NewFriendsFragment.mRecommendFriendsItems == null || NewFriendsFragment.mRecommendFriendsItems.size() <= 0) {
                    return;
                }
                Iterator<NewsFriendItem> it = NewFriendsFragment.mRecommendFriendsItems.iterator();
                while (it.hasNext()) {
                    NewsFriendItem item = it.next();
                    if (item.count == 581) {
                        NewFriendsFragment.this.removeNewsByNewsIdForRecommond(item);
                    }
                }
                synchronized (NewFriendsFragment.mRecommendFriendsItems) {
                    NewFriendsFragment.mRecommendFriendsItems.clear();
                }
            }
        }).start();
    }

    /**
     * Runs on a background thread. For each item it denies the request unless the type code is
     * 581, removes the news on the server by newsId, and collects user ids for the database
     * delete.
     */
    private void deleteItemsFromDataBaseAndNet(final ArrayList<NewsFriendItem> items) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer("");
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    NewsFriendItem item = (NewsFriendItem) it.next();
                    if (581 != item.count) {
                        NewFriendsFragment.this.denyFriendRequest(item.userId);
                    }
                    NewFriendsFragment.this.removeNewsByNewsId(item.newsId);
                    sb.append(item.userId);
                    sb.append(",");
                }
                try {
                    // Drops the trailing comma. For users 11 and 12 the buffer holds "11,12," and
                    // becomes "11,12". An empty list makes this throw, and the catch below skips
                    // the database delete.
                    sb.deleteCharAt(sb.length() - 1);
                    // The table keeps one row per user (deleteNewsById takes a user id), so the
                    // comma-separated list is removed one user at a time.
                    for (String uid : sb.toString().split(",")) {
                        FriendNewsDaoManager.deleteNewsById(uid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the deny request without waiting. The callback reads the reply but changes no local
     * state.
     */
    private void denyFriendRequest(long guestId) {
        FriendHttpService.denyFriendRequest(guestId, new INetResponse() {
            @Override
            public final void onValue(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    new StringBuilder("denyFriendRequest obj = ").append(response.toJsonString());
                    JsonObject obj = (JsonObject) response;
                    long errorCode = obj.getNum("error_code");
                }
            }
        });
    }

    /**
     * Shows the spinner before loading; each load path dismisses it on the UI thread when it
     * finishes.
     */
    private void getData() {
        showProgressBar();
        loadData();
    }

    /**
     * Requests page mRecPage of may-know users and handles the reply on the UI thread. A success
     * with entries adds them; a failed success check sets loadFailed; a reply that is not a
     * JsonObject counts as neither. The spinner, list, empty view and refresh state are updated in
     * every case.
     */
    private void getMayKnowFriendList() {
        RelationHttpService.requestMayKnows(new INetResponse() {
            @Override
            public final void onValue(final INetRequest request, final JsonValue response) {
                new StringBuilder("getRecommendFriendList obj = ").append(response.toJsonString());
                NewFriendsFragment.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean loadFailed = false;
                        if (response instanceof JsonObject) {
                            JsonObject obj = (JsonObject) response;
                            if (Methods.isResponseSuccessDefault(obj)) {
                                boolean has_more = obj.getBool("has_more");
                                NewFriendsFragment.this.showAddMore(has_more);
                                JsonArray rec_list = obj.getJsonArray("rec_list");
                                // An empty or missing rec_list leaves both the page number and the
                                // current may-know rows as they are.
                                if (rec_list != null && rec_list.list.size() > 0) {
                                    NewFriendsFragment.this.mRecPage++;
                                    // Clears the old rows before adding, so a fresh load replaces
                                    // them while a load-more appends.
                                    if (!NewFriendsFragment.this.isLoadMore) {
                                        NewFriendsFragment.this.resetMayKonwsDatas();
                                    }
                                    List<NewsFriendItem> mayKnows = NewFriendsFragment.this.parseMayKnowsFriends(rec_list);
                                    NewFriendsFragment.this.mMayKonwsFriendItems.addAll(mayKnows);
                                }
                            } else {
                                loadFailed = true;
                            }
                        }
                        NewFriendsFragment.this.dismissProgressBar();
                        NewFriendsFragment.this.setDataAndNotify();
                        NewFriendsFragment.this.showErrorView(NewFriendsFragment.this.adapter.getCount() == 0, loadFailed);
                        NewFriendsFragment.this.mRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, this.mRecPage);
    }

    /**
     * Sets up the edit-mode bar: button 1 toggles select-all, button 2 is hidden, and button 3
     * deletes the selection.
     */
    private void initOperationBar() {
        this.mOptBtn1 = (Button) this.mOperationBar.findViewById(R.id.toolbar_btn1);
        this.mOptBtn2 = (Button) this.mOperationBar.findViewById(R.id.toolbar_btn2);
        this.mOptBtn3 = (Button) this.mOperationBar.findViewById(R.id.toolbar_btn3);
        this.mOptBtn1.setVisibility(View.VISIBLE);
        this.mOptBtn1.setText(getResources().getString(R.string.news_acceptAll));
        this.mOptBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the action the next click will take, so it flips together with
                // isAllSelected.
                if (NewFriendsFragment.this.isAllSelected) {
                    NewFriendsFragment.this.mOptBtn1.setText(NewFriendsFragment.this.getResources().getString(R.string.news_acceptAll));
                    NewFriendsFragment.this.adapter.resetAllItems();
                    NewFriendsFragment.this.isAllSelected = false;
                    return;
                }
                NewFriendsFragment.this.mOptBtn1.setText(NewFriendsFragment.this.getResources().getString(R.string.news_denyAll));
                NewFriendsFragment.this.adapter.setAllSelected();
                NewFriendsFragment.this.isAllSelected = true;
            }
        });
        this.mOptBtn2.setVisibility(View.GONE);
        this.mOptBtn3.setVisibility(View.VISIBLE);
        this.mOptBtn3.setText(getResources().getString(R.string.news_del));
        this.mOptBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<NewsFriendItem> items = NewFriendsFragment.this.adapter.getSelectedItems();
                // Items leave the shared list and the screen first, so the list updates at once.
                // The server and database work follows on a background thread.
                if (items != null && items.size() > 0) {
                    synchronized (NewFriendsFragment.friendsItems) {
                        NewFriendsFragment.friendsItems.removeAll(items);
                    }
                    NewFriendsFragment.this.setDataAndNotify();
                    // Once the last item is gone, the empty view shows and changeMode leaves edit
                    // mode; from edit mode it always exits.
                    if (NewFriendsFragment.friendsItems.size() == 0) {
                        NewFriendsFragment.this.showErrorView(true, false);
                        NewFriendsFragment.this.changeMode();
                    }
                    NewFriendsFragment.this.deleteItemsFromDataBaseAndNet(items);
                }
            }
        });
    }

    /**
     * getFriendsFromDatabase runs on the calling thread and only on the first call; the network
     * request is sent every time.
     */
    private void loadData() {
        new StringBuilder("firstLoadData:").append(this.firstLoadData);
        if (this.firstLoadData) {
            getFriendsFromDatabase();
            this.firstLoadData = false;
        }
        getFriendsFromNetwork();
    }

    /**
     * Stores params as the fragment arguments, which getArgs reads in onCreate.
     */
    public static NewFriendsFragment newInstance(Bundle params) {
        NewFriendsFragment fragment = new NewFriendsFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Turns each rec_list entry into a may-know row. A null or empty array gives an empty list.
     */
    private List<NewsFriendItem> parseMayKnowsFriends(JsonArray response) {
        List friendsItems2 = new ArrayList();
        if (response != null && response.list.size() > 0) {
            for (int i = 0; i < response.list.size(); i++) {
                JsonObject friend = (JsonObject) response.get(i);
                NewsFriendItem friendItem = new NewsFriendItem();
                friendItem.userId = Long.valueOf(friend.getNum("user_id"));
                friendItem.userName = friend.getString("user_name");
                // NewsFriendItem names: summary holds the "why you may know" text, headUrl the
                // photo, extra the place line, source the recommendation type; the star flag goes
                // in type and the red-host flag in status, as for news items; style 1 marks a
                // may-know row and title is its section title.
                friendItem.summary = friend.getString("explanation");
                friendItem.headUrl = friend.getString("main_url");
                friendItem.extra = friend.getString("place_info");
                friendItem.source = friend.getString("type");
                // Without this object, type and status keep the values a new NewsFriendItem starts
                // with.
                if (friend.containsKey("userRedAndVipInfoResponse")) {
                    // Concatenating with "" turns the numeric flag into text, so 1 becomes "1".
                    friendItem.type = "" + friend.getJsonObject("userRedAndVipInfoResponse").getNum("star_icon_flag");
                    friendItem.status = (int) friend.getJsonObject("userRedAndVipInfoResponse").getNum("red_host_flag");
                }
                friendItem.style = 1;
                friendItem.relationStatus = RelationStatus.NO_WATCH;
                friendItem.title = "可能认识的人";
                friendsItems2.add(friendItem);
            }
        }
        return friendsItems2;
    }

    /**
     * Sends the removal without waiting. The callback reads the reply and changes nothing locally.
     */
    private void removeNewsByNewsId(long newsId) {
        RelationHttpService.removeNews(new INetResponse() {
            @Override
            public final void onValue(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    new StringBuilder("removeNewsResponse obj = ").append(response.toJsonString());
                    JsonObject obj = (JsonObject) response;
                    long errorCode = obj.getNum("error_code");
                }
            }
        }, newsId);
    }

    /**
     * When the server reports result 1, marks the item with requestStatus -1 and saves it.
     * getFriendsFromDatabase then leaves it out of mRecommendFriendsItems.
     */
    private void removeNewsByNewsIdForRecommond(final NewsFriendItem newsItem) {
        new StringBuilder("removeNewsByNewsIdForRecommond newsId = ").append(newsItem.newsId.longValue());
        RelationHttpService.removeNews(new INetResponse() {
            @Override
            public final void onValue(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    new StringBuilder("removeNewsResponse obj = ").append(response.toJsonString());
                    JsonObject obj = (JsonObject) response;
                    int result = (int) obj.getNum("result");
                    if (result == 1) {
                        newsItem.requestStatus = -1;
                        FriendNewsDaoManager.saveNews(newsItem);
                    }
                }
            }
        }, newsItem.newsId.longValue());
    }

    private void resetMayKonwsDatas() {
        this.mMayKonwsFriendItems.clear();
    }

    /**
     * Builds a new list from the friend items followed by the may-know rows and hands it to the
     * adapter with the number of friend items. With 3 friend items and 2 may-know rows, the
     * adapter gets 5 rows and 3.
     */
    final void setDataAndNotify() {
        List<NewsFriendItem> allFriendItems = new ArrayList<>();
        int friendsNum = 0;
        // The copy is taken under the lock, so the adapter gets its own list and not the shared
        // static one.
        synchronized (friendsItems) {
            if (this.mMayKonwsFriendItems.size() > 0) {
                friendsNum = friendsItems.size();
            } else if (friendsItems.size() > 0) {
                friendsNum = friendsItems.size();
            }
            allFriendItems.addAll(friendsItems);
        }
        allFriendItems.addAll(this.mMayKonwsFriendItems);
        this.adapter.setDataAndNotify(allFriendItems, friendsNum);
    }

    /**
     * Stores the time under the news_friends key. Any exception is printed and the stored time
     * stays as it was.
     */
    final void setRefreshTimeToDataBase(long updateTime) {
        try {
            DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
            PullUpdateTimeDAO.setUpdateTime(getActivity(), "news_friends", updateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAddMore(final boolean has_more) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void clearFriendRequestNotification() {
    }

    /**
     * Clears the unread friend news store on a background thread, off the UI thread.
     */
    public void clearUnreadNewsFriend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FriendUnReadNewsDaoManager.getInstance().clearAll();
            }
        }).start();
    }

    /**
     * Without arguments, isNeedAddressListRecommendData stays false.
     */
    @Override
    public void getArgs(Bundle args) {
        if (args != null) {
            this.isNeedAddressListRecommendData = args.getBoolean("is_need_address_list_recommend_data", false);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.vc_0_0_1_news_friends_layout;
    }

    /**
     * Locks the fragment and the shared list, then replaces the list with the stored news.
     * runOnUiThread runs the redraw at once when called on the UI thread, otherwise it is posted
     * there.
     */
    protected synchronized void getFriendsFromDatabase() {
        try {
            synchronized (friendsItems) {
            friendsItems.clear();
            ArrayList<NewsFriendItem> items = FriendNewsDaoManager.loadNews();
            if (items.size() > 0) {
                for (NewsFriendItem item : items) {
                    // With the flag, every stored item is listed, and type 581 items not marked -1
                    // are also added to the recommendations. Without it, only type 256 and 1089
                    // items are listed.
                    if (this.isNeedAddressListRecommendData) {
                        if (item.count == 581 && item.requestStatus != -1) {
                            mRecommendFriendsItems.add(item);
                        }
                        item.title = "新的朋友";
                        friendsItems.add(item);
                    } else if (item.count == 256 || item.count == 1089) {
                        item.title = "新的朋友";
                        friendsItems.add(item);
                    }
                }
            }
            }
            this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NewFriendsFragment.this.dismissProgressBar();
                    NewFriendsFragment.this.setDataAndNotify();
                    NewFriendsFragment.this.showErrorView(NewFriendsFragment.this.adapter.getCount() == 0, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the reply handler first, then sends one news-list request whose type list depends on
     * the arguments and a stored setting.
     */
    protected synchronized void getFriendsFromNetwork() {
        INetResponse iNetResponseActionType;
        iNetResponseActionType = new INetResponse() {
            // Stays false for a reply that is not a JsonObject, so the empty view treats it as no
            // failure.
            boolean loadFailed = false;

            @Override
            public final void onValue(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) response;
                    if (Methods.isResponseSuccessDefault(jsonObject)) {
                        this.loadFailed = false;
                        // Locks the shared ProcessFriendsNewsDataHelper instance, so this merge
                        // never overlaps another block that holds the same lock. It also holds
                        // friendsItems, which the UI thread locks around its own changes.
                        synchronized (ProcessFriendsNewsDataHelper.getInstance()) {
                        synchronized (NewFriendsFragment.friendsItems) {
                            if (jsonObject.map.size() > 0 && jsonObject.containsKey("news_list")) {
                                JsonArray jsonArray = jsonObject.getJsonArray("news_list");
                                Methods.logDebug("greetqbb", "insert db data:" + jsonArray.toJsonString());
                                if (jsonArray != null && jsonArray.list.size() > 0) {
                                    int len = jsonArray.list.size();
                                    JsonObject[] an = new JsonObject[len];
                                    jsonArray.copyInto(an);
                                    ArrayList<NewsFriendItem> tempAdd = new ArrayList<>();
                                    ArrayList<NewsFriendItem> tempUpdate = new ArrayList<>();
                                    ArrayList<Object> sixGChatList = new ArrayList<>();
                                    ArrayList watchedList = new ArrayList();
                                    // Walks the reply from last to first and puts each new item at
                                    // index 0, so the reply's order is kept at the top. For new
                                    // items A, B, C the inserts go C, then B, then A, leaving A,
                                    // B, C ahead of the older items.
                                    for (int i = len - 1; i >= 0; i--) {
                                        JsonObject object = (JsonObject) jsonArray.get(i);
                                        // The first entry's first id is stored per account, under
                                        // the user id plus a resource string; the next request
                                        // reads it back as maxId.
                                        if (i == 0) {
                                            JsonArray array = object.getJsonArray("id");
                                            if (array != null && array.list.size() > 0) {
                                                JsonNum item = (JsonNum) array.get(0);
                                                SharedPrefHelper.putLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.friends_news_start_nid), Long.parseLong(item.toString()));
                                            }
                                        }
                                        Methods.logDebug("greetqbb", "insert db data type:" + object.getNum("type"));
                                        // Type 1088 entries become chat news objects and do not
                                        // enter friendsItems.
                                        if (object.getNum("type") == 1088) {
                                            sixGChatList.add(NewsFactory.fromJson(object));
                                        } else {
                                            NewsFriendItem item3 = ProcessFriendsNewsDataHelper.buildNewsFriendItem(an[i]);
                                            if (item3.userId != null) {
                                                // A type 581 item goes into the recommendation list
                                                // and is still merged into friendsItems below.
                                                if (item3.count == 581) {
                                                    NewFriendsFragment.mRecommendFriendsItems.add(item3);
                                                }
                                                if (item3.count == 256) {
                                                    item3.userId.longValue();
                                                }
                                                // replace an existing item of the same user and type, else add it on top
                                                boolean isAdd = true;
                                                int k = 0;
                                                while (true) {
                                                    if (k < NewFriendsFragment.friendsItems.size()) {
                                                        NewsFriendItem item1 = NewFriendsFragment.friendsItems.get(k);
                                                        // An item matches only on both user id and type
                                                        // code, so one user can have one entry per type. A
                                                        // replaced item keeps its position.
                                                        if (!item3.userId.equals(item1.userId) || item3.count != item1.count) {
                                                            k++;
                                                        } else {
                                                            tempUpdate.add(item3);
                                                            NewFriendsFragment.friendsItems.set(k, item3);
                                                            isAdd = false;
                                                            break;
                                                        }
                                                    } else {
                                                        break;
                                                    }
                                                }
                                                if (isAdd) {
                                                    NewFriendsFragment.friendsItems.add(0, item3);
                                                    tempAdd.add(item3);
                                                }
                                            }
                                        }
                                    }
                                    Methods.logDebug("watchqbb", "NewFriendsFragment.friendsItems after: " + NewFriendsFragment.friendsItems.toString());
                                    Methods.logDebug("watchqbb", "tempAdd: " + tempAdd.toString());
                                    Methods.logDebug("watchqbb", "tempUpdate: " + tempUpdate.toString());
                                    // New items are saved as one batch, and replaced ones one at a
                                    // time.
                                    if (tempAdd.size() > 0) {
                                        FriendNewsDaoManager.saveNewsList(tempAdd);
                                    }
                                    if (tempUpdate.size() > 0) {
                                        for (NewsFriendItem temp : tempUpdate) {
                                            FriendNewsDaoManager.saveNews(temp);
                                        }
                                    }
                                    sixGChatList.size();
                                    if (watchedList.size() > 0) {
                                        Methods.logDebug("watchqbb", "insert db watchedList.size():" + watchedList.size());
                                        try {
                                            DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
                                            NewsDAO.insertNews(watchedList, RenrenApplication.getContext());
                                        } catch (NotFoundDAOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        }
                        // Taken only after a successful reply, and written on its own thread.
                        final long refreshTime = new Date().getTime();
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                NewFriendsFragment.this.setRefreshTimeToDataBase(refreshTime);
                            }
                        };
                        thread.start();
                    } else {
                        this.loadFailed = true;
                    }
                }
                // Runs for every reply, success or not: it redraws, chooses the empty view and
                // stops the pull-to-refresh spinner.
                NewFriendsFragment.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NewFriendsFragment.this.dismissProgressBar();
                        NewFriendsFragment.this.setDataAndNotify();
                        NewFriendsFragment.this.showErrorView(NewFriendsFragment.this.adapter.getCount() == 0, loadFailed);
                        NewFriendsFragment.this.mRefreshLayout.setRefreshing(false);
                    }
                });
            }
        };
        // Without a stored start id, 1 is sent as maxId.
        // newsListRequest attaches the session itself (skipSession false), and start_time 0 is
        // not sent.
        long maxId = SharedPrefHelper.getLong2(Variables.userId + getContext().getString(R.string.friends_news_start_nid), 1L);
        // Type 581 is requested only when the arguments ask for recommendations and the
        // contact-match setting is on; an unset setting counts as on.
        if (this.isNeedAddressListRecommendData) {
            if (SharedPrefHelper.getBoolean2(Variables.userId + getContext().getString(R.string.is_contact_match_turn_on), true)) {
                FriendHttpService.newsListRequest(iNetResponseActionType, "256,581,1089", 4, maxId, 0L, false);
            } else {
                FriendHttpService.newsListRequest(iNetResponseActionType, "256,1089", 4, maxId, 0L, false);
            }
        } else {
            FriendHttpService.newsListRequest(iNetResponseActionType, "256,1089", 4, maxId, 0L, false);
        }
    }

    @Override
    public String getFromPage() {
        return CommentConstants.newFriendsPage;
    }

    @Override
    public String getScreenName() {
        return "Notification New Followers";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only the first adapter item with the returned uid is marked accepted, and the list
            // is redrawn whatever the result.
            case ADD_FRIEND_VALIDATE_REQUEST_CODE:
                // Only a RESULT_OK result looks up the uid.
                if (resultCode == Activity.RESULT_OK) {
                    Long checkUid = data.getLongExtra("uid", 0L);
                    Iterator<NewsFriendItem> it = this.adapter.mFriendItems.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        NewsFriendItem item = it.next();
                        if (checkUid.equals(item.userId)) {
                            item.handled = true;
                            item.requestStatus = 1;
                            break;
                        }
                    }
                }
                this.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }

    /**
     * Sets mActivity, which the receivers and helpers use, and registers the three receivers that
     * onDestroy unregisters. The three action strings must stay equal to those the senders use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgs(this.args);
        this.mActivity = (BaseActivity) getActivity();
        this.mNotificationManager = (NotificationManager) this.mActivity.getSystemService("notification");
        IntentFilter intentFilter = new IntentFilter("com.meltavex.mobile.android.desktop.newspush");
        this.mActivity.registerReceiver(this.pushReceiver, intentFilter);
        IntentFilter intentReuqestFilter = new IntentFilter("com.meltavex.mobile.android.action.notifyFriendRequestList");
        this.mActivity.registerReceiver(this.mUpdateFriendRequestReceiver, intentReuqestFilter);
        IntentFilter intentSyncFilter = new IntentFilter("com.meltavex.mobile.android.action.incSyncFriendsList");
        this.mActivity.registerReceiver(this.incSyncReceiver, intentSyncFilter);
    }

    /**
     * Sends the cancel and clear broadcasts before unregistering. The static friendsItems list is
     * not cleared, so its contents remain for the next instance.
     */
    @Override
    public void onDestroy() {
        cancelAllFriendsRequestNews();
        clearFriendsBubbleAndNotification();
        this.mActivity.unregisterReceiver(this.pushReceiver);
        this.mActivity.unregisterReceiver(this.mUpdateFriendRequestReceiver);
        this.mActivity.unregisterReceiver(this.incSyncReceiver);
        if (mRecommendFriendsItems != null) {
            mRecommendFriendsItems.clear();
        }
        // Drops the "key_new_friend" listener the adapter registered with RelationSynchManager.
        RelationSynchManager.removeListener("key_new_friend");
        super.onDestroy();
    }

    /**
     * Asks for confirmation before ignoring one entry. On confirm it broadcasts the item on
     * action_update_news_view, removes it locally, then cleans up on the server and in the
     * database.
     */
    @Override
    public void onItemLongClick(final NewsFriendItem item) {
        new DialogBuilder(getActivity()).setMessage(R.string.friend_new_friends_clear_dialog_message).setNegativeButton(R.string.dialog_cancel, null).setPositiveButton(R.string.dialog_ignore, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("item", item);
                intent.setAction("action_update_news_view");
                NewFriendsFragment.this.mActivity.sendBroadcast(intent);
                synchronized (NewFriendsFragment.friendsItems) {
                    NewFriendsFragment.friendsItems.remove(item);
                }
                NewFriendsFragment.mRecommendFriendsItems.remove(item);
                NewFriendsFragment.this.setDataAndNotify();
                if (NewFriendsFragment.this.adapter.getCount() == 0) {
                    NewFriendsFragment.this.showErrorView(true, false);
                    // changeMode is called only when already in edit mode; from normal mode with
                    // an empty list it would show a toast instead.
                    if (NewFriendsFragment.this.isEditMode) {
                        NewFriendsFragment.this.changeMode();
                    }
                }
                // Only type 256 entries send a deny request; every entry has its news removed on
                // the server.
                if (item.count == 256) {
                    NewFriendsFragment.this.denyFriendRequest(item.userId);
                }
                NewFriendsFragment.this.removeNewsByNewsId(item.newsId);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are keyed by user id; a user keeps one news row.
                        FriendNewsDaoManager.deleteNewsById(String.valueOf(item.userId));
                    }
                }).start();
            }
        }).create().show();
    }

    /**
     * Restarts may-know paging. Since firstLoadData is already false, only the network is asked.
     */
    @Override
    public void onRefresh() {
        this.mRecPage = 1;
        this.isLoadMore = false;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Compares the selection with the shared list's size: 4 of 4 selected switches mOptBtn1 to the
     * deny-all label and sets isAllSelected; 3 of 4 switches it back.
     */
    @Override
    public void onSelectItemsChanged(ArrayList<NewsFriendItem> items) {
        if (items.size() == friendsItems.size()) {
            this.mOptBtn1.setText(getResources().getString(R.string.news_denyAll));
            this.isAllSelected = true;
            return;
        }
        this.mOptBtn1.setText(getResources().getString(R.string.news_acceptAll));
        this.isAllSelected = false;
    }

    @Override
    public String onSetTitleString() {
        return getResources().getString(R.string.news_tab_friends);
    }

    /**
     * Each start clears the badge and notification and reloads. Fragment lifecycle runs
     * onViewCreated before onStart, so the adapter and views exist by then.
     */
    @Override
    public void onStart() {
        super.onStart();
        clearFriendsBubbleAndNotification();
        getData();
    }

    /**
     * Finds the views, creates the adapter and binds listeners; the adapter must exist before any
     * setDataAndNotify or showErrorView call reads it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mOperationBar = view.findViewById(R.id.toolbar);
        initOperationBar();
        this.mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        this.mRefreshLayout.setOnPullRefreshListener(this);
        this.listView = (ListView) view.findViewById(R.id.news_friend_list);
        this.listView.setVerticalFadingEdgeEnabled(false);
        this.listView.setItemsCanFocus(true);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setDivider(null);
        showProgressBar();
        this.adapter = new NewFriendsAdapter(getActivity(), getFromPage(), this.listView);
        this.adapter.setOnSelectItemsChangeListener(this);
        this.adapter.setOnIgnoreAllRequestListener(this);
        NewFriendsListViewScrollListener scrollListener = new NewFriendsListViewScrollListener(this.adapter);
        this.listView.setOnScrollListener(scrollListener);
        this.listView.setAdapter(this.adapter);
        this.mEmptyView = (EmptyErrorView) view.findViewById(R.id.empty_view);
        // While the empty view shows, the refresh layout is hidden, so this button is the way to
        // reload.
        this.mEmptyView.setEmptyInfo(R.drawable.no_new_followers, AppUtils.getString2(R.string.no_new_followers), AppUtils.getString2(R.string.empty_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewFriendsFragment.this.onRefresh();
            }
        });
        clearUnreadNewsFriend();
        clearFriendRequestNotification();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can run before onViewCreated, while the adapter is still null, hence the check.
        if (!isVisibleToUser) {
            NewFriendsAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.closeAllItems();
            }
        }
    }

    /**
     * Copies and clears the shared list under one lock, then empties recommendations, redraws, and
     * sends the copy for server and database deletion.
     */
    @Override
    public void showDeleteAllDialog() {
        new DialogBuilder(this.mActivity).setMessage(R.string.friend_new_friends_clear_dialog_message).setPositiveButton(R.string.dialog_ignore, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<NewsFriendItem> items;
                synchronized (NewFriendsFragment.friendsItems) {
                    items = new ArrayList<>(NewFriendsFragment.friendsItems);
                    NewFriendsFragment.friendsItems.clear();
                }
                NewFriendsFragment.mRecommendFriendsItems.clear();
                NewFriendsFragment.this.setDataAndNotify();
                NewFriendsFragment.this.showErrorView(NewFriendsFragment.this.adapter.getCount() == 0, false);
                NewFriendsFragment.this.deleteItemsFromDataBaseAndNet(items);
            }
        }).create().show();
    }

    /**
     * Posts to the UI thread, so any thread may call it. An empty list hides the refresh layout
     * and shows the empty view the same way whether or not loadFailed is set; otherwise the empty
     * view is hidden and the list shown.
     */
    protected void showErrorView(final boolean isEmpty, final boolean loadFailed) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isEmpty) {
                    if (loadFailed) {
                        NewFriendsFragment.this.mRefreshLayout.setVisibility(View.GONE);
                        NewFriendsFragment.this.mEmptyView.showEmptyView(true);
                        return;
                    }
                    NewFriendsFragment.this.mRefreshLayout.setVisibility(View.GONE);
                    NewFriendsFragment.this.mEmptyView.showEmptyView(true);
                    return;
                }
                NewFriendsFragment.this.mEmptyView.showEmptyView(false);
                NewFriendsFragment.this.mRefreshLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
