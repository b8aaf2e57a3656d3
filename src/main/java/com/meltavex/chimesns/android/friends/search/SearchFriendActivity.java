/*
 * Searches the user's friends: it filters an already loaded friend list as the user types, or runs
 * a paged remote search when the user confirms a keyword. The static show methods put the search
 * mode and other inputs into the SearchFriendManager singleton and the intent. onCreate registers
 * the activity as the manager's listener, and onDestroy clears that link and the manager's state.
 * Text changes go by mode either to local filtering or to switching the operation button between
 * cancel and search; Enter, that button or a load-more pull then asks the manager for a page. The
 * manager's result callbacks are posted to the application handler, where they swap adapters and
 * update the footer, the progress overlay and the empty view.
 */
package com.meltavex.chimesns.android.friends.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.friends.FriendOnTouchListener;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.ListViewScrollListener;
import com.meltavex.chimesns.android.view.ScrollListView;
import com.meltavex.chimesns.android.view.SearchEditText;

import java.util.List;

/**
 * Holds two adapters over one list: SearchFriendAdapter for remote and most local results, and
 * ChatSearchAdapter for local results in mode 7. It tracks which adapter is installed, plus paging
 * and button state, across the manager callbacks.
 */
public class SearchFriendActivity extends BaseActivity implements SearchFriendManager.SearchFriendLoadListener, ScrollListView.OnPullDownListener {

    private View mSearchFromNetLayout, mSearchFromNetBtn;
    private TextView mOperationBtn, mSearchFromNetTextView, mSearchTransparentTextView;
    private SearchEditText mSearchEditText;
    private SearchFriendAdapter mSearchResultAdapter;
    private ChatSearchAdapter mChatSearchResultAdapter;
    private FrameLayout mSearchResultLayout, mTransparentLayout;
    private ScrollListView mSearchResultListView;

    private View mEmptyView;
    private AutoAttachRecyclingImageView mEmptyImageView;
    private TextView mEmptyTextView;
    private Button mEmptyButton;

    private View progressBarLayout;

    /**
     * Starts at 2, but getArgs replaces it with the intent's "searchMode" extra, which defaults to
     * 0, whenever an intent is present.
     */
    private int mSearchMode = 2;
    /**
     * isOptBtnForCancel true makes the operation button close the screen, and false makes it start
     * a remote search. isMyFriendLoaded gates local filtering. isHaveSerachKey records a non-empty
     * key so that filtering can run once the friends finish loading.
     */
    private boolean isOptBtnForCancel = true, isMyFriendLoaded = false, isHaveSerachKey = false;
    /**
     * Starts at 1, is set back to 1 by resetSearchStatus, and only onMore increments it.
     */
    private int mPageIndex = 1; //分页请求搜索结果通用page搜索结果偏移
    private String mSearchkey;
    /**
     * Decides whether a success callback appends rows or replaces them, and stops the pre-search
     * callback from showing the overlay.
     */
    private boolean isLoadMore = false; // 是否是加载更多的请求
    /**
     * Wraps the keyword in the empty-result text built by setEmptyText.
     */
    private char quote = '"';
    /**
     * Lets one Enter key submission through until a success or failure callback, or a back press
     * that dismisses the overlay, clears it again.
     */
    private boolean isEnterKeyDown = false;

    /**
     * Records which adapter the list currently shows, so that a swap only happens when the needed
     * adapter differs.
     */
    private boolean mIsChatAdapterShow = false;
    /**
     * Falls back to Variables.userId when the intent has no "userId" extra; getArgs reads the
     * extra with the same fallback.
     */
    private long mSearchByUserId = Variables.userId;
    private String mSearchByUserName = "";

    /**
     * Writes the mode, the coordinates and a timestamp sequence onto the shared manager before
     * launching; only the mode travels in the intent.
     */
    public static void show(Activity currentActivity, int searchMode, double latitude, double longitude) {
        SearchFriendManager.getInstance().searchMode = searchMode;
        SearchFriendManager.getInstance().latitude = latitude;
        SearchFriendManager.getInstance().longitude = longitude;
        SearchFriendManager.getInstance().searchSequence = System.currentTimeMillis();
        Intent intent = new Intent(currentActivity, SearchFriendActivity.class);
        intent.putExtra("searchMode", searchMode);
        currentActivity.startActivity(intent);
    }

