/*
 * Runs a paged people search: each edit of the search field, or a tap on a suggested keyword,
 * starts a request whose reply fills the list shown through ExpandNetworkSearchResultAdapter.
 * Suggested keywords are fetched when the view is built and are shown while the field is empty.
 * Every request takes a new number from mSearchSeq, and responseForSeq passes on only the reply to
 * the latest one, so pageIndex, hasMore and mSearchResultList follow the newest request. Follow
 * and invite taps on result rows, and suggestion taps, are reported to analytics, and
 * relation-change events update the cached items in place.
 */
package com.meltavex.chimesns.android.network;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.discovery.view.SearchLineBreakLayout;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendFactory;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.ListViewScrollListener;
import com.meltavex.chimesns.android.view.ScrollOverListView;
import com.meltavex.chimesns.android.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetworkSearchFragment extends BaseFragment implements SearchLineBreakLayout.OnClickRecommendListener,
        ScrollOverListView.OnPullDownListener {
    private SearchEditText mSearchEditText;
    private EmptyErrorView mEmptyView;
    private BaseActivity mActivity;
    /**
     * Accumulated results across pages; it is cleared only when a page-1 reply arrives, and later
     * pages are appended to it.
     */
    private ArrayList<FriendItem> mSearchResultList = new ArrayList<>();
    private ScrollOverListView mSearchResultListView;
    private ExpandNetworkSearchResultAdapter mAdapter;
    private String mSearchKey;
    private LinearLayout mRecommendSearchLayout;
    /**
     * Suggested keywords from the server; while it is non-empty, clearing the search field shows
     * the suggestion panel again.
     */
    private ArrayList<SearchLineBreakLayout.SearchInfo> mSearchRecommendList = new ArrayList<SearchLineBreakLayout.SearchInfo>();
    private SearchLineBreakLayout recommendContent;
    /**
     * One-based page of the request in flight: onRefresh resets it to 1, and onMore increments it
     * before asking for the next page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Set from each successful reply by comparing the server's totalCount with the items requested
     * so far.
     */
    private boolean hasMore;
    /**
     * Suggestion type of the last tapped keyword; it is sent as an analytics label only while
     * mSearchFromRecommend is true.
     */
    private int mType;
    private boolean mSearchFromRecommend;//是否是从推荐词搜索
    /**
     * Incremented for every request and compared by responseForSeq; volatile because the reply
     * callback reads it on the thread that delivers the response, while the increments happen in
     * UI callbacks.
     */
    private volatile int mSearchSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public int getContentLayout() {
        return R.layout.network_search_fragment;
    }

    /**
     * 设置title
     */
    @Override
    public String onSetTitleString() {
        return "Expand Network";
    }

    /**
     * 是否需要初始化事件
     */
    @Override
    public boolean hasEvent() {
        return true;
    }

    /**
     * 初始化View
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initSearchEvent();
        setEditTextState();
        initSearchRecommend();
    }

    private void initSearchEvent() {
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty key starts a fresh page-1 search on every edit; an empty key hides
                // results and falls back to suggestions, or to a network error with a retry button
                // when none are loaded and the device is offline.
                mSearchKey = s.toString();
                if (mSearchKey.length() > 0) {
                    mSearchEditText.showIcon();
                    mRecommendSearchLayout.setVisibility(View.GONE);
                    // Marks the search as typed, so follow and invite events carry an empty label
                    // rather than a suggestion type.
                    mSearchFromRecommend = false;//直接搜索
                    onRefresh();
                    showProgressBar();
                } else {
                    mSearchEditText.removeIcon();
                    mSearchResultListView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    if (mSearchRecommendList.size() > 0) {
                        mRecommendSearchLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (!Methods.isNetworkAvailable(mContext)) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyView.setNetworkErrorNoImgInfo(listener);
                        }
                    }
                }

            }
        });
    }

    /**
     * @Description: 获取推荐词
     */
    private void initSearchRecommend() {
        // The reply handling is posted to the UI thread because it touches views; a reply that is
        // not a JSON object changes nothing.
        NetworkHttpService.searchRecommend(new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonValue instanceof JsonObject) {
                            JsonObject result = (JsonObject) jsonValue;
                            if (Methods.isResponseSuccessDefault(result)) {
                                JsonArray hotwords = result.getJsonArray("hotwords");
                                // Each entry's numeric type and word become one SearchInfo; an
                                // empty or missing "hotwords" array hides the panel instead.
                                if (hotwords != null && hotwords.list.size() > 0) {
                                    for (int i = 0; i < hotwords.list.size(); i++) {
                                        JsonObject hotword = (JsonObject) hotwords.get(i);
                                        int type = (int) hotword.getNum("type");
                                        String word = hotword.getString("word");
                                        mSearchRecommendList.add(new SearchLineBreakLayout.SearchInfo(type, word));
                                    }
                                    recommendContent.setData(mSearchRecommendList);
                                    mRecommendSearchLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mRecommendSearchLayout.setVisibility(View.GONE);
                                }
                                mEmptyView.setVisibility(View.GONE);
                            } else {
                                mRecommendSearchLayout.setVisibility(View.GONE);
                                mEmptyView.setVisibility(View.VISIBLE);
                                mEmptyView.setNetworkErrorNoImgInfo(listener);
                            }
                        }
                    }
                });
            }
        });
    }

    private void initView(View view) {
        mSearchEditText = (SearchEditText) view.findViewById(R.id.search_network);
        mEmptyView = (EmptyErrorView) view.findViewById(R.id.empty_view);
        mEmptyView.setMsgMargin(65);
        mSearchResultListView = (ScrollOverListView) view.findViewById(R.id.search_result_list);
        // The adapter gets the page tag from getFromPage, and row taps are routed to mCallback.
        mAdapter = new ExpandNetworkSearchResultAdapter(mActivity, getFromPage());
        mAdapter.setClickCallback(mCallback);
        mSearchResultListView.setAdapter(mAdapter);
        mSearchResultListView.setOnPullDownListener(this);
        // The list's scroll listener is built around the adapter.
        mSearchResultListView.getListView().setOnScrollListener(new ListViewScrollListener(mAdapter));
        mSearchResultListView.getListView().setFooterDividersEnabled(false);

        mRecommendSearchLayout = (LinearLayout) view.findViewById(R.id.recommend_search_layout);
        recommendContent = (SearchLineBreakLayout) view.findViewById(R.id.recommend_search);
        recommendContent.setOnClickRecommendListener(this);
    }

    private void setEditTextState() {
        // Focus is requested at once, but the soft keyboard is asked for 300 ms later from a Timer
        // thread, using the application context to reach the input-method service.
        mSearchEditText.setFocusable(true);
        mSearchEditText.setFocusableInTouchMode(true);
        mSearchEditText.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) RenrenApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSearchEditText, 0);
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the fragment pauses, so it does not stay open over the
        // next screen.
        hideFragmentKeyboard();
    }


    private INetResponse searchFriendResponse = new INetResponse() {

        @Override
        public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
            if (jsonValue instanceof JsonObject) {
                JsonObject result = (JsonObject) jsonValue;
                if (Methods.isResponseSuccessWithFlag(result, false)) {
                    JsonArray jsonArray = result.getJsonArray("friends");
                    int totalCount = (int) result.getNum("totalCount");
                    // Example: with pageSize 20 and totalCount 45, page 2 gives 45 > 40, so more
                    // exist; page 3 gives 45 > 60, so the list ends.
                    hasMore = totalCount > pageIndex * pageSize;


                    // Only a first-page reply replaces the old results; later pages are appended
                    // so scrolling keeps earlier rows.
                    if (pageIndex == 1) {
                        mSearchResultList.clear();
                    }

                    if (jsonArray != null && jsonArray.list.size() > 0) {
                        List<FriendItem> dataList = parseJsonArrayToData(jsonArray);
                        // parseJsonArrayToData returns null for an empty array, hence the check.
                        if (dataList != null) {
                            mSearchResultList.addAll(dataList);
                        }
                    }

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showResultView();
                        }
                    });
                } else {

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showResultView();
                        }
                    });
                }
            }
        }
    };

    /**
     * Wraps searchFriendResponse so a reply is handled only if no newer request was made. Example:
     * typing "a" then "ab" issues sequence 1 and 2; if the reply for 1 arrives last, seq 1 no
     * longer equals mSearchSeq 2 and it is dropped.
     */
    private INetResponse responseForSeq(final int seq) {
        return new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                if (seq == mSearchSeq) {
                    searchFriendResponse.onValue(iNetRequest, jsonValue);
                }
            }
        };
    }

    /**
     * Returns null, not an empty list, when the array is null or has no items; otherwise each
     * element is cast to JsonObject and parsed by FriendFactory in order.
     */
    public List<FriendItem> parseJsonArrayToData(JsonArray jsonArray) {
        List<FriendItem> dataList = null;
        int count = jsonArray == null ? 0 : jsonArray.list.size();
        if (count > 0) {
            dataList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                FriendItem friend = FriendFactory.parseSearchResult((JsonObject) jsonArray.get(i));
                dataList.add(friend);
            }
        }
        return dataList;
    }

    public void showResultView() {
        dismissProgressBar();
        // The list's pull or load-more state is closed first, whether or not any results came
        // back.
        showAddMore(hasMore, mSearchResultList.size() <= 0);
        if (mSearchResultList.size() > 0) {
            mAdapter.setDataAndNotify(mSearchResultList, mSearchKey);
            mSearchResultListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            // A list under 21 items holds at most the first page of 20 with the default page size,
            // so it is scrolled back to the top; larger lists come from load-more and keep their
            // scroll position.
            if (mSearchResultList.size() < 21) {
                mSearchResultListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mSearchResultListView.setSelection(0);
                    }
                });
            }
        } else {
            // The adapter still gets the empty list, so rows from an earlier search are cleared.
            mAdapter.setDataAndNotify(mSearchResultList, mSearchKey);
            mSearchResultListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            // With no results, an offline device shows the retry view; otherwise a no-result
            // message quoting the key is shown.
            if (!Methods.isNetworkAvailable(mContext)) {
                mEmptyView.setNetworkErrorNoImgInfo(listener);
            } else {
                mEmptyView.setNoDataInfo("No result for “" + mSearchKey + "”");
            }
        }
    }

    private void showAddMore(boolean hasMore, boolean isEmpty) {
        // Guards calls made before initView has found the list view.
        if (mSearchResultListView == null) {
            return;
        }

        // Page 1 ends a pull-to-refresh and tells the list whether it is empty or has more; later
        // pages only end the load-more state.
        if (pageIndex == 1) {
            mSearchResultListView.refreshComplete();
            mSearchResultListView.onFirstPageFinish(hasMore, isEmpty);
        } else {
            mSearchResultListView.loadMoreFinish(hasMore);
        }
    }


    private NetworkSearchClickCallBack mCallback = new NetworkSearchClickCallBack() {

        @Override
        public void onFriendItemSelected(FriendItem friend) {
            new CommonHidePointHttpService(null).setBusiness(CommentConstants.userFollow)
                    .setRelatedPage(CommentConstants.networkSearchResult)
                    .setBehavior(CommentConstants.follow)
                    .setOperateObject(String.valueOf(friend.userId))
                    .setLabel(mSearchFromRecommend ? String.valueOf(mType) : "").setValue(mSearchKey).submit();
            new GTMEventSender.EventBuilder().setCategory("Network").setAction("Search")
                    .setLabel(friend.relationInfo.privacy == 0 ? "Connect" : "Follow")
                    .send();

            FirebaseProvider.sendEvent("user_follow","network search result","follow", String.valueOf(friend.userId)
                    , mSearchFromRecommend ? String.valueOf(mType) : "", mSearchKey);
        }

        @Override
        public void onFriendItemAction(FriendItem friend) {
            new CommonHidePointHttpService(null).setBusiness(CommentConstants.userInvite)
                    .setRelatedPage(CommentConstants.networkSearchResult)
                    .setBehavior(CommentConstants.invite)
                    .setOperateObject(CommentUtils.describeFriend(friend))
                    .setLabel(mSearchFromRecommend ? String.valueOf(mType) : "").setValue(mSearchKey).submit();
            new GTMEventSender.EventBuilder().setCategory("Network").setAction("Search").setLabel("Invite").send();

            FirebaseProvider.sendEvent("user_invite","network search result","invite", CommentUtils.describeFriend(friend)
                    , mSearchFromRecommend ? String.valueOf(mType) : "", mSearchKey);
        }
    };

    /**
     * @Description 搜索列表为空时点击刷新
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        // Retry handler for the error view: it reloads the suggestions when no key is entered,
        // otherwise reruns the search from page 1.
        @Override
        public void onClick(View v) {
			mEmptyView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mSearchKey)) {
                initSearchRecommend();
            } else {
                onRefresh();
            }
        }
    };

    @Override
    public void onRecommendSearch(int type, String content) {
        new CommonHidePointHttpService(null).setBusiness(CommentConstants.networkSearchKey)
                .setRelatedPage(CommentConstants.networkSearch)
                .setBehavior(CommentConstants.tapSuggestion)
                .setLabel(String.valueOf(type)).setValue(content).submit();
        FirebaseProvider.sendEvent("Network","network search","tap suggestion", null, String.valueOf(type), content);


        mType = type;
        // The flag and type are set before setText, which runs the text watcher for the new word.
        mSearchFromRecommend = true;//从推荐词搜索
        mSearchKey = content;
        mSearchEditText.setText(mSearchKey);
        mSearchEditText.setSelection(mSearchKey.length());
        hideFragmentKeyboard();
        if (!TextUtils.isEmpty(mSearchKey)) {
            // This request takes a new sequence number, so only its reply fills the list.
            onRefresh();
            showProgressBar();
        }
    }

    @Override
    public boolean onBackPressed() {
        hideFragmentKeyboard();
        return super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Every refresh restarts at page 1, so its reply clears the accumulated results.
        pageIndex = 1;
        FriendHttpService.searchRAndIRequest(mSearchKey, responseForSeq(++mSearchSeq), pageIndex, pageSize);
    }

    @Override
    public void onMore() {
        pageIndex++;
        // onMore also takes a new sequence number, so a page-1 reply still pending at that moment
        // is dropped.
        FriendHttpService.searchRAndIRequest(mSearchKey, responseForSeq(++mSearchSeq), pageIndex, pageSize);
    }

    @Override
    public String getFromPage() {
        return CommentConstants.expandNetwork;
    }

    @Override
    public String getScreenName() {
        return "Expand Network Search";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelationUpdate(RelationUpdateEvent event) {
        for (FriendItem itemRelation : mSearchResultList) {
            if (itemRelation.userId == event.userId && itemRelation.relationInfo != null) {
                itemRelation.relationInfo.friendRelation = event.relationInfo.friendRelation;
                itemRelation.relationInfo.followRelation = event.relationInfo.followRelation;
                itemRelation.relationStatus = RelationUtils.resolveStatus(itemRelation.relationInfo.privacy, event.relationInfo.friendRelation, event.relationInfo.followRelation);
            }
        }

        // The adapter is refreshed after every event, even when no cached item matched the user
        // id.
        mAdapter.setDataAndNotify(mSearchResultList, mSearchKey);
    }
}
