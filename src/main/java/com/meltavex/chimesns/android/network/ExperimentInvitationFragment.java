/*
 * Shows an invitation screen that lists friends from an invites request, lets the user pick whom
 * to invite, and posts the chosen ids together with a feed id received over EventBus. show() packs
 * the feed type, source type, post type and originating page into the arguments, and getArgs reads
 * them back. fromPage then picks the title, header image, tip text, screen name and analytics
 * labels. onViewCreated builds the header and adapter, logs a show-up event and loads the first
 * page, and the adapter's selection callback turns the invite button on or off. A successful
 * invite logs per-friend events, runs the upgrade-user flow and closes the activity; the skip
 * button also closes it but sends nothing.
 */
package com.meltavex.chimesns.android.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.discovery.event.UpdateFeedID;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExperimentInvitationFragment extends BaseFragment {

    private ListView mListView;
    private TextView invitaBtn;
    private TextView mRightView;
    private BaseActivity mactivity;
    private ExperimentInvitateAdapter mInviteAdapter;
    /**
     * Holds every friend parsed from invites responses; after each batch is appended, the adapter
     * is handed this same list.
     */
    private ArrayList<FriendItem> mInviteList = new ArrayList<>();
    /**
     * Page number and page size for the invites request; onViewCreated asks once for page 1 with
     * 20 items.
     */
    private int page = 1;
    private int pageSize = 20;
    public static final String FEED_TYPE = "feed_type";
    public static final String FROM_TYPE = "from_type";
    public static final String POST_TYPE = "post_type";
    /**
     * Feed type from the arguments; only UpdateFeedID events whose feedType equals it may set
     * feedId.
     */
    private int mfeedType;
    private int postType;
    private String mFromType;
    /**
     * Stays 0 until a matching UpdateFeedID arrives; postInvites sends it unchanged, and its
     * analytics report 0 as an empty string.
     */
    private long feedId;
    /**
     * Originating page, read through getFromPage and compared against CommentConstants values to
     * choose texts, images and analytics labels; null or unmatched values fall into the topics
     * branch.
     */
    private String fromPage;

    public static final String TAG = "ExperimentInvitation";

    /**
     * Launches this fragment inside TerminalIAcitvity; discover is stored through putFromPage so
     * getArgs can read it back with getFromPage.
     */
    public static void show(Context context, int feedType, String discover, String fromType, int postType) {
        Bundle bundle = new Bundle();
        bundle.putInt(FEED_TYPE, feedType);
        bundle.putString(FROM_TYPE, fromType);
        bundle.putInt(POST_TYPE, postType);
        putFromPage(bundle, discover);
        TerminalIAcitvity.show(context, ExperimentInvitationFragment.class, bundle);
    }

    /**
     * fromPage is read even when args is null; missing values leave feed type and post type at 0
     * and mFromType null.
     */
    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        fromPage = getFromPage();
        if (args != null) {
            mfeedType = args.getInt(FEED_TYPE, 0);
            mFromType = args.getString(FROM_TYPE);
            postType = args.getInt(POST_TYPE);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_contacts_experiment_invitate;

    }

    /**
     * The title checks article first, then postListing; any other value, null included, gets the
     * share-your-post title.
     */
    @Override
    public String onSetTitleString() {
        if (CommentConstants.article.equals(fromPage)) {
            return RenrenApplication.getContext().getResources().getString(R.string.discover_more_topics);
        } else if (CommentConstants.postListing.equals(fromPage)) {
            return RenrenApplication.getContext().getResources().getString(R.string.share_your_listing);

        } else {
            return RenrenApplication.getContext().getResources().getString(R.string.share_your_post);

        }

    }


    @Override
    public View getLeftView(Context context, ViewGroup parent) {
        return null;
    }

    /**
     * Builds a Skip text button for the title bar; clicking it logs the skip through GTM, the
     * hide-point service and Firebase, then finishes the host activity without sending invites.
     */
    @Override
    public View getRightView(Context context, ViewGroup parent) {
        mRightView = TitleBarUtils.createSelectorTextView(context, RenrenApplication.getContext().getResources().getString(R.string.skip));
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, RenrenApplication.getContext().getResources().getDimension(R.dimen.titlebar_rightbtn_text_size));
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GTM category and action follow fromPage: postOther and postListing each get
                // their own pair, and everything else is logged as topics.
                String category ;
                String action ;
                if (CommentConstants.postOther.equals(fromPage)) {
                    category = "Share Your Posts";
                    action = "post_Skip";
                } else if (CommentConstants.postListing.equals(fromPage)) {
                    category = "Share Your Listings";
                    action = "listing_Skip";
                } else {
                    category = "Discover more topics";
                    action = "topics_Skip";
                }
                new GTMEventSender.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .send();

                new CommonHidePointHttpService(null).setRelatedPage(CommentConstants.inviteTest).setBusiness(CommentConstants.inviteTestLabel).setBehavior(CommentConstants.skip).setLabel(mFromType).submit();
                FirebaseProvider.sendEvent("user_invite", "invite test", CommentConstants.skip, null, mFromType, null);
                // mactivity is assigned in onViewCreated, so this click depends on the view having
                // been created first.
                mactivity.finish();
            }
        });
        return mRightView;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sticky, so an UpdateFeedID posted before this fragment subscribed is still delivered on the
     * main thread; events for another feed type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInviteTestFeedId(UpdateFeedID event) {
        if (mfeedType == event.feedType) {
            feedId = event.feedId;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mactivity must be set before setTopImageView below, which passes it to Glide, and before
        // either button can finish it.
        mactivity = (BaseActivity) getActivity();
        getArgs(savedInstanceState);
        mListView = view.findViewById(R.id.list_agent);
        invitaBtn = view.findViewById(R.id.invite_select);
        // Sends the invites first, then logs the click to GTM, choosing category and action by
        // fromPage the same way Skip does.
        invitaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postInvites();
                String category ;
                String action ;
                if (CommentConstants.postOther.equals(fromPage)) {
                    category = "Share Your Posts";
                    action = "post_Invite";
                } else if (CommentConstants.postListing.equals(fromPage)) {
                    category = "Share Your Listings";
                    action = "listing_Invite";
                } else {
                    category = "Discover more topics";
                    action = "topics_Invite";
                }
                new GTMEventSender.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .send();
            }
        });
        // Logged on every view creation, labelled with mFromType.
        new CommonHidePointHttpService(null).setRelatedPage(CommentConstants.inviteTest).setBusiness(CommentConstants.inviteTestLabel).setBehavior(CommentConstants.showUp).setLabel(mFromType).submit();
        FirebaseProvider.sendEvent("user_invite", "invite test", CommentConstants.showUp, null, mFromType, null);

        LayoutInflater inflater = getLayoutInflater();
        View head = inflater.inflate(R.layout.experiment_invitate_head, null);
        AutoAttachRecyclingImageView topImageView = head.findViewById(R.id.top_imageView);
        TextView tipView = head.findViewById(R.id.invite_tip);
        int imageRes;
        // Post and listing pages set their own image, tip text and button text; the topics branch
        // picks only the image and keeps the layout's own texts.
        if (CommentConstants.postOther.equals(fromPage)) {
            imageRes = R.drawable.invite_test_post;
            tipView.setText(RenrenApplication.getContext().getResources().getString(R.string.invite_test_post_tip));
            invitaBtn.setText(RenrenApplication.getContext().getResources().getString(R.string.share_now));
        } else if (CommentConstants.postListing.equals(fromPage)) {
            tipView.setText(RenrenApplication.getContext().getResources().getString(R.string.invite_test_post_listing_tip));
            imageRes = R.drawable.invite_test_post_listing;
            invitaBtn.setText(RenrenApplication.getContext().getResources().getString(R.string.share_now));
        } else {
            imageRes = R.drawable.invite_test_topic;
        }
        setTopImageView(imageRes, topImageView);
        // The header is added before setAdapter because ListView on older platform versions
        // accepts header views only before an adapter is set.
        mListView.addHeaderView(head);
        mInviteAdapter = new ExperimentInvitateAdapter(getActivity(), fromPage);
        mListView.setAdapter(mInviteAdapter);
        // The progress bar stays up until the invites response is handled.
        showProgressBar();
        getInviteList(page, pageSize);
        // The adapter reports whether anything is selected, and the invite button is enabled only
        // while something is.
        mInviteAdapter.setOnclickListener(new ExperimentInvitateAdapter.OnclickListener() {
            @Override
            public void onSelectionChanged(boolean isSelection) {
                invitaBtn.setEnabled(isSelection);
            }
        });
    }

    /**
     * Requests one page of invitable friends for postType and appends them to mInviteList on the
     * UI thread.
     */
    private void getInviteList(final int page, final int pageItem) {
        DefaultResponse response = new DefaultResponse() {
            @Override
            public void handleResult(INetRequest request, JsonValue result, boolean success) {
                super.handleResult(request, result, success);
                // After delegating to DefaultResponse, handleResult dismisses the progress bar
                // whatever the success flag is.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                    }
                });

            }

            @Override
            public void handleObject(INetRequest request, final JsonObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        JsonArray array = result.getJsonArray("friends");
                        // A missing or empty friends array returns without touching the list or
                        // the adapter.
                        if (array == null || array.list.size() == 0) {
                            return;
                        } else {
                            for (int i = 0; i < array.list.size(); i++) {
                                JsonObject object = (JsonObject) array.get(i);
                                FriendItem item = FriendItem.fromJson(object);
                                // the first three friends start out selected
                                if (i < 3) {
                                    item.inviteState = 1;
                                }
                                // broker_name, email and phone are copied onto each item after
                                // FriendItem.fromJson has built it.
                                item.brokerName = object.getString("broker_name");
                                item.email = object.getString("email");
                                item.phoneNumber = object.getString("phone");

                                mInviteList.add(item);
                            }
                            // The whole accumulated list is passed, so any later page would appear
                            // after the earlier ones.
                            mInviteAdapter.setData(mInviteList);
                        }
                    }
                });

            }

        };

        NetworkHttpService.getInvites(response, postType, page, pageItem);
    }

    /**
     * Posts the adapter's selected invite ids with mFromType and feedId, then reacts to the
     * server's answer.
     */
    private void postInvites() {

        INetResponse inviteResponse = new INetResponse() {

            @Override
            public void onValue(INetRequest request, JsonValue value) {
                // Responses that are not JSON objects are ignored, with no toast.
                if (value instanceof JsonObject) {
                    JsonObject object = (JsonObject) value;
                    if (Methods.isResponseSuccessWithFlag(object, false)) {
                        // The toast, the upgrade-user flow and the finish run on the UI thread,
                        // while the analytics below run on the callback's own thread without
                        // waiting for them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Methods.showToast(RenrenApplication.getContext().getString(R.string.invitation_sent));
                                upgradeuser_set();
                                mactivity.finish();

                            }
                        });
                        // One invite event is logged for each friend whose inviteState is 1, with
                        // describeFriend as the object and friendKey as the value.
                        ArrayList<FriendItem> list = mInviteAdapter.getInviteList();
                        for (int i = 0; i < list.size(); i++) {
                            FriendItem item = list.get(i);

                            if (item.inviteState == 1) {
                                new CommonHidePointHttpService(null).setRelatedPage(CommentConstants.inviteTest).setBusiness(CommentConstants.userInvite).setBehavior(CommentConstants.invite).setLabel(mFromType).setOperateObject(CommentUtils.describeFriend(item)).setValue(CommentUtils.friendKey(item)).submit();
                                FirebaseProvider.sendEvent("user_invite", "invite test", CommentConstants.invite, CommentUtils.describeFriend(item), mFromType, CommentUtils.friendKey(item));

                            }

                        }
                        // A single feed-level event follows, carrying feedId as text, or an empty
                        // string while it is still 0.
                        new CommonHidePointHttpService(null).setRelatedPage(CommentConstants.inviteTest).setBusiness(CommentConstants.userInviteTest).setBehavior(CommentConstants.inviteWithUgcid).setLabel(mFromType).setOperateObject(feedId == 0 ? "" : String.valueOf(feedId)).submit();
                        FirebaseProvider.sendEvent("user_invite", "invite test", CommentConstants.inviteWithUgcid, feedId == 0 ? "" : String.valueOf(feedId), mFromType, null);

                    } else {
                        // Any response the success check rejects shows an error toast and leaves
                        // the screen open.
                        Methods.showToast(RenrenApplication.getContext().getString(R.string.invite_test_error));
                    }
                }
            }
        };

        NetworkHttpService.postInvites(mInviteAdapter.getSelectedInviteId(), mFromType, feedId, inviteResponse, false);

    }

    /**
     * Loads a drawable resource as a bitmap and resizes the image view to the full screen width
     * before showing it.
     */
    private void setTopImageView(int drawable, final AutoAttachRecyclingImageView imageView) {

        Glide.with(mactivity)
                .asBitmap()
                .load(Integer.valueOf(drawable))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // scale the header image to the screen width, keeping its aspect ratio
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        int screenWidth = DisplayUtil.getScreenWidth();
                        // For example, a 750 by 300 image on a 1080 pixel wide screen gives 1080 *
                        // 300 / 750 = 432; integer division drops any fraction.
                        int h = screenWidth * height / width;
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.height = h;
                        params.width = DisplayUtil.getScreenWidth();
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * For an account that is not upgraded, posts unsetState before the upgrade request and, once
     * handleObject runs, sets the account as upgraded and posts the default state.
     */
    private void upgradeuser_set() {
        if (!AccountManager.INSTANCE.getAccount().isUpgradedUser()) {
            EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.unsetState));
            DefaultResponse response = new DefaultResponse() {

                @Override
                public void handleResult(INetRequest request, JsonValue result, boolean success) {
                    super.handleResult(request, result, success);

                }

                @Override
                public void handleObject(INetRequest request, JsonObject result) {
                    // Re-checked because the account may have become upgraded while the request
                    // was in flight; only then is upgradeUser set to 1 locally and both events
                    // posted.
                    if (!AccountManager.INSTANCE.getAccount().isUpgradedUser()) {
                        AccountManager.INSTANCE.getAccount().upgradeUser = 1;
                        EventBus.getDefault().post(new UpgradeUserEvent());
                        EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));

                    }

                }
            };
            FeedHttpService.setUpgradeUser(response);
        } else {
            // Accounts that are already upgraded skip the request and only post the default state.
            EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.defaultState));

        }
    }

    /**
     * The screen name follows fromPage the way the GTM categories do, and null or unmatched values
     * are named as the topics screen.
     */
    @Override
    public String getScreenName() {
        if (CommentConstants.postOther.equals(fromPage)) {
            return "Invitation Test_Share Your Posts";
        } else if (CommentConstants.postListing.equals(fromPage)) {
            return "Invitation Test_Share Your Listings";
        } else {
            return "Invitation Test_Discover more topics";
        }
    }
}
