/*
 * Shows a sign-up step that lists recommended contacts, lets the user pick some, and sends follow,
 * friend-request and invite calls for the picks before opening the home screen. The static show
 * methods pack the item list and optional texts into arguments, and getArgs unpacks them.
 * onActivityCreated hands the list to a RecommendFriendsAdapter, which reports selection changes
 * back through onSelectCountChanged. onFollowClick runs up to three requests in one batch, and
 * their response handlers share a counter so only the handler that brings it to three logs success
 * and launches home. Skip launches home at once, and back must be pressed twice within three
 * seconds to leave.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountBaseFragment;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountTerminalActivity;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.home.HomeLauncher;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class RecommendFriendsFragment extends AccountBaseFragment implements RecommendFriendsAdapter.OnSelectCountChangeListener {

    private static final String ARG_FRIEND_ITEMS = "friend_items";
    /**
     * Its value ends up as the source-type argument of postInvites in onFollowClick.
     */
    public static final String BG_FROM_TYPE = "bg_from_type";
    private static final String ARG_FRIEND_TITLE = "title";
    private static final String ARG_FRIEND_DESC = "desc";
    /**
     * Window in milliseconds for the second back press that sends the task to the background.
     */
    private static final long DOUBLE_BACK_INTERVAL = 3000;

    /**
     * This short form leaves out title, desc and bgFromType, so getArgs reads null for them. The
     * title falls back to the default heading, the layout's own description stays, and postInvites
     * gets a null source type.
     */
    public static void show(final Context context, ArrayList<RecommendFriendsItem> friendItems, String fromPage) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_FRIEND_ITEMS, friendItems);
        args.putString("from_page", fromPage);
        AccountTerminalActivity.show(context, RecommendFriendsFragment.class, args);
    }

    public static void show(final Context context, ArrayList<RecommendFriendsItem> friendItems, String title, String desc, String fromPage, String bgFromType) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_FRIEND_ITEMS, friendItems);
        args.putString("from_page", fromPage);
        args.putString(BG_FROM_TYPE, bgFromType);
        args.putString(ARG_FRIEND_TITLE, title);
        args.putString(ARG_FRIEND_DESC, desc);
        AccountTerminalActivity.show(context, RecommendFriendsFragment.class, args);
    }

    /**
     * Filled from the arguments in getArgs, handed to the adapter in onActivityCreated and written
     * back in onSaveInstanceState.
     */
    private ArrayList<RecommendFriendsItem> mFriendItems;
    private String mBgFromType;
    private String mTitle;
    private String mDesc;

    /**
     * Time of the last unmatched back press. The starting value of 0 means the first press always
     * falls outside the window.
     */
    private long mLastBackTime;

    private RecommendFriendsAdapter mAdapter;
    /**
     * Starts true, so the first display passes true to setItems. Afterwards it mirrors whether
     * every item is selected.
     */
    private boolean mIsSelectAll = true;

    /**
     * These four are set by RecommendFriendsFragment_ViewBinding when ButterKnife.bind runs and
     * are null again after unbind.
     */
    View mSelectAllView;
    RecyclerView mRecyclerView;
    Button mFollowView;
    TextView mDescTxt;

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        // After a state restore the bundle is the arguments that the base class saved, so the
        // list survives.
        mFriendItems = bundle.getParcelableArrayList(ARG_FRIEND_ITEMS);
        mBgFromType = bundle.getString(BG_FROM_TYPE);
        mTitle = bundle.getString(ARG_FRIEND_TITLE);
        mDesc = bundle.getString(ARG_FRIEND_DESC);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_recommend_friends;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the description is set, because mDescTxt is null until then.
        ButterKnife.bind(this, view);
        // An empty or missing desc keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(mDesc)) {
            mDescTxt.setText(mDesc);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the bound views already exist. The adapter gets this
        // fragment as its selection listener.
        mSelectAllView.setSelected(mIsSelectAll);
        mAdapter = new RecommendFriendsAdapter(getContext(), this);
        mAdapter.setItems(mFriendItems, mIsSelectAll);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public CharSequence getTitleText() {
        // A null or empty title, as from the short show overload, gives the fixed default heading.
        if (TextUtils.isEmpty(mTitle)) {
            return "Connect with Your Network";
        }
        return mTitle;
    }

    @Override
    public String getRightText() {
        return "Skip";
    }

    @Override
    public boolean isShowBack() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Example: a press at 10,000 ms is stored. A second press at 12,000 ms is 2,000 ms later,
        // under 3,000, so the task moves back and the timer resets; a second press at 14,000 ms
        // would instead become the new first press.
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastBackTime < DOUBLE_BACK_INTERVAL) {
            mLastBackTime = 0;
            // getActivity returns null once the fragment is detached; the press is still consumed.
            if (null != getActivity())
                getActivity().moveTaskToBack(true);
        } else {
            mLastBackTime = currentTime;
        }
        // Always true, so the press never reaches the default handling that would close this
        // screen.
        return true;
    }

    @Override
    public View.OnClickListener rightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip sends no relation requests; it only logs the skip to both analytics
                // services and opens home.
                new GTMEventSender.EventBuilder()
                        .setCategory("Sign up connect network")
                        .setAction("Click Skip connect network")
                        .send();
                FirebaseProvider.sendEvent("sign up connect network",
                        "sign up connect network",
                        "cancel", null,
                        "0", null);
                startMainActivity();
            }
        };
    }

    /**
     * Flips the shared flag, pushes it to both the toggle view and the adapter, then logs which
     * way it went.
     */
    public void onSelectAllClick() {
        mIsSelectAll = !mIsSelectAll;
        mSelectAllView.setSelected(mIsSelectAll);
        mAdapter.setSelectAll(mIsSelectAll);
        new GTMEventSender.EventBuilder()
                .setCategory("Sign up connect network Select")
                .setAction(mIsSelectAll ? "Select All" : "Cancel Select All")
                .send();
        if (mIsSelectAll) {
            FirebaseProvider.sendEvent("sign up connect network",
                    "sign up connect network",
                    "select all", null,
                    "0", null);
        } else {
            FirebaseProvider.sendEvent("sign up connect network",
                    "sign up connect network",
                    "unselect all", null,
                    "0", null);
        }
    }

    @Override
    public void onSelectCountChanged(int count) {
        // Example with 5 items: 5 selected enables Follow and turns select-all on; 4 selected
        // keeps Follow enabled but turns select-all off; 0 disables Follow. With an empty list a
        // count of 0 equals getCount, so select-all shows as on.
        boolean enabled = count > 0;
        mFollowView.setEnabled(enabled);
        mFollowView.setBackground(AppUtils.getDrawable2(enabled ? R.drawable.white_circle : R.drawable.blue_28dp_9ca9e0_bg));
        mIsSelectAll = mAdapter.getCount() == count;
        mSelectAllView.setSelected(mIsSelectAll);
    }

    public void onFollowClick() {
        // Counts the request groups (follow, friend request, invite) that have succeeded or were skipped
        final AtomicInteger doneCount = new AtomicInteger();
        // A one-element array lets the anonymous handlers write it. The first group to fail sets
        // it and sends the failure event, and later failures send nothing more.
        final boolean allRequestFailed[] = {false};
        // Each handler posts its work to the UI thread, so counter checks and adapter reads happen
        // on one thread.
        final INetResponse followResponse = new INetResponse() {
            @Override
            public void onValue(INetRequest req, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success this handler logs each selected item that is not an invite
                        // and has privacy off, then counts the follow group as done.
                        if (Methods.isResponseSuccessDefault((JsonObject) jsonValue)) {
                            Collection<RecommendFriendsItem> items = mAdapter.getSelectedItems();
                            for (RecommendFriendsItem item : items) {
                                if (item.getIsInvite() == 0 && !item.getPrivacyOn()) {
                                    new CommonHidePointHttpService(null)
                                            .setBusiness(CommentConstants.userFollow)
                                            .setRelatedPage(CommentConstants.signUpConnectNetwork)
                                            .setBehavior(CommentConstants.follow)
                                            .setOperateObject(item.getUserId() + "")
                                            .setValue(CommentUtils.friendKey(item))
                                            .setPrepare1(item.getHeadUrl())
                                            .submit();
                                    FirebaseProvider.sendEvent("user_invite",
                                            "sign up_connect network",
                                            "invite",
                                            CommentUtils.describeRecommendFriend(item),
                                            null, CommentUtils.friendKey(item));
                                }
                            }
                            // The group whose success raises the count to 3 logs overall success
                            // and opens home. A failed group never increments, so after any
                            // failure home does not open through this path.
                            if (doneCount.incrementAndGet() == 3) {
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Sign up connect network")
                                        .setAction("Click Connect Network")
                                        .setLabel("Connect Network_Succeed")
                                        .send();
                                FirebaseProvider.sendEvent("sign up connect network",
                                        "sign up connect network",
                                        "connect", null,
                                        "0", null);
                                startMainActivity();
                            }
                        } else {
                            // Guard so that two or three failing groups still give a single
                            // failure event.
                            if (!allRequestFailed[0]) {
                                allRequestFailed[0] = true;
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Sign up connect network")
                                        .setAction("Click Connect Network")
                                        .setLabel("Connect Network_Fail")
                                        .send();
                            }
                        }
                    }
                });
            }
        };

        final INetResponse friendRequestResponse = new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Methods.isResponseSuccessDefault((JsonObject) jsonValue)) {
                            Collection<RecommendFriendsItem> items = mAdapter.getSelectedItems();
                            for (RecommendFriendsItem item : items) {
                                // Items that are not invites and have privacy on are the ones this
                                // handler logs as connect requests.
                                if (item.getIsInvite() == 0 && item.getPrivacyOn()) {
                                    new CommonHidePointHttpService(null)
                                            .setBusiness(CommentConstants.userConnect)
                                            .setRelatedPage(CommentConstants.signUpConnectNetwork)
                                            .setBehavior(CommentConstants.connect)
                                            .setOperateObject(item.getUserId() + "")
                                            .setValue(CommentUtils.friendKey(item))
                                            .setPrepare1(item.getHeadUrl())
                                            .submit();
                                    FirebaseProvider.sendEvent("user_invite",
                                            "sign up_connect network",
                                            "invite",
                                            CommentUtils.describeRecommendFriend(item),
                                            null, CommentUtils.friendKey(item));
                                }
                            }
                            if (doneCount.incrementAndGet() == 3) {
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Sign up connect network")
                                        .setAction("Click Connect Network")
                                        .setLabel("Connect Network_Succeed")
                                        .send();
                                FirebaseProvider.sendEvent("sign up connect network",
                                        "sign up connect network",
                                        "connect", null,
                                        "0", null);
                                startMainActivity();
                            }
                        } else {
                            if (!allRequestFailed[0]) {
                                allRequestFailed[0] = true;
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Sign up connect network")
                                        .setAction("Click Connect Network")
                                        .setLabel("Connect Network_Fail")
                                        .send();
                            }
                        }
                    }
                });
            }
        };

        final INetResponse inviteResponse = new INetResponse() {
            @Override
            public void onValue(INetRequest req, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag passed is whether the other two groups were already counted
                        // when the invite reply arrived.
                        if (Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, doneCount.get() == 2)) {
                            Collection<RecommendFriendsItem> items = mAdapter.getSelectedItems();
                            for (RecommendFriendsItem item : items) {
                                // Only invite items (isInvite 1) are reported here, each with a
                                // five-field key.
                                if (item.getIsInvite() == 1) {
                                    CommentUtils.reportSplitPoint(CommentUtils.buildFiveFieldKey(
                                            CommentConstants.signUpConnectNetwork,
                                            CommentUtils.describeRecommendFriend(item), "",
                                            CommentUtils.friendKey(item), item.getHeadUrl()));
                                }
                            }
                            // Invite success also starts the account upgrade check, before the
                            // counter is bumped.
                            upgradeuser_set();
                            if (doneCount.incrementAndGet() == 3) {
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Sign up connect network")
                                        .setAction("Click Connect Network")
                                        .setLabel("Connect Network_Succeed")
                                        .send();
                                FirebaseProvider.sendEvent("sign up connect network",
                                        "sign up connect network",
                                        "connect", null,
                                        "0", null);
                                startMainActivity();
                            }
                        } else {
                            if (!allRequestFailed[0]) {
                                allRequestFailed[0] = true;
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Sign up connect network")
                                        .setAction("Click Connect Network")
                                        .setLabel("Connect Network_Fail")
                                        .send();
                            }
                        }
                    }
                });
            }
        };
        // Each id string comes from the adapter's current selection; an empty one means that kind
        // of request has no targets.
        String followIds = mAdapter.getFollowIds();
        String friendRequestIds = mAdapter.getFriendRequestIds();
        String inviteIds = mAdapter.getInviteIds();
        // Filled from index 0 in the order follow, friend request, invite; for example, with only
        // invite ids the invite request lands at index 0. Slots past the last added request stay
        // null.
        final INetRequest requests[] = new INetRequest[3];
        int batchFollowSize = 0;
        // A skipped group counts as done right away so the threshold stays at 3. Example: no
        // follow ids, some friend ids and no invite ids give a count of 2 before the batch, so the
        // friend-request success alone reaches 3.
        if (TextUtils.isEmpty(followIds)) {
            doneCount.incrementAndGet();
        } else {
            requests[batchFollowSize++] = RelationHttpService.
                    modifyRelationBatch(followIds, followResponse, new String[]{"3G_ANDROID_GUIDEFIRSTPAGE"});
        }
        if (TextUtils.isEmpty(friendRequestIds)) {
            doneCount.incrementAndGet();
        } else {
            requests[batchFollowSize++] = RelationHttpService.requestAllFriends(friendRequestIds, friendRequestResponse);
        }
        if (TextUtils.isEmpty(inviteIds)) {
            doneCount.incrementAndGet();
        } else {
            // No post-increment here because no slot follows the invite request.
            requests[batchFollowSize] = NetworkHttpService.postInvites(inviteIds, mBgFromType, 0, inviteResponse,
                    true);
        }
        // All built requests go out in one batch call, and completion is tracked only through the
        // handlers above.
        HttpService.runBatch(requests);
    }

    @Override
    public String getScreenName() {
        return "Sign up_Connect Network";
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        // The base class saves the arguments, which getArgs reads again after a restore.
        super.onSaveInstanceState(outBundle);
        outBundle.putParcelableArrayList(ARG_FRIEND_ITEMS, mFriendItems);
    }

    /**
     * Shared by the Skip listener and the three success paths.
     */
    private void startMainActivity() {
        HomeLauncher.newRequest(getContext()).launch();
    }

    private void upgradeuser_set() {

        // If the account is not upgraded, this posts the unset state, asks the server, and posts
        // the default state when the reply arrives. If it is already upgraded, it posts the
        // default state at once.
        if (!AccountManager.INSTANCE.getAccount().isUpgradeUser()) {
            EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.unsetState));
            FeedHttpService.setUpgradeUser(new DefaultResponse() {
                @Override
                public void handleObject(INetRequest req, JsonObject result) {
                    // Checked again in the reply because the flag may have changed while the
                    // request was pending. Only the first change sets upgradeUser to 1 and posts
                    // both events.
                    if (!AccountManager.INSTANCE.getAccount().isUpgradeUser()) {
                        AccountManager.INSTANCE.getAccount().upgradeUser = 1;
                        EventBus.getDefault().post(new UpgradeUserEvent());
                        EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
                    }
                }

                // Only delegates to the base handler.
                @Override
                public void handleResult(INetRequest req, JsonValue result, boolean cached) {
                    super.handleResult(req, result, cached);
                }
            });
        } else {
            EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
        }
    }
}
