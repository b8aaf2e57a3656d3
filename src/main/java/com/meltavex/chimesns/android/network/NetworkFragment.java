/*
 * Shows the network tab: a two-column grid of people-you-may-know cards under a scrolling header
 * that holds pending friend requests, up to three recommended referrals and shortcut buttons.
 * getData drives loading. On its first call it asks for contacts permission, syncing contacts when
 * granted, before it fetches recommendations, and it fetches friend requests and referrals
 * alongside. Network callbacks hop to the UI thread through runOnUiThread or mHandler before they
 * touch requestItems, mayKnowPeopleList or any view. Resume, unhide, pull-to-refresh and a count
 * broadcast all trigger reloads. Accepting or ignoring a request removes it locally, and
 * updateView then syncs and broadcasts the global request count.
 */
package com.meltavex.chimesns.android.network;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;
import com.meltavex.chimesns.android.contact.ContactManager;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.network.connection.ConnectionFragment;
import com.meltavex.chimesns.android.network.connection.FriendsFragment;
import com.meltavex.chimesns.android.network.entity.FriendEntity;
import com.meltavex.chimesns.android.network.entity.FriendRequestEntity;
import com.meltavex.chimesns.android.network.entity.ReferralEntity;
import com.meltavex.chimesns.android.notification.FriendRequestsFragment;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.publish.PublishReferralFragment;
import com.meltavex.chimesns.android.referrals.ManageReferralsFragment;
import com.meltavex.chimesns.android.referrals.RecommendReferralListFragment;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.PermissionUtils;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the delete callback for the header's ReferralsAdapter (onReferralDelete) and as the
 * pull-to-refresh listener (onRefresh), besides being a BaseFragment.
 */
public class NetworkFragment extends BaseFragment implements ReferralsAdapter.OnReferralDeleteListener, OnPullRefreshListener {
    private static final String TAG = "NetworkFragment";
    /**
     * Intent action that onCreate registers updateNewsViewReceiver for; it is public so other
     * senders can use the same string.
     */
    public static final String ACTION_UPDATE_NEWS_VIEW = "action_update_news_view";

    private LinearLayout headerLayout;
    private View validLicenseIdLayout;
    private LinearLayout mExpandNetworkLL;
    private TextView mExpandNetworkBtn;
    private LinearLayout mSendReferralLL;
    private PullToRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private NetworkAdapter mListAdapter;
    private BaseActivity mActivity;
    /**
     * Backing list handed to mListAdapter.setDataAndNotify. Page-1 responses and
     * NetworkEmptyEntity events clear it, and onActivityResult prunes it. When it is empty after
     * the first load, resume and unhide fetch it again.
     */
    private ArrayList<FriendItem> mayKnowPeopleList = new ArrayList<>();
    private View mPeopleYouMayKnowTv;
    /**
     * Stays true until the first recommendation response reaches setRecommendDataAndNotify. While
     * true, getData shows the progress bar, and resume and unhide skip their empty-list reload so
     * they don't duplicate the initial fetch.
     */
    private boolean firstLoadData = true;
    /**
     * Makes the contacts permission request happen only on the first getData; later calls go
     * straight to the recommendation fetch.
     */
    private boolean firstLoadContact = true;
    /**
     * getData resets this to 1, and nothing in this class advances it, so every recommendation
     * fetch asks for page 1 of pageSize (10) and replaces the list.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Pending friend requests from the last fetch. updateView shows at most three of them and uses
     * the full size for the global counter.
     */
    private ArrayList<NewsFriendItem> requestItems = new ArrayList<>();
    private ContactManager contactManager;

    private RecyclerView rv_referral_leads;
    private ReferralsAdapter referralsAdapter;
    private View layout_referral_list;
    private TextView tv_referral_count;

