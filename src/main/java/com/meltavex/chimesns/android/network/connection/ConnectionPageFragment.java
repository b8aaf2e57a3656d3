/*
 * Shows one of three people lists for an account (mutual friends, people the account follows, or
 * the account's followers), chosen by the select_tab argument, and filters it from a search box.
 * onCreate reads the arguments. onViewCreated then builds the list views, data holder and adapter
 * in a fixed order and starts the first load. The friend list is read from the local DB and then
 * from the network. The two follow lists come from the network, with a JSON file cache kept for
 * the signed-in account. Every load path parses into FriendItem lists, hands them to mDataHolder,
 * reports counts to a parent ConnectionFragment through updateTitleCount, and ends in
 * afterLoading, which redraws the list on the UI thread. Search text, pull-to-refresh and
 * RelationUpdateEvent all reuse these same paths.
 */
package com.meltavex.chimesns.android.network.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.dao.FriendDaoManager;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.BaseCommonFriendListFragment;
import com.meltavex.chimesns.android.friends.CommonFriendListAdapter;
import com.meltavex.chimesns.android.friends.CommonFriendListDataHolder;
import com.meltavex.chimesns.android.friends.CommonFriendListLayoutHolder;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.friends.FriendSelectAdapter;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.NoArgDBRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.JsonFileUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.pinyin.PinyinUtils;
import com.meltavex.chimesns.android.view.ScrollOverListView;
import com.meltavex.chimesns.android.view.SearchEditText;
import com.meltavex.pulltorefresh.OnPullListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系人Tab 分页显示Fragment
 * 展示好友列表、我关注的人列表、关注我的人列表
 */
