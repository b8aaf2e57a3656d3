/*
 * Shows paged search results for a keyword that arrives in the fragment's argument bundle. The
 * static show methods pack the keyword, a search mode and optional coordinates into a bundle and
 * open the fragment through TerminalIAcitvity. onCreate reads the bundle back, and onViewCreated
 * builds a ScrollListView over a SearchFriendAdapter plus an empty-state view, then requests the
 * first page. Each response updates the paging flags, running count and error state, posts the
 * list change to the application handler, and then calls afterLoading to settle the empty view,
 * footer and toast. onMore advances the page, and a receiver registered in onCreate and removed in
 * onDestroy passes page ids into the adapter.
 */
package com.meltavex.chimesns.android.friends.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.ListViewScrollListener;
import com.meltavex.chimesns.android.view.ScrollListView;

import java.util.List;

public class SearchFriendResultFragment extends BaseFragment implements ScrollListView.OnPullDownListener {

    private BaseActivity mActivity;
    private FrameLayout mRootView;
    private ScrollListView mListView;
    private SearchFriendAdapter mAdapter;
    private View mEmptyView;
    private AutoAttachRecyclingImageView mEmptyImageView;
    private TextView mEmptyTextView;
    private Button mEmptyButton;
    private LayoutInflater mInflater;
    private View mTagView;
    private TextView mTagText;
    private ImageView mTagIcon;

    private String mSearchKey; // 搜索关键字
    private int mSearchMode;
    /**
     * Starting values only: getArgs overwrites both, and reads 0.0 when the bundle has no
     * coordinates, as with the three-argument show.
     */
    private double mLatitude = 255.0 * 1000000;
    private double mLongitude = 255.0 * 1000000;
    /**
     * Running total of items received over all pages so far, used in the isHasMore comparison.
     */
    private int mSizeHasSearched = 0;
    /**
     * Sent as the page size with every request and also used to predict whether more pages remain.
     */
    private final int SEARCH_PAGE_SIZE = 20;
    /**
     * One-based page number; onMore increments it before each request, so the first load asks for
     * page 1 and the next for page 2.
     */
    private int pageIndex = 1;
    private boolean isHasMore = false;// 是否还有更多请求
    /**
     * Set when the server reports failure; afterLoading then picks the no-network image and may
     * show mErrorMsg as a toast.
     */
    private boolean isError = false;
    private String mErrorMsg;
    /**
     * Wraps the keyword in double quotes in the tag and empty-state texts.
     */
    char quote = '\"';