    private View newsMoreView;
    private FrameLayout newsMoreLayout;
    private Handler mHandler;
    private TextView newsCountViewNumber;
    private LinearLayout newsLayout;
    private TextView newsCountView;
    private NetworkHeaderAdapter mHeadListViewAdapter;
    private RecyclerView newsItemLayout;
    private NewsFriendItem currentItem;
    private boolean needContact;
    /**
     * Request count reported by the server, shown in the header text. It can differ from
     * requestItems.size(), which is what feeds Variables.friendsNewsCount.
     */
    private int mInvitationCount;
    private View viewAllPeople;
    private LinearLayout mConnectionsLL;
    /**
     * Sent as 1 or 0 to the recommendation request. It is set by the permission result in
     * getContactFriends and re-checked without prompting in onRefresh.
     */
    private boolean hasPermission;

    private BroadcastReceiver updateNewsViewReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private BroadcastReceiver updateFriendRequestDBReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Refetches friend requests whenever the count action is broadcast. updateView sends this same
     * action, so a changed count causes one more fetch. The rebroadcast stops once
     * Variables.friendsNewsCount equals the list size.
     */
    private BroadcastReceiver updateFriendsRequestCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getFriendRequestData();
        }
    };

    /**
     * Refetches only when the HomeActivity's current fragment is this one, so a hidden tab does no
     * network work. The license row is updated on every resume. It relies on initView having run
     * in onViewCreated before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).getCurFragment() != null && ((HomeActivity) getActivity()).getCurFragment() instanceof NetworkFragment) {
            getFriendRequestData();
            if (mayKnowPeopleList.size() == 0 && !firstLoadData) {
                getMayKnowPeopleData(1, pageSize);
            }
        }
        validLicenseIdLayout.setVisibility(AccountManager.INSTANCE.getAccount().hasValidLicenseId() ? View.VISIBLE : View.GONE);
        validLicenseIdLayout.setEnabled(AccountManager.INSTANCE.getAccount().hasValidLicenseId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity. Receivers are registered on the activity rather than
        // the fragment, so onDestroy has to unregister them from the same activity.
        mActivity = (BaseActivity) getActivity();
        mActivity.registerReceiver(updateNewsViewReceiver, new IntentFilter(ACTION_UPDATE_NEWS_VIEW));
        mActivity.registerReceiver(updateFriendRequestDBReceiver, new IntentFilter("update_following_and_follower"));
        mActivity.registerReceiver(updateFriendsRequestCountReceiver, new IntentFilter("update_friend_request_count_action"));
        mHandler = new Handler();
    }

    @Override
    public void onDestroy() {
        // Each unregister pairs with a registration in onCreate. Leaving one out would leak the
        // receiver and keep it firing after the fragment is gone.
        if (updateNewsViewReceiver != null) {
            mActivity.unregisterReceiver(updateNewsViewReceiver);
        }
        if (updateFriendRequestDBReceiver != null) {
            mActivity.unregisterReceiver(updateFriendRequestDBReceiver);
        }
        if (updateFriendsRequestCountReceiver != null) {
            mActivity.unregisterReceiver(updateFriendsRequestCountReceiver);
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "Network";
    }

    @Override
    public int getContentLayout() {
        return R.layout.network_fragment_layout;
    }

    /**
     * Creates the fragment with an empty arguments bundle. No arguments are read by this class.
     */
    public static NetworkFragment newInstance() {
        NetworkFragment fragment = new NetworkFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public View getRightView(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public String getFromPage() {
        return CommentConstants.network;
    }

    /**
     * initView must run before getData because the load callbacks write to views and adapters that
     * initView creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getData();
    }

    @Override
    public View getLeftView(Context context, ViewGroup parent) {
        return null;
    }

    private void initView(View view) {
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnPullRefreshListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Two-column vertical grid. The header added later sits at adapter position 0.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Adds a gap between the two grid columns, skipping the header
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Works by changing the item layout's margins rather than outRect. Position 0 is
                // the header and keeps its layout. Even positions get a 7dp right margin and odd
                // positions a 7dp left margin, so cards at positions 2 and 3 get 7dp each on their
                // inner sides.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    return;
                }
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                if (holder instanceof NetworkAdapter.ViewHolder) {
                    NetworkAdapter.ViewHolder nh = ((NetworkAdapter.ViewHolder) holder);
                    // The index is re-read here. A child that is being removed reports -1, and -1
                    // % 2 is -1, so it takes the left-margin branch.
                    if (parent.getChildAdapterPosition(view) % 2 == 0) {
                        GridLayoutManager.LayoutParams mLayoutParams = (GridLayoutManager.LayoutParams) nh.itemLayout.getLayoutParams();
                        mLayoutParams.setMargins(0, 0, DisplayUtil.dpToPx(7.0f), 0);
                        nh.itemLayout.setLayoutParams(mLayoutParams);
                    } else {
                        GridLayoutManager.LayoutParams mLayoutParams = (GridLayoutManager.LayoutParams) nh.itemLayout.getLayoutParams();
                        mLayoutParams.setMargins(DisplayUtil.dpToPx(7.0f), 0, 0, 0);
                        nh.itemLayout.setLayoutParams(mLayoutParams);
                    }
                }
            }
        });
        // An empty list shows the progress bar. An adapter-initiated refresh reruns the full
        // onRefresh path, including the permission re-check.
        mListAdapter = new NetworkAdapter(this, new NetworkAdapter.Callback() {
            @Override
            public void onListEmpty() {
                showProgressBar();
            }

            @Override
            public void onDataRefresh() {
                onRefresh();
            }
        }, mActivity, getFromPage());
        mListAdapter.setFirstFull(true);
        mRecyclerView.setAdapter(mListAdapter);

        // Inflated without a parent and then added as the adapter's header, so the header scrolls
        // together with the grid.
        headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.network_fragment_header_layout, null);
        validLicenseIdLayout = headerLayout.findViewById(R.id.valid_licenseId_layout);
        validLicenseIdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GTMEventSender.EventBuilder().setCategory("License ID").setAction("License ID Verify").send();
                ProfileFragment.show(getContext(), AccountUtil.getCurrentUserId(), true);
            }
        });
        mConnectionsLL = (LinearLayout) headerLayout.findViewById(R.id.ll_connections);
        mConnectionsLL.setOnClickListener(view1 -> {
            new GTMEventSender.EventBuilder().setCategory("Network").setAction("My Network").send();
            FirebaseProvider.sendEvent("Click My connections", "Network", "Click “My Connections”", null, null, null);
            // A connectionMode of 0 opens the friends list. Any other type opens the connections
            // screen.
            if (AccountManager.INSTANCE.getAccount().connectionMode == 0) {
                FriendsFragment.show(mActivity, null);
            } else {
                TerminalIAcitvity.show(mActivity, ConnectionFragment.class, null);
            }
        });
        mExpandNetworkLL = (LinearLayout) headerLayout.findViewById(R.id.ll_networks);
        mExpandNetworkLL.setOnClickListener(view1 -> {
            FirebaseProvider.sendEvent("Manage Referrals", "Network", "Click “manage referrals\"", null, null, null);
            ManageReferralsFragment.show(mActivity);
        });
        mSendReferralLL = (LinearLayout) headerLayout.findViewById(R.id.ll_send_referral);
        mSendReferralLL.setOnClickListener(view1 -> {
            // The referral publisher opens and the event is logged only when handleVerifyStatus
            // returns false.
            if (!ProfileUtil.handleVerifyStatus(getActivity())) {
                PublishReferralFragment.show(getActivity());
                FirebaseProvider.sendEvent("Referral", "Network", "Click “Send Referral”", null, null, null);
            }
        });

        newsLayout = (LinearLayout) headerLayout.findViewById(R.id.news_layout);
        newsCountView = (TextView) headerLayout.findViewById(R.id.news_count);
        newsMoreLayout = headerLayout.findViewById(R.id.news_count_layout);
        newsMoreView = headerLayout.findViewById(R.id.arrow);
        newsItemLayout = headerLayout.findViewById(R.id.news_item_layout);
        // Registered before the referral and request sections are wired, but those views belong to
        // the same header instance, so their later setup still shows through it.
        mListAdapter.addHeaderView(headerLayout);

        // ===================== 推荐线索相关 =====================
        rv_referral_leads = headerLayout.findViewById(R.id.rv_referral_leads);
        // Header referrals are listed vertically with delete buttons hidden. The delete listener
        // is still set, so onReferralDelete fires if the adapter calls it.
        rv_referral_leads.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        referralsAdapter = new ReferralsAdapter();
        referralsAdapter.setShowDelete(false);
        referralsAdapter.setOnReferralDeleteListener(this);
        referralsAdapter.bindToRecyclerView(rv_referral_leads);

        layout_referral_list = headerLayout.findViewById(R.id.layout_referral_list);
        tv_referral_count = headerLayout.findViewById(R.id.tv_referral_count);
        View view_all_referrals = headerLayout.findViewById(R.id.view_all_referrals);
        view_all_referrals.setOnClickListener(v -> {
            FirebaseProvider.sendEvent("Referral_Click “View All”", "View all referrals", "Referral_Click “View All”", null, null, null);
            RecommendReferralListFragment.show(getContext());
        });

        // ===================== 推荐线索相关 =====================
        mHeadListViewAdapter = new NetworkHeaderAdapter(mActivity);
        newsItemLayout.setAdapter(mHeadListViewAdapter);
        mPeopleYouMayKnowTv = headerLayout.findViewById(R.id.list_title);
        viewAllPeople = headerLayout.findViewById(R.id.view_all_people);
        viewAllPeople.setOnClickListener(v -> {
            PeopleYouMayKnowFragment.show(getContext());
        });

    }

    /**
     * Called after every recommendation response, successful or not. It clears firstLoadData,
     * hides both the progress bar and the pull spinner, rebinds the grid, and hides "view all"
     * when there are no people.
     */
    private void setRecommendDataAndNotify() {
        firstLoadData = false;
        dismissProgressBar();
        mRefreshLayout.setRefreshing(false);
        mListAdapter.setDataAndNotify(mayKnowPeopleList);
        viewAllPeople.setVisibility(mayKnowPeopleList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts three independent loads. The recommendation fetch waits behind the permission prompt
     * and contact sync only on the first call, while the friend request and referral fetches start
     * at once.
     */
    public void getData() {
        if (firstLoadData) {
            showProgressBar();
        }
        page = 1;
        if (firstLoadContact){
            firstLoadContact = false;
            getContactFriends();
        }else{
            getMayKnowPeopleData(page, pageSize);
        }
        getFriendRequestData();
        getRecommendReferrals();
    }

    /**
     * A granted permission syncs contacts before fetching. A denial fetches without contacts and
     * shows the explanation dialog only when this fragment is HomeActivity's current tab, so a
     * hidden tab never pops it.
     */
    @SuppressLint("CheckResult")
    private void getContactFriends() {
        new RxPermissions(this).
                request(Manifest.permission.READ_CONTACTS).
                subscribe(granted -> {
                    if (granted) {
                        hasPermission = true;
                        getContact();
                    } else {
                        hasPermission = false;
                        getMayKnowPeopleData(page, pageSize);
                        if (getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).getCurFragment() != null && ((HomeActivity) getActivity()).getCurFragment() instanceof NetworkFragment) {
                            PermissionUtils.showPermissionDialog(mContext, R.string.permission_contacts_title, R.string.permission_contacts_msg, 1);
                        }
                    }
                });

    }

    /**
     * Success and failure of the contact sync both continue to the recommendation fetch, so a
     * failed sync still fills the grid, just without contact matches.
     */
    private void getContact() {

        contactManager = ContactManager.getInstance(mActivity);
        contactManager.syncContacts(new ContactManager.ContactSyncResponse() {

            @Override
            public void onSuccess() {
                getMayKnowPeopleData(page, pageSize);
            }

            @Override
            public void onFailure() {
                getMayKnowPeopleData(page, pageSize);
            }
        }, new ContactManager.ContactSyncProgressListener() {
        });
    }

    private void getFriendRequestData() {
        getFriendRequestsFromNetwork();
    }

    /**
     * The page parameter shadows the field. On a successful page-1 response the list is cleared
     * before the new friends are appended. For example, 10 returned items replace whatever was
     * shown before.
     */
    private void getMayKnowPeopleData(final int page, int count) {
        NetworkHttpService.recommendAndInviteByContact(page, count, hasPermission ? 1 : 0, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {

                NetworkFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response that is not an object, or that reports failure, leaves the
                        // list untouched. setRecommendDataAndNotify still runs so the spinners
                        // stop.
                        if (jsonValue instanceof JsonObject) {
                            JsonObject jobj = (JsonObject) jsonValue;
                            if (Methods.isResponseSuccessDefault(jobj)) {
                                long total = jobj.getLong("total");
                                JsonArray array = jobj.getArray("friends");
                                if (page == 1) {
                                    mayKnowPeopleList.clear();
                                }
                                if (array != null && array.items.size() > 0) {
                                    for (int i = 0; i < array.items.size(); i++) {
                                        JsonObject obj = null;
                                        obj = (JsonObject) array.get(i);
                                        mayKnowPeopleList.add(FriendItem.fromJson(obj));
                                    }
                                }
                            }
                        }
                        setRecommendDataAndNotify();
                    }
                });
            }

        }, false);
    }

    /**
     * For example, with five requests and a stored count of 0, the count becomes 5, is saved under
     * the user-specific key and is broadcast. The header then shows the first three requests with
     * the arrow that opens the full list. A count of 0 hides the whole request section.
     */
    private void updateView() {
        if (Variables.friendsNewsCount != requestItems.size()) {
            Variables.friendsNewsCount = requestItems.size();

            // The preference key is the user id followed by a resource string, so each account
            // keeps its own count.
            SharedPrefHelper.putInt2(Variables.userId+getContext().getString(R.string.friends_news_count), Variables.friendsNewsCount);
            mActivity.sendBroadcast(new Intent("update_friend_request_count_action"));
        }

        if (requestItems.size() > 0) {
            newsLayout.setVisibility(View.VISIBLE);
            newsCountView.setText(AppUtils.getFormattedString(R.string.network_friend_request_count, mInvitationCount));
            if (requestItems.size() > 3) {
                newsMoreView.setVisibility(View.VISIBLE);
                newsMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TerminalIAcitvity.show(NetworkFragment.this.getContext(), FriendRequestsFragment.class, null);
                    }
                });
                // subList returns a view backed by requestItems, so the header adapter sees the
                // same item objects that accept and ignore later remove.
                mHeadListViewAdapter.setData(requestItems.subList(0, 3));
            } else {
                newsMoreView.setVisibility(View.GONE);
                newsMoreLayout.setOnClickListener(null);
                mHeadListViewAdapter.setData(requestItems);
            }
            // The click listener is replaced on every updateView. Accept and ignore both act on
            // the item and holder passed in by the adapter.
            mHeadListViewAdapter.setOnclickListener(new NetworkHeaderAdapter.ChildItemClickListener() {
                @Override
                public void onReject(final NewsFriendItem item, final NetworkHeaderAdapter.ViewHolder holder) {
                    if (item != null) {
                        new GTMEventSender.EventBuilder().setCategory("Network").setAction("Invitations").setLabel("Ignore").send();
                        DialogBuilder builder = new DialogBuilder(NetworkFragment.this.mContext);
                        builder.title = AppUtils.getString2(R.string.friend_new_friends_clear_dialog_message);
                        builder.setPositiveButton(AppUtils.getString2(R.string.ignore), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ignoreBtnOnClick(item, holder.follow);
                            }
                        }).setNegativeButton(AppUtils.getString2(R.string.cancel), null)
                                .build()
                                .show();
                    }
                }

                @Override
                public void onFollow(NewsFriendItem item, NetworkHeaderAdapter.ViewHolder holder) {
                    if (item != null) {
                        acceptBtnOnClick(item.userId, holder.follow, item);
                    }
                }
            });
        } else {
            newsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Only a successful response whose "result" equals 1 removes the item, and it does so on the
     * main thread through mHandler. Any other response leaves the request in place and shows
     * nothing.
     */
    private void acceptBtnOnClick(long userId, final TextView statusView, final NewsFriendItem item) {
        new GTMEventSender.EventBuilder().setCategory("Network").setAction("Invitations").setLabel("Accept").send();
        INetResponse response = new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    JsonObject jobj = (JsonObject) jsonValue;
                    if (Methods.isResponseSuccessDefault(jobj)) {
                        int result = (int) jobj.getLong("result");
                        if (result == 1) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    Methods.showToastByIdWithFlag(R.string.list_has_accept_watch_hint, false);
                                    // remove(Object) matches by equals. The item comes from the
                                    // list shown by the header adapter, so it is the same object
                                    // held in requestItems.
                                    requestItems.remove(item);
                                    updateView();
                                }
                            });
                        }
                    }
                }

            }
        };
        String[] message = new String[1];
        message[0] = "";
        RelationHttpService.acceptFriend(userId, response);


    }

    /**
     * The synchronized modifier covers only the issuing of the request; the response is handled
     * later on the main thread. A non-zero error_code is dropped, so the header keeps its previous
     * requests.
     */
    protected synchronized void getFriendRequestsFromNetwork() {
        RelationHttpService.requestFriendRequests(new GsonResponse(FriendRequestEntity.class) {

            @Override
            public void onSuccess(INetRequest request, BaseGsonEntity response) {
                final FriendRequestEntity result = (FriendRequestEntity) response;
                if (result.error_code == 0) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            handleFriendRequests(result);
                        }
                    });
                }
            }

        }, 1);
    }

    /**
     * Replaces requestItems entirely with the new list; a null list yields no requests. The server
     * count is stored before updateView so the header text is current.
     */
    private void handleFriendRequests(final FriendRequestEntity result) {
        requestItems.clear();
        if (result.friend_apply_list != null) {
            for (FriendEntity entity : result.friend_apply_list) {
                requestItems.add(entity.parseFriendItem());
            }
        }
        mInvitationCount = result.count;
        updateView();
    }

    /**
     * Mirrors the accept path. The item is removed only when the server answers "result" 1, and
     * the removal runs on the main thread before the header is redrawn.
     */
    private void ignoreBtnOnClick(final NewsFriendItem item, final TextView statusView) {

        INetResponse response = new INetResponse() {
            @Override
            public void onValue(INetRequest netRequest, JsonValue response) {
                if (response instanceof JsonObject) {
                    JsonObject jobj = (JsonObject) response;
                    if (Methods.isResponseSuccessDefault(jobj)) {
                        int result = (int) jobj.getLong("result");
                        if (result == 1) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Methods.showToastByIdWithFlag(R.string.list_has_ignore_watch_hint, false);
                                    requestItems.remove(item);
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

    /**
     * When the tab becomes visible it runs the same reloads as onResume, minus the
     * current-fragment check and the license row update.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getFriendRequestData();
            if (mayKnowPeopleList.size() == 0 && !firstLoadData) {
                getMayKnowPeopleData(1, pageSize);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reads the permission state without prompting, so a permission granted in system settings
        // is used by the next fetch.
        hasPermission = PermissionUtils.checkPermission(mContext, Manifest.permission.READ_CONTACTS);
        getData();
    }

    /**
     * Jumps to the top and drives the refresh layout into its refreshing state; the layout's
     * listener then calls onRefresh.
     */
    public void returnTopRefresh() {
        mRecyclerView.getLayoutManager().scrollToPosition(0);
        mRefreshLayout.setRefreshing(true, true);
        mRefreshLayout.setStatus(4);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Handles a result with requestCode 501 carrying a "swiped_list" extra. Each person's
            // key is userId for normal entries and inviteId when isInvite is non-zero, and the
            // same rule is applied on both sides of the match.
            if (requestCode == 501) {
                ArrayList<FriendItem> friendItems = (ArrayList<FriendItem>) data.getSerializableExtra("swiped_list");
                if (friendItems.size() != 0) {
                    Map<Long, FriendItem> kintMap = new HashMap<>();
                    for (FriendItem friendItem : friendItems) {
                        long id = friendItem.isInvite == 0 ? friendItem.userId : friendItem.inviteId;
                        kintMap.put(id, friendItem);
                    }
                    for (int i = 0; i < mayKnowPeopleList.size(); i++) {
                        long id = mayKnowPeopleList.get(i).isInvite == 0 ? mayKnowPeopleList.get(i).userId : mayKnowPeopleList.get(i).inviteId;
                        if (kintMap.keySet().contains(id)) {
                            mayKnowPeopleList.remove(mayKnowPeopleList.get(i));
                            // Stepping back after a removal keeps the next element from being
                            // skipped. With [A, B, C] and B matched at i = 1, B is removed, i
                            // becomes 0 and then increments to 1, which now holds C.
                            i--;
                        }
                    }
                    mListAdapter.setDataAndNotify(mayKnowPeopleList);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 推荐线索相关
     */

    private void getRecommendReferrals() {
        NetworkHttpService.getRecommendReferrals(0L, 3, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    JsonObject jobj = (JsonObject) jsonValue;
                    if (Methods.isResponseSuccessDefault(jobj)) {
                        NetworkFragment.this.runOnUiThread(() -> {
                            List<ReferralEntity> referrals = Collections.emptyList();
                            try {
                                JsonArray referralArr = jobj.getArray("referrals");
                                String jsonString = referralArr.toJsonString();
                                referrals = new Gson().fromJson(jsonString, new TypeToken<List<ReferralEntity>>() {
                                }.getType());
                            } catch (Exception ignored) {
                            }
                            int count = (int) jobj.getLong("count");
                            tv_referral_count.setText("(" + count + ")");
                            referralsAdapter.setNewData(referrals);
                            layout_referral_list.setVisibility(CollectionUtils.isEmpty(referrals) ? View.GONE : View.VISIBLE);
                        });
                    }
                }
            }

        });
    }

    /**
     * Runs on the main thread for each RelationUpdateEvent and lets the grid adapter update the
     * matching card's relation state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelationUpdate(RelationUpdateEvent event) {
        mListAdapter.updateRelationStatus(event);
    }

    /**
     * On success it removes the row at once and then refetches, so the three slots refill and the
     * count reflects the hidden referral.
     */
    @Override
    public void onReferralDelete(int position, ReferralEntity referralEntity) {
        INetResponse response = new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                JsonObject jsonObject = (JsonObject) jsonValue;
                if (Methods.isResponseSuccessDefault(jsonObject)) {
                    runOnUiThread(() -> {
                        referralsAdapter.remove(position);
                        getRecommendReferrals();
                    });
                }
            }
        };
        NetworkHttpService.hideReferral(referralEntity.id, response);
    }

    /**
     * The null check covers calls made before onViewCreated has created the grid.
     */
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Empties the grid on the main thread when a NetworkEmptyEntity event arrives. The next resume
     * or unhide will reload it because the list is now empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNetWorkList(NetworkEmptyEntity event) {
        mayKnowPeopleList.clear();
        mListAdapter.notifyDataSetChanged();
    }
}
