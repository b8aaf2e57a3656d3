/*
 * Drives a contact search screen with three parts: a panel of invite and recommendation shortcuts,
 * a search box that sends a paged friend search when Enter is pressed, and a result list that
 * pages further on demand. Text typed into the box is kept in mCurrentSearchKey. Enter calls
 * searchAllKind, which resets the paging counters and sends page one through FriendHttpService
 * with a SearchFriendResponse tagged with that key and page. The response drops itself if the box
 * has changed since the request; otherwise it merges the parsed FriendItems into
 * mRenrenSearchResultList and posts the list and visibility updates to the UI thread. Back first
 * leaves search mode and consumes the press; only outside search mode is it left to the host.
 */
package com.meltavex.chimesns.android.network;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rd.utils.DensityUtils;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.contact.GetFriendsFragment;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendFactory;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.referrals.ReferralSearchFragment;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.pinyin.PinyinUtils;
import com.meltavex.chimesns.android.view.ListViewScrollListener;
import com.meltavex.chimesns.android.view.ScrollOverListView;
import com.meltavex.chimesns.android.view.SearchEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chime通讯录搜索页Fragment
 */

public class ExpandNetworkFragment extends BaseFragment implements ScrollOverListView.OnPullDownListener {

    /**
     * 5 * 60 * 1000 = 300,000 milliseconds, i.e. five minutes.
     */
    private static final long LOCATE_TIME_INTERVAL = 5 * 60 * 1000;

    private View mTitleBarView;
    private View mBackBtnView;

    private ViewGroup mRootView;

    private LinearLayout mRecommendLayout;

    private LinearLayout mSearchLayout;
    private SearchEditText mSearchEditText;
    private TextView mSearchText;
    private XTextView mSelectText;

    private RelativeLayout mWorkmatesLayout;
    private RelativeLayout mSmsLayout;
    private RelativeLayout mEmailLayout;
    private RelativeLayout mChimeLayout;
    private RelativeLayout mFacebookLayout;
    private RelativeLayout mGmailLayout;

    private TextView mSearchEmptyView;
    private ScrollOverListView mSearchResultListView;

    private ExpandNetworkSearchResultAdapter mAdapter;

    /**
     * Starts at 0.
     */
    private int isSoftInputStatus = 0;

    private BaseActivity mActivity;
    /**
     * Current result page; 1 means the first page, which is what showAddMore uses to choose
     * between finishing a refresh and finishing a load-more.
     */
    private int pageIndex = 1;

    private String mCurrentSearchKey;	//搜索内容
    /**
     * Set on the first touch of the search box and cleared by onBackPressed; while set, Back is
     * consumed to leave search mode.
     */
    private boolean isGotoSearch = false;
    /**
     * Set by onBackPressed just before stopSearch empties the box, so the text watcher can tell a
     * cancel (show recommendations again) from the user deleting text (show a blank search state).
     */
    private boolean isCancelClick = false;
    private boolean isEnterKeyDown = false;	//是否通过点击软键盘搜索（enter键）
    /**
     * Number of friends received from the server across pages for the current key, not counting
     * specificIdFriendItem; the response compares it with the server total to decide whether more
     * pages exist.
     */
    private int mSizeHasSearched;	//已经搜索到的数据数目tip
    /**
     * Written by the response before it posts to the UI thread and read inside the posted
     * runnable.
     */
    private boolean hasMoreRenrenSearchResult;

    private volatile boolean isSpecied = true;
    /**
     * Volatile because the response callback writes it and it may be read from another thread;
     * searchAllKind sets it false and a matching response sets it true.
     */
    private volatile boolean isFriendSearchOver = true;	//好友搜索是否完成
    private volatile boolean isBDMapLocationDoing = false;	//是否正在地图定位
    private double mLatitude = 255 * 1000000;
    private double mLongitude = 255 * 1000000;
    private long mLastLocateTime;


