/*
 * Hosts the app's main screen: a bottom tab bar whose tabs swap cached top-level fragments inside
 * one container, a left drawer holding the profile fragment, and a snackbar that surfaces incoming
 * news, invitations and chats while the screen is visible. Launch intents and later intents go
 * through handleIntent to a tab or a pushed screen. onTabClick, the tab host callback, hides the
 * current fragment and shows or creates the one for the chosen tab. Badge and bubble counts are
 * rebuilt from per-user shared preferences, keyed by Variables.userId plus a string resource, and
 * from the chat unread counter on Session. Receivers and batched startup requests are set up in
 * onCreate, and the receivers are unregistered in onDestroy. onStart and onStop toggle the static
 * visibility flag that the message handler checks.
 */
package com.meltavex.chimesns.android.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountEntryActivity;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.billing.CourseBillingManager;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.chat.data.NewsItem;
import com.meltavex.chimesns.android.course.CourseDetailFragment;
import com.meltavex.chimesns.android.discovery.AcademyPageFragment;
import com.meltavex.chimesns.android.discovery.DiscoveryContainerFragment;
import com.meltavex.chimesns.android.discovery.DiscoveryFragment;
import com.meltavex.chimesns.android.discovery.NetworkHubFragment;
import com.meltavex.chimesns.android.discovery.SearchHomeFragment;
import com.meltavex.chimesns.android.feed.FeedFragment;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.detail.FeedDetailFragment;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.entity.FeedParser;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.home.notification.HomeSnackbar;
import com.meltavex.chimesns.android.home.notification.NewChatData;
import com.meltavex.chimesns.android.home.notification.NewMessageEvent;
import com.meltavex.chimesns.android.home.notification.NewMessageType;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.lead.LeadDetailFragment;
import com.meltavex.chimesns.android.me.MeFragment;
import com.meltavex.chimesns.android.network.NetworkFragment;
import com.meltavex.chimesns.android.news.LaunchHomeActivityManager;
import com.meltavex.chimesns.android.news.NewsConstant;
import com.meltavex.chimesns.android.news.NewsPushService;
import com.meltavex.chimesns.android.news.OnClearFromRecentService;
import com.meltavex.chimesns.android.news.QueryUnknownUserReceiver;
import com.meltavex.chimesns.android.notification.FriendRequestsFragment;
import com.meltavex.chimesns.android.notification.NotificationFragment;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.profile.repository.DefaultProfileRepository;
import com.meltavex.chimesns.android.publish.PublishTabFragment;
import com.meltavex.chimesns.android.publish.friendRequest.FriendRequestData;
import com.meltavex.chimesns.android.publish.utils.PublishGuideUtils;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.actions.SessionRecevier;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.taskqueue.TaskManager;
import com.meltavex.chimesns.android.thirdmanager.activity.SocialAccountActivity;
import com.meltavex.chimesns.android.thirdmanager.fragment.ScheduledFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountsFragment;
import com.meltavex.chimesns.android.utils.BadgeUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.NetworkType;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.UpdateUtil;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.AutoHideView;
import com.meltavex.chimesns.android.view.DismissAllPopupViewEvent;
import com.meltavex.chimesns.android.webview.WebViewFragment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements HomeTabView.HomeTabHost {

    /**
     * Static so other components can read it; it is true only between onStart and onStop, and
     * onNewMessageEvent drops every event while it is false.
     */
    public static boolean sVisible = false;

    private static final String TAG = "HomeActivity";
    private static final String STATE_SELECTED_TAB = "selected_tab";

    /**
     * Wall-clock millis captured in onStart; message events stamped at or before this moment are
     * not shown as snackbars, so items older than the current visible period stay silent.
     */
    private long mVisibleStartTime;

    SessionRecevier mSessionRecevier;
    QueryUnknownUserReceiver queryUnknownUserReceiver;

    /**
     * Set by the first back press and cleared 3000 ms later; a second press while it is true
     * finishes the activity.
     */
    private boolean isExit = false;

    /**
     * Fragment currently shown in the container; onTabClick hides it before showing the next one,
     * and after recreation it is taken from the cache.
     */
    private BaseFragment mCurFragment;

    private int mFragmentContainerId = R.id.fragment_container;

    /**
     * Holds one fragment per tab, filled when onTabClick creates a fragment and when the fragment
     * manager attaches one (onAttachFragment), so switching back to a tab reuses the same instance
     * instead of adding another.
     */
    private HashMap<HomeTab, BaseFragment> mFragmentCacheMap = new HashMap<>();

    /**
     * Tab last switched to by onTabClick; saved in onSaveInstanceState, read back in onCreate, and
     * used to suppress snackbars for the kind of item the selected tab already lists.
     */
    private HomeTab mSelectedTab;

    /**
     * Receives the message-count broadcast registered in onCreate and unregistered in onDestroy;
     * registered without a handler, it runs on the main thread, so it can touch the tab view
     * directly.
     */
    private BroadcastReceiver updateMessageCountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.meltavex.mobile.android.update_message_count".equals(intent.getAction())) {
                // A missing type defaults to -1, which matches no case, so such a broadcast is
                // ignored; 0 and 2 refresh the notification bubble, 3 refreshes the feed counts,
                // and any other value is dropped.
                int type = intent.getIntExtra("extra_int_update_message_type", -1);
                switch (type) {
                    case 0:
                    case 2:
                        updateNotificationTabBubble();
                        break;

                    case 3:
                        // Each count prefers the extra and falls back to the value stored under
                        // the current user's key, so a broadcast without extras still reflects the
                        // persisted counts.
                        int feedCount = intent.getIntExtra("new_feed_count",
                                SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_feed_count), 0));
                        int photoCount = intent.getIntExtra("notify_new_feed_photo_count",
                                SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_feed_photo_count), 0));
                        int otherCount = intent.getIntExtra("notify_new_feed_other_count",
                                SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_feed_other_count), 0));

                        updateNewFeedCount(feedCount, photoCount, otherCount);
                        break;
                }
            }
        }
    };

    /**
     * These views are bound by ButterKnife in onCreate and are null before that call.
     */
    @BindView(R.id.home_tab)
    HomeTabView mTabView;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.me_fragment)
    View mLeftDrawer;
    @BindView(R.id.home_activity_root_view)
    View mDrawerContent;
    @BindView(R.id.navigation_head)
    RoundedImageView mNavigationHead;
    @BindView(R.id.publish_guide)
    AutoHideView mPublishGuideView;

    /**
     * Created in onCreate over the fragment container; onDestroy cancels its animation, pending
     * hide callback and queue.
     */
    private HomeSnackbar mSnackbar;

    /**
     * Routes an intent by its fragment-name extra: some names select a tab, some push a separate
     * screen with the sub-fragment bundle, some do both, and an unknown or missing name does
     * nothing. Because mCurFragment is checked after setSelected, the inner tab switch runs only
     * when the current fragment is of the expected type at that point.
     */
    private void handleIntent(Intent intent) {
        Bundle data = intent.getBundleExtra("extra_sub_fragment_data");
        String fragmentName = intent.getStringExtra("extra_select_fragment_name");
        if ("Chat".equals(fragmentName)
                || "ChatSession".equals(fragmentName)) {
            mTabView.setSelected(HomeTab.NOTIFICATION);
            if (mCurFragment instanceof NotificationFragment) {
                NotificationFragment fragment = (NotificationFragment) mCurFragment;
                fragment.switchToChatTab();
            }

            // ChatSession does everything Chat does, then also opens the chat screen with the
            // passed bundle.
            if ("ChatSession".equals(fragmentName)) {
                TerminalIAcitvity.show(this, ChatContentFragment.class, data);
            }
        } else if ("Notification".equals(fragmentName)) {
            mTabView.setSelected(HomeTab.NOTIFICATION);
            if (mCurFragment instanceof NotificationFragment) {
                NotificationFragment fragment = (NotificationFragment) mCurFragment;
                fragment.switchToActivityTab();
            }
        } else if ("INVITATION".equals(fragmentName)) {
            mTabView.setSelected(HomeTab.NETWORK);
            TerminalIAcitvity.show(this, FriendRequestsFragment.class, null);
        } else if ("Scheduled".equals(fragmentName)) {
            ScheduledFragment.show(this, data);
        } else if ("MeProfile".equals(fragmentName)) {
            ProfileFragment.show(this, AccountUtil.getCurrentUserId());
        } else if ("AccountSetting".equals(fragmentName)) {
            SocialAccountActivity.show(this, SocialAccountsFragment.class, data);
        } else if ("Discover".equals(fragmentName)) {
            mTabView.setSelected(HomeTab.DISCOVERY);
            if (mCurFragment instanceof DiscoveryFragment) {
                DiscoveryFragment f = (DiscoveryFragment) mCurFragment;
                f.switchToTab(0);
                // The tag id is optional; the article opens only when its URL is non-empty, and
                // only after the tab and tag have been switched.
                if (data.containsKey("extra_discover_tag_id")){
                    int id = data.getInt("extra_discover_tag_id");
                    f.switchToTagId(id);
                }
                String url = data.getString("extra_discover_article_url");
                String title = data.getString("extra_discover_article_title");
                if (!TextUtils.isEmpty(url)) {
                    WebViewFragment.show(this, title, url);
                }
            }
        } else if ("Academy".equals(fragmentName)) {
            mTabView.setSelected(HomeTab.DISCOVERY);
            if (mCurFragment instanceof DiscoveryFragment) {
                DiscoveryFragment f = (DiscoveryFragment) mCurFragment;
                f.switchToTab(1);
            }
        } else if ("CourseDetail".equals(fragmentName)) {
            mTabView.setSelected(HomeTab.ACADEMY);
            TerminalIAcitvity.show(this, CourseDetailFragment.class, data);
        } else if ("fragment_discover_discussion".equals(fragmentName)) {
            mTabView.setSelected(HomeTab.DISCOVERY);
            if (mCurFragment instanceof DiscoveryFragment) {
                DiscoveryFragment f = (DiscoveryFragment) mCurFragment;
                f.switchToTab(1);
                // Unlike Academy, this name also switches to a fixed tag id after selecting tab 1.
                f.switchToTagId(-2);
            }
        } else if ("LeadDetail".equals(fragmentName)) {
            TerminalIAcitvity.show(this, LeadDetailFragment.class, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is reset before the push service is started for this launch.
        NewsPushService.isPulledNews = false;
        // From Android O, a service started while the app may be in the background must be started
        // as a foreground service, so the start call depends on the SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, NewsPushService.class));
        } else {
            startService(new Intent(this, NewsPushService.class));
        }
        startService(new Intent(this, OnClearFromRecentService.class));

        // ButterKnife.bind must follow setContentView, since it looks up the @BindView ids in the
        // inflated layout; every use of the bound views below depends on this order.
        setContentView(R.layout.home_activity);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, Color.TRANSPARENT, 0);

        // When the dark status bar style applies, the drawer draws no status bar background;
        // otherwise it uses a fixed opaque color.
        if (StatusBarColorUtil.applyDarkStatusBar(this, true)) {
            mDrawerLayout.setStatusBarBackground(null);
        } else {
            mDrawerLayout.setStatusBarBackgroundColor(0xFF8F8F8F);
        }


        initDrawer();

        // The tab view calls back into this activity, so the host is set before any tab is
        // selected below.
        mTabView.setTabHost(this);

        // Must exist before any tab is selected, because onTabClick removes snackbar items by
        // type.
        mSnackbar = new HomeSnackbar(mFragmentContainer);

        IntentFilter newMessageFilter = new IntentFilter("com.meltavex.mobile.android.update_message_count");
        // Registered before the first bubble refresh, so count updates broadcast from here on
        // reach this activity.
        registerReceiver(updateMessageCountReceiver, newMessageFilter);

        NetworkType.update();

        sendBroadcast(new Intent("com.meltavex.mobile.android.desktop.chat"));
        updateAllTabBubble();
        SocialManagerUtils.sync(null);
        UpdateUtil.INSTANCE.check(this, new UpdateUtil.UpdateListener() {}, true);

        // Fresh start: Discovery is selected first as the default, then handleIntent may pick
        // another tab, and an explicit tab extra is applied last so it wins over both.
        if (savedInstanceState == null) {
            mTabView.setSelected(HomeTab.DISCOVERY);
            Intent intent = getIntent();
            if (intent != null) {
                handleIntent(intent);

                HomeTab tab = (HomeTab) intent.getSerializableExtra("extra_select_tab_type");
                if (tab != null) {
                    mTabView.setSelected(tab);
                }
            }
        } else {
            // After recreation, the saved tab is read and its fragment is looked up in the cache
            // that onAttachFragment filled while super.onCreate reattached the saved fragments; a
            // tab that was never opened yields null.
            mSelectedTab = (HomeTab)savedInstanceState.getSerializable(STATE_SELECTED_TAB);
            mCurFragment = mFragmentCacheMap.get(mSelectedTab);
            mTabView.setSelected(mSelectedTab);
        }

        // Starts the three batched startup requests, then registers the chat receivers that
        // onDestroy unregisters.
        initBatchRequest();
        registerReceivers();
        RenrenApplication.updateTrackerInfo();
        RenrenApplication.updateUserProperties();
        // Crash reports are tagged with the logged-in account's user id.
        Crashlytics.setUserIdentifier(String.valueOf(AccountManager.INSTANCE.getAccount().userId));

        // The site-detail request is sent with empty callbacks, so neither its body nor its errors
        // are handled here.
        AccountHttpService.getSiteDetailOfUser(new NetCallback() {
            @Override
            public void onResponseBody(String body, INetRequest req) {

            }

            @Override
            public void onError(INetRequest req) {

            }
        });

    }


    @Override
    public void onDestroy(){
        super.onDestroy();

        if (updateMessageCountReceiver != null)
            unregisterReceiver(updateMessageCountReceiver);
        unRegisterReceivers();
        // The snackbar view exists only once something has been shown. Its animation, pending hide
        // callback and queued items are cleared so none of them runs against the destroyed
        // activity.
        if (mSnackbar.snackbarView != null) {
            mSnackbar.snackbarView.root.animate().cancel();
        }
        mSnackbar.handler.removeCallbacks(mSnackbar.hideRunnable);
        mSnackbar.pendingItems.clear();
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    /**
     * Seeds the feed counters from the global Variables values, then recomputes both bubbles;
     * onCreate calls it once.
     */
    private void updateAllTabBubble() {
        mNewFeedCount = Variables.newFeedCount;
        mNewFeedPhotoCount = Variables.newFeedPhotoCount;
        mNewFeedOtherCount = Variables.newFeedOtherCount;
        mAllShareCount = Variables.newAllShareCount;
        updateNewsfeedTabBubble();
        updateNotificationTabBubble();

    }

    /**
     * Last feed counts known to this activity; only the three new-feed counts take part in the
     * Discovery bubble decision.
     */
    private int mNewFeedCount;
    private int mNewFeedPhotoCount;
    private int mNewFeedOtherCount;
    private int mAllShareCount;

    /**
     * The share count is re-read from preferences on each call, unlike the three counts passed in
     * from the broadcast.
     */
    private void updateNewFeedCount(int feedCount, int newFeedPhotoCount, int otherCount) {
        mNewFeedCount = feedCount;
        mNewFeedPhotoCount = newFeedPhotoCount;
        mNewFeedOtherCount = otherCount;
        mAllShareCount = SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_all_share_count), 0);
        updateNewsfeedTabBubble();
    }

    /**
     * The Discovery bubble is shown when any of the three feed counts is positive, or when the
     * stored notify count is positive and the per-user show-bubble flag is set. For example,
     * counts 0, 0, 0 with notify count 3 and the flag false keep it hidden; with the flag true it
     * shows.
     */
    private void updateNewsfeedTabBubble() {
        int notifyCount = SharedPrefHelper.getInt2(Variables.userId
                + RenrenApplication.getContext().getString(R.string.notify_news_count), 0);
        new StringBuilder().append("notifyCount:").append(notifyCount).append(",   mNewFeedCount:").append(mNewFeedCount)
                .append(",   mNewFeedPhotoCount").append(mNewFeedPhotoCount).append(",   mNewFeedOtherCount:").append(mNewFeedOtherCount);
        if ((notifyCount > 0 && SharedPrefHelper.getBoolean2(Variables.userId + RenrenApplication.getContext().getString(R.string.is_show_notify_bubble), false))

                || mNewFeedCount > 0 || mNewFeedPhotoCount > 0 || mNewFeedOtherCount > 0) {

            mTabView.setTabBubbleShow(HomeTab.DISCOVERY, true);
        } else {
            mTabView.setTabBubbleShow(HomeTab.DISCOVERY, false);
        }
    }

    /**
     * The bubble number is the stored common news count plus the static unread chat count, for
     * example 2 + 5 = 7.
     */
    private void updateNotificationTabBubble() {
        int commonNewsCount = SharedPrefHelper.getInt2(Variables.userId
                + RenrenApplication.getContext().getString(R.string.common_news_count), 0);

        int count = commonNewsCount + Session.sUnReadNotificationSingleAndDiscussCount;
        mTabView.setTabBubbleCount(HomeTab.NOTIFICATION, count);
    }

    /**
     * Records fragments by tab as the fragment manager attaches them; a SearchHomeFragment is
     * filed under ACADEMY. Other fragment types, such as the drawer's MeFragment, are not cached.
     */
    @Override
    public void onAttachFragment(Fragment f) {
        if (f instanceof DiscoveryFragment) {
            mFragmentCacheMap.put(HomeTab.DISCOVERY, (BaseFragment)f);
        } else if (f instanceof SearchHomeFragment) {
            mFragmentCacheMap.put(HomeTab.ACADEMY, (BaseFragment)f);
        } else if (f instanceof NetworkHubFragment) {
            mFragmentCacheMap.put(HomeTab.NETWORK, (BaseFragment)f);
        } else if (f instanceof NotificationFragment) {
            mFragmentCacheMap.put(HomeTab.NOTIFICATION, (BaseFragment)f);
        }


    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The drawer is closed without animation so the routed screen is visible at once.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START, false);
        }

        // Popups on the current screen are asked to close before the intent is routed.
        EventBus.getDefault().post(new DismissAllPopupViewEvent());
        if (intent != null) {
            handleIntent(intent);

            // An explicit tab goes through onHomeTabSelectEvent, so it is applied 100 ms later
            // and, for Discovery, marks the feed for refresh.
            HomeTab tab = (HomeTab)intent.getSerializableExtra("extra_select_tab_type");
            if (tab != null) {
                onHomeTabSelectEvent(new HomeTabSelectEvent(tab));
            }

            // If either key-failure flag is set, checkSessionKeyValid logs out and finishes the
            // activity.
            if (!checkSessionKeyValid(intent)) {
                return;
            }
        }
    }

    /**
     * Runs on the main thread for each posted NewMessageEvent. While the activity is visible, it
     * shows a snackbar for NEWS, INVITATION or CHAT items newer than the start of the current
     * visible period, each with a click listener that opens the related item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessageEvent(NewMessageEvent event) {
        if (!sVisible) return;
        switch (event.type) {
            case NEWS: {
                final NewsItem newsItem = (NewsItem)event.data;
                // NEWS and CHAT are skipped while the Notification tab is selected; INVITATION is
                // skipped while Network is selected.
                if (newsItem.time > mVisibleStartTime && mSelectedTab != HomeTab.NOTIFICATION) {
                    int iconRes = NewsConstant.isPushNewsTypeInB(newsItem.type) ?
                            R.drawable.ic_home_snackbar_like : R.drawable.ic_home_snackbar_comment;
                    String text = NewsConstant.buildNewsText(newsItem);
                    SpannableStringBuilder spannableString = RichTextParser.getInstance().parseRichText(this, text);
                    String summary = newsItem.userNames;
                    // Names longer than 15 characters are cut: a 20-character name becomes its
                    // first 15 characters plus "...", and a space separates it from the parsed
                    // text.
                    spannableString.insert(0, (summary.length() > 15 ? summary.substring(0, 15) + "..." : summary)
                            + " ");
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int feedType = NewsConstant.getNewsCategory(newsItem.type);
                            // A category of 0 means there is no detail screen to open, so the
                            // click does nothing.
                            if (feedType != 0) {
                                FeedDetailFragment.from(HomeActivity.this)
                                        .of(feedType)
                                        .with(newsItem.ownerId, newsItem.sourceId, newsItem.id)
                                        .show();

                                Intent intent = new Intent("com.meltavex.mobile.android.desktop.newspush");
                                intent.putExtra("from", "update_news_count");
                                // Broadcasts the unread count lowered by one and floored at zero:
                                // a total of 4 sends 3, a total of 0 sends 0.
                                intent.putExtra("common_news_count", Math.max(Variables.totalUnread - 1, 0));
                                sendBroadcast(intent);
                            }
                        }
                    };
                    mSnackbar.show(event.type, iconRes, spannableString, clickListener);
                }
            }
            break;

            case INVITATION: {
                final NewsItem newsItem = (NewsItem)event.data;
                if (newsItem.time > mVisibleStartTime && mSelectedTab != HomeTab.NETWORK) {
                    int iconRes = R.drawable.ic_home_snackbar_invitation;
                    String summary = newsItem.userNames;
                    String text = getString(R.string.snackbar_new_invitation,
                            (summary.length() > 15 ? summary.substring(0, 15) + "..." : summary));
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTabView.setSelected(HomeTab.NETWORK);
                            if (mCurFragment instanceof NetworkFragment) {
                                ((NetworkFragment) mCurFragment).scrollToTop();
                            }
                        }
                    };
                    mSnackbar.show(event.type, iconRes, text, clickListener);
                }
            }
            break;

            case CHAT: {
                final NewChatData chatData = (NewChatData)event.data;
                if (chatData.timestamp > mVisibleStartTime && mSelectedTab != HomeTab.NOTIFICATION) {
                    int iconRes = R.drawable.ic_home_snackbar_chat;
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The session is looked up at click time by a sid equal to the chat
                            // data's name; if none exists, the click does nothing.
                            Session session = Model.load(Session.class, "sid=?", new Object[]{chatData.name});
                            if (session != null) {
                                ChatAction action = session.roomType == RoomType.FRESH_MAN_GROUP ? ChatAction.GROUP_CHAT : ChatAction.NORMAL_MESSAGE;
                                // session.sid must be numeric for Long.parseLong. The unread count
                                // passed on excludes this session's unread messages when the
                                // session sends notifications: 10 total with 3 here gives 7;
                                // otherwise 10 is passed.
                                ChatContentFragment.show(HomeActivity.this, Long.parseLong(session.sid), session.name,
                                        session.roomPeopleNum, Session.sUnReadNotificationSingleAndDiscussCount -
                                        (session.isSendNotification ? session.unreadCount : 0),
                                        session.source, action);
                            }
                        }
                    };

                    mSnackbar.show(event.type, iconRes, chatData.message, clickListener);
                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the drawer header avatar on every resume, so a changed head URL shows after
        // returning.
        ImageLoader.loadUrlWithOptions(mNavigationHead, AccountManager.INSTANCE.getAccount().headUrl,
                Methods.createDefaultLoadOptions());

        // The app icon badge uses the same sum as the notification bubble: stored common news plus
        // unread chats.
        BadgeUtils.setBadgeCount(this, SharedPrefHelper.getInt2(Variables.userId +
                getString(R.string.common_news_count), 0) + Session.sUnReadNotificationSingleAndDiscussCount);

        // The one-shot flag is cleared first; the per-user notification setting is then turned on
        // only if the system reports notifications enabled.
        if (SharedPrefHelper.getBoolean2("click_settings_notification", false)) {
            SharedPrefHelper.putBoolean2("click_settings_notification", false);
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                SharedPrefHelper.putBoolean2(Variables.userId +
                        getString(R.string.is_show_notification), true);
            }
        }

        // A new repository loads the current user's profile on every resume.
        DefaultProfileRepository profileRepository = new DefaultProfileRepository(
                AccountManager.INSTANCE.getAccount().userId, 1048576L);
        profileRepository.loadProfile();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selected tab is saved here; the fragments themselves are restored by the
        // fragment manager.
        outState.putSerializable(STATE_SELECTED_TAB, mSelectedTab);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both values gate onNewMessageEvent: nothing shows while hidden, and older items are
        // filtered by this timestamp.
        sVisible = true;
        mVisibleStartTime = System.currentTimeMillis();

        LaunchHomeActivityManager.getInstance().loggedIn = true;

        // Pending billing orders are retried each time the screen starts.
        CourseBillingManager.retryPendingOrders();
    }

    @Override
    public void onStop() {
        super.onStop();

        sVisible = false;

        // The badge is refreshed on the way out too, using the same sum as onResume.
        BadgeUtils.setBadgeCount(this, SharedPrefHelper.getInt2(Variables.userId +
                getString(R.string.common_news_count), 0) + Session.sUnReadNotificationSingleAndDiscussCount);
        // The publish guide is hidden only when the app itself is not in the background.
        if(!RenrenApplication.isAppBackground())
            mPublishGuideView.hide();
    }

    @Override
    public void onPublishClick(View v) {
        new GTMEventSender.EventBuilder().setCategory("Navigation").setAction("Publisher").send();
        // The publish screen opens and the Firebase event is sent only when
        // ProfileUtil.handleVerifyStatus returns false.
        if (!ProfileUtil.handleVerifyStatus(this)){
            PublishTabFragment.show(this, true);
            FirebaseProvider.sendEvent("Publisher",
                    "Publisher",
                    "Click “+”",
                    null,
                    null,
                    null);
        }
        new GTMEventSender.EventBuilder().setCategory("Navigation").setAction("Publisher").send();
    }

    /**
     * Reselecting the visible tab only asks its fragment to scroll back and refresh. Any other tab
     * hides the current fragment and shows the cached one, or creates and adds a new one, followed
     * by the commit, a delayed feed refresh and snackbar cleanup.
     */
    @Override
    public void onTabClick(HomeTab tab) {
        // ACADEMY has no case here, so it is logged with an empty action name.
        String name = "";
        switch (tab) {
            case NOTIFICATION:
                name = "Me";
                break;
            case DISCOVERY:
                name = "Discovery";
                break;
            case NETWORK:
                name = "Network";
                break;
        }
        new GTMEventSender.EventBuilder().setCategory("Navigation").setAction(name).send();
        // This counts as a reselect only when the fragment is actually visible; otherwise the code
        // falls through to a normal switch, which re-shows it.
        if (tab == mSelectedTab && mCurFragment != null && mCurFragment.isVisible()) {
            switch (mSelectedTab) {
                case NETWORK:

                    if (mCurFragment instanceof NetworkHubFragment) {
                        ((NetworkHubFragment) mCurFragment).returnTopRefresh();
                    }
                    break;
                case DISCOVERY:
                    // On Discovery, the refresh goes to the inner page only when that page is a
                    // DiscoveryContainerFragment.
                    BaseFragment curFragment = ((DiscoveryFragment) mCurFragment).getCurrentFragment();
                    if (curFragment instanceof DiscoveryContainerFragment) {
                        ((DiscoveryContainerFragment) curFragment).returnTopRefresh();
                    }
                    break;
                case ACADEMY:
                    if (mCurFragment instanceof AcademyPageFragment) {
                        ((AcademyPageFragment) mCurFragment).returnTopRefresh();
                    } else if (mCurFragment instanceof SearchHomeFragment) {
                        ((SearchHomeFragment)mCurFragment).returnTopRefresh();
                    }
                    break;

                case NOTIFICATION:
                    if (mCurFragment instanceof NotificationFragment) {
                        ((NotificationFragment) mCurFragment).returnTopRefresh();
                    }
                    break;
            }

            return;
        }

        // The selection is recorded before the transaction so the delayed runnable and the
        // snackbar filter see the new tab.
        mSelectedTab = tab;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (mCurFragment != null) {
            ft.hide(mCurFragment);
        }

        // A cache hit reuses the instance with show, so its state survives tab switches; a miss
        // creates the tab's fragment, caches it and adds it to the container.
        if (mFragmentCacheMap.containsKey(tab)) {
            mCurFragment = mFragmentCacheMap.get(tab);
            ft.show(mCurFragment);
        } else {
            mCurFragment = tab.createFragment();
            mFragmentCacheMap.put(tab, mCurFragment);
            ft.add(mFragmentContainerId, mCurFragment);
        }

        // A failing commit, such as one after state has been saved, is only printed, and the tab
        // stays recorded as selected.
        try {
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After 100 ms, the feed refreshes only if refreshFeed was set, Discovery is still
        // selected and visible, and the nested pages are a DiscoveryContainerFragment holding a
        // FeedFragment. The flag is cleared whenever the first three checks pass, even if no
        // refresh happened.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (refreshFeed && mSelectedTab == HomeTab.DISCOVERY
                        && mCurFragment.isVisible()) {
                    if (mCurFragment instanceof DiscoveryFragment
                            && ((DiscoveryFragment) mCurFragment).getCurrentFragment() instanceof DiscoveryContainerFragment) {
                        BaseFragment curFragment = ((DiscoveryContainerFragment) ((DiscoveryFragment) mCurFragment)
                                .getCurrentFragment()).getCurrentFragment();
                        if (curFragment instanceof FeedFragment) {
                            ((FeedFragment) curFragment).refresh();
                        }
                    }

                    refreshFeed = false;
                }
            }
        }, 100);

        // Snackbars for items the new tab lists are dropped: news and chat for Notification,
        // invitations for Network. Selecting Notification also shows its guide through
        // PublishGuideUtils.
        if (tab == HomeTab.NOTIFICATION) {
            PublishGuideUtils.showNotificationGuide(this);
            mSnackbar.removeByType(NewMessageType.NEWS);
            mSnackbar.removeByType(NewMessageType.CHAT);
        } else if (tab == HomeTab.NETWORK) {
            mSnackbar.removeByType(NewMessageType.INVITATION);
        }
    }

    /**
     * Clears both the count and the plain dot for the tab.
     */
    public void hideTabBubble(HomeTab tab) {
        mTabView.setTabBubbleCount(tab, 0);
        mTabView.setTabBubbleShow(tab, false);
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            return;
        }

        // A registered back handler that returns true consumes the press before the exit check.
        if (mOnBackHandlerWeRf != null && mOnBackHandlerWeRf.get() != null) {
            boolean finish = mOnBackHandlerWeRf.get().onBackPressed();
            if (finish) {
                return;
            }
        }

        // Exit needs two presses within 3000 ms: the first sets isExit and shows a toast, the
        // runnable clears it after 3000 ms, and a press in between finishes the activity.
        if (isExit) {
            finish();
            closeAudioFloat();
        } else {
            isExit = true;
            Toast.makeText(this, "Continuous click to exit", Toast.LENGTH_SHORT).show();
            RenrenApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 3000);
        }
    }

    void onNavigationIconClick() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Set by onHomeTabSelectEvent for Discovery and consumed by the delayed runnable in
     * onTabClick.
     */
    private boolean refreshFeed;

    /**
     * Applies a tab selection 100 ms after the event. For Discovery, the refresh flag is set
     * before selection so the delayed check in onTabClick can see it; onNewIntent also calls this
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabSelectEvent(final HomeTabSelectEvent event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (event.tab == HomeTab.DISCOVERY) {
                    refreshFeed = true;
                }
                mTabView.setSelected(event.tab);
            }
        }, 100);
    }


    private void initDrawer() {
        mDrawerLayout.setScrimColor(0x4c000000);
        mDrawerLayout.setDrawerElevation(0);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Content slides with the drawer: with a 600 px drawer at slideOffset 0.5 the
                // content moves 300 px, and fully open it moves the drawer's whole width.
                mDrawerContent.setTranslationX(mLeftDrawer.getWidth() * slideOffset );
            }
        });

        // DrawerLayout has no setter for its minimum margin, so it is set through reflection
        try {
            Field f = DrawerLayout.class.getDeclaredField("mMinDrawerMargin");
            f.setAccessible(true);
            // 80 dp is converted to pixels for the current screen density; if the field is missing
            // or cannot be written, the exception is printed and the default margin stays.
            int margin = DisplayUtil.dpToPx(80);
            f.set(mDrawerLayout, margin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Looked up once by the drawer view's id; the listener below keeps this reference.
        final MeFragment meFragment = (MeFragment) getSupportFragmentManager().findFragmentById(R.id.me_fragment);

        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Profile info is refreshed on every open, but only while the fragment is resumed.
                if (meFragment.isResumed()) {
                    meFragment.updateProfileInfo();
                }
            }
        });
    }

    public BaseFragment getCurFragment(){
        return mCurFragment != null ? mCurFragment : null;
    }


    /**
     * Creates new receivers on each call: the unknown-user receiver listens for one action, and
     * the session receiver for the session action and connection_success.
     */
    void registerReceivers(){

        queryUnknownUserReceiver = new QueryUnknownUserReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meltavex.chimesns.android.talk.QUERY_UNKOWN_USER");
        this.registerReceiver(queryUnknownUserReceiver, filter);

        mSessionRecevier = new SessionRecevier();
        IntentFilter sessionFilter = new IntentFilter();
        sessionFilter.addAction("com.meltavex.chimesns.android.talk.SESSION");
        sessionFilter.addAction("connection_success");
        this.registerReceiver(mSessionRecevier, sessionFilter);

    }

    /**
     * The null checks cover receivers never created; onDestroy calls this after unregistering the
     * count receiver.
     */
    void unRegisterReceivers(){
        if(queryUnknownUserReceiver != null) {
            this.unregisterReceiver(queryUnknownUserReceiver);
        }
        if(mSessionRecevier != null) {
            this.unregisterReceiver(mSessionRecevier);
        }
    }

    /**
     * Either failure flag triggers a logout: queued tasks are suspended, the account is logged out
     * synchronously, the entry screen opens, this activity finishes, and the result is false.
     * Without the flags, or with a null intent, it returns true and changes nothing.
     */
    private boolean checkSessionKeyValid(Intent intent) {
        if (intent != null
                && (intent.getBooleanExtra("is_session_key_failure", false)
                || intent.getBooleanExtra("is_sso_verify_key_failure", false))) {

            TaskManager.getInstance().suspendAll();
            AccountManager.INSTANCE.logoutSync();
            AccountEntryActivity.show(this, 2);
            finish();
            return false;
        }
        return true;
    }

    /**
     * Builds three requests with their callbacks and hands them to HttpService.runBatch together;
     * each callback acts only on its own response.
     */
    private void initBatchRequest(){
        INetRequest friendRequestDataList = FeedHttpService.getInviteFriendsInfo(new INetResponse() {
            @Override
            public void onValue(INetRequest request, JsonValue response) {
            JsonObject jo = (JsonObject)response;
            // Friend request data is stored as Gson JSON under friend_request_data only when the
            // response reports success.
            if (Methods.isResponseSuccessWithFlag(jo, false)) {
                FriendRequestData friendRequestData = FriendRequestData.getFriendDataFromJo(jo);
                String friendJson = new Gson().toJson(friendRequestData);
                SharedPrefHelper.putString2("friend_request_data", friendJson);
            }
            }
        });
        INetRequest facebookLinkStatus = SocialAccountHttpService.getThirdSwitch(new INetResponse() {
            @Override
            public void onValue(INetRequest request, JsonValue response) {
            JsonObject jo = (JsonObject)response;
            if (Methods.isResponseSuccessDefault(jo)) {
                // Linked is true only when flag equals 1, and any other value stores false; an
                // unsuccessful response leaves the variable unchanged.
                Variables.isSocialAccountLinked = jo.getNum("flag") == 1;
            }
            }
        });
        INetRequest userFeedList = FeedHttpService.getFeedList("103,104,502,701,709,107,510,102,601", 1, 1, AccountUtil.getCurrentUserId(), new DefaultResponse() {
            @Override
            public void handleObject(INetRequest req, JsonObject jo) {
                List<FeedEntity> feedEntities = FeedParser.parse(jo);
                // An empty or null feed list for the current user shows the publish guide, passing
                // 6 * 1000 = 6000 to show; the call goes through runOnUiThread because it touches
                // a view.
                if (feedEntities == null || feedEntities.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPublishGuideView.show(6 * 1000);
                        }
                    });
                }
            }
        }, true);
        HttpService.runBatch(new INetRequest[]{friendRequestDataList, facebookLinkStatus, userFeedList});
    }
}
