/*
 * Shows a pageable, pull-to-refresh list of suggested contacts and lets the user pick some of them
 * and send invitations. onViewCreated wires up the views and the adapter, then calls onRefresh.
 * onRefresh resets page to 1 and calls getInviteList, while onLoadMore fetches the next page; each
 * response updates mInviteList, the adapter, the empty or error view and the load-more controller
 * on the UI thread. The title-bar Select/Cancel view toggles isSelectMode, and the adapter, the
 * invite button and pull-to-refresh all follow that mode. postInvites sends the adapter's selected
 * ids and logs analytics for each invited item; when the screen was opened from an invite flow, it
 * then marks the account as upgraded through upgradeuser_set.
 */
package com.meltavex.chimesns.android.network;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListView;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment receives both the pull-to-refresh and the load-more callbacks itself, and both end
 * up in getInviteList.
 */
public class ContactsInvitationFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {
    /**
     * Accumulates every page loaded so far. Page one clears it, and the adapter is handed this
     * same list after each non-empty page.
     */
    private ArrayList<FriendItem> mInviteList = new ArrayList<>();
    private ContactsInvitationTwoAdapter mInviteAdapter;
    private PullToRefreshLayout mRefreshLayout;
    private LoadMoreListView mListView;
    private EmptyErrorView mEmptyView;
    private TextView mInviteSelectView;
    private TextView mRightView;
    /**
     * Flipped only inside the title-bar view's click handler. Calls to performClick elsewhere
     * reuse that handler, so the related views stay in step.
     */
    private boolean isSelectMode;
    /**
     * The page last requested. onRefresh sets it back to 1, and onLoadMore increments it before
     * requesting.
     */
    private int page = 1;
    private int pageSize = 20;
    private ILoadMoreController mLoadMoreController;
    private boolean mIsFromInvite;
    /**
     * Read from BG_FROM_TYPE and empty when the screen was opened through the show overload
     * without a type; it is passed unchanged to postInvites.
     */
    private String mbgFromType;
    private RelativeLayout noticeLayout;
    private ImageView noticeClose;
    private TextView noticeText;

    public static final String IS_FROM_INVITE = "is_from_invite";
    public static final String BG_FROM_TYPE = "bg_from_type";
    /**
     * Suffix of a per-user preference key: userId plus this string stores whether the notice
     * banner should still be shown.
     */
    public static final String SHOW_NETWORK_INVITE_NOTICE = "show_network_invite_notice";

    /**
     * Requests one page of invite suggestions. Both callbacks move their work onto the UI thread
     * because they change views.
     */
    private void getInviteList(final int pageNo, final int perPage) {
        NetworkHttpService.getInvites(new DefaultResponse() {
            @Override
            public void handleObject(final INetRequest req, final JsonObject resp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();

                        JsonArray alist = resp.getJsonArray("friends");

                        // More pages remain while the server's total exceeds the items covered so
                        // far. For example, with total 45 and 20 per page, page 2 covers 40, so
                        // hasMore is true; page 3 covers 60, so it is false.
                        boolean hasMore = ((int) resp.getLong("total") > (pageNo * perPage));

                        // Clearing only for the first page makes a refresh replace the list, while
                        // later pages append to it.
                        if (pageNo == 1) {
                            mInviteList.clear();
                        }
                        // An empty page ends loading with finishLoad(false) and returns early,
                        // skipping finishLoad(hasMore) below. Only on page one does it also show
                        // the empty view and hide the select, invite and notice views.
                        if (alist == null || alist.items.size() == 0) {
                            if (pageNo == 1) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                mEmptyView.setMsgMargin(180);
                                mEmptyView.setNoDataInfo(AppUtils.getString2(R.string.empty_no_data_invite_msg));
                                mRightView.setVisibility(View.GONE);
                                mInviteSelectView.setVisibility(View.GONE);
                                noticeLayout.setVisibility(View.GONE);
                            }
                            mRefreshLayout.setRefreshing(false);
                            mLoadMoreController.finishLoad(false);
                            return;
                        } else {
                            for (int i = 0; i < alist.items.size(); i++) {
                                JsonObject tmp = (JsonObject) alist.get(i);
                                FriendItem item = FriendItem.fromJson(tmp);
                                // After FriendItem.fromJson, the invite status is reset to 0, and
                                // broker name, email and phone are copied straight from the same
                                // JSON object.
                                item.inviteStatus = 0;
                                item.brokerName = tmp.getString("broker_name");
                                item.email = tmp.getString("email");
                                item.phoneNumber = tmp.getString("phone");
                                mInviteList.add(item);
                            }

                            mInviteAdapter.setData(mInviteList);
                            mRefreshLayout.setRefreshing(false);
                            mEmptyView.setVisibility(View.GONE);
                            mRightView.setVisibility(View.VISIBLE);
                            mInviteSelectView.setVisibility(View.VISIBLE);

                            // The banner shows unless this user has closed it, because the stored
                            // flag defaults to true.
                            boolean needNotice = SharedPrefHelper.getBoolean2(Variables.userId + SHOW_NETWORK_INVITE_NOTICE, true);
                            if (needNotice) {
                                noticeLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        mLoadMoreController.finishLoad(hasMore);
                    }
                });
            }

            @Override
            public void handleResult(final INetRequest req, final JsonValue result, boolean success) {
                super.handleResult(req, result, success);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        if (mInviteList.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyView.setMsgMargin(10);
                            mEmptyView.setNetworkErrorInfo(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mEmptyView.setVisibility(View.GONE);
                                    onRefresh();
                                }
                            });
                            mRightView.setVisibility(View.GONE);
                            mInviteSelectView.setVisibility(View.GONE);
                            noticeLayout.setVisibility(View.GONE);
                        }

