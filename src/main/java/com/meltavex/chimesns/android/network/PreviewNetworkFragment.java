/*
 * Shows recommended users and pending invites as a horizontally paged card deck, opened for a
 * result with a tapped card, a starting page and a last-position flag. preLoadData fetches pages
 * into mFriendItemList, and setDataAndNotify either hands that list to PreviewNetworkAdapter or
 * switches to the empty/error layout. The scroll listener tracks the fully visible card, refreshes
 * the action buttons through updateView and prefetches the next page. Ignore, invite and follow
 * call the matching HTTP services and, on success, animate the card away through CardItemCallback;
 * hand swipes go through onSwiped. Handled cards collect in swipedList, which setResult returns to
 * the caller when the user leaves with back.
 */
package com.meltavex.chimesns.android.network;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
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
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.relation.IRelationCallback;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.PermissionUtils;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.IconTextView;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnSwipeListener so CardItemCallback can report a swiped card (onSwiped) and a cleared
 * deck (onSwipedClear), and handles its own button clicks.
 */
public class PreviewNetworkFragment extends BaseFragment implements View.OnClickListener, OnSwipeListener {
    private static final String CLICK_ITEM = "click_item";
    /**
     * Animation length in milliseconds passed to handleCardSwipe for every button-driven card
     * removal.
     */
    private static final long DURATION = 250L;
    private static final String ISLASTPOSITION = "isLastPosition";
    private static final String PAGE = "page";
    /**
     * Public key under which the result Intent carries swipedList, so the calling screen can read
     * it back.
     */
    public static final String SWIPED_LIST = "swiped_list";
    private static final String TAG = "PreviewNetworkFragment";
    /**
     * Holds the list returned by the adapter at the most recent swipe; onSwiped refreshes it each
     * time.
     */
    private ArrayList<FriendItem> adapterList;
    private RelativeLayout blue_title;
    private LinearLayout btnLayout;
    /**
     * Starts as the card tapped on the previous screen (from the arguments), then follows whatever
     * card updateView last showed.
     */
    private FriendItem currentItem;
    /**
     * Next page number to request; it grows by one each time a page returns at least one friend.
     */
    private int currentPage;
    private IconTextView img_Back;
    /**
     * When true, every non-empty page immediately triggers another load, so loading chains until a
     * page comes back empty or fails.
     */
    private boolean isLastItem;
    private LinearLayoutManager linearLayoutManager;
    private BaseActivity mActivity;
    private CardItemCallback mCardItemCallback;
    private EmptyErrorView mEmptyView;
    private PreviewNetworkAdapter mPreviewNetworkAdapter;
    private CardRecyclerView mRecyclerView;
    private TextView mTextView_Follow;
    private TextView mTextView_Ignore;
    private TextView mTextView_Invite;
    private TextView mTitle;
    /**
     * Recomputed before each request from the contacts permission and sent as 1 or 0.
     */
    private boolean needContact;
    /**
     * Positions where a prefetch has already started, so a given third-from-last position fires
     * only once even though onScrolled runs many times. Created in onCreate.
     */
    private HashSet<Integer> positionSet;
    private RelativeLayout pre_networkLayout;
    /**
     * Every loaded card in order. onClick and onSwiped index it with adapter positions, so it must
     * stay in step with the adapter's list.
     */
    private ArrayList<FriendItem> mFriendItemList = new ArrayList<>();
    /**
     * Cards handled on this screen, either swiped by hand or removed after a successful button
     * action.
     */
    private ArrayList<FriendItem> swipedList = new ArrayList<>();
    /**
     * Starts true so that an empty first result shows the error layout; once any result has been
     * shown, setDataAndNotify sets it false.
     */
    private boolean isError = true;
    private boolean isfirstFail = true;
    /**
     * True until the first result is shown; it gates the progress bar and the one-time scroll to
     * the tapped card.
     */
    private boolean firstLoadData = true;
    /**
     * Also invoked by hand from onSwiped with dx and dy of 0, so it must not depend on the scroll
     * deltas.
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Returns -1 while no card is fully visible, for example mid-drag between snaps, and
            // nothing is updated then.
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisibleItemPosition == -1) {
                return;
            }
            // Fires on every callback that finds a fully visible card, so repeated callbacks for
            // the same card each send the event.
            new GTMEventSender.EventBuilder().setCategory("Network_Preview Card").setAction("Switch Card").send();
            ArrayList<FriendItem> adapterList = PreviewNetworkFragment.this.mPreviewNetworkAdapter.getAdapterList();
            // Example: with 10 cards, reaching index 7 (size minus 3) requests currentPage; the
            // entry added to positionSet stops later callbacks at 7 from requesting it again.
            if (adapterList.size() > 0) {
                FriendItem item = adapterList.get(firstVisibleItemPosition);
                PreviewNetworkFragment.this.updateView(item);
                // load the next page once the third card from the end is reached
                if (!PreviewNetworkFragment.this.positionSet.contains(firstVisibleItemPosition) && firstVisibleItemPosition == adapterList.size() - 3) {
                    PreviewNetworkFragment.this.positionSet.add(firstVisibleItemPosition);
                    PreviewNetworkFragment previewNetworkFragment = PreviewNetworkFragment.this;
                    previewNetworkFragment.preLoadData(previewNetworkFragment.currentPage);
                    return;
                }
                return;
            }
            // Reached only when the adapter list is empty: listeners are told nothing is left and
            // the screen closes without calling setResult.
            EventBus.getDefault().post(new NetworkEmptyEntity());
            PreviewNetworkFragment.this.mActivity.finish();
        }
    };

    /**
     * Invite cards (isInvite 1) delete the invite; recommended users (isInvite 0) are blocked; any
     * other isInvite value only sends the analytics event. On success the card is toasted, added
     * to swipedList and animated out.
     */
    private void IgnoreOrBlockUser(final FriendItem friendItem) {
        new GTMEventSender.EventBuilder().setCategory("Network_Preview Card").setAction("Ignore").send();
        if (friendItem.isInvite == 1) {
            NetworkHttpService.deleteInvite(friendItem.inviteId, new DefaultResponse() {
                @Override
                public final void handleResult(INetRequest iNetRequest, JsonValue jsonValue, boolean isFailed) {
                    final int errorCode = HttpResponseUtil.getErrorCode((JsonObject) jsonValue);
                    PreviewNetworkFragment.this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only error code 70002 removes the card here, silently and without
                            // adding it to swipedList; any other code leaves the deck unchanged.
                            if (errorCode == 70002) {
                                PreviewNetworkFragment.this.mPreviewNetworkAdapter.removeItem(friendItem);
                                PreviewNetworkFragment.this.mFriendItemList.remove(friendItem);
                            }
                        }
                    });
                }

                @Override
                public final void handleObject(INetRequest iNetRequest, JsonObject jsonObject) {
                    AppUtils.showPreviewToast(Constants.STATUS_IGNORED, R.drawable.preview_network_show_ignore);
                    PreviewNetworkFragment.this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // swipedList is updated before the swipe animation starts, so the card
                            // is reported back even if the screen closes during the animation.
                            PreviewNetworkFragment.this.swipedList.add(friendItem);
                            PreviewNetworkFragment.this.mCardItemCallback.handleCardSwipe(1, PreviewNetworkFragment.DURATION, null);
                        }
                    });
                }
            });
            return;
        }
        // Blocking uses the same success and 70002 handling as the invite branch above.
        if (friendItem.isInvite == 0) {
            // userId is cast to int for this call, so only its low 32 bits are sent.
            FriendHttpService.blockUser((int) friendItem.userId, Constants.ERROR_CODE_NEGATIVE_TWO, (NetCallback) new DefaultResponse() {
                @Override
                public final void handleResult(INetRequest iNetRequest, JsonValue jsonValue, boolean isFailed) {
                    final int errorCode = HttpResponseUtil.getErrorCode((JsonObject) jsonValue);
                    PreviewNetworkFragment.this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errorCode == 70002) {
                                PreviewNetworkFragment.this.mPreviewNetworkAdapter.removeItem(friendItem);
                                PreviewNetworkFragment.this.mFriendItemList.remove(friendItem);
                            }
                        }
                    });
                }

                @Override
                public final void handleObject(INetRequest iNetRequest, JsonObject jsonObject) {
                    AppUtils.showPreviewToast(Constants.STATUS_IGNORED, R.drawable.preview_network_show_ignore);
                    PreviewNetworkFragment.this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PreviewNetworkFragment.this.swipedList.add(friendItem);
                            PreviewNetworkFragment.this.mCardItemCallback.handleCardSwipe(1, PreviewNetworkFragment.DURATION, null);
                        }
                    });
                }
            });
        }
    }

    /**
     * str picks the action: STATUS_INVITED posts an invite; any other value takes the follow path,
     * which stops early whenever handleVerifyStatus returns true. Analytics events are sent once
     * the request is issued, not when it succeeds.
     */
    private void PostInviteOrFollow(final FriendItem friendItem, String str) {
        String pageName = CommentConstants.networkPage;
        String eventType = CommentConstants.userInvite;
        String action = CommentConstants.invite;
        if (Constants.STATUS_INVITED.equals(str)) {
            INetResponse inviteResponse = new INetResponse() {
                @Override
                public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                    // Only a JsonObject that passes the success check counts; any other response
                    // is dropped without feedback.
                    if ((jsonValue instanceof JsonObject) && Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, false)) {
                        PreviewNetworkFragment.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.showPreviewToast(Constants.STATUS_INVITED, R.drawable.preview_network_show_success);
                                PreviewNetworkFragment.this.swipedList.add(friendItem);
                                PreviewNetworkFragment.this.mCardItemCallback.handleCardSwipe(1, PreviewNetworkFragment.DURATION, null);
                                // Each successful invite also runs the account-upgrade step.
                                PreviewNetworkFragment.this.upgradeuser_set();
                            }
                        });
                    }
                }
            };
            NetworkHttpService.postInviteWithDefaults(friendItem.inviteId, Constants.FEED_CODE_6, inviteResponse);
            new GTMEventSender.EventBuilder().setCategory("Network_Preview Card").setAction("Invite").send();
            // This tracking event goes out right after the request is issued, whatever its
            // outcome.
            new CommonHidePointHttpService(null).setPage(pageName).setEventType(eventType).setAction(action).setObjectId(CommentUtils.describeFriend(friendItem)).setExtraInfo(CommentUtils.friendKey(friendItem)).send();
        } else if (!ProfileUtil.handleVerifyStatus(this.mActivity)) {
            // Privacy 0 sends a friend request, unless friendRelation is already 2, in which case
            // no request is made but the follow analytics below still fire. Any other privacy
            // value follows the user.
            if (friendItem.relationInfo.privacy == 0) {
                if (friendItem.relationInfo.friendRelation != 2) {
                    RelationHttpService.requestFriend(friendItem.userId, "", new INetResponse() {
                        @Override
                        public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                            if (Methods.isResponseSuccessDefault((JsonObject) jsonValue)) {
                                // After the request succeeds, follow and relation are fetched
                                // again; only that second success animates the card out and
                                // broadcasts the new relationInfo. This path never adds the card
                                // to swipedList.
                                ProfileHttpService.getFollowAndRelation(friendItem.userId, new INetResponse() {
                                    @Override
                                    public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                                        JsonObject jsonObject = (JsonObject) jsonValue;
                                        if (Methods.isResponseSuccessWithFlag(jsonObject, false)) {
                                            AppUtils.showPreviewToast(Constants.STATUS_SENT, R.drawable.preview_network_show_success);
                                            PreviewNetworkFragment.this.mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PreviewNetworkFragment.this.mCardItemCallback.handleCardSwipe(1, PreviewNetworkFragment.DURATION, null);
                                                }
                                            });
                                            // relationInfo is optional in the response; the event
                                            // is posted only when it is present.
                                            if (jsonObject.containsKey("relationInfo")) {
                                                EventBus.getDefault().post(new RelationUpdateEvent(friendItem.userId, jsonObject.getJsonObject("relationInfo")));
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }, "");
                }
            } else {
                // Shared by the direct follow and by applyWatch. On success it marks the item with
                // followState 2 and the returned relation status after animating it out; a false
                // result does nothing.
                final IRelationCallback relationCallback = new IRelationCallback() {
                    @Override
                    public final void onRelationResult(boolean success, final RelationStatus relationStatus, JsonObject jsonObject) {
                        if (success) {
                            PreviewNetworkFragment.this.mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.showPreviewToast(Constants.STATUS_FOLLOWED, R.drawable.preview_network_show_success);
                                    PreviewNetworkFragment.this.swipedList.add(friendItem);
                                    PreviewNetworkFragment.this.mCardItemCallback.handleCardSwipe(1, PreviewNetworkFragment.DURATION, null);
                                    friendItem.followState = 2;
                                    friendItem.relationStatus = relationStatus;
                                }
                            });
                        }
                    }
                };
                // Outcomes: success reports SINGLE_WATCH; error 30018 falls back to
                // RelationUtils.applyWatch with the same callback; 300 and 400 return silently;
                // any other code shows error_msg and reports failure. Non-object responses are
                // ignored.
                RelationHttpService.modifyRelation(friendItem.userId, new INetResponse() {
                    @Override
                    public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                        if (jsonValue instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) jsonValue;
                            if (!Methods.isResponseSuccessWithFlag(jsonObject, false)) {
                                if (jsonObject.getNum("error_code") == 30018) {
                                    RelationUtils.applyWatch(PreviewNetworkFragment.this.mActivity, friendItem.userId, relationCallback, false, "3G_ANDROID_SEARCH_RECOMMEND");
                                    return;
                                } else if (jsonObject.getNum("error_code") != 300 && jsonObject.getNum("error_code") != 400) {
                                    Methods.showToastWithFlag(jsonObject.getString("error_msg"), false);
                                    relationCallback.onRelationResult(false, null, jsonObject);
                                    return;
                                } else {
                                    return;
                                }
                            }
                            relationCallback.onRelationResult(true, RelationStatus.SINGLE_WATCH, null);
                        }
                    }
                }, new String[]{"3G_ANDROID_SEARCH_RECOMMEND"});
            }
            new GTMEventSender.EventBuilder().setCategory("Network_Preview Card").setAction("Follow").send();
            // The object id here is the raw userId, whereas the invite event above uses
            // describeFriend.
            new CommonHidePointHttpService(null).setPage(pageName).setEventType(CommentConstants.userFollow).setAction(CommentConstants.follow).setObjectId(String.valueOf(friendItem.userId)).setExtraInfo(CommentUtils.friendKey(friendItem)).send();
        }
    }

    /**
     * Requests one page and, on the UI thread, appends any friends and then refreshes the deck.
     * The progress bar appears only before the first result.
     */
    private void preLoadData(int page) {
        if (this.firstLoadData) {
            showProgressBar();
        }
        // Checked on every request, so granting the contacts permission mid-session changes the
        // next page requested.
        this.needContact = PermissionUtils.hasPermissions(this.mContext, new String[]{"android.permission.READ_CONTACTS"});
        NetworkHttpService.listInnerRecommendAndInvites(page, this.needContact ? 1 : 0, new DefaultResponse() {
            @Override
            public final void handleResult(INetRequest iNetRequest, JsonValue jsonValue, boolean isFailed) {
                // The isFailed flag is not inspected; this override always refreshes the deck
                // immediately.
                super.handleResult(iNetRequest, jsonValue, isFailed);
                PreviewNetworkFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreviewNetworkFragment.this.isfirstFail = false;
                        PreviewNetworkFragment.this.setDataAndNotify();
                    }
                });
            }

            @Override
            public final void handleObject(INetRequest iNetRequest, final JsonObject jsonObject) {
                PreviewNetworkFragment.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject response = jsonObject;
                        // A null response, or a missing or empty friends array, leaves the list
                        // and page unchanged but still schedules the refresh. An empty first page
                        // therefore ends on the error layout.
                        if (response != null) {
                            JsonArray friends = response.getJsonArray("friends");
                            if (friends != null && friends.values.size() > 0) {
                                // Example: opened at page 2, a response with 10 friends moves
                                // currentPage to 3, and 3 is the next page requested.
                                PreviewNetworkFragment.this.currentPage++;
                                for (int i = 0; i < friends.values.size(); i++) {
                                    JsonObject friendObject = (JsonObject) friends.get(i);
                                    PreviewNetworkFragment.this.mFriendItemList.add(FriendItem.fromJson(friendObject));
                                }
                                // With isLastItem set, the next page is requested before this one
                                // is even shown; each chained load schedules its own delayed
                                // refresh.
                                if (PreviewNetworkFragment.this.isLastItem) {
                                    PreviewNetworkFragment previewNetworkFragment = PreviewNetworkFragment.this;
                                    previewNetworkFragment.preLoadData(previewNetworkFragment.currentPage);
                                }
                            }
                        }
                        // The one-second delay runs on the RecyclerView's handler, so
                        // setDataAndNotify runs on the main thread.
                        PreviewNetworkFragment.this.mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PreviewNetworkFragment.this.setDataAndNotify();
                            }
                        }, 1000);
                    }
                });
            }
        });
    }

    /**
     * First switches to the deck styling, then either hands the list to the adapter or reverts to
     * the white error layout with the empty view.
     */
    private void setDataAndNotify() {
        dismissProgressBar();
        this.blue_title.setBackgroundResource(R.color.preview_status_bar_color);
        this.img_Back.setTextColor(AppUtils.getColor2(R.color.white));
        this.pre_networkLayout.setBackgroundResource(R.drawable.preview_card_bg);
        this.mTitle.setTextColor(AppUtils.getColor2(R.color.white));
        this.mRecyclerView.setVisibility(View.VISIBLE);
        this.btnLayout.setVisibility(View.VISIBLE);
        this.mEmptyView.setVisibility(View.GONE);
        // Proceeds when there is data or an earlier call already succeeded. Example: first result
        // empty and isError still true leads to the error layout; after a success, an empty page
        // keeps the deck shown.
        if (this.mFriendItemList.size() != 0 || !this.isError) {
            this.isError = false;
            if (this.firstLoadData) {
                // indexOf uses FriendItem.equals to find the tapped card; if it is not found, the
                // deck opens at card 0.
                int indexOf = this.mFriendItemList.indexOf(this.currentItem);
                if (indexOf == -1) {
                    indexOf = 0;
                }
                ((LinearLayoutManager) this.mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(indexOf, DisplayUtil.dpToPx(22.0f));
                // Buttons follow currentItem, not the card at the fallback index, when the tapped
                // card was not found.
                updateView(this.currentItem);
                this.firstLoadData = false;
            }
            // The full accumulated list is passed on every call, including chained and delayed
            // ones.
            this.mPreviewNetworkAdapter.setItems(this.mFriendItemList);
            return;
        }
        // Error styling: gray status bar, white backgrounds and dark text, with the deck and
        // buttons hidden.
        StatusBarColorUtil.setStatusBarColor(getActivity(), AppUtils.getColor2(R.color.gray), false);
        this.blue_title.setBackgroundResource(R.color.white);
        this.pre_networkLayout.setBackgroundResource(R.color.white);
        this.img_Back.setTextColor(AppUtils.getColor2(R.color.preview_name));
        this.mTitle.setTextColor(AppUtils.getColor2(R.color.preview_name));
        this.mRecyclerView.setVisibility(View.GONE);
        this.btnLayout.setVisibility(View.GONE);
        this.mEmptyView.setVisibility(View.VISIBLE);
        if (!this.firstLoadData) {
            this.currentPage--;
        }
    }

    /**
     * swipedList goes back as RESULT_OK so the caller can drop the cards handled here; it is
     * serialised through the Intent.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra(SWIPED_LIST, this.swipedList);
        this.mActivity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * page is the starting page, and isLastPosition marks the tapped card as the caller's last one.
     * requestCode is the request code.
     */
    public static void showForResult(Fragment fragment, FriendItem friendItem, int page, boolean isLastPosition, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CLICK_ITEM, friendItem);
        bundle.putBoolean(ISLASTPOSITION, isLastPosition);
        // The literal "page" is the same key getArgs reads.
        bundle.putInt("page", page);
        // The arguments are read back in getArgs under these same keys.
        TerminalIAcitvity.showForResult(fragment, PreviewNetworkFragment.class, bundle, requestCode);
    }

    /**
     * For a non-upgraded account, posts the unset state, asks the server to upgrade and, on
     * success, marks the local account upgraded and posts UpgradeUserEvent and the default state.
     * An already-upgraded account only gets the default state.
     */
    private void upgradeuser_set() {
        if (!AccountManager.INSTANCE.getAccount().isUpgradedUser()) {
            EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.unsetState));
            FeedHttpService.setUpgradeUser(new DefaultResponse() {
                @Override
                public final void handleResult(INetRequest iNetRequest, JsonValue jsonValue, boolean isFailed) {
                    // Only the base handling runs, so after a failed upgrade the unset state stays
                    // the last one posted.
                    super.handleResult(iNetRequest, jsonValue, isFailed);
                }

                @Override
                public final void handleObject(INetRequest iNetRequest, JsonObject jsonObject) {
                    // Checked again on the response, so if the account was marked upgraded in the
                    // meantime no events are posted.
                    if (!AccountManager.INSTANCE.getAccount().isUpgradedUser()) {
                        AccountManager.INSTANCE.getAccount().upgradeUser = 1;
                        EventBus.getDefault().post(new UpgradeUserEvent());
                        EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
                    }
                }
            });
            return;
        }
        EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        if (bundle != null) {
            this.currentItem = (FriendItem) bundle.getSerializable(CLICK_ITEM);
            this.currentPage = bundle.getInt("page");
            this.isLastItem = bundle.getBoolean(ISLASTPOSITION);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_preview_network;
    }

    @Override
    public String getScreenName() {
        return "Network_Preview Card";
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        setResult();
        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        FriendItem friendItem;
        int findFirstCompletelyVisibleItemPosition = this.linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (!this.mFriendItemList.isEmpty() && findFirstCompletelyVisibleItemPosition != -1) {
            friendItem = this.mFriendItemList.get(findFirstCompletelyVisibleItemPosition);
        } else {
            friendItem = null;
        }
        if (friendItem == null && view.getId() != R.id.back_btn) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_btn:
                setResult();
                this.mActivity.finish();
                return;
            case R.id.tv_follow:
                // A true result from handleVerifyStatus stops the follow here.
                if (ProfileUtil.handleVerifyStatus(this.mContext)) {
                    return;
                }
                PostInviteOrFollow(friendItem, Constants.STATUS_FOLLOWED);
                return;
            case R.id.tv_ignore:
                IgnoreOrBlockUser(friendItem);
                return;
            case R.id.tv_invite:
                PostInviteOrFollow(friendItem, Constants.STATUS_INVITED);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mActivity = (BaseActivity) getActivity();
        this.positionSet = new HashSet<>();
        TitleBarUtils.createWhiteTitleView(getActivity());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Hides the swiped view so it is not drawn while the removal runs.
        viewHolder.itemView.setAlpha(0.0f);
        int adapterPosition = viewHolder.getAdapterPosition();
        this.adapterList = this.mPreviewNetworkAdapter.getAdapterList();
        this.swipedList.add(this.adapterList.get(adapterPosition));
        this.adapterList.remove(adapterPosition);
        this.mFriendItemList.remove(adapterPosition);
        this.mPreviewNetworkAdapter.notifyItemRemoved(adapterPosition);
        // finish() does not cancel the delayed scroll refresh posted below; it is still queued.
        if (this.adapterList.size() == 0) {
            EventBus.getDefault().post(new NetworkEmptyEntity());
            this.mActivity.finish();
        }
        RenrenApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PreviewNetworkFragment.this.mOnScrollListener.onScrolled(PreviewNetworkFragment.this.mRecyclerView, 0, 0);
            }
        }, 500);
    }

    @Override
    public void onSwipedClear() {
        RenrenApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PreviewNetworkFragment.this.mActivity.finish();
            }
        }, 2000);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        StatusBarColorUtil.setStatusBarColor(getActivity(), AppUtils.getColor2(R.color.preview_status_bar_color), false);
        this.mRecyclerView = (CardRecyclerView) view.findViewById(R.id.recycler_Cards);
        this.blue_title = (RelativeLayout) view.findViewById(R.id.title_bar);
        this.mTitle = (TextView) view.findViewById(R.id.edit_text_title);
        this.btnLayout = (LinearLayout) view.findViewById(R.id.ll_btn);
        this.pre_networkLayout = (RelativeLayout) view.findViewById(R.id.pre_networkLayout);
        this.mEmptyView = (EmptyErrorView) view.findViewById(R.id.empty_view);
        // The retry action hides the error view and reloads currentPage.
        this.mEmptyView.setNetworkErrorInfo(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewNetworkFragment.this.mEmptyView.setVisibility(View.GONE);
                PreviewNetworkFragment previewNetworkFragment = PreviewNetworkFragment.this;
                previewNetworkFragment.preLoadData(previewNetworkFragment.currentPage);
            }
        });
        preLoadData(this.currentPage);
        ViewGroup.LayoutParams layoutParams = this.btnLayout.getLayoutParams();
        int statusBarHeight = Methods.getStatusBarHeight();
        // Button area height is 20% of (screen height minus 60 dp plus status bar). Example: 1920
        // px screen, 180 px for 60 dp at 3x density, 72 px status bar gives (1920 - 180 + 72) *
        // 0.2 = 362.4, stored as 362.
        layoutParams.height = (int) ((DisplayUtil.getScreenHeight() - DisplayUtil.dpToPx(60.0f) + statusBarHeight) * 0.2);
        this.btnLayout.setLayoutParams(layoutParams);
        this.mTextView_Ignore = (TextView) view.findViewById(R.id.tv_ignore);
        this.mTextView_Invite = (TextView) view.findViewById(R.id.tv_invite);
        this.mTextView_Follow = (TextView) view.findViewById(R.id.tv_follow);
        this.img_Back = (IconTextView) view.findViewById(R.id.back_btn);
        this.img_Back.setOnClickListener(this);
        this.mTextView_Ignore.setOnClickListener(this);
        this.mTextView_Invite.setOnClickListener(this);
        this.mTextView_Follow.setOnClickListener(this);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        this.linearLayoutManager = new LinearLayoutManager(this.mActivity, 0, false);
        this.mRecyclerView.setLayoutManager(this.linearLayoutManager);
        // Snapping one card at a time makes the first completely visible position the settled
        // card, which onClick and the scroll listener rely on.
        new PagerSnapHelper().attachToRecyclerView(this.mRecyclerView);
        this.mPreviewNetworkAdapter = new PreviewNetworkAdapter(this.mActivity);
        this.mRecyclerView.setAdapter(this.mPreviewNetworkAdapter);
        this.mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                // Only the first card gets a 10 dp left inset; the others keep zero offsets.
                if (childAdapterPosition == 0) {
                    rect.set(DisplayUtil.dpToPx(10.0f), 0, 0, 0);
                }
            }
        });
        this.mCardItemCallback = new CardItemCallback(this.mRecyclerView, this.mPreviewNetworkAdapter, this);
        // Routes swipe results from the callback to onSwiped and onSwipedClear.
        this.mCardItemCallback.setOnSwipedListener(this);
        this.mRecyclerView.addOnScrollListener(this.mOnScrollListener);
    }

    /**
     * A null item clears currentItem but leaves the buttons as they were. Invite cards show Ignore
     * and Invite. Other cards show Ignore and Follow, labelled connect, or sending when
     * friendRelation is 2, for privacy 0, and follow otherwise.
     */
    public void updateView(FriendItem friendItem) {
        this.currentItem = friendItem;
        if (friendItem != null) {
            this.mTextView_Ignore.setVisibility(View.VISIBLE);
            if (friendItem.isInvite == 1) {
                this.mTextView_Follow.setVisibility(View.GONE);
                this.mTextView_Invite.setVisibility(View.VISIBLE);
                return;
            }
            this.mTextView_Follow.setVisibility(View.VISIBLE);
            int i = R.string.follow;
            if (friendItem.relationInfo.privacy == 0) {
                TextView textView = this.mTextView_Follow;
                if (friendItem.relationInfo.friendRelation == 2) {
                    i = R.string.list_apply_watch_sending;
                } else {
                    i = R.string.connect;
                }
                textView.setText(i);
            } else {
                this.mTextView_Follow.setText(R.string.follow);
            }
            this.mTextView_Invite.setVisibility(View.GONE);
        }
    }
}
