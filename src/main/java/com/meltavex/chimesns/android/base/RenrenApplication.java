/*
 * Application subclass that wires up the app at start-up and reacts to account changes. onCreate
 * fills the static context, main-thread handler and app id, and installs a default font, EventBus,
 * AppConfig and the crash handler. It then registers XMPP message actions with ActionEvent and
 * TalkManager and starts the analytics and attribution SDKs. As the AccountManager callback, login
 * binds chat, the push token, the per-user task queue and analytics to the account. Logout clears
 * friend data, sessions, badges and notifications and shuts TalkManager down. Some static getters
 * need onCreate to have run first.
 */
package com.meltavex.chimesns.android.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.stetho.Stetho;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.meltavex.chimesns.android.EventBusIndex;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountCallback;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.action.CommonMessageAction;
import com.meltavex.chimesns.android.action.GroupSysMessageAction;
import com.meltavex.chimesns.android.action.NewsStatusAction;
import com.meltavex.chimesns.android.action.NotifyAction;
import com.meltavex.chimesns.android.action.NotifyFeedAction;
import com.meltavex.chimesns.android.action.RenrenInfoMessage;
import com.meltavex.chimesns.android.action.RenrenPresenceMessage;
import com.meltavex.chimesns.android.action.StatusNotificationAction;
import com.meltavex.chimesns.android.chat.LBSGroupSysMsgContentFragment;
import com.meltavex.chimesns.android.chat.RenrenGroupChatMessage;
import com.meltavex.chimesns.android.chat.RenrenSingleChatMessage;
import com.meltavex.chimesns.android.chat.utils.ChatCacheCleaner;
import com.meltavex.chimesns.android.contact.PhotoDownLoadNotification;
import com.meltavex.chimesns.android.contact.PhotoDownLoadCancelTask;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.debug.server.DebugServerManager;
import com.meltavex.chimesns.android.fcmnotification.FcmTokenManager;
import com.meltavex.chimesns.android.friends.MyFriendsDataManager;
import com.meltavex.chimesns.android.friends.at.AtFreqFriendsTools;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.news.NewsPushService;
import com.meltavex.chimesns.android.news.NotificationHelper;
import com.meltavex.chimesns.android.service.HttpServiceConfig;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.actions.action.InvitedNewRoomAction;
import com.meltavex.chimesns.android.talk.actions.action.NotifyRoomInfoAction;
import com.meltavex.chimesns.android.talk.actions.action.SomeoneKickedAction;
import com.meltavex.chimesns.android.talk.actions.action.SomeoneQuitRoomAction;
import com.meltavex.chimesns.android.talk.eventhandler.actions.ActionEvent;
import com.meltavex.chimesns.android.talk.messagecenter.ReConnectReceiver;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;
import com.meltavex.chimesns.android.taskqueue.TaskDaoProxy;
import com.meltavex.chimesns.android.taskqueue.TaskManager;
import com.meltavex.chimesns.android.utils.BadgeUtils;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.twitter.sdk.android.core.Twitter;

