/*
 * Shows recommended people in a two-column grid with pull-to-refresh and automatic paging. On the
 * first load it asks for READ_CONTACTS through RxPermissions. If the permission is granted,
 * contacts are synced through ContactManager before page 1 is requested. If it is refused, page 1
 * is requested at once, and a permission dialog is shown when the host HomeActivity's current
 * fragment is a NetworkFragment. Each response is handled on the UI thread: it fills
 * mayKnowPeopleList, updates hasMore, then refreshes the adapter and switches the empty header
 * between no-data and network-error views. A refresh re-reads the permission and restarts from
 * page 1, and load-more requests the next page.
 */
package com.meltavex.chimesns.android.network;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.contact.ContactManager;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.PermissionUtils;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;


import java.util.ArrayList;

public class PeopleYouMayKnowFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView rvPeople;
    @BindView(R.id.refresh_layout)
    PullToRefreshLayout mRefreshLayout;
    private NetworkAdapter mListAdapter;
    private ILoadMoreController mLoadMoreController;
    /**
     * Recomputed on each successful response and passed to finishLoad. A failed response keeps the
     * previous value.
     */
    private boolean hasMore;

    private View mEmptyLayout;
    private RelativeLayout mEmptyNoData;
    private EmptyErrorView mEmptyNetworkError;
    /**
     * Shows the progress bar only until the first response has been handled.
     */
    private boolean firstLoadData = true;
    /**
     * Makes the contact permission request and sync run only on this fragment instance's first
     * getData call.
     */
    private boolean firstLoadContact = true;
    private ContactManager contactManager;
    /**
     * Sent to the server as 1 or 0 with each page request.
     */
    private boolean hasPermission;

    /**
     * Current page, which starts at 1. getData resets it to 1 and onLoadMore increments it before
     * each request.
     */
    private int page = 1;
    private int pageSize = 20;

    private ArrayList<FriendItem> mayKnowPeopleList = new ArrayList<>();

    /**
     * Opens this fragment inside TerminalIAcitvity with an empty argument Bundle.
     */
    public static void show(Context context) {
        TerminalIAcitvity.show(context,
                PeopleYouMayKnowFragment.class, new Bundle());
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_people_you_may_know;
    }

    @Override
    public String onSetTitleString() {
        return "People You May Know";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mRefreshLayout.setOnPullRefreshListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(
                mContext, 2, GridLayoutManager.VERTICAL, false);
        rvPeople.setLayoutManager(layoutManager);
        rvPeople.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 针对左右间距进行设置， 针对奇数个项目，偶数项目margin the left 7dp,奇数项目margin the right 7dp
                // skip headview
                if (parent.getChildAdapterPosition(view) != 0) {
                    // Margins are set on the item layout's own params, not on outRect, and only
                    // for NetworkAdapter view holders.
                    RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
                    if (viewHolder instanceof NetworkAdapter.ViewHolder) {
                        NetworkAdapter.ViewHolder networkViewHolder = (NetworkAdapter.ViewHolder) viewHolder;
                        // Positions are adapter positions, with the header at 0, so position 1
                        // gets the right margin and position 2 the left margin.
                        if (parent.getChildAdapterPosition(view) % 2 != 0) {
                            // 奇数项目
                            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) networkViewHolder.itemLayout.getLayoutParams();
                            layoutParams.setMargins(0, 0, DisplayUtil.dpToPx(7.0F), 0);
                            networkViewHolder.itemLayout.setLayoutParams(layoutParams);
                        } else {
                            // 偶数项目
                            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) networkViewHolder.itemLayout.getLayoutParams();
                            layoutParams.setMargins(DisplayUtil.dpToPx(7.0F), 0, 0, 0);
                            networkViewHolder.itemLayout.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        });

        // An empty list brings back the progress bar, and a data-refresh request from the adapter
        // goes through onRefresh, so the permission is re-checked.
        mListAdapter = new NetworkAdapter(this, new NetworkAdapter.Callback() {
            @Override
            public void onListEmpty() {
                showProgressBar();
            }

            @Override
            public void onDataRefresh() {
                onRefresh();
            }
        }, getActivity(), getFromPage());
        // The adapter owns the load-more footer. With auto-load on, reaching the end calls
        // onLoadMore on this fragment.
        mLoadMoreController = mListAdapter.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.setLoadMoreListener(this);
        rvPeople.setAdapter(mListAdapter);

        // for empty view
        mEmptyLayout = getLayoutInflater().inflate(R.layout.empty_no_data_arrow_network_layout,
                mListAdapter.getHeaderLayout(), false);
        // The empty layout holds both the no-data view and the network-error view.
        // setRecommendDataAndNotify shows one of them whenever the list is empty.
        mEmptyNoData = (RelativeLayout) mEmptyLayout.findViewById(R.id.empty_no_data);
        mEmptyNetworkError = (EmptyErrorView) mEmptyLayout.findViewById(R.id.empty_network_error);
        mEmptyNetworkError.setImgMargin(10);
        // Retrying from the error view shows the progress bar and runs a full refresh from page 1.
        mEmptyNetworkError.setNetworkErrorInfo(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressBar();
                onRefresh();
            }
        });
        // Runs only after the adapter, load-more controller and empty layout exist, because
        // handling the response uses all three.
        getData();
    }

    /**
     * 先将联系人上传, 上传完成后，请求推荐好友数据
     */
    public void getData() {
        if (firstLoadData) {
            showProgressBar();
        }
        // Every getData call starts again from the first page, and page 1 responses clear the
        // existing list.
        page = 1;
        if (firstLoadContact) {
            // 第一次获取联系人数据
            firstLoadContact = false;
            // Later calls skip the permission request and contact sync and go straight to the
            // recommendation request.
            getContactFriends();
        } else {
            getMayKnowPeopleData(page, pageSize);
        }
    }

    private void getContactFriends() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Both outcomes end in getMayKnowPeopleData. When the permission is granted, the request
        // waits until the contact sync finishes.
        rxPermissions.request(Manifest.permission.READ_CONTACTS).subscribe(granted -> {
            if (granted) {
                hasPermission = true;
                // 获取联系人
                getContact();

            } else {
                hasPermission = false;
                // 请求推荐好友信息
                getMayKnowPeopleData(page, pageSize);
                // The dialog appears only when this fragment's activity is HomeActivity and its
                // current fragment is a NetworkFragment.
                if (getActivity() instanceof HomeActivity) {
                    if (((HomeActivity) getActivity()).getCurFragment() != null
                            && ((HomeActivity) getActivity()).getCurFragment() instanceof NetworkFragment) {
                        PermissionUtils.showPermissionDialog(mContext, R.string.permission_contacts_title, R.string.permission_contacts_msg,
                                1);
                    }
                }
            }
        });
    }

    private void getContact() {
        contactManager = ContactManager.getInstance(getActivity());
        // The recommendation request is sent after the sync whether it succeeds or fails, so the
        // list always loads.
        contactManager.syncContacts(new ContactManager.ContactSyncResponse() {
            @Override
            public void onSuccess() {
                // 上传成功
                // 请求推荐好友数据
                getMayKnowPeopleData(page, pageSize);
            }

            @Override
            public void onFailure() {
                getMayKnowPeopleData(page, pageSize);
            }
        }, new ContactManager.ContactSyncProgressListener() {
        });
    }

    /**
     * 请求推荐好友数据
     */
    private void getMayKnowPeopleData(int page, int pageSize) {
        // The page and pageSize used here are the parameters, not the fields, so the response is
        // handled against the page that was requested.
        NetworkHttpService.recommendAndInviteByContact(page, pageSize, hasPermission?1:0, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                // handleResponse changes the list and the views, so it is run through
                // runOnUiThread.
                runOnUiThread(() -> {
                    handleResponse(jsonValue, iNetRequest, pageSize, page);
                });
            }
        }, false);
    }

    private void handleResponse(JsonValue jsonValue, INetRequest iNetRequest, int pageSize, int page) {
        if (jsonValue instanceof JsonObject) {
            JsonObject jsonValue2 = (JsonObject) jsonValue;
            if (Methods.isResponseSuccessDefault(jsonValue2)) {
                int total = (int) jsonValue2.getNum("total");
                // Example: total 45 with pageSize 20 gives hasMore true after page 2 (45 > 40) and
                // false after page 3 (45 > 60 is false).
                hasMore = total > page * pageSize;
                JsonArray jsonArray = jsonValue2.getJsonArray("friends");
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    mayKnowPeopleList.clear();
                }
                if (jsonArray !=null && jsonArray.values.size() > 0) {
                    for (int i = 0; i < jsonArray.values.size(); i++) {
                        // Each element of "friends" is cast to JsonObject, so the array must hold
                        // only objects.
                        JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                        mayKnowPeopleList.add(FriendItem.fromJson(jsonObject));
                    }
                }

            }
        }
        // Runs even when the response is not a successful JSON object, so the progress bar and
        // refresh indicator are cleared after errors too.
        setRecommendDataAndNotify();
    }

    private void setRecommendDataAndNotify() {
        // After the first response, later loads no longer show the progress bar.
        firstLoadData = false;
        // 取消进度条
        dismissProgressBar();
        mRefreshLayout.setRefreshing(false);
        // hasmore
        mLoadMoreController.finishLoad(hasMore);

        // The adapter gets the list in both branches. Only the empty-header handling differs.
        if (mayKnowPeopleList.size() > 0) {
            mListAdapter.setDataAndNotify(mayKnowPeopleList);
            // 有数据 拿头部的view
            if (mEmptyLayout.getParent() != null) {
                mListAdapter.removeHeaderView(mEmptyLayout);
            }
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            // 无数据 加头部的view
            mListAdapter.setDataAndNotify(mayKnowPeopleList);
            if (mEmptyLayout.getParent() ==null) {
                mListAdapter.addHeaderView(mEmptyLayout);
            }
            mEmptyLayout.setVisibility(View.VISIBLE);
            // An empty list shows the network-error view when there is no connection, and the
            // no-data view otherwise.
            if (!Methods.isNetworkAvailable(mContext)) {
                mEmptyNetworkError.setVisibility(View.VISIBLE);
                mEmptyNoData.setVisibility(View.GONE);
            } else {
                mEmptyNetworkError.setVisibility(View.GONE);
                mEmptyNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the call, so the field stays at the page that was last
        // requested.
        getMayKnowPeopleData(++page, pageSize);
    }

    @Override
    public void onRefresh() {
        // The permission is read again here, so a permission granted after the first load is sent
        // with the refreshed request.
        hasPermission = PermissionUtils.isPermissionGranted(mContext,
                Manifest.permission.READ_CONTACTS);
        getData();
    }
}
