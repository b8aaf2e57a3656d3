/*
 * Shows the paged list of incoming friend requests, with pull-to-refresh, automatic load-more and
 * an accept or ignore action on each row. onRefresh resets mPage to 1 and onLoadMore increments
 * it; both then call loadData for that page. Results collect in mFriendItems, and updateView
 * copies that list into the adapter. A response whose page no longer matches mPage is dropped.
 * Accept and ignore each send a relation request and, on result 1, remove the item and redraw
 * inside a posted Runnable.
 */
package com.meltavex.chimesns.android.notification;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.network.entity.FriendEntity;
import com.meltavex.chimesns.android.network.entity.FriendRequestEntity;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.thirdmanager.WarpLinearLayoutManager;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestsFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {
    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public String onSetTitleString() {
        return AppUtils.getString2(R.string.network_friend_request);
    }

    @Override
    public int getContentLayout() {
        return R.layout.friend_requests_fragment_layout;
    }

    private FriendRequestsAdapter mAdapter;
    /**
     * The fragment's master list. Page 1 replaces it, later pages append to it, and accept or
     * ignore remove single items.
     */
    List<NewsFriendItem> mFriendItems = new ArrayList<NewsFriendItem>();

    PullToRefreshLayout mPullToRefreshLayout;

    RecyclerView mRecyclerView;

    EmptyErrorView mEmptyView;

    ILoadMoreController mLoadMoreController;

    /**
     * The page currently wanted. loadData takes a snapshot of it so stale responses can be
     * recognised.
     */
    int mPage;

    /**
     * Row callback. onItemClick accepts a request. onItemLongClick, fired by the row's reject
     * icon, asks for confirmation and then ignores it.
     */
    private OnItemClickCallback mCallback = new OnItemClickCallback() {
        @Override
        public void onItemClick(final NewsFriendItem item) {
            new GTMEventSender.EventBuilder().setCategory("Notifications")
                    .setAction("Invitations").setLabel("Accept").send();
            new CommonHidePointHttpService(null)
                    .setBusiness(CommentConstants.userConnect)
                    .setRelatedPage(CommentConstants.notificationEvent)
                    .setBehavior(CommentConstants.acceptInvitation)
                    .setOperateObject("" + item.userId)
                    .setLabel(CommentConstants.invitations)
                    .submit();
            // Only a JSON object that passes the default success check and carries result 1
            // changes the list. Any other reply is silently ignored.
            INetResponse response = new INetResponse() {
                @Override
                public final void onValue(INetRequest request, JsonValue value) {
                    if (value instanceof JsonObject) {
                        JsonObject jsonObject = (JsonObject) value;
                        if (Methods.isResponseSuccessDefault(jsonObject)) {
                            int result = (int) jsonObject.getNum("result");
                            if (result == 1) {
                                AppUtils.post2(new Runnable() {
                                    @Override
                                    public void run() {
                                        Methods.showToastByIdWithFlag(R.string.list_has_accept_watch_hint, false);
                                        // remove(Object) matches by equals on the item captured at
                                        // click time. updateView then gives the shorter list to
                                        // the adapter.
                                        mFriendItems.remove(item);
                                        updateView();
                                    }
                                });

                            }
                        }
                    }
                }
            };
            long userId = item.userId;
            (new String[1])[0] = "";
            RelationHttpService.acceptFriend(userId, response);
        }

        @Override
        public void onItemLongClick(final NewsFriendItem item) {
            new GTMEventSender.EventBuilder().setCategory("Notifications")
                    .setAction("Invitations").setLabel("Ignore").send();
            // The request is ignored only after the user presses the positive button. The negative
            // button has no listener and just closes the dialog.
            DialogBuilder builder = new DialogBuilder(mContext);
            builder.title =  AppUtils.getString2(R.string.friend_new_friends_clear_dialog_message);
            builder.setPositiveButton( AppUtils.getString2(R.string.ignore), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    INetResponse response = new INetResponse() {
                        @Override
                        public final void onValue(INetRequest request, JsonValue value) {
                            // Follows the accept path: same success check and result == 1 rule,
                            // but shows the ignore toast instead.
                            if (value instanceof JsonObject) {
                                JsonObject jsonObject = (JsonObject) value;
                                if (Methods.isResponseSuccessDefault(jsonObject)) {
                                    int result = (int) jsonObject.getNum("result");
                                    if (result == 1) {
                                        AppUtils.post2(new Runnable() {
                                            @Override
                                            public void run() {
                                                Methods.showToastByIdWithFlag(R.string.list_has_ignore_watch_hint, false);
                                                mFriendItems.remove(item);
                                                updateView();
                                            }
                                        });

                                    }
                                }
                            }
                        }
                    };
                    RelationHttpService.denyFriend(item.userId.longValue(), (NetCallback) response);
                }
            }).setNegativeButton(AppUtils.getString2(R.string.cancel), null).build().show();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The load-more controller is set up before the adapter is attached. Auto-load is on,
        // finishLoad(false) offers no further pages until a response arrives, and this fragment is
        // the listener.
        mRecyclerView.setLayoutManager(new WarpLinearLayoutManager(getActivity()));
        mPullToRefreshLayout.setOnPullRefreshListener(this);
        mAdapter = new FriendRequestsAdapter(getActivity(), mCallback);
        mLoadMoreController = mAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.finishLoad(false);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // The first page is requested as soon as the view exists.
        onRefresh();
    }

    public static FriendRequestsFragment newInstance(Bundle args) {
        FriendRequestsFragment fragment = new FriendRequestsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so a failed load-more leaves mPage raised until
        // the next refresh resets it to 1.
        mPage++;
        loadData();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        loadData();
        // The network check runs after loadData has started, so the request is sent even offline
        // and the toast only adds a message.
        if (!Methods.isNetworkAvailable(mContext)) {
            Methods.showToast("Uh oh! Something went wrong, please try again later.");
        }
    }

    private void loadData() {
        // Captured so the response can be matched. For example, a page-2 load still in flight when
        // a refresh sets mPage back to 1 is discarded when it arrives.
        final int page = mPage;
        RelationHttpService.requestFriendRequests(new GsonResponse(FriendRequestEntity.class) {
            @Override
            public final void onSuccess(final INetRequest req, final BaseGsonEntity response) {
                final FriendRequestEntity entity = (FriendRequestEntity) response;
                if (page != mPage) {
                    return;
                }

                // Any non-zero error_code ends the load. The error state appears only when page 1
                // has no rows to show, so a failed load-more keeps the existing rows.
                if (entity.error_code != 0) {
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            if (mPage == 1 && mFriendItems.size() == 0) {
                                mEmptyView.setNetworkErrorInfo(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retry hides the error view and restarts from page 1.
                                        mEmptyView.setVisibility(View.GONE);
                                        onRefresh();
                                    }
                                });
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                            mPullToRefreshLayout.setRefreshing(false);
                            mLoadMoreController.finishLoad(false);
                            dismissProgressBar();
                        }
                    });
                    return;
                }

                // The list is changed here in the response callback; the views are updated
                // afterwards in the posted Runnable.
                if (mPage == 1) {
                    mFriendItems.clear();
                }
                if (entity.friend_apply_list != null) {
                    for (FriendEntity friendEntity : entity.friend_apply_list) {
                        mFriendItems.add(friendEntity.parseFriendItem());
                    }
                }

                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshLayout.setRefreshing(false);
                        // More pages are offered while the server's total count exceeds the items
                        // held. For example, count 25 with 20 loaded keeps load-more active, and
                        // 25 of 25 stops it.
                        mLoadMoreController.finishLoad(entity.count > mFriendItems.size());
                        dismissProgressBar();
                        updateView();
                    }
                });
            }
        }, page);
    }

    /**
     * Shows the empty state when no requests remain, including after the last one is accepted or
     * ignored. It then hands the list to the adapter, which copies it.
     */
    final void updateView() {
        if (mFriendItems.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setNoDataTitleInfo(R.drawable.empty_no_data_icon5, AppUtils.getString2(R.string.empty_no_data_friend_request_title));
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        mAdapter.setData(mFriendItems);
    }
}