    /**
     * Replaces the manager's friend list only when a list is given; with null the existing list
     * stays, and onStart loads one in the background if it is empty.
     */
    public static void show(Activity currentActivity, int searchMode, List<FriendItem> friendsList) {
        if (friendsList != null) {
            SearchFriendManager.getInstance().replaceFriends(friendsList);
        }
        SearchFriendManager.getInstance().searchMode = searchMode;
        Intent intent = new Intent(currentActivity, SearchFriendActivity.class);
        intent.putExtra("searchMode", searchMode);
        currentActivity.startActivity(intent);
    }

    /**
     * Also stores byUid as the manager's focusCursor and passes the id and name as extras, which
     * initViewAndEvent hands to the adapter for searching by that user.
     */
    public static void show(Activity currentActivity, int searchMode, List<FriendItem> friendsList, long byUid, String byName) {
        if (friendsList != null) {
            SearchFriendManager.getInstance().replaceFriends(friendsList);
        }
        SearchFriendManager.getInstance().searchMode = searchMode;
        SearchFriendManager.getInstance().focusCursor = byUid;
        Intent intent = new Intent(currentActivity, SearchFriendActivity.class);
        intent.putExtra("searchMode", searchMode);
        intent.putExtra("userId", byUid);
        intent.putExtra("userName", byName);
        currentActivity.startActivity(intent);
    }

