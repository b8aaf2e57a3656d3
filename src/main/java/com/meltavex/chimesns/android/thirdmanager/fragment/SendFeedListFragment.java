/*
 * Shows the posts that the user sent through one linked social account, a page at a time, with
 * pull-to-refresh and automatic load-more. The account comes from the fragment argument, from the
 * account picker's result, or, if neither is set, from the first stored account. onResume binds it
 * through updateUI, which starts getFeedListId. For each page, getFeedListId asks the server for
 * post ids and then either builds the posts straight from that reply or fetches their bodies from
 * the social network. feedLoadSuccess then replaces or extends the list on the main thread.
 * mPageNum, the two account fields and an EmptyErrorView footer are shared by every path; whenever
 * the footer is attached, pull-to-refresh is disabled.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.feed.ThridFeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.socialaccount.ISocialFeedListCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountDeleteEvent;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.socialaccount.SocialAccountUpdateEvent;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.socialaccount.SocialRequestError;
import com.meltavex.chimesns.android.thirdmanager.adapter.SendFeedListAdapter;
import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.ThreadUtils;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.runable.AsyncRunable;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListView;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Combines the pull-refresh callback with its own load-more listener. Both feed getFeedListId, and
 * each reply decides replace or append by reading mPageNum when the reply arrives, not by the page
 * that was requested.
 */
public class SendFeedListFragment extends BaseFragment implements OnPullRefreshListener {

    /**
     * Account whose posts are currently bound to the list. onResume compares its id with
     * mCurrentSocialAccount to detect that the user switched accounts.
     */
    private SocialAccount mSocialAccount;
    /**
     * Account that is selected but possibly not yet shown. It is set from the arguments, the
     * picker result, update events or the database, and every request and header update reads it.
     */
    private SocialAccount mCurrentSocialAccount;
    /**
     * Compared with the number of ids in the last reply. Exactly 20 ids keeps load-more enabled,
     * and any other count ends paging.
     */
    private static final int PAGE_SIZE = 20;

    public static final String SOCIAL_ACCOUNT = "social_Account";
    /**
     * Request code for the account picker opened from the header. onActivityResult acts only on
     * this code together with RESULT_OK.
     */
    public static final int EXCHANGE_ACOUNT_REQUEST_CODE = 0x3E8;

    private LinearLayout mListHeaderView;
    private RoundedImageView mAccountHeadView;
    private ImageView mAccountHeadBg;
    private ImageView mExpiredIcon;

    private List<FeedBean> mDataList;
    private SendFeedListAdapter mSeedFeedListAdapter;
    private LoadMoreListView mListView;
    private ILoadMoreController mLoadMoreController;
    private PullToRefreshLayout mPullRefreshLayout;
    /**
     * Page counter starting at 1. Load-more increments it before requesting, while refresh,
     * account switches and deletions reset it to 1. Page 1 means replace the list, and higher
     * values mean append.
     */
    private int mPageNum;
    private EmptyErrorView mEmptyView;
    /**
     * Maps each feed id to the sequence number from the id reply. After the bodies are fetched,
     * this is how each returned bean gets its seq back, because the fetch step only receives ids.
     */
    private HashMap<String, Long> mMap;
    /**
     * Ids from the most recent reply only, because it is cleared at the start of each reply. Its
     * size, not the number of loaded posts, decides whether another page is offered.
     */
    private List<String> mIdList = new ArrayList<>();
    /**
     * Stored accounts grouped by type. A LinkedHashMap keeps the groups in the order their types
     * first appear in the sorted account list.
     */
    private Map<Integer, List<SocialAccount>> mData;