                        mRefreshLayout.setRefreshing(false);
                        mLoadMoreController.finishLoad(false);
                    }
                });
            }
        }, Constants.DEFAULT_ZERO, pageNo, perPage);
    }

    /**
     * Nothing is sent when the adapter reports no selected ids. Otherwise the ids string is posted
     * together with mbgFromType.
     */
    private void postInvites() {
        if (TextUtils.isEmpty(mInviteAdapter.getSelectedInviteId())) {
            Methods.showToast("You have to select at least one contact ");
            return;
        }
        NetworkHttpService.postInvites(mInviteAdapter.getSelectedInviteId(), mbgFromType, 0, new DefaultResponse() {
            @Override
            public void handleObject(INetRequest req, JsonObject resp) {
                String fromPage = getFromPage();
                if (getFromPage().contains(",")) {
                    String[] fromSources = getFromPage().split(",");
                    if (fromSources.length > 1) {
                        String fromPos = fromSources[0].trim();
                        String fromName = fromSources[1].trim();
                    }
                }

                // Each checked item whose inviteStatus is not 2 is reported twice: once through
                // CommentUtils.reportSplitPoint with a five-field key, and once as a Firebase
                // user_invite event.
                for (int i = 0; i < mInviteAdapter.getInviteList().size(); i++) {
                    FriendItem item = mInviteAdapter.getInviteList().get(i);
                    if (item.checked && item.inviteStatus != 2) {
                        CommentUtils.reportSplitPoint(CommentUtils.buildFiveFieldKey(
                                CommentConstants.expandNetwork,
                                CommentUtils.describeFriend(item),
                                "",
                                CommentUtils.friendKey(item),
                                item.headUrl));
                        FirebaseProvider.sendEvent("user_invite", "expand network", "invite", CommentUtils.describeFriend(item), null, CommentUtils.friendKey(item));
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.showToast("Invitations sent");
                        // Clicks the select toggle through its own handler so its text, the invite
                        // button, pull-to-refresh and the adapter's mode all change together. It
                        // then asks the adapter to redraw its selection view.
                        mRightView.performClick();
                        mInviteAdapter.updateSelectView();
                        // Only screens opened with isFromInvite set to true go on to mark the
                        // account as upgraded.
                        if (mIsFromInvite) {
                            upgradeuser_set();
                        }
                    }
                });
            }

            @Override
            public void handleResult(INetRequest req, final JsonValue result, boolean success) {
                JsonObject obj = (JsonObject) result;
                final int errorCode = HttpResponseUtil.getErrorCode(obj);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For error code 70003 the list reloads from page one, and the select
                        // toggle is clicked, flipping select mode the same way the success path
                        // does.
                        if (errorCode == 70003) {
                            onRefresh();
                            mRightView.performClick();
                        }
                    }
                });
            }
        }, false);
    }

    /**
     * Opens the fragment in TerminalIAcitvity with the invite flag and the source page. No
     * BG_FROM_TYPE is stored, so getArgs falls back to an empty string.
     */
    public static void show(final Activity parent, final boolean isFromInvite, String fromPage) {
        Bundle b = new Bundle();
        b.putBoolean(IS_FROM_INVITE, isFromInvite);
        putFromPage(b, fromPage);
        TerminalIAcitvity.show(parent, ContactsInvitationFragment.class, b);
    }

    /**
     * Same as the overload above, but it also stores fromType, which postInvites later sends.
     */
    public static void show(final Activity parent, final boolean isFromInvite, String fromPage, String fromType) {
        Bundle b = new Bundle();
        b.putBoolean(IS_FROM_INVITE, isFromInvite);
        b.putString(BG_FROM_TYPE, fromType);

        putFromPage(b, fromPage);
        TerminalIAcitvity.show(parent, ContactsInvitationFragment.class, b);
    }

    /**
     * When the account is already upgraded, it skips the server call and only posts the default
     * invite state. Otherwise it posts the unset state first. On a response it checks the flag
     * again before setting upgradeUser to 1 and posting UpgradeUserEvent and the default state, so
     * those steps are skipped if the account became upgraded in the meantime.
     */
    private void upgradeuser_set() {
        if (!AccountManager.INSTANCE.getAccount().isUpgradeUser()) {
            EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.unsetState));
            FeedHttpService.setUpgradeUser(new DefaultResponse() {
                @Override
                public void handleObject(final INetRequest req, final JsonObject resp) {
                    if (!AccountManager.INSTANCE.getAccount().isUpgradeUser()) {
                        AccountManager.INSTANCE.getAccount().upgradeUser = 1;
                        EventBus.getDefault().post(new UpgradeUserEvent());
                        EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
                    }
                }

                @Override
                public void handleResult(final INetRequest req, final JsonValue result, boolean success) {
                    super.handleResult(req, result, success);
                }
            });
        } else {
            EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
        }

    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        // A null bundle leaves mIsFromInvite false and mbgFromType null.
        if (args != null) {
            mIsFromInvite = args.getBoolean(IS_FROM_INVITE, false);
            mbgFromType =  args.getString(BG_FROM_TYPE, "");
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_contacts_invitation;
    }
    @Override
    public View getRightView(Context context, ViewGroup parent) {
        mRightView = TitleBarUtils.createSelectorTextView(context, "Select");
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, RenrenApplication.getContext().getResources().getDimension(R.dimen.titlebar_rightbtn_text_size));
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering select mode enables the invite button and disables pull-to-refresh, so
                // a refresh cannot replace the list while items are being chosen. Leaving select
                // mode reverses both.
                isSelectMode = !isSelectMode;

                if (isSelectMode){
                    new GTMEventSender.EventBuilder()
                            .setCategory("Agents You May Know")
                            .setAction("Select")
                            .send();

                    mRightView.setText("Cancel");
                    mInviteSelectView.setEnabled(true);
                    mRefreshLayout.setEnabled(false);
                } else {
                    new GTMEventSender.EventBuilder()
                            .setCategory("Agents You May Know")
                            .setAction("Cancel Select")
                            .send();

                    mRightView.setText("Select");
                    mInviteSelectView.setEnabled(false);
                    mRefreshLayout.setEnabled(true);
                }
                mInviteAdapter.setSelectMode(isSelectMode);
            }
        });
        return mRightView;
    }

    @Override
    public View getMiddleView(Context context, ViewGroup parent) {
        TextView headerView = TitleBarUtils.createTitleView(context);
        headerView.setTextAppearance(mContext, R.style.TabLayoutUnSelectTextStyle);
        headerView.setText("Agents You May Know");
        return headerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getArgs(savedInstanceState);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        mListView = (LoadMoreListView) view.findViewById(R.id.invite_list);
        mInviteSelectView = (TextView) view.findViewById(R.id.invite_select);
        mEmptyView = (EmptyErrorView) view.findViewById(R.id.empty_view);
        noticeLayout = (RelativeLayout) view.findViewById(R.id.notice_layout);
        noticeText = (TextView) view.findViewById(R.id.notice_text);
        noticeClose = (ImageView) view.findViewById(R.id.notice_close);

        noticeText.setText(R.string.network_invite_notice_text);

        noticeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new GTMEventSender.EventBuilder()
                        .setCategory("Agents You May Know")
                        .setAction("Close Indication")
                        .send();

                noticeLayout.setVisibility(View.GONE);
                // Stores false under the per-user key, so getInviteList no longer shows the banner
                // for this user.
                SharedPrefHelper.putBoolean2(Variables.userId + SHOW_NETWORK_INVITE_NOTICE, false);
            }
        });

        mRefreshLayout.setOnPullRefreshListener(this);
        // The adapter must exist before onRefresh below, because the response handler hands it the
        // loaded list.
        mInviteAdapter = new ContactsInvitationTwoAdapter(getActivity(), mIsFromInvite, getFromPage());
        mListView.setAdapter(mInviteAdapter);
        mLoadMoreController = mListView.getLoadMoreController();
        // Load-more starts enabled and calls back into this fragment's onLoadMore. Each later
        // response passes hasMore or false to finishLoad.
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.finishLoad(true);
        mLoadMoreController.setLoadMoreListener(this);

        mInviteSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new GTMEventSender.EventBuilder()
                        .setCategory("Agents You May Know")
                        .setAction("Invite Selected")
                        .send();

                postInvites();
            }
        });

        // The select and invite views stay hidden until a non-empty page arrives and makes them
        // visible again.
        showProgressBar();
        mRightView.setVisibility(View.GONE);
        mInviteSelectView.setVisibility(View.GONE);
        onRefresh();

        GTMEventSender.sendScreenView("Network_Agents You May Know");
    }

    @Override
    public void onRefresh() {
        // Resetting the page makes getInviteList take its first-page branch and clear the old
        // list.
        page = 1;
        getInviteList(page, pageSize);
    }

    @Override
    public void onLoadMore() {

        new GTMEventSender.EventBuilder()
                .setCategory("Agents You May Know")
                .setAction("Cancel Select")
                .send();

        // The pre-increment requests the page after the last one asked for.
        getInviteList(++page, pageSize);
    }
}