import io.fabric.sdk.android.Fabric;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class RenrenApplication extends Application implements AccountCallback {

    private static final String TAG = "RenrenApplication";

    /**
     * Parsed from the appid string resource in onCreate; 0 until then.
     */
    private static int sAppId;
    private static Application sApplication;
    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread.
     */
    private static Handler sHandler;
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    private static AppEventsLogger sFBEventLogger;
    private static FirebaseAnalytics sFirebaseAnalytics;

    /**
     * Only setAppBackground changes this; it starts false.
     */
    private static boolean isAppBackground;//前后台切换
    private static Activity currentActivity;
    private static boolean isNeedGetLoginInfo = true;

    /**
     * One shared intent, broadcast unchanged by each of the four room-presence actions registered
     * in onCreate.
     */
    private static final Intent updateChatInfoIntent = new Intent("com.meltavex.chimesns.chat_soft_message_action");

    public static int getAppId() {
        return sAppId;
    }

    public static Application getContext() {
        return sApplication;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Builds the tracker once, under the class lock, and tags it with the current user id (as uid
     * and cd1), the device id in cd2, the channel and the environment; an empty device id is sent
     * as "0". It dereferences sAnalytics, so it must not run before onCreate has set that field.
     */
    public static synchronized Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(getContext().getString(R.string.ga_tracking_id));
            sTracker.enableExceptionReporting(true);
            sTracker.set("&uid", "" + AccountUtil.getCurrentUserId());
            sTracker.set("&cd1", "" + AccountUtil.getCurrentUserId());
            String deviceId = TextUtils.isEmpty(Variables.deviceId) ? "0" : Variables.deviceId;
            sTracker.set("&cd2", deviceId);
            sTracker.set("&cd3", AccountUtil.getChannel());
            sTracker.set("&cd4", AccountUtil.getEnvironment());
        }
        return sTracker;
    }

    /**
     * Returns the logger onCreate made, or creates one from the application context if none exists
     * yet.
     */
    public static AppEventsLogger getFBEventLogger() {
        if (sFBEventLogger == null) {
            sFBEventLogger = AppEventsLogger.newLogger(getContext());
        }
        return sFBEventLogger;
    }

    /**
     * Created on first use; updateUserProperties fills the same field the same way.
     */
    public static FirebaseAnalytics getFirebaseAnalytics() {
        if (sFirebaseAnalytics == null) {
            sFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        }
        return sFirebaseAnalytics;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static boolean isAppBackground() {
        return isAppBackground;
    }

    public static boolean isNeedGetLoginInfo() {
        return isNeedGetLoginInfo;
    }

    public static void setAppBackground(boolean isBackground) {
        isAppBackground = isBackground;
    }

    public static void setCurrentActivity(Activity a) {
        currentActivity = a;
    }

    public static void setNeedGetLoginInfo(boolean needGetLoginInfo) {
        isNeedGetLoginInfo = needGetLoginInfo;
    }

    /**
     * With no tracker yet, building one already sets every tag, so it returns early; otherwise it
     * refreshes user id, channel and environment but leaves the device id in cd2 as first set.
     */
    public static void updateTrackerInfo() {
        if (null == sTracker) {
            sTracker = getDefaultTracker();
            return;
        }
        sTracker.set("&uid", "" + AccountUtil.getCurrentUserId());
        sTracker.set("&cd1", "" + AccountUtil.getCurrentUserId());
        sTracker.set("&cd3", AccountUtil.getChannel());
        sTracker.set("&cd4", AccountUtil.getEnvironment());
    }

    /**
     * Sets the uid, device_id and debug user properties; debug is always "0" here.
     */
    public static void updateUserProperties() {
        if (sFirebaseAnalytics == null) {
            sFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        }
        sFirebaseAnalytics.setUserProperty("uid", String.valueOf(AccountUtil.getCurrentUserId()));
        sFirebaseAnalytics.setUserProperty("device_id", String.valueOf(Variables.imei));
        sFirebaseAnalytics.setUserProperty("debug", "0");
    }

    /**
     * Cancels the seven notification groups and the LBS group system-message notification
     * directly. The photo-download cancellation is instead posted to that notification's own
     * handler, so it does not run inline.
     */
    public void clearAllNotification() {
        NotificationHelper.getInstance().cancelGroup(NotificationHelper.NotificationGroup.CHAT);
        NotificationHelper.getInstance().cancelGroup(NotificationHelper.NotificationGroup.COMMENTS);
        NotificationHelper.getInstance().cancelGroup(NotificationHelper.NotificationGroup.INVITATION);
        NotificationHelper.getInstance().cancelGroup(NotificationHelper.NotificationGroup.INS_SCHEDULED);
        NotificationHelper.getInstance().cancelGroup(NotificationHelper.NotificationGroup.TARGET_PUSH);
        NotificationHelper.getInstance().cancelGroup(NotificationHelper.NotificationGroup.COURSE_PUSH);
        NotificationHelper.getInstance().cancelGroup(NotificationHelper.NotificationGroup.LEAD_PUSH);
        LBSGroupSysMsgContentFragment.clearLbsSysMsgNotification(false);
        PhotoDownLoadNotification notification = PhotoDownLoadNotification.getInstance(getApplicationContext());
        notification.handler.post(new PhotoDownLoadCancelTask(notification));
    }

    /**
     * Called by AccountManager after login. TalkManager gets app-level info before the account's
     * username, user id and request secret. Then the FCM token is added, the task queue is
     * rebuilt, and analytics are re-tagged with the new user.
     */
    @Override
    public void onAccountLogin(boolean isAutoLogin) {
        new StringBuilder("onAccountLogin() called with: isAuto = [").append(isAutoLogin).append("]");
        TalkManager.INSTANCE.initAppInfo(sApplication, getAppId(), AppConfig.getFromId(), AppConfig
                .getLegacyVersionName(), 19);
        TalkManager.INSTANCE.initUserInfo(sApplication, AccountManager.INSTANCE.getAccount().username,
                AccountManager.INSTANCE.getAccount().userId, HttpServiceConfig.requestSecret,
                true);

        FcmTokenManager.INSTANCE.addToken();

        // Rebuilds the task queue for the logged-in account: its database's stored tasks get their
        // queues back, and every one is resumed.
        TaskManager taskManager = TaskManager.getInstance();
        // The DAO comes from the user-specific database, so it must be set before restoreQueues
        // reads through it. resumeAll comes last so it acts on the restored queues.
        taskManager.daoProxy = new TaskDaoProxy(DbUtils.getUserDataBase().getTaskDao());
        taskManager.queues = taskManager.daoProxy.restoreQueues();
        taskManager.resumeAll();

        // 通知GA用户登录信息
        updateTrackerInfo();
        updateUserProperties();
    }

    @Override
    public void onAccountLoginFailed(int errorCode, String error) {

    }

    /**
     * Tears down per-user state in order: stops the news push service, resets frequent-friend
     * state, empties the friend caches, zeroes the launcher badge, and clears chat sessions and
     * notifications. It then resets Variables and calls TalkManager's destory last.
     */
    @Override
    public void onAccountLogout() {
        //清理数据
        getContext().stopService(new Intent(this, NewsPushService.class));
        AtFreqFriendsTools.resetFreqFriendState();
        MyFriendsDataManager friendsDataManager = MyFriendsDataManager.getInstance();
        // Clearing runs while holding the manager's monitor, so code that also synchronizes on it
        // never sees half-emptied lists. Each collection is null-checked, so one that was never
        // created is skipped; friendCount drops to 0 either way.
        synchronized (friendsDataManager) {
            if (friendsDataManager.friendItems != null) {
                friendsDataManager.friendItems.clear();
            }
            if (friendsDataManager.allFriendItems != null) {
                friendsDataManager.allFriendItems.clear();
            }
            friendsDataManager.friendCount = 0;
            if (friendsDataManager.indexPositions != null) {
                friendsDataManager.indexPositions.clear();
            }
            if (friendsDataManager.indexTitles != null) {
                friendsDataManager.indexTitles.clear();
            }
            if (friendsDataManager.sectionIndexMap != null) {
                friendsDataManager.sectionIndexMap.clear();
            }
            if (friendsDataManager.sectionTitleMap != null) {
                friendsDataManager.sectionTitleMap.clear();
            }
        }
        BadgeUtils.setBadgeCount(RenrenApplication.getContext(), 0);
        //清空会话列表
        ChatCacheCleaner.clearSessionList();
        //清空通知
        clearAllNotification();

        Variables.resetState();

        TalkManager.INSTANCE.destory();
    }

    /**
     * Re-sends only the user info to TalkManager; the app info set at login is left as it was.
     */
    @Override
    public void onAccountUpdate() {
        TalkManager.INSTANCE.initUserInfo(sApplication,
                AccountManager.INSTANCE.getAccount().username,
                AccountManager.INSTANCE.getAccount().userId, HttpServiceConfig.requestSecret,
                true);
    }


    /**
     * Runs once per process before any activity starts. sApplication and sHandler are set before
     * anything that reads them through getContext or getHandler. The crash handler is installed
     * before the messaging and third-party SDKs start.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Sets a default Roboto font for inflated views, with the fontPath attribute able to
        // override it per view.
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder().setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
                        .setFontAttrId(R.attr.fontPath).build())).build());

        sApplication = RenrenApplication.this;
        sHandler = new Handler(getMainLooper());
        // The appid resource must hold an integer string; Integer.valueOf throws on anything else
        // and start-up fails.
        sAppId = Integer.valueOf(getResources().getString(R.string.appid));
        // Builds the default EventBus with the generated subscriber index. installDefaultEventBus
        // throws if a default bus already exists, so it must run before any EventBus.getDefault
        // call.
        EventBusBuilder builder = EventBus.builder();
        EventBusIndex index = new EventBusIndex();
        builder.addIndex(index);
        builder.installDefaultEventBus();
        ImageLoader.initEngine();
        Logger.addLogAdapter(new AndroidLogAdapter());
        AppConfig.init(this);
        // The context is filled in before the handler becomes the process-wide default, because
        // crash logging writes through it; the previous default is kept in defaultHandler.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.context = sApplication;
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        Variables.initDeviceInfo(this);
        registerActivityLifecycleCallbacks(new RenrenActivityLifecycleCallbacks());

        // From here on, login, logout and update events reach this object's AccountCallback
        // methods.
        AccountManager.INSTANCE.registerAccountCallback(this);
        DebugServerManager.INSTANCE.init();

        // TalkManager and the reconnect receiver get the application context before any message
        // action is registered.
        TalkManager.INSTANCE.setContext(sApplication);
        ReConnectReceiver.register(sApplication);
        TalkManager.INSTANCE.setDebugSwitch(false);
        // XMPP 消息动作

        RenrenSingleChatMessage singleAction = new RenrenSingleChatMessage();
        RenrenGroupChatMessage groupAction = new RenrenGroupChatMessage();

        // The single and group chat handlers are added here and also handed to TalkManager below,
        // so the same instances serve both paths.
        ActionEvent.actions.add(singleAction);
        ActionEvent.actions.add(groupAction);

        // Each of the four room-presence actions below is subclassed in place. handleNode casts
        // the node to Presence, so a non-Presence node throws ClassCastException, and passes it to
        // shouldHandle. shouldHandle runs the base handling and then broadcasts
        // updateChatInfoIntent.
        ActionEvent.actions.add(new InvitedNewRoomAction() {
            @Override
            public final void shouldHandle(Presence presence) {
                super.shouldHandle(presence);
                RenrenApplication.getContext().sendBroadcast(updateChatInfoIntent);
            }

            @Override
            public final void handleNode(XMPPNode node) {
                shouldHandle((Presence) node);
            }
        });

        ActionEvent.actions.add(new SomeoneQuitRoomAction() {
            @Override
            public final void shouldHandle(Presence presence) {
                super.shouldHandle(presence);
                RenrenApplication.getContext().sendBroadcast(updateChatInfoIntent);
            }

            @Override
            public final void handleNode(XMPPNode node) {
                shouldHandle((Presence) node);
            }
        });

        ActionEvent.actions.add(new SomeoneKickedAction() {
            @Override
            public final void shouldHandle(Presence presence) {
                super.shouldHandle(presence);
                RenrenApplication.getContext().sendBroadcast(updateChatInfoIntent);
            }

            @Override
            public final void handleNode(XMPPNode node) {
                shouldHandle((Presence) node);
            }
        });

        ActionEvent.actions.add(new NotifyRoomInfoAction() {
            @Override
            public final void shouldHandle(Presence presence) {
                super.shouldHandle(presence);
                RenrenApplication.getContext().sendBroadcast(updateChatInfoIntent);
            }

            @Override
            public final void handleNode(XMPPNode node) {
                shouldHandle((Presence) node);
            }
        });
        // The remaining actions are registered with their own behaviour unchanged.
        ActionEvent.actions.add(new CommonMessageAction());
        ActionEvent.actions.add(new GroupSysMessageAction());
        ActionEvent.actions.add(new NewsStatusAction());
        ActionEvent.actions.add(new NotifyAction());
        ActionEvent.actions.add(new NotifyFeedAction());
        ActionEvent.actions.add(new StatusNotificationAction());
        ActionEvent.actions.add(new RenrenInfoMessage());
        ActionEvent.actions.add(new RenrenPresenceMessage());

        TalkManager.INSTANCE.setSingleAction(singleAction);
        TalkManager.INSTANCE.setGroupAction(groupAction);

        // The Facebook SDK is initialized before the event logger is created from it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        sFBEventLogger = AppEventsLogger.newLogger(this);

        Twitter.initialize(this);

        // Stored for getDefaultTracker, which builds the tracker from it on first use.
        sAnalytics = GoogleAnalytics.getInstance(this);
        NotificationHelper.getInstance().createNotificationChannels();
        /* AppSflyer & Adjust Code Start*/
        AdjustConfig config = new AdjustConfig(this,
                ADJUST_SDK_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION, true);
        // Adjust is configured for the production environment with verbose logging, then started
        // by Adjust.onCreate.
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);

        // All four conversion callbacks are empty, so AppsFlyer attribution results are ignored.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {

            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };

        AppsFlyerLib.getInstance().init(APPSFLYER_SDK_TOKEN, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
        // The flag defaults to true, so on the first launch with no stored value the activation
        // event is logged once and the flag is set false; later launches skip it. The flag is
        // written before the event is logged.
        if (SharedPrefHelper.getBoolean2("facebook_active", true)) {
            SharedPrefHelper.putBoolean2("facebook_active", false);
            getFBEventLogger().logEvent("FBSDKAppEventNameActivatedApp");
        }
        /* AppSflyer & Adjust Code End*/

        Fabric.with(this, new Crashlytics());

        if (AppConfig.isDebugEnabled()) {
            Stetho.initializeWithDefaults(this);
        }
    }

    private static String ADJUST_SDK_TOKEN = "YOUR_ADJUST_APP_TOKEN";
    private static String APPSFLYER_SDK_TOKEN = "YOUR_APPSFLYER_DEV_KEY";

}