    // 每页搜索的好友数目
    private final int SEARCH_PAGE_SIZE = 20;

    // 搜索结果列表
    private ArrayList<FriendItem> mRenrenSearchResultList;
    /**
     * Prepended to the first page of results, on success or failure, whenever it is non-null.
     */
    private FriendItem specificIdFriendItem = null;
    private View search_container;
    private View mivDropDown;

    /**
     * The result list is created here rather than in initView, so clear() in the text watcher and
     * in the response never meets a null list.
     */
    public ExpandNetworkFragment() {
        mRenrenSearchResultList = new ArrayList<>();
    }

    /**
     * Needs mSearchEditText and mAdapter, so it must run after initView, as onViewCreated does.
     */
    private void initSearchEvent() {
        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // isEnterKeyDown lets only one request run at a time: once a search starts,
                // further Enter events are ignored until the response (or stopSearch) sets the
                // flag false again. This also covers the separate down and up events of a single
                // key press.
                if (keyCode == KeyEvent.KEYCODE_ENTER && isEnterKeyDown == false) {
                    // 引入GTM
                    GTMEventSender.EventBuilder eventBuilder = new GTMEventSender.EventBuilder();
                    eventBuilder.setCategory("Expand Network").setAction("Input Search").send();
                    // 用标记保证只会有一次search result请求
                    hideKeyboard();
                    // With an empty key the keyboard still hides and the key is still consumed,
                    // but no request is sent and the flag stays false.
                    if (!TextUtils.isEmpty(mCurrentSearchKey)) {
                        isEnterKeyDown = true;
                        mSearchEditText.showIcon();
                        searchAllKind(mCurrentSearchKey, 1);
                        showProgressBar();
                    }
                    // Returning true consumes Enter, so the field receives no newline from this
                    // path.
                    return true;
                }
                return false;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {

            // Removes the clear icon once the box is empty.
            public void afterTextChanged(Editable editable) {
            	 if (mSearchEditText.getText().toString().equals("")) {
                     mSearchEditText.removeIcon();                     
                 } 
                // Strips a trailing newline if one reaches the field, so a pasted or IME-inserted
                // line break never becomes part of the key.
                if (editable.length() > 0) {
                    if (editable.charAt(editable.length() - 1) == '\n') {
                        editable.delete(editable.length() - 1,editable.length());
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            	if (mSearchEditText.getText().toString().trim().equals("")) {
                    mSearchEditText.removeIcon();   
                }
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 输入内容清空
                if (mSearchEditText.getText().toString().trim().equals("")) {

                    mCurrentSearchKey = "";
                    dismissProgressBar();

                    // A cancel from Back returns to the recommendation panel; a plain deletion
                    // keeps the search state but clears the old results and shows the empty view
                    // with no text.
                    if (isCancelClick == true) {
                        isCancelClick = false;
                        mRecommendLayout.setVisibility(View.VISIBLE);
                        mSearchResultListView.setVisibility(View.GONE);
                        mSearchEmptyView.setVisibility(View.GONE);
                    } else {
                        mRenrenSearchResultList.clear();
                        mAdapter.setDataAndNotify(mRenrenSearchResultList, mCurrentSearchKey);
                        mSearchResultListView.setVisibility(View.GONE);
                        mSearchEmptyView.setVisibility(View.VISIBLE);
                        mSearchEmptyView.setText("");
                    }
                    
                    // 删除icon
                    mSearchEditText.removeIcon();  
                } else {
                    // 显示icon
                    mSearchEditText.showIcon();
                    // Stores the trimmed text, e.g. "  tom " becomes "tom"; this value, not the
                    // raw text, is what searches and stale-response checks compare against.
                    mCurrentSearchKey = s.toString().trim();
                }
            }

        });
    }


    /**
     * mActivity must already be set by onCreate, because the adapter is built from it here.
     */
    private void initView(View view) {
        mTitleBarView = getTitleBar();

        mRootView = (ViewGroup) view.findViewById(R.id.expand_network_layout);
        mRecommendLayout = (LinearLayout) view.findViewById(R.id.recommend_layout);
        mSearchLayout = (LinearLayout) view.findViewById(R.id.search_layout);
        mSearchEditText = (SearchEditText) view.findViewById(R.id.search_edit_text);
        mSearchText = (TextView) view.findViewById(R.id.search_text);
        mSelectText = (XTextView) view.findViewById(R.id.tv_select_txt);
        mWorkmatesLayout = (RelativeLayout) view.findViewById(R.id.workmates_layout);
        mSmsLayout = (RelativeLayout)view.findViewById(R.id.sms_layout);
        mEmailLayout = (RelativeLayout)view.findViewById(R.id.email_layout);
        mChimeLayout = (RelativeLayout)view.findViewById(R.id.chime_layout);
        mFacebookLayout = (RelativeLayout)view.findViewById(R.id.facebook_layout);
        mGmailLayout = (RelativeLayout)view.findViewById(R.id.gmail_layout);

        //  空视图
        mSearchEmptyView = (TextView) view.findViewById(R.id.search_empty);

        mivDropDown = view.findViewById(R.id.iv_drop_down);
        View tvCancel = view.findViewById(R.id.tv_cancel);
        // Cancel finishes the whole activity rather than leaving search mode as Back does.
        tvCancel.setOnClickListener(v -> getActivity().finish());

        mSearchEmptyView.setVisibility(View.GONE);

        // 搜索结果列表
        mSearchResultListView = (ScrollOverListView) view.findViewById(R.id.search_result_list);
        mAdapter = new ExpandNetworkSearchResultAdapter(
                mActivity, getFromPage());
        mSearchResultListView.setAdapter(mAdapter);
        mSearchResultListView.setOnPullDownListener(this);
        mSearchResultListView.getListView().setOnScrollListener(
                new ListViewScrollListener(mAdapter));
        // The list view inside ScrollOverListView receives a scroll listener that wraps the
        // adapter, and its footer divider is turned off.
        mSearchResultListView.getListView().setFooterDividersEnabled(false); // 底部不会绘制的一条水平分割线。
        mSearchResultListView.setVisibility(View.GONE);


        search_container = view.findViewById(R.id.search_container);
        mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch switches from the recommendation panel to a blank search
                // state; later touches just focus the field and show the keyboard.
                if (!isGotoSearch) {
                    isGotoSearch = true;
                    mRecommendLayout.setVisibility(View.GONE);
                    mSearchResultListView.setVisibility(View.GONE);
                    mSearchEmptyView.setVisibility(View.VISIBLE);
                    mSearchEmptyView.setText("");
                }
                mSearchEditText.requestFocus();
                Methods.showKeyboard(mSearchEditText);
                // Returning false lets the EditText still handle the touch itself, for cursor
                // placement and the like.
                return false;
            }
        });

        // Shared by the selector text and its drop-down arrow. Each click builds a new popup
        // listing the two modes, anchored 15 dp right of the search container. Focusable and
        // outside-touchable let a tap elsewhere close it.
        View.OnClickListener clickListener = v -> {
             PopupWindow window = new PopupWindow(getActivity());
             RecyclerView recyclerView = new RecyclerView(getContext());
             recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
             BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.pop_text, Arrays.asList("Agent","Referral")) {
                 @Override
                 protected void convert(BaseViewHolder helper, String item) {
                      TextView textView = helper.getView(R.id.tv_txt);
                      textView.setText(item);
                 }
             };

             adapter.setOnItemClickListener((adapter1, view12, position) -> {
                  // Row 0 is "Agent", which also shows the recommendation panel; any other row is
                  // "Referral" and hides the panel. The chosen label is what the search-text click
                  // later tests.
                  if(position == 0){
                      mSelectText.setText("Agent");
                      mSearchText.setText("Name/company/location");
                      mRecommendLayout.setVisibility(View.VISIBLE);
                  } else {
                      mSelectText.setText("Referral");
                      mSearchText.setText("location");
                      mRecommendLayout.setVisibility(View.GONE);
                  }
                  window.dismiss();
             });
             recyclerView.setAdapter(adapter);

             window.setContentView(recyclerView);
             window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
             window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
             window.setBackgroundDrawable(new ColorDrawable(0xFFF8F9FB));
             window.setFocusable(true);
             window.setTouchable(true);
             window.setOutsideTouchable(true);
             window.showAsDropDown(search_container,DensityUtils.dpToPx(15),0);

        };
        mSelectText.setOnClickListener(clickListener);
        mivDropDown.setOnClickListener(clickListener);

        mSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Routes by the selector's current label: exactly "Agent" opens
                 // NetworkSearchFragment, and any other text opens the referral search.
                 if(mSelectText.getText().toString().equals("Agent")){
                     // 引入GTM
                     GTMEventSender.EventBuilder eventBuilder = new GTMEventSender.EventBuilder();
                     eventBuilder.setCategory("Expand Network").setAction("Click Search").send();
                     TerminalIAcitvity.show(mActivity, NetworkSearchFragment.class, null);
                 } else {
                     ReferralSearchFragment.show(mActivity);
                 }
            }
        });

        // 监听邀请同事加好友
        mWorkmatesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 引入GTM
                GTMEventSender.EventBuilder eventBuilder = new GTMEventSender.EventBuilder();
                eventBuilder.setCategory("Expand Network").setAction("Invite Your Co-Workers").send();

                ContactsInvitationFragment.show(mActivity, true, CommentConstants.PAGE_EXPAND_NETWORK, Constants.FEED_CODE_4);
            }
        });

        mSmsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 引入GTM
                GTMEventSender.EventBuilder eventBuilder = new GTMEventSender.EventBuilder();
                eventBuilder.setCategory("Expand Network").setAction("Invite by SMS").send();
                // "smsto:" has no recipient, so the messaging app opens with only the body filled
                // in, taken from a string resource formatted with Variables.userName.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", getResources().getString(R.string.sms_invite_text, Variables.userName));
                startActivity(intent);

            }
        });

        mEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TerminalIAcitvity.show(getContext(), GetFriendsFragment.class, null);

            }
        });

        mChimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.showToastWithFlag("Recommend from Chime",false);
            }
        });

        mFacebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.showToastWithFlag("Recommend from Facebook",false);
            }
        });

        mGmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.showToastWithFlag("Recommend from Gmail",false);
            }
        });
    }

    /**
     * 好友搜索完成返回true
     *
     */
    private boolean isAllSearchOver() {
        // Only the friend search is tracked, so this is simply that flag.
        return isFriendSearchOver;
    }

    /**
     * 将list中不含listKey的item移除
     *
     * @param listKey
     */
    private void removeNoMatched(final String listKey) {
        // Keeps an item only if every character of listKey appears in its name in the same order,
        // ignoring case; i only advances when an item is kept, because remove(i) shifts the next
        // item into slot i. An empty key keeps every item.
        for (int i = 0; i < mRenrenSearchResultList.size();) {
            FriendItem tempItem = mRenrenSearchResultList.get(i);
            String name = tempItem.name;
            int k;
            boolean matched = true;
            int index = -1;
            for (k = 0; k < listKey.length(); ++k) {
                String key = listKey.substring(k, k + 1).toLowerCase();
                // index is the position of the last matched character, so each lookup searches
                // only after it. For name "anna" and key "aa": the first 'a' gives index 0, then
                // "nna" finds 'a' at 2, so index becomes 0 + 3 = 3, which is less than 4, and the
                // item is kept. Key "x" is not contained at all, so the item is removed.
                if (name.substring(index + 1, name.length()).toLowerCase()
                        .contains(key)) {
                    int adder = name
                            .substring(index + 1,
                                    name.length()).indexOf(key) + 1;
                    index += adder;
                    if (index < 0 || index >= name.length()) {
                        matched = false;
                        break;
                    } else {
                        continue;
                    }
                } else {
                    matched = false;
                    break;
                }
            }
            if (matched && k == listKey.length()) {
                ++i;
            } else {
                mRenrenSearchResultList.remove(i);
            }
        }
    }

    /**
     * 开始搜索
     *
     * @param key
     * @param searchPage
     */
    private void searchAllKind(final String key, final int searchPage) {
        // A new search starts from scratch: the count of received friends and the page go back to
        // their start values, and the friend-search flag is set not-done until a matching response
        // arrives.
        mSizeHasSearched = 0;
        pageIndex = 1;
        isSpecied = false;
        isFriendSearchOver = false;
        isBDMapLocationDoing = false;

        searchAllKindAfterLocate(key, searchPage, true);
    }

    /**
     * 定位完成后调用搜索接口
     *
     * @param key
     * @param searchPage
     * @param locateSuccess
     */
    private void searchAllKindAfterLocate(final String key, final int searchPage, final boolean locateSuccess) {
        // Passes straight through to the network call with the same arguments.
        searchFriendFromNet(key, searchPage, locateSuccess);
    }

    /**
     * 调用renren service方法搜索
     *
     * @param key
     * @param searchPage
     * @param locateSuccess
     */
    private INetRequest searchFriendFromNet(final String key, final int searchPage, final boolean locateSuccess) {
        // Both the request and its response are keyed to mCurrentSearchKey as it stands at call
        // time; the response later compares that key with the box to discard late replies.
        SearchFriendResponse response = new SearchFriendResponse(mCurrentSearchKey, searchPage);
        return FriendHttpService.searchFriendsRequest(mCurrentSearchKey, response, searchPage, SEARCH_PAGE_SIZE, false);
    }


    /**
     * 显示或隐藏加载更多提示条,当outData里的数据量为0时，还会需要提示
     *
     * @param isGone 显示为true，隐藏为false
     */
    private void showAddMore(boolean isGone, boolean outDataNull) {
        // Returns early when the view has not been bound yet.
        if (mSearchResultListView == null) {
            return;
        }
        // Whether the first page or a later one was just finished is read from pageIndex when this
        // runs on the UI thread. The first argument, as callers pass it, is true when more pages
        // exist and the list is non-empty.
        if (pageIndex == 1) {
            mSearchResultListView.refreshComplete();
            mSearchResultListView.onFirstPageFinish(isGone, outDataNull);
        } else {
            mSearchResultListView.loadMoreFinish(isGone);
        }
    }

    /**
     * 退出搜索流程
     */
    private void stopSearch() {
        // Clears the data before emptying the box. setText("") then fires the text watcher, whose
        // branch depends on isCancelClick.
        mRenrenSearchResultList.clear();
        mAdapter.setDataAndNotify(mRenrenSearchResultList, mCurrentSearchKey);
        mSearchEmptyView.setText("");

        mSearchEditText.clearFocus();
        mSearchEditText.setHint("Search");
        mSearchEditText.setText("");
        mCurrentSearchKey = "";
        // Re-enables Enter, in case a search was still in flight when the user backed out.
        isEnterKeyDown = false;


    }
    @Override
    public int getContentLayout() {
        return R.layout.expand_network_fragment;
    }

    @Override
    public String getFromPage() {
        return "";
    }

    @Override
    public View getLeftView(Context context, ViewGroup parent) {
        // The back button is created once and cached; later calls only make it visible again.
        if (mBackBtnView == null) {
            mBackBtnView = TitleBarUtils.createBackButton(context);
            mBackBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        mBackBtnView.setVisibility(View.VISIBLE);
        return mBackBtnView;
    }

    @Override
    public String getScreenName() {
        return "Expand Network";
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Order matters: isCancelClick must be set before stopSearch empties the box, so the
        // watcher restores the recommendation panel instead of showing a blank result state.
        if (isGotoSearch) {
            isGotoSearch = false;
            isCancelClick = true;
            hideKeyboard();
            stopSearch();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast to BaseActivity; the adapter, popups, screen launches and runOnUiThread calls all
        // use this reference.
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onMore() {
        // Load-more: the page number is advanced before the request, so page two asks for
        // SEARCH_PAGE_SIZE items after the first twenty.
        pageIndex++;
        searchFriendFromNet(mCurrentSearchKey, pageIndex, false);
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh: page and received count are reset so the total comparison starts
        // again from zero, but the search flags are left as they are.
        pageIndex = 1;
        mSizeHasSearched = 0;
        searchFriendFromNet(mCurrentSearchKey, pageIndex, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String onSetTitleString() {
        return "Expand Network";
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, since initSearchEvent attaches listeners to views it looks up.
        initView(view);
        initSearchEvent();

    }




    /**
     * 把JsonArray转成数据
     *
     * @param jsonArray
     * @return
     */
    public List<FriendItem> parseJsonArrayToData(JsonArray jsonArray) {
        // Returns null rather than an empty list when the array is null or has no values; callers
        // check for null.
        List<FriendItem> tempData = null;
        if (jsonArray != null && jsonArray.values.size() > 0) {
            tempData = new ArrayList<FriendItem>();
            int count = jsonArray.values.size();
            for (int i = 0; i < count; ++i) {
                JsonObject outObject = (JsonObject) jsonArray.get(i);
                // Each element is cast to JsonObject and parsed. Pinyin fields are then filled in,
                // and a friend whose first character is not a letter is grouped under '#' with
                // extra set to "~".
                FriendItem outFriend = FriendFactory.parseFriend(outObject, 0);
                tempData.add(outFriend);
                PinyinUtils.updatePinyin(outFriend);
                outFriend.firstChar = PinyinUtils.firstLetter(outFriend.extra);
                if (!PinyinUtils.isLetter(outFriend.firstChar)) {
                    outFriend.firstChar = '#';
                    outFriend.extra = "~";
                }
            }
            PinyinUtils.init();
        }
        return tempData;
    }

    /**
     * Chime搜索好友返回的response
     */
    class SearchFriendResponse extends INetResponse {

        /**
         * The key and page this request was sent for, fixed at construction and compared when the
         * reply arrives.
         */
        private String searchKey;
        private int page;

        public SearchFriendResponse(String searchKey, int page) {
            this.searchKey = searchKey;
            this.page = page;
        }

        @Override
        public final void onValue(INetRequest req, JsonValue result) {
            new StringBuilder("SearchFriendsResponse obj = ").append(result.toJsonString());
            // 需要判断是否为当前返回，rpc返回需要根据内容处理ui和列表数据刷新
            if (!searchKey.equals(mCurrentSearchKey)) {
                mActivity.runOnUiThread(() -> isEnterKeyDown = false);
                return;
            }
            // Set before the body is checked, so a matching reply marks the search done even if it
            // is not a JsonObject or reports failure.
            isFriendSearchOver = true;

            if (result instanceof JsonObject) {

                final JsonObject jsonObject = (JsonObject) result;
                if (Methods.isResponseSuccessWithFlag(jsonObject, false)) {

                    // Page one replaces the list, with specificIdFriendItem first if set; later
                    // pages append to it.
                    if (page == 1) {
                        mRenrenSearchResultList.clear();
                        // 添加specificFriendItem
                        if (specificIdFriendItem != null) {
                            mRenrenSearchResultList.add(specificIdFriendItem);
                        }

                    }
                    // 根据总数判断是否还有更多
                    long total_cnt = jsonObject.getNum("total");
                    // Compares the server total with what was received before this page. For a
                    // total of 45: page one gives 45 > 0 + 20, so more; page two gives 45 > 20 +
                    // 20, so more; page three gives 45 > 40 + 20, which is false, so no more.
                    hasMoreRenrenSearchResult = ((total_cnt > mSizeHasSearched + SEARCH_PAGE_SIZE) ? true : false);

                    final JsonArray jsonArray = jsonObject.getJsonArray("friends");
                    List<FriendItem> tempData = null;
                    if (jsonArray != null && jsonArray.values.size() > 0) {
                        tempData = parseJsonArrayToData(jsonArray);
                        if (tempData != null) {
                            mRenrenSearchResultList.addAll(tempData);
                            mSizeHasSearched += tempData.size();
                        }
                    }

                    // The list has already been changed on the callback's thread. Everything that
                    // touches views is posted here, and so is resetting isEnterKeyDown, so a new
                    // Enter is accepted only after the screen reflects this reply.
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissProgressBar();
                            showAddMore(hasMoreRenrenSearchResult && mRenrenSearchResultList.size() > 0, mRenrenSearchResultList.size() <= 0);
                            isEnterKeyDown = false;
                            if (mRenrenSearchResultList.size() > 0) {
                                mAdapter.setDataAndNotify(mRenrenSearchResultList, mCurrentSearchKey);
                                mSearchResultListView.setVisibility(View.VISIBLE);
                                mSearchEmptyView.setVisibility(View.GONE);
                            } else {
                                mAdapter.setDataAndNotify(mRenrenSearchResultList, mCurrentSearchKey);
                                mSearchResultListView.setVisibility(View.GONE);
                                mSearchEmptyView.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(searchKey)) {
                                    String text = "No result for “" + searchKey + "”";
                                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                                    // "No result for “" is 15 characters, so range 0–15 colours
                                    // that prefix black and 15 up to length − 1 colours the key
                                    // blue, leaving the closing quote uncoloured. For key "Tom"
                                    // the text has 19 characters and the blue range is 15–18.
                                    style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.main_blue)), 15, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mSearchEmptyView.setText(style);
                                } else {
                                    mSearchEmptyView.setText("");
                                }
                            }

                        }
                    });

                } else {
                    // On a failed reply, page one falls back to showing only the specific item if
                    // one is set. A failed later page leaves the list as it was, and passing false
                    // to showAddMore hides load-more.
                    if (page == 1 && specificIdFriendItem != null) {
                        mRenrenSearchResultList.clear();
                        mRenrenSearchResultList.add(specificIdFriendItem);
                    }

                    mActivity.runOnUiThread(() -> {
                        dismissProgressBar();
                        showAddMore(false, mRenrenSearchResultList.size() <= 0);
                        isEnterKeyDown = false;
                        if (mRenrenSearchResultList.size() > 0) {
                            mAdapter.setDataAndNotify(mRenrenSearchResultList, mCurrentSearchKey);
                            mSearchResultListView.setVisibility(View.VISIBLE);
                            mSearchEmptyView.setVisibility(View.GONE);
                        } else {
                            mAdapter.setDataAndNotify(mRenrenSearchResultList, mCurrentSearchKey);
                            mSearchResultListView.setVisibility(View.GONE);
                            mSearchEmptyView.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(searchKey)) {
                                String text = "No result for “" + searchKey + "”";
                                SpannableStringBuilder style = new SpannableStringBuilder(text);
                                style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.main_blue)), 15, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSearchEmptyView.setText(style);
                            } else {
                                mSearchEmptyView.setText("");
                            }
                        }
                    });
                }
            }
        }
    }
    /**
     * Does nothing before the search field is bound. Otherwise it hides the soft keyboard for the
     * field's window through the system input method service.
     */
    private void hideKeyboard() {
        if (mSearchEditText != null) {
            IBinder binder = mSearchEditText.getWindowToken();
            InputMethodManager im = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(binder, 0);
        }
    }
}