    /**
     * An empty or null keyword opens nothing, and no coordinates are stored, so getArgs reads 0.0
     * for both.
     */
    public static void show(Context context, String content, int searchMode) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("search_key", content);
        bundle.putInt("search_mode", searchMode);
        TerminalIAcitvity
                .show(context, SearchFriendResultFragment.class, bundle);
    }

    public static void show(Context context, String title, int searchMode, double latitude,
            double longitude) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("search_key", title);
        bundle.putInt("search_mode", searchMode);
        bundle.putDouble("latitude", latitude);
        // The key spelling must stay the same as the one getArgs reads, or the longitude comes
        // back as 0.0.
        bundle.putDouble("longtitude", longitude);
        TerminalIAcitvity
                .show(context, SearchFriendResultFragment.class, bundle);
    }

    @Override
    public String onSetTitleString() {
        // The keyword doubles as the screen title and is also handed to the adapter in
        // onViewCreated.
        return mSearchKey;
    }

    @Override
    public int getContentLayout() {
        return R.layout.friend_fragment_root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRootView = (FrameLayout) view.findViewById(R.id.root_layout);
        mRootView.setBackgroundColor(getResources().getColor(R.color.default_bg));

        // mActivity is set in onCreate, which runs before onViewCreated, so it is available here.
        mListView = new ScrollListView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);
        mListView.setItemsCanFocus(true);
        mListView.setAddStatesFromChildren(true);
        mListView.setFocusableInTouchMode(true);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setDivider(null);
        mListView.setOnPullDownListener(this); // 设置加载监听
        mListView.setHideHeader(); // 先隐藏header

        // 创建adapter
        mAdapter = new SearchFriendAdapter(mActivity, onSetTitleString(), 1,
                "3G_ANDROID_SEARCH_RESULT");
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new ListViewScrollListener(mAdapter));
        mListView.enableAutoFetchMore(true, 1); // 启动自动加载

        mRootView.addView(mListView, params);

        // Added after the list, so in the FrameLayout the empty view draws on top of it when made
        // visible.
        initEmptyView();
        // 显示progressBar
        showProgressBar();

        // false makes the first response replace the adapter's list instead of appending to it.
        search(false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onMore() {
        // The page advances even when the mode sends no request.
        pageIndex++;
        search(true);
    }

    /**
     * 加载完网络后需要执行的任务
     */
    private void afterLoading() {
        // Posted to the same handler as the list update in searchFriend, so it runs after that
        // update and getCount sees the new items.
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                dismissProgressBar();
                // The empty view appears only when nothing at all is listed; a failure on a later
                // page leaves the list and only shows the toast.
                if (mAdapter.getCount() <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    if (isError) {
                        mEmptyImageView.setImageResource(R.drawable.common_ic_wuwangluo);
                        mEmptyTextView.setText(R.string.common_no_network);
                    } else {
                        mEmptyImageView.setImageResource(R.drawable.common_ic_wu_content);
                        setEmptyText(mSearchKey);
                    }
                }
                // Ends the load-more state; the footer stays visible only while the last response
                // said more pages exist.
                mListView.notifyLoadMoreComplete();
                if (isHasMore) {
                    mListView.setShowFooter();
                } else {
                    mListView.setHideFooter();
                }
                if (isError && !TextUtils.isEmpty(mErrorMsg)) {
                    Methods.showToastWithFlag(mErrorMsg, false);
                }
            }
        });
    }

    /**
     * 搜索好友逻辑
     */
    private void searchFriend(boolean loadMore) {

        // A final copy so the posted Runnable can read it.
        final boolean loadMorePage = loadMore;

        INetResponse friendsResponse = new INetResponse() {

            @Override
            public final void onValue(INetRequest request, JsonValue obj) {
                new StringBuilder("SearchFriendsResponse obj = ").append(obj.toJsonString());
                if (obj instanceof JsonObject) {
                    final JsonObject result = (JsonObject) obj;

                    if (Methods.isResponseSuccessDefault(result)) {
                        // Computed before this page is counted. For example, with total 45: the
                        // first response gives 45 > 0 + 20, true, and the count becomes 20; the
                        // second gives 45 > 40, true; the third gives 45 > 60, false.
                        isHasMore = result.getNum("total") > (mSizeHasSearched + SEARCH_PAGE_SIZE) ? true
                                : false;

                        JsonArray array = result.getJsonArray("friends");
                        // A missing or empty friends array ends paging but is not treated as an
                        // error.
                        if (array != null && array.values.size() > 0) {
                            final List datas = SearchFriendManager.parseFriendItems(
                                    array, 0);
                            if (datas != null) {
                                // The count is updated at once, while the adapter change waits for
                                // the handler.
                                mSizeHasSearched += datas.size();
                                RenrenApplication.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Load-more responses append to the adapter; the first
                                        // page replaces its list.
                                        if (loadMorePage) {
                                            mAdapter.addFriendsList(datas);
                                        } else {
                                            mAdapter.setNetSearchFriendsList(datas);
                                        }
                                    }
                                });
                            }
                        } else {
                            isHasMore = false;
                        }
                    } else {
                        // A failed response stops paging and keeps the server's error_msg for the
                        // toast.
                        isHasMore = false;
                        mErrorMsg = result.getString("error_msg");
                        isError = true;
                    }
                }
                // Runs for every response, including non-object values, so the progress bar and
                // footer are always settled.
                afterLoading();
            }
        };

        FriendHttpService.searchFriendsRequest(mSearchKey, friendsResponse, pageIndex,
                SEARCH_PAGE_SIZE, false);
    }

    private void search(boolean loadMore) {
        // 目前只支持搜索好友
        if (mSearchMode == 2) {
            searchFriend(loadMore);
        }
    }

    private void iniTagView() {
        mTagView = mInflater.inflate(R.layout.friends_common_tag_layout, null);
        mTagIcon = (ImageView) mTagView.findViewById(R.id.friends_common_tag_icon);
        mTagText = (TextView) mTagView.findViewById(R.id.friends_common_tag_text);
        mTagIcon.setImageResource(R.drawable.friends_search_result_tag_icon);
        // Modes 2, 3, 4 and 6 get a description; any other mode leaves the tag text unset.
        switch (mSearchMode) {
            case 2:
                mTagText.setText("人人网与" + quote + mSearchKey + quote + "相关的人");
                break;
            case 3:
                mTagText.setText("人人网与" + quote + mSearchKey + quote + "相关的公共主页");
                break;
            case 4:
                mTagText.setText("人人网与" + quote + mSearchKey + quote + "相关的群");
                break;
            case 6:
                mTagText.setText("人人网与" + quote + mSearchKey + quote + "相关的公众号");
                break;
            default:
                break;
        }
        // The tag layout becomes a list header above the results.
        mListView.addHeaderView(mTagView);
    }

    private void setEmptyText(String content) {
        String prefix = getResources().getString(R.string.search_friend_empty_text_prefix);
        String subfix = getResources().getString(R.string.search_friend_empty_text_subfix);
        // Produces the prefix string, the quoted keyword, then the suffix string.
        mEmptyTextView.setText(prefix + quote + content + quote + subfix);
    }

    private void getArgs() {
        // These keys must match those written by the show methods.
        mSearchKey = args.getString("search_key");
        mSearchMode = args.getInt("search_mode");
        mLatitude = args.getDouble("latitude");
        mLongitude = args.getDouble("longtitude");
    }

    private void initEmptyView() {
        // Inflated without a parent; the root layout receives it below with match-parent size.
        mEmptyView = mInflater.inflate(R.layout.vc_0_0_1_search_friend_empty_layout, null);
        mEmptyImageView = (AutoAttachRecyclingImageView) mEmptyView
                .findViewById(R.id.search_friend_empty_icon);
        mEmptyTextView = (TextView) mEmptyView.findViewById(R.id.search_friend_empty_text);
        mEmptyButton = (Button) mEmptyView.findViewById(R.id.search_friend_empty_btn);
        // The button and the whole empty view start hidden; only afterLoading makes the view
        // visible.
        mEmptyButton.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRootView.addView(mEmptyView, params);

        mEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BaseActivity, or this cast throws.
        mActivity = (BaseActivity) getActivity();
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        IntentFilter localIntentFilter = new IntentFilter(
                "com.meltavex.chimesns.android.ui.becomepagefan");
        // Registered on the activity for the life of the fragment; onDestroy unregisters it.
        mActivity.registerReceiver(mBecomePageFanReceiver, localIntentFilter);

        // Runs before onViewCreated, so the title, mode and keyword are set before the first
        // search.
        getArgs();

    }

    @Override
    public void onDestroy() {
        if (mBecomePageFanReceiver != null) {
            mActivity.unregisterReceiver(mBecomePageFanReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // For request 10231, a result code of 0 removes the returned uid from the adapter's
        // pending list; the list redraws for any result code.
        if (requestCode == 10231) {
            if (resultCode == 0) {
                long uid = data.getLongExtra("uid", 0);
                mAdapter.postRequestList.remove(Long.valueOf(uid));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Page ids of 0 or less, including the 0 default for a missing extra, are ignored; positive
     * ids go to the adapter's pending requests.
     */
    private BroadcastReceiver mBecomePageFanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent broadCastIntent) {
            if (broadCastIntent != null) {
                long pageId = broadCastIntent.getLongExtra("pageId", 0);
                if (pageId > 0) {
                    mAdapter.addPostRequestId(pageId);
                }
            }
        }
    };

}