public class ConnectionPageFragment extends BaseCommonFriendListFragment implements FriendSelectAdapter.OnFriendItemSelectListener,
        ScrollOverListView.OnPullDownListener {

    /**
     * Tab indices. They are read from the select_tab argument into mSelectedTab, copied into the
     * data holder's lastIndex and passed to the adapter.
     */
    public static final int SELECT_FRIEND = 0;
    public static final int SELECT_FOCUS_ON_PERSONAL = 1;
    public static final int SELECT_FOCUS_ON_ME = 2;
    /**
     * Action for updateDataReceiver, which is registered in onCreate.
     */
    public static String UPDATE_DATA_ACTION = "update_data_action";
    /**
     * Either the parent's shared search box passed to the constructor, or, when none was given,
     * the fragment's own box found by init.
     */
    protected SearchEditText mSearchEditText;
    private BaseFragment parentFragment;
    private boolean isShowTitleBar;
    /**
     * Boxed flags that getArgs assigns with Bundle.getBoolean, so a bundle without the key turns
     * them off.
     */
    private Boolean isShowAlphabetSeparator = true;
    private Boolean isShowSearchBar = true;
    private String titleStr;
    private FriendSelectAdapter mAdapter;
    private CommonFriendListDataHolder mDataHolder;
    private CommonFriendListLayoutHolder mViewHolder; //持有listview，header，title
    private EmptyErrorView mEmptyErrorView;
    private ViewGroup mRootView;
    private FrameLayout mSearchLayout;
    private boolean mIsRefresh = false;
    /**
     * Not reassigned in this class, so a first (non-refresh) getList always shows the progress
     * bar.
     */
    private boolean isLoadFriendsAfterAnim = true;
    private int mSelectedTab = SELECT_FRIEND;
    /**
     * The account whose lists are shown. It is passed to the follow requests, and it is compared
     * with Variables.userId to decide whether the cache and stored counts may be used.
     */
    private long mAccountUserId;

    private List<FriendItem> mFocusPersonalItems = new ArrayList<FriendItem>();
    private List<FriendItem> mFocusMeItems = new ArrayList<FriendItem>();
    private List<FriendItem> mFriendItems = new ArrayList<FriendItem>();

    /**
     * Server totals for the two follow tabs. Only network responses set them. showSearchEmptyView
     * uses them to choose between "no match" and "list is empty" wording, so they read 0 until the
     * first response arrives.
     */
    private int mFocusPersonalCount = 0;
    private int mFocusMeCount = 0;
    private int mFriendCount = 0;

    private int isSoftInputStatus = 0;

    private View mSearchEmptyView;
    private RelativeLayout mSearchNetworkError;
    private TextView mSearchNetworkErrorBtn;
    private RelativeLayout mSearchNoData;
    private TextView mSearchEmptyTitle;
    private TextView mSearchEmptyMsg;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver updateDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent){
        }
    };


    /**
     * Used by newInstance when it lacks a parent or search box. Android also calls a public
     * no-argument constructor when it recreates a fragment, and in that case parentFragment and
     * mSearchEditText are null, so init falls back to the layout's own search box.
     */
    public ConnectionPageFragment() {

    }

    /**
     * A non-null parent must be a ConnectionFragment, because most uses cast it without checking.
     */
    public ConnectionPageFragment(BaseFragment parent, SearchEditText editText) {
        super();
        mSearchEditText = editText;
        parentFragment = parent;
    }

    /**
     * The parent and the shared search box are kept only when both are non-null. If either is
     * missing, the plain constructor is used and both are dropped.
     */
    public static ConnectionPageFragment newInstance(Bundle bundle, SearchEditText searchEditText, BaseFragment parentFragment) {
        if (searchEditText != null && parentFragment != null) {
            ConnectionPageFragment friendSelectFragment = new ConnectionPageFragment(parentFragment, searchEditText);
            friendSelectFragment.setArguments(bundle);
            return friendSelectFragment;
        } else {
            ConnectionPageFragment friendSelectFragment = new ConnectionPageFragment();
            friendSelectFragment.setArguments(bundle);
            return friendSelectFragment;
        }
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public CommonFriendListDataHolder getCommonFriendListDataHolder() {
        // Created lazily and stamped with the current tab. getArgs must therefore have run
        // (onCreate) before the first call, or lastIndex records the default SELECT_FRIEND.
        if (mDataHolder == null) {
            mDataHolder = new CommonFriendListDataHolder();
            mDataHolder.headerType = 7;
            mDataHolder.lastIndex = mSelectedTab;
        }
        return mDataHolder;
    }

    @Override
    public CommonFriendListLayoutHolder getCommonFriendListLayoutHolder() {
        if (mViewHolder == null) {
            mViewHolder = new CommonFriendListLayoutHolder();
        }
        return mViewHolder;
    }

    @Override
    public void getArgs(Bundle bundle) {
        // Missing keys fall back to false, 0 or null. A bundle without account_user_id leaves
        // mAccountUserId at 0, which getFocus treats like the signed-in account when it reads or
        // writes the cache.
        if (bundle != null) {
            isShowTitleBar = bundle.getBoolean("is_show_titlebar");
            isShowAlphabetSeparator = bundle.getBoolean("is_show_alphabet_separator");
            isShowSearchBar = bundle.getBoolean("is_show_search_bar");
            titleStr = bundle.getString("title");
            mSelectedTab = bundle.getInt("select_tab");
            mAccountUserId = bundle.getLong("account_user_id");
        } else {
            // With no bundle at all, everything is shown and the signed-in user's lists are
            // loaded.
            isShowTitleBar = true;
            isShowAlphabetSeparator = true;
            isShowSearchBar = true;
            mAccountUserId = Variables.userId;
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return isShowTitleBar;
    }

    /**
     * Needs mDataHolder and mViewHolder.friendListView to exist already; see the order in onViewCreated.
     */
    @Override
    public CommonFriendListAdapter getCommonFriendListAdapter() {
        // The adapter takes mDataHolder directly, not through its getter, so the data holder must
        // already exist.
        if (mAdapter == null) {
            mAdapter = new FriendSelectAdapter(mActivity, this, mDataHolder, mViewHolder.friendListView, mViewHolder, isShowAlphabetSeparator);
            mAdapter.setParams(mSelectedTab, mAccountUserId);
            mAdapter.setOnFriendItemSelectListener(this);
        }
        return mAdapter;
    }

    @Override
    public void onFriendItemClick(FriendItem friendItem) {
        // Tapping any row opens that user's profile.
        ProfileFragment.show(mActivity, friendItem.userId);
    }

    @Override
    public void onMore() {
    }

    /**
     * Resets the list to empty and then shows the empty-state view. Load callbacks call it, so the
     * view work is posted to the UI thread, while the data reset runs on the caller's thread.
     */
    public void setEmpty() {
        mAdapter.keylist.clear();
        mAdapter.firstCharlist.clear();
        mFriendItems.clear();
        // Clearing first empties the old list object for anything still referring to it; a new
        // list then takes its place and is pushed to the data holder.
        mFriendItems = new ArrayList<FriendItem>();
        if (isShowAlphabetSeparator) {
            mDataHolder.setSortedFriendList(mFriendItems, true);
        } else {
            mDataHolder.setFriendList(mFriendItems, true);
        }
        PinyinUtils.init();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEmptyErrorView.setVisibility(View.VISIBLE);
                // Offline, the network-error layout is shown, and its retry runs listener (a
                // refresh). Online, the wording depends on whose account is shown. Only
                // SELECT_FOCUS_ON_PERSONAL gets the followings text; every other tab gets the
                // followers text.
                if(!Methods.isNetworkAvailable(mContext)){
                    mEmptyErrorView.setNetworkErrorInfo(listener);
                } else {
                    if(mAccountUserId == AccountManager.INSTANCE.getAccount().userId) {
                        mEmptyErrorView.setNoDataInfo(R.drawable.empty_no_data_icon6,
                                AppUtils.getString2(mSelectedTab == SELECT_FOCUS_ON_PERSONAL ?
                                        R.string.empty_no_data_followings_msg : R.string.empty_no_data_followers_msg));
                    } else {
                        mEmptyErrorView.setNoDataInfo(R.drawable.empty_no_data_icon6,
                                AppUtils.getString2(mSelectedTab == SELECT_FOCUS_ON_PERSONAL ?
                                        R.string.empty_no_data_followings_other_title : R.string.empty_no_data_followers_other_msg));
                    }

                }

            }
        });
    }

    /**
     * bool is true for network results and false for DB or cache results. The pull-to-refresh
     * animation ends only when a refresh meets a network result. mIsRefresh is cleared every time,
     * and the adapter then re-reads whatever the data holder now holds.
     */
    private void afterLoading(final boolean bool) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsRefresh && bool) {
                    mViewHolder.friendListView.refreshComplete();//刷新完成后的动画
                }
                mIsRefresh = false;
                mAdapter.setDataAndNotify();
                setRefreahIconState(true);
                dismissProgressBar();
            }
        });
    }

    /**
     * Pull-down or retry. Setting mIsRefresh makes getList skip the DB and makes getFocus go
     * straight to the network.
     */
    @Override
    public void onRefresh() {
        setRefreahIconState(false);
        mIsRefresh = true;
        Methods.hideKeyboard(mSearchEditText);
        mEmptyErrorView.setVisibility(View.GONE);
        if (mSelectedTab == SELECT_FRIEND) {
            getList();
        } else if (mSelectedTab == SELECT_FOCUS_ON_PERSONAL) {
            getFocus(mIsRefresh);
        } else if (mSelectedTab == SELECT_FOCUS_ON_ME) {
            getFocus(mIsRefresh);
        }
    }


    /**
     * Both sources run on a first load: the DB gives a quick list and the network request follows
     * and replaces it. A refresh runs only the network request.
     */
    private void getList() {

        setRefreahIconState(false);
        // The progress bar and child title change apply only to the first load, not to
        // pull-to-refresh.
        if (!mIsRefresh && isLoadFriendsAfterAnim) {
            showProgressBar();
            mViewHolder.childTitleLayout.setVisibility(View.GONE);
        }
        if (!mIsRefresh) {
            refreshFriendListByDB();                    //数据库类
        }
        getFriendListByIncSync();                       //网络类
    }

    public void refreshFriendListByDB() {
        // The DB work is queued through DBEvent. An empty DB result does nothing, so the progress
        // bar stays until the network answer arrives.
        DBEvent.sendDbRequest(new NoArgDBRequest() {
            @Override
            public void dbOperation() {

                FriendDaoManager.getInstance();
                JsonArray friend_list = FriendDaoManager.getFriendsJson();

                if (friend_list.values.size() > 0) {
                    // The parsed list replaces mFriendItems. Then the account's own entry is
                    // removed, and every remaining entry is marked DOUBLE_WATCH because this list
                    // holds mutual friends only.
                    mFriendItems.clear();
                    mFriendItems = mDataHolder.parseFriends(friend_list);
                    removeDuplicateData(mFriendItems);      //数据库类，移除自己

                    if (mFriendItems != null && mFriendItems.size() > 0) {      //显示数据
                        for (int i = 0; i < mFriendItems.size(); i++) {
                            mFriendItems.get(i).relationStatus = RelationStatus.DOUBLE_WATCH;
                        }
                        if (parentFragment != null) {
                            ((ConnectionFragment) parentFragment).updateTitleCount(mFriendItems.size(), -1, -1);
                        }

                        if (isShowAlphabetSeparator) {
                            mDataHolder.setSortedFriendList(mFriendItems, true);
                        } else {
                            mDataHolder.setFriendList(mFriendItems, true);
                        }
                        PinyinUtils.init();
                    }
                    // Passes false, so a running refresh animation is left for the network result
                    // to finish.
                    afterLoading(false);
                }
            }
        });
    }

    /**
     * Fetches all friends of the signed-in user (Variables.userId), whatever mAccountUserId is.
     * The whole response is handled inside a posted UI-thread runnable.
     */
    public void getFriendListByIncSync() {
        INetResponse method = new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                if (jsonValue instanceof JsonObject) {
                    JsonObject response = (JsonObject) jsonValue;
                    if (Methods.isResponseSuccess(response)) {

                        JsonArray friend_list = response.getJsonArray("friend_list");

                        // A success with a missing or empty friend_list changes nothing but
                        // afterLoading, so the list already shown from the DB stays in place.
                        if (friend_list != null && friend_list.values.size() > 0) {
                            mFriendItems.clear();
                            mFriendItems = mDataHolder.parseFriends(friend_list);

                            removeDuplicateData(mFriendItems);      //数据库类，移除自己

                            if (mFriendItems != null && mFriendItems.size() > 0) {      //显示数据
                                for (int i = 0; i < mFriendItems.size(); i++) {
                                    mFriendItems.get(i).relationStatus = RelationStatus.DOUBLE_WATCH;
                                }
                                if (parentFragment != null) {
                                    ((ConnectionFragment) parentFragment).updateTitleCount(mFriendItems.size(), -1, -1);
                                }

                                if (isShowAlphabetSeparator) {
                                    mDataHolder.setSortedFriendList(mFriendItems, true);
                                } else {
                                    mDataHolder.setFriendList(mFriendItems, true);
                                }
                                PinyinUtils.init();
                            } else {
                                // Reached only when removeDuplicateData has emptied the list. That
                                // method has already run setEmpty and reported 0 once, so both run
                                // a second time here.
                                setEmpty();
                                if (parentFragment != null) {
                                    ((ConnectionFragment) parentFragment).updateTitleCount(0, -1, -1);
                                }
                            }
                        }
                        afterLoading(true);
                    } else {
                        // A failed response still ends loading, so the progress bar and the
                        // refresh animation are cleared.
                        afterLoading(true);
                    }
                }
                    }
                });
            }
        };
        //拉取所有好友
        FriendHttpService.getAllFriendsRequest(Variables.userId, method, false);
    }

    /**
     * Drops the entries for mAccountUserId. For example, [A(5), B(9)] with mAccountUserId 9
     * becomes [A]. Matches are collected first and removed afterwards, because removing inside the
     * for-each loop would throw ConcurrentModificationException. If nothing is left, the empty
     * state is shown and 0 friends are reported.
     */
    private void removeDuplicateData(final List<FriendItem> items) {
        List<FriendItem> removeList = new ArrayList<>();
        for (FriendItem friendItem : items) {
            if (friendItem.userId == mAccountUserId) {
                removeList.add(friendItem);
            }
        }
        items.removeAll(removeList);
        if (items.size() == 0) {
            setEmpty();
            if (parentFragment != null) {
                ((ConnectionFragment) parentFragment).updateTitleCount(0, -1, -1);
            }
        }
    }

    /**
     * Builds FriendItems from a follow-list array. A null array gives null, which callers check.
     * Each element is cast to JsonObject, so the array must contain objects only.
     */
    private List<FriendItem> parseFocusData(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        int size = jsonArray.values.size();
        List<FriendItem> items = new ArrayList<FriendItem>();
        for (int i = 0; i < size; i++) {
            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
            FriendItem friendItem = new FriendItem();
            friendItem.userId = jsonObject.getLong("userId");
            friendItem.nickName = jsonObject.getString("nickName");
            friendItem.headUrl = jsonObject.getString("headUrl");
            friendItem.name = jsonObject.getString("name");
            friendItem.subscriberCount = jsonObject.getLong("subscriberCount");
            friendItem.relationship = (int) jsonObject.getLong("relationship");
            friendItem.school = jsonObject.getString("univName");
            friendItem.hasRequested = jsonObject.getBool("ahasRequestB");
            friendItem.jobTitle = jsonObject.getString("userJob");
            friendItem.workplaceName = jsonObject.getString("userCompany");
            // Joined as city, comma, province: a city "Hangzhou" and a province "Zhejiang" give
            // "Hangzhou, Zhejiang".
            friendItem.location = jsonObject.getString("regionCity") + ", " + jsonObject.getString("regionProvince");
            // Starts at 0. It becomes 1, together with the auth description, only when authed is
            // true.
            friendItem.authState = 0;
            if (jsonObject.getBool("authed")) {
                friendItem.authState = 1;
                friendItem.description = jsonObject.getString("authDescription");
                friendItem.authDescription = jsonObject.getString("authDescription");
            }
            // Without relationInfo, an empty PrivacyRelationInfo is used, so setRelationStatus can
            // read its fields without a null check.
            if (jsonObject.containsKey("relationInfo")) {
                friendItem.relationInfo = new PrivacyRelationInfo(jsonObject.getJsonObject("relationInfo"));
            } else {
                friendItem.relationInfo = new PrivacyRelationInfo();
            }
            //生成拼音并取首字母，非字母归入“#”
            PinyinUtils.updatePinyin(friendItem);
            // When the first character taken from extra is not a letter (a digit, for example),
            // the item goes under '#'. Its extra is replaced by "~", a character that comes after
            // every ASCII letter in plain string order.
            friendItem.firstChar = PinyinUtils.firstLetter(friendItem.extra);
            if (!PinyinUtils.isLetter(friendItem.firstChar)) {
                friendItem.firstChar = '#';
                friendItem.extra = "~";
            }
            items.add(friendItem);
        }
        setRelationStatus(items);
        return items;
    }

    /**
     * Unlike the friend list, which forces DOUBLE_WATCH, follow entries get a status worked out
     * from the privacy, friend and follow relations that the server sent.
     */
    private void setRelationStatus(List<FriendItem> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                FriendItem friendItem = items.get(i);
                friendItem.relationStatus = RelationUtils.resolveStatus(friendItem.relationInfo.privacy,
                        friendItem.relationInfo.friendRelation, friendItem.relationInfo.followRelation);
            }
        }
    }

    /**
     * bool chooses between the network (true) and the cache (false). Being offline shows the empty
     * state at once, but the steps below still run.
     */
    private void getFocus(final boolean bool) {
        if (!Methods.isNetworkAvailable(mContext)) {
            setEmpty();
        }

        // The cache is read only for the signed-in account (id 0 or Variables.userId) and only
        // when bool is false. The tab selects the cache file.
        if ((mAccountUserId == 0 || mAccountUserId == Variables.userId) && !bool) {                              //先从DB中获取
            DBEvent.sendDbRequest(new DBInUiRequest(null) {
                @Override
                public Object dbOperation(Object input) {
                    if (mSelectedTab == SELECT_FOCUS_ON_PERSONAL) {
                        JsonValue jsonValue = JsonFileUtil.readJson(JsonFileUtil.JSONCACHETYPE.focusPersonalList);
                        if (jsonValue != null) {
                            mFocusPersonalItems.clear();
                            // The cache holds the same array that the network path writes, so it
                            // is read back as a JsonArray.
                            mFocusPersonalItems = parseFocusData((JsonArray) jsonValue);
                        }
                    } else {
                        JsonValue jsonValue = JsonFileUtil.readJson(JsonFileUtil.JSONCACHETYPE.focusOnMeList);
                        if (jsonValue != null) {
                            mFocusMeItems.clear();
                            mFocusMeItems = parseFocusData((JsonArray) jsonValue);
                        }
                    }
                    return 0;
                }

                @Override
                public void onDbResultInUi(Object input, Object output) {
                    if (mSelectedTab == SELECT_FOCUS_ON_PERSONAL) {

                        if (mFocusPersonalItems != null && mFocusPersonalItems.size() > 0) {
                            if (parentFragment != null) {
                                ((ConnectionFragment) parentFragment).updateTitleCount(-1, mFocusPersonalItems.size(), -1);
                            }
                            if (isShowAlphabetSeparator) {
                                mDataHolder.setSortedFriendList(mFocusPersonalItems, true);
                            } else {
                                mDataHolder.setFriendList(mFocusPersonalItems, true);
                            }
                            PinyinUtils.init();
                            afterLoading(false);
                        } else {
                            getFocus(true);                                                     //网络获取
                        }

                    } else {
                        if (mFocusMeItems != null && mFocusMeItems.size() > 0) {
                            if (parentFragment != null) {
                                ((ConnectionFragment) parentFragment).updateTitleCount(-1, -1, mFocusMeItems.size());
                            }
                            if (isShowAlphabetSeparator) {
                                mDataHolder.setSortedFriendList(mFocusMeItems, true);
                            } else {
                                mDataHolder.setFriendList(mFocusMeItems, true);
                            }
                            PinyinUtils.init();
                            afterLoading(false);
                        } else {

                            getFocus(true);
                        }
                    }
                }
            });
        }

        // The tab decides which keys are read: publisherDetailList and publisherCount for
        // following, subscriberDetailList and subscriberCount otherwise.
        if (bool) {                                              //网络获取列表
            Methods.logDebug("", "------get page from network ==");

            INetResponse iNetResponse = new INetResponse() {
                @Override
                public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                    new StringBuilder("getPageFromNet response = ").append(jsonValue.toJsonString());
                    if (jsonValue instanceof JsonObject) {
                        JsonObject response = (JsonObject) jsonValue;                                             //网络正常获取内容
                        if (Methods.isResponseSuccess(response)) {
                            JsonArray publisherDetailList;
                            if (mSelectedTab == SELECT_FOCUS_ON_PERSONAL) {
                                publisherDetailList = response.getJsonArray("publisherDetailList");
                                // getNum is given a default of 0 for a missing count. The
                                // followers count below is read with getLong instead.
                                mFocusPersonalCount = (int) response.getNum("publisherCount", 0);
                                if (mAccountUserId == Variables.userId) {
                                    // Stored only for the signed-in account, under the user id
                                    // followed by a suffix: for user 42 the key is "42GuanzhuNum".
                                    SharedPrefHelper.putInt2(Variables.userId + "GuanzhuNum", mFocusPersonalCount);
                                }
                                // The parent receives the server total, not the length of the
                                // returned list, and -1 in the other two slots.
                                if (parentFragment != null) {
                                    ((ConnectionFragment) parentFragment).updateTitleCount(-1, mFocusPersonalCount, -1);
                                }
                            } else {
                                publisherDetailList = response.getJsonArray("subscriberDetailList");
                                mFocusMeCount = (int) response.getLong("subscriberCount");
                                if (mAccountUserId == Variables.userId) {
                                    SharedPrefHelper.putInt2(Variables.userId + "FensirNum", mFocusMeCount);
                                }
                                if (parentFragment != null) {
                                    ((ConnectionFragment) parentFragment).updateTitleCount(-1, -1, mFocusMeCount);
                                }
                            }
                            if (publisherDetailList != null && publisherDetailList.values.size() > 0) {
                                // Only the signed-in account's lists are cached, and each tab uses
                                // its own file.
                                if (mSelectedTab == SELECT_FOCUS_ON_PERSONAL) {         //更新缓存
                                    if (mAccountUserId == 0 || mAccountUserId == Variables.userId) {
                                        JsonFileUtil.writeJson(JsonFileUtil.JSONCACHETYPE.focusPersonalList,
                                                publisherDetailList);
                                    }
                                } else if (mSelectedTab == SELECT_FOCUS_ON_ME) {
                                    if (mAccountUserId == 0 || mAccountUserId == Variables.userId) {
                                        JsonFileUtil.writeJson(JsonFileUtil.JSONCACHETYPE.focusOnMeList,
                                                publisherDetailList);
                                    }
                                }

                                List<FriendItem> focusItemList = parseFocusData(publisherDetailList);
                                if (focusItemList != null && focusItemList.size() > 0) {    //更新UI
                                    if (isShowAlphabetSeparator) {
                                        mDataHolder.setSortedFriendList(focusItemList, true);
                                    } else {
                                        mDataHolder.setFriendList(focusItemList, true);
                                    }
                                    PinyinUtils.init();
                                } else {
                                    // Reached when parsing produced no items. The zero goes only
                                    // into the current tab's slot: on SELECT_FOCUS_ON_ME the
                                    // arguments are (-1, -1, 0).
                                    setEmpty();
                                    if (parentFragment != null) {
                                        ((ConnectionFragment) parentFragment).updateTitleCount(
                                                -1, mSelectedTab == SELECT_FOCUS_ON_PERSONAL ? 0 : -1,
                                                mSelectedTab == SELECT_FOCUS_ON_ME ? 0 : -1);
                                    }
                                }

                            } else {            //无内容设置数据源
                                // An empty server list overwrites the cache with an empty string,
                                // so stale entries are not shown from the cache later.
                                if (mSelectedTab == SELECT_FOCUS_ON_PERSONAL) {         //更新缓存
                                    if (mAccountUserId == 0 || mAccountUserId == Variables.userId) {
                                        JsonFileUtil.writeString(JsonFileUtil.JSONCACHETYPE.focusPersonalList, "");
                                    }
                                } else if (mSelectedTab == SELECT_FOCUS_ON_ME) {
                                    if (mAccountUserId == 0 || mAccountUserId == Variables.userId) {
                                        JsonFileUtil.writeString(JsonFileUtil.JSONCACHETYPE.focusOnMeList, "");
                                    }
                                }

                                setEmpty();
                                if (parentFragment != null) {
                                    ((ConnectionFragment) parentFragment).updateTitleCount(
                                            -1, mSelectedTab == SELECT_FOCUS_ON_PERSONAL ? 0 : -1,
                                            mSelectedTab == SELECT_FOCUS_ON_ME ? 0 : -1);
                                }
                            }
                            // Loading is ended before the search is reapplied, so the adapter
                            // holds the new data when it is filtered.
                            afterLoading(true);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Reapplies the current search text, trimmed, to the new data
                                    // so the filtered view and the empty view match it. With no
                                    // search text, a visible empty view is redrawn so its message
                                    // reflects the new counts.
                                    if (!mSearchEditText.getText().toString().trim().equals("")) {
                                        mDataHolder.searchFriends(mSearchEditText.getText().toString().trim());
                                        mAdapter.setDataAndNotify();
                                        if (mAdapter.getCount() == 0) {
                                            showSearchEmptyView(true, mSearchEditText.getText().toString().trim());
                                        } else {
                                            showSearchEmptyView(false, null);
                                        }
                                    } else {
                                        if (mSearchEmptyView.getVisibility() == View.VISIBLE) {
                                            showSearchEmptyView(true, null);
                                        }
                                    }
                                }
                            });
                        } else {
                            // A failed response only ends loading; the list, the cache and the
                            // counts stay as they were.
                            afterLoading(true);
                        }
                    }
                }
            };
            // Requests the lists of mAccountUserId, so another user's follow lists can be shown
            // too. Every tab other than SELECT_FOCUS_ON_PERSONAL asks for subscribers.
            if (mSelectedTab == SELECT_FOCUS_ON_PERSONAL) {
                RelationHttpService.getPublishers(iNetResponse, mAccountUserId);
            } else {
                RelationHttpService.getSubscribers(iNetResponse, mAccountUserId);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be read here, before onViewCreated creates the holders and the
        // adapter from mSelectedTab and mAccountUserId.
        getArgs(args);
        getActivity().registerReceiver(updateDataReceiver, new IntentFilter(UPDATE_DATA_ACTION));
    }

    @Override
    public int getContentLayout() {
        return R.layout.connection_page_fragment_root_layout;
    }

    //加载网络
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first: it settles which search box is used and shows the progress bar.
        init(view);
        // The views are found before the adapter is built, because the adapter needs
        // friendListView.
        getCommonFriendListLayoutHolder().findViews(view);
        getCommonFriendListDataHolder();
        getCommonFriendListLayoutHolder().bindAdapters(mActivity, getCommonFriendListAdapter());
        mViewHolder.friendListView.setOnPullDownListener(this);
        // The letter index bar is hidden while a pull is in progress and shown again when it ends.
        mViewHolder.friendListView.setOnScrollPullListener(new OnPullListener() {
            @Override
            public void onPullStart() {
                mViewHolder.letterListView.setVisibility(View.GONE);
            }

            @Override
            public void onPullRelease() {
                mViewHolder.letterListView.setVisibility(View.GONE);
            }

            @Override
            public void onPullEnd() {
                mViewHolder.letterListView.setVisibility(View.VISIBLE);
            }
        });
        initOverlay();
        initLetterBar();
        initSearchEvent();
        mViewHolder.searchEditText = mSearchEditText;
        // Found before any load starts, because setEmpty, reached from the load paths, uses this
        // view and the search empty view.
        mEmptyErrorView = (EmptyErrorView) view.findViewById(R.id.empty_view);
        initSearchEmptyView();
        //初始加载默认为false，刷新全局设置为true
        mIsRefresh = false;
        // Initial load: the friend tab reads the DB and then the network, while both follow tabs
        // go straight to the network.
        if (mSelectedTab == SELECT_FRIEND) {
            getList();
        } else if (mSelectedTab == SELECT_FOCUS_ON_PERSONAL) {
            getFocus(true);
        } else if (mSelectedTab == SELECT_FOCUS_ON_ME) {
            getFocus(true);
        }
    }

    @Override
    public String onSetTitleString() {
        // A title argument wins; otherwise the tab picks the label.
        if (!TextUtils.isEmpty(titleStr)) {
            return titleStr;
        }
        if (mSelectedTab == SELECT_FRIEND) {
            return "Select Friend";
        } else if (mSelectedTab == SELECT_FOCUS_ON_PERSONAL) {
            return "Following";
        } else {
            return "Followers";
        }
    }

    @Override
    public String getFromPage() {
        // Same rule as onSetTitleString; only the follow-tab labels differ.
        if (!TextUtils.isEmpty(titleStr)) {
            return titleStr;
        }
        if (mSelectedTab == SELECT_FRIEND) {
            return "Select Friend";
        } else if (mSelectedTab == SELECT_FOCUS_ON_PERSONAL) {
            return "my network,following";
        } else {
            return "my network,followers";
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard before the page leaves the screen.
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on init having set mSearchEditText in onViewCreated.
        mSearchEditText.clearFocus();       //进入时使用完后清除焦点，
    }

    @Override
    public void onDestroy() {
        // Clears any active search and unchecks every entry in the data holder's checked states.
        // Setting values through the entry set during iteration is allowed, because no keys are
        // added or removed.
        super.onDestroy();
        dismissProgressBar();
        mDataHolder.clearSearchResult();
        for (Map.Entry<Long, Boolean> entry : mDataHolder.checkedStates.entrySet()) {
            entry.setValue(false);
        }

        if (updateDataReceiver != null) {
            getActivity().unregisterReceiver(updateDataReceiver);
        }
    }

    /**
     * Delivered on the main thread. Any relation change reloads the current tab as a pull refresh,
     * which means from the network.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelationUpdate(RelationUpdateEvent event) {
        onRefresh();
    }

    private void init(View view) {
        mRootView = (ViewGroup) view.findViewById(R.id.connection_page_fragment_layout);
        mSearchLayout = (FrameLayout) view.findViewById(R.id.search_layout);
        // When the parent supplies the shared search box, this page's own search row is hidden;
        // otherwise the own box is used and shown according to the is_show_search_bar argument.
        if (mSearchEditText == null) {
            mSearchEditText = (SearchEditText) view.findViewById(R.id.search_friend_edit_text);

            if (isShowSearchBar) {
                mSearchLayout.setVisibility(View.VISIBLE);
            } else {
                mSearchLayout.setVisibility(View.GONE);
            }
        } else {
            mSearchLayout.setVisibility(View.GONE);
        }
        showProgressBar();
    }

    private void setRefreahIconState(boolean flag) {
    }

    //重新连接网络
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEmptyErrorView.setVisibility(View.GONE);
            onRefresh();
        }
    };

    public void hideKeyboard() {
        if (mSearchEditText != null) {
            // The search box's window token is cast to Binder before it is passed to the input
            // method manager.
            Binder binder = (Binder) mSearchEditText.getWindowToken();
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binder, 0);
        }
    }

    private void initSearchEvent() {
        // The parent's cancel button sets isCancelClick and then empties the text. setText("")
        // fires onTextChanged with blank text, and with isCancelClick set that call goes to
        // hideSearchResult.
        if (parentFragment != null && parentFragment instanceof ConnectionFragment) {
            ((ConnectionFragment) parentFragment).cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ConnectionFragment) parentFragment).isCancelClick = true;
                    ((ConnectionFragment) parentFragment).isSearchingFollowers = false;
                    ((ConnectionFragment) parentFragment).isSearchingFollowings = false;
                    hideKeyboard();
                    mSearchEditText.clearFocus();
                    mSearchEditText.setHint(R.string.network_search);
                    mSearchEditText.setText("");
                }
            });
        }
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mSearchEditText.getText().toString().trim().equals("")) {
                    mSearchEditText.removeIcon();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text after a cancel closes the search UI. Blank text from the user
                // deleting it clears the filter and shows the search empty view with no keyword.
                if (mSearchEditText.getText().toString().trim().equals("")) {
                    if (parentFragment != null && parentFragment instanceof ConnectionFragment &&
                            ((ConnectionFragment) parentFragment).isCancelClick) {
                        hideSearchResult();
                    } else {
                        mSearchEditText.removeIcon();
                        mDataHolder.searchFriends("");
                        mAdapter.setDataAndNotify();
                        showSearchEmptyView(true, null);
                    }
                } else {
                    mSearchEditText.showIcon();
                    // While text is present, the pull state is reset and the child title and
                    // letter bar are hidden, so only the filtered rows show.
                    mViewHolder.friendListView.reset();    //重置ScrollOverListView的状态
                    if (mViewHolder.childTitleLayout != null && mViewHolder.childTitleLayout.getVisibility() != View.GONE) {
                        mViewHolder.childTitleLayout.setVisibility(View.GONE);
                        mViewHolder.letterListView.setVisibility(View.GONE);
                    }
                    // The raw, untrimmed text is used as the filter here, while the network path
                    // trims before filtering.
                    mDataHolder.searchFriends(s);
                    mAdapter.setDataAndNotify();
                    mViewHolder.letterListView.setVisibility(View.GONE);
                    if (mAdapter.getCount() == 0) {
                        showSearchEmptyView(true, s.toString());
                    } else {
                        showSearchEmptyView(false, null);
                    }
                }
                // Every text change scrolls back to the first row.
                returnTop();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSearchEditText.getText().toString().equals("")) {
                    mSearchEditText.removeIcon();
                }
                // A trailing newline is stripped: "ann\n" becomes "ann". Editable.delete fires
                // this watcher again, and that second pass finds no newline and stops.
                if (s.length() > 0) {
                    int end = s.length() - 1;
                    if (s.charAt(end) == '\n') {
                        s.delete(end, end + 1);
                    }
                }
            }
        });
    }

    /**
     * Hides the list and shows the search empty view, or the reverse when isShow is false. Any tab
     * other than SELECT_FOCUS_ON_PERSONAL is judged by mFocusMeCount.
     */
    public void showSearchEmptyView(boolean isShow, String keyword) {
        if (isShow) {
            mSearchEmptyView.setVisibility(View.VISIBLE);
            mViewHolder.friendListView.setVisibility(View.GONE);
            if (Methods.isNetworkAvailable(mContext)) {
                mSearchNoData.setVisibility(View.VISIBLE);
                mSearchNetworkError.setVisibility(View.GONE);
                if (mSelectedTab == SELECT_FOCUS_ON_PERSONAL) {
                    // A positive total means the list has entries, so an empty view means the
                    // keyword matched nothing. With a following count of 12 and keyword "li", the
                    // message reads No result for “li”. A total of 0 shows the empty-list title
                    // instead, worded for the signed-in account or for another account.
                    if (mFocusPersonalCount > 0) {
                        mSearchEmptyTitle.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(keyword)) {
                            mSearchEmptyMsg.setText("No result for “" + keyword + "”");
                        } else {
                            mSearchEmptyMsg.setText("");
                        }
                    } else {
                        mSearchEmptyTitle.setVisibility(View.VISIBLE);
                        mSearchEmptyMsg.setText("");

                        if(mAccountUserId == AccountManager.INSTANCE.getAccount().userId) {
                            mSearchEmptyTitle.setText(R.string.empty_no_data_followings_msg);
                        } else {
                            mSearchEmptyTitle.setText(R.string.empty_no_data_followings_other_title);
                        }
                    }
                } else {
                    if (mFocusMeCount > 0) {
                        mSearchEmptyTitle.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(keyword)) {
                            mSearchEmptyMsg.setText("No result for “" + keyword + "”");
                        } else {
                            mSearchEmptyMsg.setText("");
                        }
                    } else {
                        mSearchEmptyTitle.setVisibility(View.VISIBLE);
                        mSearchEmptyMsg.setText("");

                        if(mAccountUserId == AccountManager.INSTANCE.getAccount().userId) {
                            mSearchEmptyTitle.setText(R.string.empty_no_data_followers_msg);
                        } else {
                            mSearchEmptyTitle.setText(R.string.empty_no_data_followers_other_msg);
                        }
                    }
                }
            } else {
                // Offline, a positive total still gives the no-match message; a total of 0 shows
                // the network-error panel instead.
                if (mSelectedTab == SELECT_FOCUS_ON_PERSONAL) {
                    if (mFocusPersonalCount > 0) {
                        mSearchNoData.setVisibility(View.VISIBLE);
                        mSearchNetworkError.setVisibility(View.GONE);
                        mSearchEmptyTitle.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(keyword)) {
                            mSearchEmptyMsg.setText("No result for “" + keyword + "”");
                        } else {
                            mSearchEmptyMsg.setText("");
                        }
                    } else {
                        mSearchNoData.setVisibility(View.GONE);
                        mSearchNetworkError.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mFocusMeCount > 0) {
                        mSearchNoData.setVisibility(View.VISIBLE);
                        mSearchNetworkError.setVisibility(View.GONE);
                        mSearchEmptyTitle.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(keyword)) {
                            mSearchEmptyMsg.setText("No result for “" + keyword + "”");
                        } else {
                            mSearchEmptyMsg.setText("");
                        }
                    } else {
                        mSearchNoData.setVisibility(View.GONE);
                        mSearchNetworkError.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            mSearchEmptyView.setVisibility(View.GONE);
            mViewHolder.friendListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looked up from mRootView, so init must have run. The retry button reloads the current tab:
     * getList for friends, or the network for the follow tabs.
     */
    private void initSearchEmptyView() {
        mSearchEmptyView = mRootView.findViewById(R.id.search_empty_view);
        mSearchNetworkError = (RelativeLayout) mRootView.findViewById(R.id.search_empty_network_error);
        mSearchNetworkErrorBtn = (TextView) mRootView.findViewById(R.id.search_network_error_btn);
        mSearchNetworkErrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedTab == SELECT_FRIEND) {
                    getList();
                } else {
                    getFocus(true);
                }
            }
        });

        mSearchNoData = (RelativeLayout) mRootView.findViewById(R.id.search_empty_no_data);
        mSearchEmptyTitle = (TextView) mRootView.findViewById(R.id.search_no_data_title);
        mSearchEmptyMsg = (TextView) mRootView.findViewById(R.id.search_no_data_msg);
    }

    /**
     * Only reached when the parent is a ConnectionFragment, since onTextChanged checks for that
     * before calling it. It restores the page indicator, the child title and the letter bar,
     * clears the filter, and hides the search empty view.
     */
    public void hideSearchResult() {
        ((ConnectionFragment) parentFragment).cancelButton.setVisibility(View.GONE);
        ((ConnectionFragment) parentFragment).pageIndicator.setVisibility(View.VISIBLE);
        if (mViewHolder.childTitleLayout != null && mViewHolder.childTitleLayout.getVisibility() == View.GONE) {
            mViewHolder.childTitleLayout.setVisibility(View.VISIBLE);
            mViewHolder.letterListView.setVisibility(View.VISIBLE);
        }
        mSearchEditText.removeIcon();
        mDataHolder.searchFriends("");
        mAdapter.setDataAndNotify();
        showSearchEmptyView(false, null);
    }

    public void returnTop() {
        // Scrolls the list back to its first row.
        if (mViewHolder.friendListView != null) {
            mViewHolder.friendListView.setSelection(0);
        }
    }
}