    /**
     * The receiver is registered before anything else. getArgs must run before initViewAndEvent
     * because the adapters are built with mSearchMode. The listener is set only after the views
     * exist, because the callbacks touch them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc_0_0_1_search_friend_layout);
        IntentFilter intentFilter = new IntentFilter("com.meltavex.chimesns.android.ui.becomepagefan");
        registerReceiver(mBecomePageFanReceiver, intentFilter);
        getArgs();
        initViewAndEvent();
        SearchFriendManager.getInstance().listener = this;
        // Because 5, 11, 4 and 0 are excluded here, only mode 2 reaches the add-friend hint. Modes
        // 0, 5 and 11 get their texts below, and any other mode keeps the layout's text.
        if (mSearchMode != 5 && mSearchMode != 11 && mSearchMode != 4 && mSearchMode != 0) {
            if (mSearchMode == 2) {
                mSearchTransparentTextView.setText(RenrenApplication.getContext().getResources().getString(R.string.vc_0_0_1_relations_add_friend_hint));
            }
        }
        if (mSearchMode == 0) {
            mSearchTransparentTextView.setText(RenrenApplication.getContext().getResources().getString(R.string.vc_0_0_1_relations_search_friend_hint));
        }
        if (mSearchMode == 5) {
            mSearchTransparentTextView.setText(RenrenApplication.getContext().getResources().getString(R.string.discover_relationship_search_masking_hint));
            mSearchTransparentTextView.setGravity(Gravity.CENTER);
        } else if (mSearchMode == 11) {
            mSearchTransparentTextView.setText(RenrenApplication.getContext().getResources().getString(R.string.discover_relationship_search_masking_hint));
            mSearchTransparentTextView.setGravity(Gravity.CENTER);
        }

    }

    /**
     * When there is no intent, all three fields keep their initial values. userName becomes null
     * when the extra is absent.
     */
    private void getArgs() {
        Intent intent = getIntent();
        if (intent != null) {
            mSearchMode = intent.getIntExtra("searchMode", 0);
            mSearchByUserId = intent.getLongExtra("userId", Variables.userId);
            mSearchByUserName = intent.getStringExtra("userName");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Applies only to the local modes 0, 1 and 7. It runs on every start, so returning to the
        // screen checks the friend list again.
        boolean doSyncTask = true;
        if (mSearchMode == 0 || mSearchMode == 1 || mSearchMode == 7) {
            SearchFriendManager manager = SearchFriendManager.getInstance();
            // When the list is empty, a background load starts and isMyFriendLoaded stays false,
            // so typed keys do not filter until onMyFriendLoadSuccess sets it.
            if (manager.isFriendsEmpty()) {
                // 后台线程加载好友列表
                manager.startLoadFriends();
                doSyncTask = false;
            }
            isMyFriendLoaded = doSyncTask;
        }
    }

    /**
     * Both the empty view and its button start hidden; showEmptyView later decides when the view
     * appears and always keeps the button hidden.
     */
    private void initEmptyView() {
        mEmptyView = findViewById(R.id.search_friend_empty_view);
        mEmptyImageView = (AutoAttachRecyclingImageView) findViewById(R.id.search_friend_empty_icon);
        mEmptyTextView = (TextView) findViewById(R.id.search_friend_empty_text);
        mEmptyButton = (Button) findViewById(R.id.search_friend_empty_btn);
        mEmptyButton.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (mSearchMode) {
                    default:
                        break;
                }
            }
        });
    }

    private void initViewAndEvent() {
        // All views are looked up first, because initEmptyView, initProgressBar and
        // initSearchEvent below use these fields.
        mSearchEditText = (SearchEditText) findViewById(R.id.search_friend_edit_text);
        mOperationBtn = (TextView) findViewById(R.id.search_friend_cancel_btn);
        Typeface tf = Typeface.createFromAsset(RenrenApplication.getContext().getAssets(),
                "fonts/Avenir-Medium.otf");
        mOperationBtn.setTypeface(tf);
        mSearchFromNetLayout = findViewById(R.id.search_friend_from_net_layout);
        mSearchFromNetBtn = findViewById(R.id.search_friend_from_net_view);
        mSearchFromNetTextView = (TextView) findViewById(R.id.search_friend_from_net_text_view);
        mSearchTransparentTextView = (TextView) findViewById(R.id.search_friend_transparent_text_view);
        mSearchResultLayout = (FrameLayout) findViewById(R.id.search_friend_content_layout);
        mTransparentLayout = (FrameLayout) findViewById(R.id.search_friend_transparent_layout);
        mSearchResultListView = (ScrollListView) findViewById(R.id.search_friend_list_view);
        //设置默认或初始值
        mSearchResultAdapter = new SearchFriendAdapter(SearchFriendActivity.this, "", mSearchMode, "3G_ANDROID_SEARCH_RECOMMEND");
        // 设置按用户搜索
        mSearchResultAdapter.setSearchFriendByUserId(mSearchByUserId, mSearchByUserName);
        mChatSearchResultAdapter = new ChatSearchAdapter(SearchFriendActivity.this);
        // The adapter is told whether SearchFriendAnimationUtil reports an animation running at
        // creation time.
        mSearchResultAdapter.setSendBusinessCard(SearchFriendAnimationUtil.isAnimating());
        // 设置ListAdapter
        if (mSearchMode == 7) {
            // Mode 7 starts with the chat adapter and its scroll listener, and the flag records
            // that. Every other mode starts with the main adapter.
            mIsChatAdapterShow = true;
            mSearchResultListView.setAdapter(mChatSearchResultAdapter);
            mSearchResultListView.setOnScrollListener(new ListViewScrollListener(mChatSearchResultAdapter));
        } else {
            mSearchResultListView.setAdapter(mSearchResultAdapter);
            mSearchResultListView.setOnScrollListener(new ListViewScrollListener(mSearchResultAdapter));
        }

        // The pull-down listener is this activity, so onMore drives paging; onRefresh does
        // nothing.
        mSearchResultListView.setHideHeader();
        mSearchResultListView.enableAutoFetchMore(true, 1);
        mSearchResultListView.setOnPullDownListener(this);

        mSearchResultListView.setVerticalFadingEdgeEnabled(false);
        mSearchResultListView.setScrollingCacheEnabled(false);
        mSearchResultListView.setDividerHeight(0);
        mSearchResultListView.setCacheColorHint(0);
        mSearchResultListView.setDivider(null);

        FriendOnTouchListener listener = new FriendOnTouchListener(mSearchEditText, SearchFriendActivity.this);
        mSearchResultListView.setOnTouchListener(listener);

        initEmptyView();
        // The progress overlay is added inside the results layout, so it covers only the results
        // area.
        initProgressBar(mSearchResultLayout);
        initSearchEvent();
        //设置事件
        //搜索框右边的按钮
        mOperationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止双击
                if (Methods.isDoubleClick()) return;

                // The keyboard is hidden before either branch, so it closes on finish and on
                // search alike.
                hideKeyboard();
                // In cancel state, the filtered friends are sorted and the overlay hidden before
                // finishing. In search state, paging is reset and page 1 is requested, after the
                // adapter and the manager receive the current mode.
                if (isOptBtnForCancel) {
                    SearchFriendManager.getInstance().sortFilteredFriends();
                    dismissProgressBar();
                    finish();
                } else {
                    resetSearchStatus();
                    mSearchResultAdapter.setSearchMode(mSearchMode);
                    SearchFriendManager.getInstance().searchMode = mSearchMode;
                    SearchFriendManager.getInstance().searchFromNet(mSearchkey, 1);
                }
            }
        });
        //初始态点击从人人藏搜索按钮
        mSearchFromNetBtn.setOnClickListener(new View.OnClickListener() {
            // This sets the manager's mode to 11 rather than mSearchMode, so onPreRenrenSearch
            // shows the overlay only when the activity itself is in mode 11. The button stays
            // unclickable until the next non-empty local key turns it back on.
            @Override
            public void onClick(View v) {
                hideKeyboard();
                mEmptyImageView.setVisibility(View.GONE);
                mEmptyTextView.setText("");
                SearchFriendManager.getInstance().searchMode = 11;
                SearchFriendManager.getInstance().searchFromNet(mSearchkey, 1);
                mSearchFromNetTextView.setText(R.string.search_friend_is_searching);
                mSearchFromNetBtn.setClickable(false);
            }
        });
        //点击透明层-期透出的是本地搜索结果
        mTransparentLayout.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes every touch on the transparent layer, so nothing beneath it
            // receives the event.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                SearchFriendManager.getInstance().sortFilteredFriends();
                return true;
            }
        });
    }

    /**
     * Inflates the overlay only once. Its touch listener swallows taps so the list beneath cannot
     * be used while it shows, and its key listener closes it on back only while it is visible.
     */
    private void initProgressBar(ViewGroup container) {
        if (progressBarLayout == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            progressBarLayout = layoutInflater.inflate(R.layout.v4_5_6_load_progressbar, null);
            progressBarLayout.setFocusable(true);
            progressBarLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            progressBarLayout.requestFocus();
            progressBarLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            boolean progressBarShow = isProgressBarShow();
                            if (progressBarShow) {
                                dismissProgressBar();
                                return true;
                            } else {
                                return false;
                            }
                        default:
                            return false;
                    }
                }
            });
        }
        // The overlay is added hidden; showProgressBar and dismissProgressBar only toggle its
        // visibility after that.
        progressBarLayout.setVisibility(View.GONE);
        container.addView(progressBarLayout);
    }


    /**
     * ********************************************************************************************************************************************************************************************
     *
     * @methodName:initSearchEvent
     * @description: 配置搜索框事件
     */
    private void initSearchEvent() {
        // The hint is set before the listeners are attached, so setting it triggers none of them.
        initEditTextHint();
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed key is stored for every other handler. Modes 0, 1 and 7 filter
                // locally, and the listed net modes only switch the button; a mode in neither
                // list, such as 10, changes nothing.
                mSearchkey = s.toString().trim();
                int mode = mSearchMode;
                switch (mode) {
                    case 0:
                    case 1:
                    case 7:
                        onLocalModeSearchKeyChanged();
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                        onNetModeSearchkeyChanged();
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 检测换行显示不全bug
                if (mSearchEditText.getLineCount() > 1) {

                    // If the text wraps past one line, one character is removed. With a collapsed
                    // cursor strictly inside, it is the one before the cursor: "abcdef" with the
                    // cursor at 3 becomes "abdef". A cursor at the end falls to the else branch
                    // and drops the last character, giving "abcde".
                    int selection = mSearchEditText.getSelectionStart(); // 当前光标位置
                    String text = s.toString();
                    String result;
                    if (selection == mSearchEditText.getSelectionEnd() && selection < text.length() && selection > 0) {
                        result = text.substring(0, selection - 1) + text.substring(selection);
                    } else {
                        result = text.substring(0, s.length() - 1);
                    }
                    // setText runs this watcher again, so removal repeats until the text fits on
                    // one line; the cursor is then moved to the end.
                    mSearchEditText.setText(result);
                    mSearchEditText.setSelection(mSearchEditText.getText().length());
                }
            }
        });

        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A key listener receives both the down and the up event of Enter; isEnterKeyDown
                // makes the pair submit only once. Enter submits only while the button is in
                // search state.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (!isOptBtnForCancel && !isEnterKeyDown) {
                            isEnterKeyDown = true;
                            hideKeyboard();
                            resetSearchStatus();
                            mSearchResultAdapter.setSearchMode(mSearchMode);
                            SearchFriendManager.getInstance().searchMode = mSearchMode;
                            SearchFriendManager.getInstance().searchFromNet(mSearchkey, 1);
                            return true;
                        } else {
                            return false;
                        }
                    default:
                        break;
                }
                return false;
            }
        });
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Sends an analytics event each time the field gains focus, not on every
                // keystroke.
                if (hasFocus) {
                    new GTMEventSender.EventBuilder()
                            .setCategory("Chat-Search")
                            .setAction("Input Search")
                            .send();
                }
            }
        });
    }

    //////////////onTextChangeListener

    /**
     * ********************************************************************************************************************************************************************************************
     *
     * @methodName:onLocalModeSearchKeyChanged
     * @description: 本地搜索的搜索结果展示逻辑
     */
    private void onLocalModeSearchKeyChanged() {
        // Paging is reset on every keystroke, so a later remote search starts again at page 1.
        resetSearchStatus();
        // An empty key hides the list, the remote-search entry and the empty view, and clears
        // isHaveSerachKey so a late friend load does not filter.
        if (TextUtils.isEmpty(mSearchkey)) {
            //搜索框缺省态+搜索框图标缺省态
            mSearchEditText.removeIcon();
            mSearchFromNetLayout.setVisibility(View.GONE);
            mSearchResultListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            isHaveSerachKey = false;
        } else {
            mSearchEditText.showIcon();
            mSearchResultListView.setVisibility(View.VISIBLE);
            mSearchFromNetBtn.setClickable(true);
            // The label shows at most 15 characters of the key: a 20-character key shows its first
            // 15 followed by "...", while a 15-character key shows unchanged.
            mSearchFromNetTextView.setText(getResources().getString(R.string.friend_search_from_renren) + (mSearchkey.length() > 15 ? (mSearchkey.substring(0, 15) + "...") : mSearchkey));
            isHaveSerachKey = true;
            // If the friends are still loading, filtering is deferred; onMyFriendLoadSuccess
            // repeats it with the latest key.
            if (isMyFriendLoaded) {
                SearchFriendManager.getInstance().filterFriends(mSearchkey);
                afterLocalFriendSearch();
            }
        }
        // Checked after both branches, so the remote-search entry stays hidden while animating or
        // in mode 7, whatever the key.
        if (SearchFriendAnimationUtil.isAnimating() || mSearchMode == 7) {
            mSearchFromNetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * ********************************************************************************************************************************************************************************************
     *
     * @methodName:afterLocalFriendSearch
     * @description: 本地搜索结束后刷新视图
     */
    private void afterLocalFriendSearch() {
        // Mode 7 shows local results in the chat adapter, and every other mode uses the main
        // adapter. Each branch swaps in its adapter only if the other one is installed, then shows
        // the empty view and returns early when the result count is 0.
        if (mSearchMode == 7) {
            if (!mIsChatAdapterShow) {
                mIsChatAdapterShow = true;
                mSearchResultListView.setAdapter(mChatSearchResultAdapter);
                mSearchResultListView.setOnScrollListener(new ListViewScrollListener(mChatSearchResultAdapter));
            }
            mChatSearchResultAdapter.setSearchList(SearchFriendManager.getInstance().getFilteredFriends(), mSearchkey);
            //空视图展示逻辑
            if (mChatSearchResultAdapter.getCount() == 0) {
                showEmptyView(false, false);
                return;
            }
        } else {
            if (mIsChatAdapterShow) {
                mIsChatAdapterShow = false;
                mSearchResultListView.setAdapter(mSearchResultAdapter);
                mSearchResultListView.setOnScrollListener(new ListViewScrollListener(mSearchResultAdapter));
            }
            mSearchResultAdapter.setLocalSearchFriendsList(SearchFriendManager.getInstance().getFilteredFriends());
            // 空视图展示逻辑
            if (mSearchResultAdapter.getCount() == 0) {
                showEmptyView(false, false);
                return;
            }
        }
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * ********************************************************************************************************************************************************************************************
     *
     * @methodName:onNetModeSearchkeyChanged
     * @description: 联网搜索模式下搜索关键字变化
     */
    private void onNetModeSearchkeyChanged() {
        // Only switches the button's text and role; no request is sent until Enter or the button
        // is pressed.
        if (TextUtils.isEmpty(mSearchkey)) {
            mSearchEditText.removeIcon();
            mOperationBtn.setText(R.string.cancel);
            isOptBtnForCancel = true;
        } else {
            mSearchEditText.showIcon();
            mOperationBtn.setText(R.string.search_btn);
            isOptBtnForCancel = false;
        }
    }

    //////////////////网络搜索结果回调
    @Override
    public void onPreRenrenSearch() {
        // Posted to the application handler so that the view changes run there rather than on the
        // caller's thread. A load-more request skips both the overlay and the button lock.
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isLoadMore) {
                    return;
                }
                // The overlay appears only when the manager's mode equals this activity's mode;
                // for example, the remote-search button sets the manager to 11, so an activity in
                // mode 2 shows no overlay.
                if (isInitProgressBar() && mSearchMode == SearchFriendManager.getInstance().searchMode) {
                    showProgressBar();
                }
                mOperationBtn.setClickable(false);
            }
        });
    }

    /**
     * The overlay is dismissed only once the manager reports all loaded. The Enter flag and the
     * button are always released so the user can retry.
     */
    @Override
    public void onRenrenSearchFailed() {
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isInitProgressBar() && isProgressBarShow() && SearchFriendManager.getInstance().isAllLoaded()) {
                    dismissProgressBar();
                }
                isEnterKeyDown = false;
                mOperationBtn.setClickable(true);
                if (isLoadMore) {
                    mSearchResultListView.notifyLoadMoreComplete();
                }
                mSearchResultListView.setHideFooter();
                // Because && binds tighter than ||, this reads (mode is not 5, 11 or 0) or all
                // loaded. So modes 5, 11 and 0 show the network-error view only once the manager
                // reports all loaded.
                if (mSearchMode != 5 && mSearchMode != 11 && mSearchMode != 0 || SearchFriendManager.getInstance().isAllLoaded()) {
                    showEmptyView(true, true);
                }
            }
        });
    }

    /**
     * Remote results always go to the main adapter, so the chat adapter is swapped out first. The
     * button returns to cancel state, and the footer follows hasMore.
     */
    @Override
    public void onRenrenSearchSuccess(final boolean hasMore) {
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isInitProgressBar() && isProgressBarShow() && SearchFriendManager.getInstance().isAllLoaded()) {
                    dismissProgressBar();
                }
                mSearchResultListView.setVisibility(View.VISIBLE);
                mSearchFromNetLayout.setVisibility(View.GONE);
                mOperationBtn.setText(R.string.cancel);
                mOperationBtn.setClickable(true);
                isOptBtnForCancel = true;
                isEnterKeyDown = false;
                if (mIsChatAdapterShow) {
                    mIsChatAdapterShow = false;
                    mSearchResultListView.setAdapter(mSearchResultAdapter);
                    mSearchResultListView.setOnScrollListener(new ListViewScrollListener(mSearchResultAdapter));
                }
                // A load-more page is appended to the adapter. A new search replaces the rows and
                // scrolls back to the first item.
                if (isLoadMore) {
                    mSearchResultAdapter.addFriendsList(SearchFriendManager.getInstance().getRemoteResults());
                    mSearchResultListView.notifyLoadMoreComplete();
                } else {
                    mSearchResultAdapter.setNetSearchFriendsList(SearchFriendManager.getInstance().getRemoteResults());
                    if (mSearchMode == 7) {
                        mSearchResultListView.setAdapter(mSearchResultAdapter);
                    }
                    mSearchResultListView.setSelection(0);
                }
                if (hasMore) {
                    mSearchResultListView.setShowFooter();
                } else {
                    mSearchResultListView.setHideFooter();
                }
                // Uses the same mode rule as the failure path; with isFromNetResult true,
                // showEmptyView hides the empty view if the main adapter has rows.
                if (mSearchMode != 5 && mSearchMode != 11 && mSearchMode != 0 || SearchFriendManager.getInstance().isAllLoaded()) {
                    showEmptyView(false, true);
                }
            }
        });
    }

    //setEmptyTextView
    private void setEmptyText(String keyword, int mode) {
        // Mode 0 leaves prefix and suffix empty; any other mode adds both, giving prefix + "abc" +
        // suffix for the key abc. showEmptyView always passes 1.
        String prefix = "";
        String subfix = "";
        switch (mode) {
            case 0:
                break;
            default:
                prefix = getResources().getString(R.string.search_friend_empty_text_prefix);
                subfix = getResources().getString(R.string.search_friend_empty_text_subfix);
                break;

        }
        mEmptyTextView.setText(prefix + ("" + quote) + keyword + "" + quote + subfix);
    }

    /**
     * ********************************************************************************************************************************************************************************************
     *
     * @methodName:showEmptyView
     * @description: 展示空视图
     */
    private void showEmptyView(boolean isNetWorkError, boolean isFromNetResult) {
        // A network error shows the offline icon and text and hides the remote-search entry.
        // Otherwise the no-result icon and the quoted keyword are set first.
        if (isNetWorkError) {
            mEmptyButton.setVisibility(View.GONE);
            mEmptyImageView.setVisibility(View.VISIBLE);
            mEmptyImageView.setImageResource(R.drawable.common_ic_wuwangluo);
            mEmptyTextView.setText(R.string.common_no_network);
            mSearchFromNetLayout.setVisibility(View.GONE);
        } else {
            mEmptyButton.setVisibility(View.GONE);
            mEmptyImageView.setVisibility(View.VISIBLE);
            mEmptyImageView.setImageResource(R.drawable.search_for_nothing);
            setEmptyText(mSearchkey, 1);
            // Modes 0, 1 and 7 replace a local no-result with plain "No result for “key”" text and
            // no icon. A remote no-result keeps the default icon and the quoted text.
            switch (mSearchMode) {
                case 0:
                    if (!isFromNetResult) {
                        mEmptyImageView.setVisibility(View.GONE);
                        mEmptyTextView.setText("No result for \u201c" + mSearchkey + "\u201d");
                    }
                    break;
                case 1:
                case 7:
                    if (isFromNetResult) {
                        mEmptyImageView.setVisibility(View.VISIBLE); //恢复默认ic
                    } else {
                        mEmptyImageView.setVisibility(View.GONE);
                        mEmptyTextView.setText("No result for \u201c" + mSearchkey + "\u201d");
                    }
                    break;
                default:
                    break;
            }
        }
        // noData ends up true when the relevant adapter has rows. In mode 7, remote results are
        // counted in the main adapter and local ones in the chat adapter. The empty view shows
        // only when that adapter has none.
        boolean noData = false;
        if (mSearchMode == 7) {
            if (isFromNetResult) {
                noData = mSearchResultAdapter.getCount() > 0;
            } else {
                noData = mChatSearchResultAdapter.getCount() > 0;
            }
        } else {
            noData = mSearchResultAdapter.getCount() > 0;
        }

        if (!noData) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMyFriendLoadSuccess() {
        // If a key was typed while loading, filtering runs on the handler with whatever mSearchkey
        // holds when the posted task runs.
        isMyFriendLoaded = true;
        if (isHaveSerachKey) {
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    SearchFriendManager.getInstance().filterFriends(mSearchkey);
                    afterLocalFriendSearch();
                }
            });
        }
    }

    @Override
    public void onMyFriendLoadFailed() {
    }

    /**
     * ********************************************************************************************************************************************************************************************
     *
     * @methodName:resetSearchStatus
     * @description: 重置搜索状态到初始态
     */
    private void resetSearchStatus() {
        // Called before every new remote search and on each local key change, so page 1 and a
        // hidden footer are the starting point for any new query.
        mPageIndex = 1;
        isLoadMore = false;
        SearchFriendManager.getInstance().resetPaging();
        mSearchResultListView.setHideFooter();
    }

    /**
     * ********************************************************************************************************************************************************************************************
     *
     * @methodName:initEditTextHint
     * @description: 初始化输入框的提示
     */
    private void initEditTextHint() {
        // A non-empty searchExtra on the manager overrides the default hint text.
        SearchFriendManager manager = SearchFriendManager.getInstance();
        String hint;
        if (!TextUtils.isEmpty(manager.searchExtra)) {
            new StringBuilder("getSearchHintText return mSearchEditTextHint = ").append(manager.searchExtra);
            hint = manager.searchExtra;
        } else {
            hint = RenrenApplication.getContext().getResources().getString(R.string.vc_0_0_1_search_friend_hint);
        }
        mSearchEditText.setHint(hint);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen view is reported on every resume, but only in mode 7.
        if (mSearchMode == 7) {
            GTMEventSender.sendScreenView("Chat Search");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For this request code, a result code of 0 (Activity.RESULT_CANCELED) with data removes
        // that uid, boxed as a Long, from the adapter's postRequestList. The adapter is refreshed
        // in every case.
        if (requestCode == 10231) {
            if (resultCode == 0 && data != null) {
                mSearchResultAdapter.postRequestList.remove(Long.valueOf(data.getLongExtra("uid", 0L)));
            }
            mSearchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard on pause keeps it from staying open over the next screen.
        hideKeyboard();
    }

    @Override
    public void onDestroy() {

        // 注销广播
        if (mBecomePageFanReceiver != null)
            unregisterReceiver(mBecomePageFanReceiver);

        // Resets the shared manager so the next launch starts clean: results, extra hint,
        // coordinates, pending request and listener. The listener is cleared so later callbacks no
        // longer reach this destroyed activity.
        SearchFriendManager manager = SearchFriendManager.getInstance();
        manager.clearAll();
        manager.searchExtra = null;
        manager.latitude = 2.55E08;
        manager.longitude = 2.55E08;
        manager.listener = null;
        manager.pendingRequest = null;
        SearchFriendManager.getInstance().listener = null;
        // The animation flag is cleared so a new search screen does not start with it set.
        SearchFriendAnimationUtil.setAnimating(false);
        super.onDestroy();
    }

    /**
     * Back while the overlay shows only dismisses it and releases the Enter flag. Otherwise the
     * filtered friends are sorted and the activity finishes. Back is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                boolean progressBarShow = isProgressBarShow();
                if (progressBarShow) {
                    isEnterKeyDown = false;
                    dismissProgressBar();
                    return true;
                } else {
                    SearchFriendManager.getInstance().sortFilteredFriends();
                    finish();
                    return true;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing until initProgressBar has inflated the overlay.
     */
    private void showProgressBar() {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressBar() {
        if (progressBarLayout == null)
            return;

        progressBarLayout.setVisibility(View.GONE);
    }

    /**
     * Visible only counts once isInitProgressBar confirms the overlay exists and is attached.
     */
    private boolean isProgressBarShow() {
        boolean result = false;
        if (isInitProgressBar() && progressBarLayout.getVisibility() == View.VISIBLE) {
            result = true;
        }
        return result;
    }

    /**
     * True only when the overlay has been inflated and a view with that id is found in the
     * activity's view hierarchy.
     */
    private boolean isInitProgressBar() {
        return progressBarLayout != null && findViewById(R.id.load_progressbar) != null;
    }

    public void hideKeyboard() {
        if (mSearchEditText != null) {
            // The edit text's window token is passed to the input method manager; the null check
            // guards calls made before the views are set up.
            Binder binder = (Binder) mSearchEditText.getWindowToken();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binder, 0);
        }
    }

    /**
     * ********************************************************************************************************************************************************************************************
     *
     * @methodName:onMore
     * @description: 加载更多的监听回调
     */
    @Override
    public void onMore() {
        // isLoadMore makes the success callback append rather than replace. After page 1, the
        // first pull requests page 2 with the same key.
        isLoadMore = true;
        mPageIndex++;
        SearchFriendManager.getInstance().searchFromNet(mSearchkey, mPageIndex);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Registered in onCreate for the become-page-fan action and unregistered in onDestroy. Any
     * positive page id is added to the adapter's pending requests; a missing extra reads as 0 and
     * is ignored.
     */
    private BroadcastReceiver mBecomePageFanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                long requestId = intent.getLongExtra("pageId", 0L);
                if (requestId > 0) {
                    mSearchResultAdapter.addPostRequestId(requestId);
                }
            }
        }
    };
}