    /**
     * Builds the fragment with its argument bundle, which getArgs reads for the initial account.
     */
    public static SendFeedListFragment newInstance(Bundle bundle) {
        SendFeedListFragment fragment = new SendFeedListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens this fragment inside the TerminalIAcitvity host, passing the bundle as arguments.
     */
    public static void show(Context context, Bundle bundle) {
        TerminalIAcitvity.show(context, SendFeedListFragment.class, bundle);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void getArgs(Bundle bundle) {
        // Only the current account is set, so the first onResume binds the argument account
        // instead of loading one from the database.
        mCurrentSocialAccount = bundle.getParcelable(SOCIAL_ACCOUNT);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_send_feed_list;
    }

    @Override
    public String onSetTitleString() {
        return "My Posts";
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Sets up the list and empty view, but loads nothing here; the first request starts from
        // onResume once an account is known.
        super.onViewCreated(view, savedInstanceState);
        mPageNum = 1;
        mMap = new HashMap<>();
        mEmptyView = new EmptyErrorView(mContext);
        mPullRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.fragment_send_feed_list_prl);
        mPullRefreshLayout.setOnPullRefreshListener(this);
        mListView = (LoadMoreListView) view.findViewById(R.id.fragment_send_feed_list);
        mDataList = new ArrayList<>();
        mSeedFeedListAdapter = new SendFeedListAdapter(mContext, mDataList);
        mListView.setAdapter(mSeedFeedListAdapter);
        mLoadMoreController = mListView.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        // Load-more stays off until a first page reports that more data exists.
        mLoadMoreController.finishLoad(false);
        mLoadMoreController.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increments the page before requesting, so the reply handlers see a page above 1
                // and append instead of replacing.
                mPageNum++;
                getFeedListId(mPageNum);
            }
        });
        //初始化listview的头部数据
        mListHeaderView = (LinearLayout) view.findViewById(R.id.fragment_send_feed_list_header);
        mAccountHeadView = (RoundedImageView) mListHeaderView.findViewById(R.id.head);
        mExpiredIcon = (ImageView) mListHeaderView.findViewById(R.id.expired_icon);
        mAccountHeadBg = (ImageView) mListHeaderView.findViewById(R.id.icon);
        mListHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked account arrives in onActivityResult and is only applied on the next
                // onResume.
                TerminalIAcitvity.showForResult(SendFeedListFragment.this, SocialAccountListFragment.class, null, EXCHANGE_ACOUNT_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Three cases follow. The same account does nothing, so returning to the screen does not
        // reload. A different account clears the list and reloads from page 1. With no bound
        // account yet, the argument account is used, or else the database is read.
        if (mSocialAccount != null) {
            // Example: bound account id 4, picker returned id 7. The page resets to 1, the old
            // posts are cleared at once, and updateUI fetches page 1 for id 7.
            if (mCurrentSocialAccount.id != mSocialAccount.id) {
                mPageNum = 1;
                mDataList.clear();
                mSeedFeedListAdapter.notifyDataSetChanged();
                showProgressBar();
                mSocialAccount = mCurrentSocialAccount;
                updateUI();
            }
        } else {
            mPageNum = 1;
            showProgressBar();
            if (mCurrentSocialAccount != null) {
                mSocialAccount = mCurrentSocialAccount;
                updateUI();
            } else {
                // Async path. loadDataFromDB picks the first stored account and calls updateUI
                // itself.
                loadDataFromDB();
            }
        }
    }


    @Override
    public String getScreenName() {
        return "Me Sent Third-Party";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EXCHANGE_ACOUNT_REQUEST_CODE) {
                mCurrentSocialAccount = data.getParcelableExtra(SOCIAL_ACCOUNT);
            }
        }
    }

    @Override
    public void onEvent(int eventType, Object data) {
        if (eventType == 1000) {
            AppUtils.post2(new Runnable() {
                @Override
                public void run() {
                    mDataList.remove(data);
                    mSeedFeedListAdapter.notifyDataSetChanged();
                    if (mDataList.size() == 0) {
                        // A footer count of 1 is treated as "empty view not attached" and a count
                        // above 1 as "attached". This check keeps the view from being added twice.
                        if (mListView.getFooterViewsCount() == 1) {
                            mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon9, AppUtils.getString2(R.string.empty_no_data_third_party_feed_title),
                                    AppUtils.getString2(R.string.empty_no_data_third_party_feed_msg));
                            mListView.addFooterView(mEmptyView);
                            mPullRefreshLayout.setEnabled(false);
                        }
                    } else {
                        if (mListView.getFooterViewsCount() > 1) {
                            mListView.removeFooterView(mEmptyView);
                            mPullRefreshLayout.setEnabled(true);
                        }
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialAccountUpdateEvent event) {
        SocialAccount account = event.account;
        if (mCurrentSocialAccount != null && account.accountId.equals(mCurrentSocialAccount.accountId)) {
            mCurrentSocialAccount = account;
            mSocialAccount = mCurrentSocialAccount;
            mExpiredIcon.setVisibility(mSocialAccount.isExpired ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialAccountDeleteEvent event) {
        if (event.accountId.equals(mCurrentSocialAccount.accountId)) {
            mPageNum = 1;
            showProgressBar();
            loadDataFromDB();
        }
    }

    /**
     * Binds mCurrentSocialAccount to the header and decides what the list shows. A valid token
     * fetches the current page, except for account type 1 while the app is in the background,
     * which gets a notice instead. An expired token shows a re-auth dialog and leaves the current
     * posts in place.
     */
    private void updateUI() {
        // Ends any pending load-more before rebinding, so a new account does not inherit a running
        // load state.
        mLoadMoreController.finishLoad(false);
        mAccountHeadBg.setImageResource(mCurrentSocialAccount.getHeaderIcon());
        mAccountHeadView.loadImage(mCurrentSocialAccount.accountImgUrl);
        mExpiredIcon.setVisibility(mCurrentSocialAccount.isExpired ? View.VISIBLE : View.GONE);
        mListHeaderView.setVisibility(View.VISIBLE);
        // Detaches the empty view before fetching, so a previous empty or error state does not
        // linger above new results.
        if (mListView.getFooterViewsCount() > 1) {
            mListView.removeFooterView(mEmptyView);
            mPullRefreshLayout.setEnabled(true);
        }
        if (!mCurrentSocialAccount.isExpired) {
            // Fetches unless the app is in the background and the account type is 1. That
            // combination shows only the notice text, and only on page 1.
            if (!Variables.isInBackground || mCurrentSocialAccount.accountType != 1) {
                mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon9, AppUtils.getString2(R.string.empty_no_data_third_party_feed_title),
                        AppUtils.getString2(R.string.empty_no_data_third_party_feed_msg));
                getFeedListId(mPageNum);
            } else {
                dismissProgressBar();
                if (mPageNum == 1) {
                    mEmptyView.setEmptyInfo(getString(R.string.facebook_sent_notice_text));
                    if (mListView.getFooterViewsCount() == 1) {
                        mListView.addFooterView(mEmptyView);
                        mPullRefreshLayout.setEnabled(false);
                    }
                    mPullRefreshLayout.setRefreshing(false);
                    // Both flags false: no more pages and no load-more footer, since nothing was
                    // fetched.
                    mLoadMoreController.prepareLoad(false, false);
                }

            }
        } else {
            dismissProgressBar();
            // Expired token: no request is made. The dialog offers re-authorization in the
            // accounts screen, and "not now" simply closes it.
            DialogBuilder builder = new DialogBuilder(mContext).setTitle(R.string.feed_my_post_token_expired_title);
            builder.message = RenrenApplication.getContext().getString(
                    R.string.feed_my_post_token_expired, mCurrentSocialAccount.getAccountDesc(), mCurrentSocialAccount.accountName);
            builder.setPositiveButton(mContext.getString(R.string.token_expired_dialog_reauth), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SocialAccountsFragment.show(mContext);
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).build().show();
            // Chooses which text the empty view will show, even though it is attached below only
            // when the list holds no posts.
            if (Variables.isInBackground && mCurrentSocialAccount.accountType == 1) {
                mEmptyView.setEmptyInfo(getString(R.string.facebook_sent_notice_text));

            } else {
                mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon9,
                        AppUtils.getString2(R.string.empty_no_data_third_party_feed_title),
                        AppUtils.getString2(R.string.empty_no_data_third_party_feed_msg));

            }
            // Keeps previously loaded posts visible when the token has expired and adds the empty
            // view only over an empty list.
            if (mDataList.size() == 0) {
                if (mListView.getFooterViewsCount() == 1) {
                    mListView.addFooterView(mEmptyView);
                    mPullRefreshLayout.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        if (mCurrentSocialAccount == null) {
            mPullRefreshLayout.setRefreshing(false);
            dismissProgressBar();
            return;
        }
        // An expired account never reaches the network. The same re-auth dialog as in updateUI is
        // shown.
        if (mCurrentSocialAccount.isExpired) {
            mPullRefreshLayout.setRefreshing(false);
            dismissProgressBar();
            DialogBuilder builder = new DialogBuilder(mContext).setTitle(R.string.feed_my_post_token_expired_title);
            builder.message = RenrenApplication.getContext().getString(
                    R.string.feed_my_post_token_expired, mCurrentSocialAccount.getAccountDesc(), mCurrentSocialAccount.accountName);
            builder.setPositiveButton(mContext.getString(R.string.token_expired_dialog_reauth), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SocialAccountsFragment.show(mContext);
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.not_now), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build()
                    .show();
            return;
        }
        // Detaches the empty view before refreshing, which also re-enables pull-to-refresh.
        if (mListView.getFooterViewsCount() > 1) {
            mListView.removeFooterView(mEmptyView);
            mPullRefreshLayout.setEnabled(true);
        }
        // Same background case as in updateUI: the notice replaces the list and no request is
        // sent.
        if (Variables.isInBackground && mCurrentSocialAccount.accountType == 1) {
            dismissProgressBar();
            mPullRefreshLayout.setRefreshing(false);
            if (mPageNum == 1) {
                mEmptyView.setEmptyInfo(getString(R.string.facebook_sent_notice_text));
                if (mListView.getFooterViewsCount() == 1) {
                    mListView.addFooterView(mEmptyView);
                    mPullRefreshLayout.setEnabled(false);
                }
                mLoadMoreController.prepareLoad(false, false);
            }
            return;
        }
        // A refresh always restarts at page 1, so feedLoadSuccess replaces the list instead of
        // appending.
        mPageNum = 1;
        getFeedListId(mPageNum);

    }

    private void getFeedListId(int page) {
        // Two-step load. The server returns ids with sequence numbers for the page. Type 3 posts
        // are complete in that reply, while other types need their bodies fetched from the social
        // network before feedLoadSuccess runs.
        ThridFeedHttpService.getPosted(mCurrentSocialAccount, page, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                JsonObject jsonObject = (JsonObject) jsonValue;
                // An unsuccessful reply on page 1 shows the network error view with a retry. On
                // later pages it only ends the load-more, keeping the posts already shown.
                if (!Methods.isResponseSuccessDefault(jsonObject)) {
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressBar();
                            // This reads mPageNum when the reply is handled. A refresh started
                            // meanwhile resets it, so the check follows the latest request.
                            if (mPageNum == 1) {
                                if (mListView.getFooterViewsCount() == 1) {
                                    mEmptyView.setNetworkErrorInfo(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showProgressBar();
                                            onRefresh();
                                        }
                                    });
                                    mListView.addFooterView(mEmptyView);
                                    mPullRefreshLayout.setEnabled(false);
                                }
                                mPullRefreshLayout.setRefreshing(false);
                                mLoadMoreController.prepareLoad(false, false);
                            } else {
                                mLoadMoreController.finishLoad(false);
                            }
                        }
                    });
                    return;
                }
                JsonArray jsonArray = jsonObject.getJsonArray("feed_list");
                // A reply without "feed_list" counts as no posts. Page 1 shows the empty view, and
                // later pages just stop loading.
                if (jsonArray == null) {
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressBar();
                            if (mPageNum == 1) {
                                if (mListView.getFooterViewsCount() == 1) {
                                    mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon9, AppUtils.getString2(R.string.empty_no_data_third_party_feed_title),
                                            AppUtils.getString2(R.string.empty_no_data_third_party_feed_msg));
                                    mListView.addFooterView(mEmptyView);
                                    mPullRefreshLayout.setEnabled(false);
                                }
                                mPullRefreshLayout.setRefreshing(false);
                                mLoadMoreController.prepareLoad(false, false);
                            } else {
                                mLoadMoreController.finishLoad(false);
                            }
                        }
                    });
                    return;
                }
                // Cleared before parsing so its size counts this page's ids only. feedLoadSuccess
                // compares that count with PAGE_SIZE.
                mIdList.clear();
                // Type 3 replies carry the post text itself. Each bean is built from the reply
                // fields, and author name, image and type are copied from the selected account.
                if (mCurrentSocialAccount.accountType == 3) {
                    List<FeedBean> beanList = new ArrayList<>();
                    int length = jsonArray.list.size();
                    for (int i = 0; i < length; i++) {
                        FeedBean bean = new FeedBean();
                        JsonObject object = (JsonObject) jsonArray.get(i);
                        bean.id = object.getString("feed_id");
                        bean.message = object.getString("data");
                        bean.createdTimestamp = object.getNum("create_time");
                        bean.authorName = mCurrentSocialAccount.accountName;
                        bean.authorImageUrl = mCurrentSocialAccount.accountImgUrl;
                        bean.type = mCurrentSocialAccount.accountType;
                        // "id" is the server-side sequence number, kept as seq separately from the
                        // "feed_id" string used as the post id.
                        bean.seq = object.getNum("id");
                        mIdList.add(bean.id);
                        beanList.add(bean);
                    }
                    feedLoadSuccess(beanList);
                } else {
                    // For other types the reply holds only ids. The ids are collected for the
                    // fetch, and each id's seq is stored in mMap so it can be restored afterwards.
                    List<String> idList = new ArrayList<>();
                    int length = jsonArray.list.size();
                    for (int i = 0; i < length; i++) {
                        JsonObject object = (JsonObject) jsonArray.get(i);
                        String feedId = object.getString("feed_id");
                        long seq = object.getNum("id");
                        idList.add(feedId);
                        mIdList.add(feedId);
                        mMap.put(feedId, seq);
                    }
                    SocialManagerUtils.fetchFeedList(mCurrentSocialAccount, idList, new ISocialFeedListCallback() {
                        @Override
                        public void onFeedListLoaded(List<FeedBean> feedBeans) {
                            // The fetched beans return without server sequence numbers. Each one
                            // is looked up by its feed id in mMap, so the order of the returned
                            // list does not matter.
                            for (int i = 0; i < feedBeans.size(); i++) {
                                FeedBean bean = feedBeans.get(i);
                                bean.seq = mMap.get(bean.id);
                            }
                            feedLoadSuccess(feedBeans);
                        }

                        @Override
                        public void onFeedListError(SocialRequestError error) {
                            // Returns without touching views once the activity is gone or
                            // finishing, since the fetch can complete after the screen closes.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            dismissProgressBar();
                            mPullRefreshLayout.setRefreshing(false);
                            // On page 1, load-more is left untouched here. Only later pages need
                            // their pending load-more ended.
                            if (mPageNum != 1) {
                                mLoadMoreController.finishLoad(false);
                            }
                            // Code -2 shows the token-expired dialog, and -1 shows a network toast
                            // plus a retry view. Any other code only stops the spinners, leaving
                            // the list unchanged.
                            switch (error.code) {
                                case -2:
                                    // Adds the empty view only if no posts are shown and it is not
                                    // already attached. Earlier pages stay visible behind the
                                    // dialog.
                                    if (mDataList.size() == 0 && mListView.getFooterViewsCount() == 1) {
                                        mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon9, AppUtils.getString2(R.string.empty_no_data_third_party_feed_title), AppUtils.getString2(R
                                                .string.empty_no_data_third_party_feed_msg));
                                        mListView.addFooterView(mEmptyView);
                                        mPullRefreshLayout.setEnabled(false);
                                    }
                                    DialogBuilder builder = new DialogBuilder(mContext).setTitle(R.string.feed_my_post_token_expired_title);
                                    builder.message = RenrenApplication.getContext().getString(
                                            R.string.feed_my_post_token_expired, mCurrentSocialAccount.getAccountDesc(), mCurrentSocialAccount.accountName);
                                    builder.setPositiveButton(mContext.getString(R.string.token_expired_dialog_reauth), new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SocialAccountsFragment.show(mContext);
                                                }
                                            })
                                            .setNegativeButton(mContext.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dismissProgressBar();
                                                }
                                            })
                                            .build()
                                            .show();

                                    break;
                                case -1:
                                    // The retry view is attached only over an empty list.
                                    // Otherwise the toast alone reports the failure.
                                    Methods.showToastByIdWithFlag(R.string.network_exception, false);
                                    if (mDataList.size() == 0 && mListView.getFooterViewsCount() == 1) {
                                        mEmptyView.setNetworkErrorInfo(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showProgressBar();
                                                onRefresh();
                                            }
                                        });
                                        mListView.addFooterView(mEmptyView);
                                        mPullRefreshLayout.setEnabled(false);
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Applies one page on the main thread. Page 1 replaces the list; an empty page 1 clears it and
     * attaches the empty view. Later pages append. Paging is decided by the id count, so a fetch
     * that returns fewer bodies than ids still offers the next page.
     */
    private void feedLoadSuccess(final List<FeedBean> feeds) {
        AppUtils.post2(new Runnable() {
            @Override
            public void run() {
                dismissProgressBar();
                // Page 1 replaces the list, while later pages append. An empty first page clears
                // the list and shows the empty footer.
                if (mPageNum == 1) {
                    if (feeds.size() == 0) {
                        mDataList.clear();
                        mPullRefreshLayout.setRefreshing(false);
                        mLoadMoreController.prepareLoad(false, false);
                        if (mListView.getFooterViewsCount() == 1) {
                            mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon9,
                                    AppUtils.getString2(R.string.empty_no_data_third_party_feed_title),
                                    AppUtils.getString2(R.string.empty_no_data_third_party_feed_msg));
                            mListView.addFooterView(mEmptyView);
                            mPullRefreshLayout.setEnabled(false);
                        }
                    } else {
                        mDataList.clear();
                        mDataList.addAll(feeds);
                        mPullRefreshLayout.setRefreshing(false);
                        // Example: page 1 with 20 ids gives prepareLoad(true, false), which
                        // enables load-more; 7 ids give prepareLoad(false, false), which ends
                        // paging.
                        mLoadMoreController.prepareLoad(mIdList.size() == PAGE_SIZE, mIdList.size() == 0);
                    }
                } else {
                    mDataList.addAll(feeds);
                    // Example: page 3 with 20 ids gives finishLoad(true) and keeps paging; 12 ids
                    // give finishLoad(false), which stops it.
                    mLoadMoreController.finishLoad(mIdList.size() == PAGE_SIZE);
                }
                // Notifies once after either branch, so the adapter always sees the final contents
                // of mDataList.
                mSeedFeedListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadDataFromDB() {
        // Reads every stored social account through ThreadUtils.execute. computeResult runs the
        // DAO query, and onResult groups the accounts and binds the first one.
        ThreadUtils.execute(new AsyncRunable() {
            @Override
            public Object computeResult() {

                return DbUtils.getUserDataBase().getSocialAccountDao().getAll();
            }

            @Override
            public void onResult(Object result) {
                List<SocialAccountEntity> entityList = (List<SocialAccountEntity>) result;
                mData = new LinkedHashMap<>();
                List<SocialAccount> accountList = new ArrayList<SocialAccount>();
                for (int i = 0; i < entityList.size(); i++) {
                    SocialAccount account = SocialAccount.parse(entityList.get(i));
                    // Accounts of type 5 are skipped, so they are never offered or selected here.
                    if (account.accountType != 5) {
                        accountList.add(account);
                    }
                }

                // Sorting before grouping makes the first map entry the group of the first sorted
                // account. Example: sorted [A type 2, B type 1, C type 2] gives {2: [A, C], 1:
                // [B]}, so A is chosen.
                Collections.sort(accountList);
                for (SocialAccount account : accountList) {
                    int accountType = account.accountType;
                    List<SocialAccount> _accountList = mData.get(accountType);
                    if (_accountList == null) {
                        _accountList = new ArrayList<SocialAccount>();
                        mData.put(accountType, _accountList);
                    }
                    _accountList.add(account);
                }

                // No usable accounts: the header is hidden and the empty view shown.
                // mCurrentSocialAccount stays as it was.
                if (mData.size() == 0) {
                    if (mListView.getFooterViewsCount() == 1) {
                        mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon9, AppUtils.getString2(R.string.empty_no_data_third_party_feed_title), AppUtils.getString2(R
                                .string.empty_no_data_third_party_feed_msg));
                        mListView.addFooterView(mEmptyView);
                        mPullRefreshLayout.setEnabled(false);
                    }
                    mListHeaderView.setVisibility(View.GONE);
                    dismissProgressBar();
                } else {
                    // 选择第一个账户
                    Iterator<Map.Entry<Integer, List<SocialAccount>>> it = mData
                            .entrySet().iterator();
                    Map.Entry<Integer, List<SocialAccount>> entry = it.next();
                    mCurrentSocialAccount = entry.getValue().get(0);
                    // Sets both fields so the next onResume sees no switch and does not fetch
                    // again after updateUI.
                    mSocialAccount = mCurrentSocialAccount;
                    updateUI();
                }
            }
        });
    }

}
