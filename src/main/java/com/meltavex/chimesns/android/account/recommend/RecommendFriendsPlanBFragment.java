/*
 * Shows the sign-up step where a new account reviews recommended people in a grid, can see
 * recommended courses, and then either connects with the selection or skips to the home screen.
 * The adapter owns the selection and calls back onSelectCountChanged, which keeps the connect
 * button and the select-all toggle in step with it. Connecting splits the selection into follow,
 * friend-request and invite id strings. It sends one request for each non-empty string, plus a
 * course request, in a single batch, and counts finished groups in a shared counter. The home
 * screen opens from whichever success callback brings that counter to three, and two back presses
 * within three seconds send the task to the background.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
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
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class RecommendFriendsPlanBFragment extends AccountBaseFragment implements
        RecommendFriendsPlanBAdapter.OnSelectCountChangeListener {

    /**
     * Argument key for a string that is passed unchanged as the source type of the invite request.
     */
    public static final String BG_FROM_TYPE = "bg_from_type";
    private static final String ARG_FRIEND_ITEMS = "friend_items";
    private static final String ARG_COURSE_ITEMS = "course_items";

    TextView mCourseDesc;
    RecyclerView mCourseRecyclerView;
    View mSelectAllView;
    GridView mGridView;
    Button mFollowView;
    TextView mSkip;

    private RecommendFriendsPlanBAdapter mAdapter;

    /**
     * Starts true, so every recommended person is selected when the screen first opens.
     */
    private boolean mIsSelectAll = true;

    private ArrayList<RecommendFriendsItem> mFriendItems;
    private ArrayList<RecommendCourseItem> mCourseItems;
    private RecommendCourseAdapter mCourseAdapter;
    private String mBgFromType;

    /**
     * Time of the last back press in milliseconds, or 0 after a double press has been handled.
     */
    private long mLastBackTime;
    private static final long DOUBLE_BACK_INTERVAL = 3000;

    /**
     * Packs both lists and the two strings into the arguments and opens this fragment inside
     * AccountTerminalActivity. getArgs reads the same keys back.
     */
    public static void show(Context context, ArrayList<RecommendFriendsItem> items
            , ArrayList<RecommendCourseItem> courseItems, String fromPage, String bgFromType) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_FRIEND_ITEMS, items);
        args.putParcelableArrayList(ARG_COURSE_ITEMS, courseItems);
        args.putString("from_page", fromPage);
        args.putString(BG_FROM_TYPE, bgFromType);
        AccountTerminalActivity.show(context, RecommendFriendsPlanBFragment.class, args);
    }

    private void startMainActivity() {
        HomeLauncher.newRequest(getContext()).launch();
    }

    /**
     * Posts the unset invite state, then asks the server to upgrade the account if it is not
     * already upgraded. When a response object arrives, it checks the flag again so the events are
     * posted only if the account is still not upgraded. It then sets upgradeUser to 1 and posts
     * the upgrade and default-state events. An account that is already upgraded only gets the
     * default-state event.
     */
    private void upgradeuser_set() {
        if (!AccountManager.INSTANCE.getAccount().isUpgraded()) {
            EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.unsetState));
            FeedHttpService.setUpgradeUser(new DefaultResponse() {
                @Override
                public final void handleObject(INetRequest iNetRequest, JsonObject jsonObject) {
                    if (!AccountManager.INSTANCE.getAccount().isUpgraded()) {
                        AccountManager.INSTANCE.getAccount().upgradeUser = 1;
                        EventBus.getDefault().post(new UpgradeUserEvent());
                        EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
                    }
                }

                @Override
                public final void handleResult(INetRequest iNetRequest, JsonValue jsonValue, boolean flag) {
                    super.handleResult(iNetRequest, jsonValue, flag);
                }
            });
            // Returning here means the default state is posted only by the callback, after the
            // upgrade has been recorded.
            return;
        }
        EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        mFriendItems = args.getParcelableArrayList(ARG_FRIEND_ITEMS);
        mCourseItems = args.getParcelableArrayList(ARG_COURSE_ITEMS);
        mBgFromType = args.getString(BG_FROM_TYPE);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_recommend_friends_plan_b;
    }

    @Override
    public String getScreenName() {
        return "Sign up_Connect Network";
    }

    @Override
    public CharSequence getTitleText() {
        return "Expand Network";
    }

    @Override
    public boolean isShowBack() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views were bound in onViewCreated, which runs earlier in the lifecycle, so the
        // fields are set by this point. The toggle and setItems both start from mIsSelectAll, so
        // they agree.
        mSelectAllView.setSelected(mIsSelectAll);
        mSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mAdapter = new RecommendFriendsPlanBAdapter(getContext(), this);
        mAdapter.setItems(mFriendItems, mIsSelectAll);
        mGridView.setAdapter(mAdapter);
        // The course section is made visible only when there is at least one course; otherwise it
        // keeps whatever visibility the layout gives it.
        if (mCourseItems != null && mCourseItems.size() > 0) {
            mCourseDesc.setVisibility(View.VISIBLE);
            mCourseRecyclerView.setVisibility(View.VISIBLE);
            mCourseAdapter = new RecommendCourseAdapter(getContext(), mCourseItems);
            mCourseRecyclerView.setAdapter(mCourseAdapter);
        }
    }

    /**
     * Always consumes the press. A press at 10000 ms and another at 12000 ms leave a gap of 2000,
     * which is below 3000, so the task moves to the back and the timer resets to 0. A third press
     * then starts a new pair instead of triggering again.
     */
    @Override
    public boolean onBackPressed() {
        long curTime = System.currentTimeMillis();
        if (curTime - mLastBackTime < DOUBLE_BACK_INTERVAL) {
            mLastBackTime = 0;
            if(getActivity() != null) {
                getActivity().moveTaskToBack(true);
            }
        } else {
            mLastBackTime = curTime;
        }
        return true;
    }

    /**
     * The three response handlers share count and hasFail, and each passes its work to
     * runOnUiThread before touching them or the adapter. count reaches 3 once every id group is
     * either empty or has succeeded, and only the callback that brings it to 3 sends the success
     * events and opens the home screen. A failed group never increments count, so a failure means
     * the home screen is not opened from here.
     */
    public void onFollowClick() {
        final AtomicInteger count = new AtomicInteger();
        // A one-element array so the anonymous handlers can set it. It limits the fail event to
        // the first group that fails.
        final boolean[] hasFail = {false};
        INetResponse inetResponse1 = new INetResponse() {
            @Override
            public final void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the selection again when the response arrives and filters it by
                        // the same rule as getFollowIds, so the follow reports cover whatever is
                        // selected at that moment.
                        if (Methods.isResponseSuccessDefault((JsonObject) jsonValue)) {
                            List<RecommendFriendsItem> itemList = mAdapter.getSelectedItems();
                            for (RecommendFriendsItem item : itemList) {
                                if (item.getIsInvite() == 0 && !item.getPrivacyOn()) {
                                    //hide point
                                    new CommonHidePointHttpService(null)
                                            .setBusiness(CommentConstants.userFollow)
                                            .setRelatedPage(CommentConstants.signUpConnectNetwork)
                                            .setBehavior(CommentConstants.follow)
                                            .setOperateObject("" + item.getUserId())
                                            .setValue(CommentUtils.friendKey(item))
                                            .setPrepare1(item.getHeadUrl())
                                            .submit();

                                    FirebaseProvider.sendEvent("user_invite"
                                            , "sign up_connect network"
                                            , "invite"
                                            , CommentUtils.describeRecommendFriend(item)
                                            , null, CommentUtils.friendKey(item));
                                }
                            }
                            //region 埋点
                            count.incrementAndGet();
                            // Only the last group to finish sees 3 here, because empty groups were
                            // already counted before the batch ran.
                            if (count.get() == 3) {
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Sign up connect network")
                                        .setAction("Click Connect Network")
                                        .setLabel("Connect Network_Succeed").send();
                                FirebaseProvider.sendEvent("sign up connect network"
                                        , "sign up connect network"
                                        , "connect", null, "1", null);
                                startMainActivity();
                            }
                            //endregion
                        } else if (!hasFail[0]){
                            hasFail[0] = true;

                            //region 埋点
                            new GTMEventSender.EventBuilder().setCategory("Sign up connect network")
                                    .setAction("Click Connect Network")
                                    .setLabel("Connect Network_Fail")
                                    .send();
                            //endregion
                        }
                    }
                });
            }
        };
        INetResponse inetResponse2 = new INetResponse() {
            @Override
            public final void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Methods.isResponseSuccessDefault((JsonObject) jsonValue)) {
                            List<RecommendFriendsItem> itemList = mAdapter.getSelectedItems();
                            for (RecommendFriendsItem item : itemList) {
                                // Reports friend requests with the filter of getFriendRequestIds:
                                // non-invite items with the privacy flag on.
                                if (item.getIsInvite() == 0 && item.getPrivacyOn()) {
                                    //hide point
                                    new CommonHidePointHttpService(null)
                                            .setBusiness(CommentConstants.userConnect)
                                            .setRelatedPage(CommentConstants.signUpConnectNetwork)
                                            .setBehavior(CommentConstants.connect)
                                            .setOperateObject("" + item.getUserId())
                                            .setValue(CommentUtils.friendKey(item))
                                            .setPrepare1(item.getHeadUrl())
                                            .submit();

                                    FirebaseProvider.sendEvent("user_invite"
                                            , "sign up_connect network"
                                            , "invite"
                                            , CommentUtils.describeRecommendFriend(item)
                                            , null, CommentUtils.friendKey(item));
                                }
                            }

                            //region 埋点
                            count.incrementAndGet();
                            if (count.get() == 3) {
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Sign up connect network")
                                        .setAction("Click Connect Network")
                                        .setLabel("Connect Network_Succeed")
                                        .send();
                                FirebaseProvider.sendEvent("sign up connect network"
                                        , "sign up connect network"
                                        , "connect", null, "1", null);
                                startMainActivity();
                            }
                            //endregion
                        } else if (!hasFail[0]){
                            hasFail[0] = true;
                            //region 埋点
                            new GTMEventSender.EventBuilder().setCategory("Sign up connect network")
                                    .setAction("Click Connect Network")
                                    .setLabel("Connect Network_Fail").send();
                            //endregion
                        }
                    }
                });
            }
        };
        INetResponse inetResponse3 = new INetResponse() {
            @Override
            public final void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other two handlers, this success check also receives whether
                        // the counter already stands at 2, which means both other groups are empty
                        // or have succeeded.
                        if (Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, count.get() == 2)) {
                            List<RecommendFriendsItem> itemList = mAdapter.getSelectedItems();
                            for (RecommendFriendsItem item : itemList) {
                                if (item.getIsInvite() == 1) {
                                    //hide point
                                    CommentUtils.reportSplitPoint(CommentUtils.buildFiveFieldKey(
                                            CommentConstants.signUpConnectNetwork,
                                            CommentUtils.describeRecommendFriend(item),
                                            "",
                                            CommentUtils.friendKey(item),
                                            item.getHeadUrl()));
                                }
                            }

                            // The account upgrade step runs only after a successful invite
                            // response.
                            upgradeuser_set();

                            //region 埋点
                            count.incrementAndGet();
                            if (count.get() == 3) {
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Sign up connect network")
                                        .setAction("Click Connect Network")
                                        .setLabel("Connect Network_Succeed").send();
                                FirebaseProvider.sendEvent("sign up connect network"
                                        , "sign up connect network"
                                        , "connect", null, "1", null);
                                startMainActivity();
                            }
                            //endregion
                        } else if (!hasFail[0]){
                            hasFail[0] = true;

                            //region 埋点
                            new GTMEventSender.EventBuilder().setCategory("Sign up connect network")
                                    .setAction("Click Connect Network")
                                    .setLabel("Connect Network_Fail").send();
                            //endregion
                        }
                    }
                });
            }
        };
        // Each empty string is counted at once as a finished group so that count can still reach
        // 3. If only invites are selected, count is 2 before the batch runs, and the invite
        // handler brings it to 3.
        String followIds = mAdapter.getFollowIds();
        String friendRequestIds = mAdapter.getFriendRequestIds();
        String inviteIds = mAdapter.getInviteIds();
        // Holds up to three relation requests and the course request. index tracks the next free
        // slot, so the course request always follows whichever requests were added.
        INetRequest[] requests = new INetRequest[4];
        int index = 0;
        if (TextUtils.isEmpty(followIds)) {
            count.incrementAndGet();
        } else {
            requests[index++] = RelationHttpService.modifyRelationBatch(followIds, inetResponse1,
                    new String[]{"3G_ANDROID_GUIDEFIRSTPAGE"});
        }
        if (TextUtils.isEmpty(friendRequestIds)) {
            count.incrementAndGet();
        } else {
            requests[index++] = RelationHttpService.requestAllFriends(friendRequestIds, inetResponse2);
        }
        if (TextUtils.isEmpty(inviteIds)) {
            count.incrementAndGet();
        } else {
            requests[index++] = NetworkHttpService.postInvites(inviteIds, mBgFromType, 0L, inetResponse3, true);
        }
        // The course request has no response handler and takes no part in the count.
        requests[index] = NetworkHttpService.saveGiveAwayCourses(1, null);
        HttpService.runBatch(requests);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the friend list under the same key used for the arguments.
        outState.putParcelableArrayList(ARG_FRIEND_ITEMS, mFriendItems);
    }

    /**
     * Flips the toggle and applies it to every row through the adapter, which in turn calls
     * onSelectCountChanged, then logs the new state.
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
            FirebaseProvider.sendEvent("sign up connect network"
                    , "sign up connect network"
                    , "select all", null, "1", null);
        } else {
            FirebaseProvider.sendEvent("sign up connect network"
                    , "sign up connect network"
                    , "unselect all", null, "1", null);
        }
    }

    /**
     * Enables the connect button and changes its background only when something is selected. It
     * recomputes select-all from the count, so deselecting one row clears the toggle and selecting
     * the last row sets it again.
     */
    @Override
    public void onSelectCountChanged(int selectCount) {
        boolean selected = selectCount > 0;
        mFollowView.setEnabled(selected);
        mFollowView.setBackground(AppUtils.getDrawable2(selected ? R.drawable.white_circle : R.drawable.blue_28dp_9ca9e0_bg));
        mIsSelectAll = (mAdapter.getCount() == selectCount);
        mSelectAllView.setSelected(mIsSelectAll);
    }

    /**
     * Logs the skip and goes to the home screen without sending any relation request.
     */
    public void onSkipClick() {
        //region 埋点
        new GTMEventSender.EventBuilder().setCategory("Sign up connect network")
                .setAction("Click Skip connect network").send();

        FirebaseProvider.sendEvent("sign up connect network"
                , "sign up connect network"
                , "cancel", null, "1", null);
        //endregion

        startMainActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the view fields and click handlers through the generated _ViewBinding class.
        ButterKnife.bind(this, view);
    }
}
