/*
 * Process-wide singleton that holds the app and logged-in user identity for the talk layer and
 * offers helpers that build client descriptors and send broadcasts. initAppInfo and initUserInfo
 * fill the shared fields, and a successful initUserInfo queues a DB request that sets up the ORM
 * and then runs the one-time message history upgrade, which reads mApplication, mUserId and
 * mVersionName. destory clears the same fields. Static helpers such as getString, getScreen and
 * getClientInfoInLine read the stored Application, so setContext or an init call must come first
 * or they throw NullPointerException.
 */
package com.meltavex.chimesns.android.talk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meltavex.chimesns.android.talk.actions.action.message.RecvGroupChatMessage;
import com.meltavex.chimesns.android.talk.actions.action.message.RecvSingleChatMessage;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.orm.ActiveAndroid;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.eventhandler.DBRequest;
import com.meltavex.chimesns.android.talk.eventhandler.EventHandlerThread;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.ActionEvent;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.messagecenter.ConnectionManager;
import com.meltavex.chimesns.android.talk.messagecenter.Utils;
import com.meltavex.chimesns.android.talk.utils.Config;
import com.meltavex.chimesns.android.talk.utils.LogFormatter;
import com.meltavex.chimesns.android.talk.utils.TalkDebugLog;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public enum TalkManager {
    INSTANCE;
    /**
     * Receivers for incoming single and group chat messages. They are static and destory does not
     * clear them, so a registration outlives a logout; onUpdate skips any that is still null.
     */
    private static RecvSingleChatMessage sSingleMessageAction;
    private static RecvGroupChatMessage sGroupMessageAction;
    /**
     * Kept between logins: the four-argument initUserInfo reuses the last value, and getLoginType
     * maps true to "2" and false to "1".
     */
    public static boolean sIsManualLogin = false;

    public static final String TOO_MANY_UNREAD_ACTION = "com.meltavex.chimesns.android.toomanyunread";
    public static final String SESSION_ID = "session_id";
    public static final String SESSION_SOURCE = "session_source";

    public static final String PREFERENCE_TAG_MESSAGE_UPGRADED = "message_upgraded";

    private Application mApplication;
    private int mAppId;
    private int mFromId;
    private long mUserId;
    private String mUserName;
    private String mUserSecret;

    private int mTalkV;
    private String mVersionName;

    private AtomicBoolean isStarting = new AtomicBoolean(false);

    public void stopTalkConnection() {
        ConnectionManager.stopConnection();
    }

    public void startTalkConnection() {
        ConnectionManager.startConnection();
    }

    /**
     * Called when the app comes to the foreground; it reports a network change to
     * ConnectionManager so the connection can be re-checked.
     */
    public void onAppFore() {
        ConnectionManager.notifyNetworkChange();
    }

    public void setContext(Application application) {
        this.mApplication = application;
    }

    public Application getContext() {
        return this.mApplication;
    }

    public void setSingleAction(RecvSingleChatMessage action) {
        sSingleMessageAction = action;
    }

    public void setGroupAction(RecvGroupChatMessage action) {
        sGroupMessageAction = action;
    }

    /**
     * Asks the receiver for the given source to reload its session from maxId. Sources other than
     * SINGLE and GROUP are ignored, and so are receivers that were never registered.
     */
    public void onUpdate(MessageSource source, long maxId) {
        switch (source) {
            case SINGLE:
                if (sSingleMessageAction != null) {
                    sSingleMessageAction.reloadSession(maxId);
                }
                break;
            case GROUP:
                if (sGroupMessageAction != null) {
                    sGroupMessageAction.reloadSession(maxId);
                }
                break;
        }
    }

    /**
     * A null Application leaves the current context in place, but the ids, version and talk
     * version are always overwritten. mVersionName later keys the upgrade-once flag, so a new
     * version name lets the upgrade run again.
     */
    public void initAppInfo(Application a, int appid, int from_id, String version, int talkv) {
        if (a != null) {
            setContext(a);
        }
        mAppId = appid;
        mFromId = from_id;
        mVersionName = version;
        mTalkV = talkv;
    }

    public void setDebugSwitch(boolean debug) {
        Config.setDebug(debug);
    }

    /**
     * Passes on the manual-login flag from the previous call.
     */
    public void initUserInfo(Application a, String uname, long uid, String secret) {
        initUserInfo(a, uname, uid, secret, sIsManualLogin);
    }

    public void initUserInfo(final Application a, String uname, long uid, String secret,
            boolean isManualLogin) {
        if (a != null) {
            setContext(a);
        }
        TalkDebugLog.log("init TalkManager UserInfo, name:%s, uid:%d", uname, uid);
        // A zero uid is rejected before any user field is written, so the previous name, secret
        // and login flag stay and no DB work is queued; only the context may already have changed.
        if (uid == 0) {
            TalkDebugLog.logThrowable(new Exception("uid is zero!!!!!!!"));
            return;
        }
        mUserId = uid;
        mUserName = uname;
        mUserSecret = secret;
        sIsManualLogin = isManualLogin;

        // ORM setup and the history upgrade run inside one DB request, so the upgrade only starts
        // once the database is initialized. It reads mUserId and mVersionName when it runs, not
        // when it is queued.
        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            @Override
            public void runDbOperation() {
                ActiveAndroid.initialize(a, Config.getDebug());
                upgradeMessageHistoryAsync();
            }
        });
    }

    /**
     * Closes the connection of the user leaving, resets app and user state so that isLogout()
     * returns true afterwards, and drops every pending callback and message on the event handler.
     */
    public void destory() {
        stopTalkConnection();
        ActionEvent.removeFinishedActions();
        ActiveAndroid.dispose();

        // mTalkV and sIsManualLogin are not reset here.
        mAppId = 0;
        mFromId = 0;
        mVersionName = "";

        mUserId = 0;
        mUserName = "";
        mUserSecret = "";
        EventHandlerThread.INSTANCE.mHandler.removeCallbacksAndMessages(null);
    }

    public int getAppId() {
        return mAppId;
    }

    public int getFromId() {
        return mFromId;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getUserSecret() {
        return mUserSecret;
    }

    public int getTalkV() {
        return mTalkV;
    }

    /**
     * True when the secret is null or empty, for example before initUserInfo has succeeded or
     * after destory.
     */
    public boolean isLogout() {
        return TextUtils.isEmpty(getUserSecret());
    }

    public String getUserName() {
        return mUserName;
    }

    public String getVersionName() {
        return mVersionName;
    }

    /**
     * Formats a resource string through the stored Application, so it throws NullPointerException
     * if no context has been set.
     */
    public static String getString(int resId, Object... args) {
        return INSTANCE.getContext().getString(resId, args);
    }

    public void sendTooManyUnreadBroadcast(String sessionId, MessageSource source) {
        LogFormatter.log("send too many unread sid:%s, source:%s", sessionId, source);

        // Receivers get the session id and the source as its enum name, for example "SINGLE".
        Intent intent = new Intent(TOO_MANY_UNREAD_ACTION);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(SESSION_SOURCE, source.name());
        mApplication.sendBroadcast(intent);

    }

    /**
     * 通过发送广播查询未知用户 参数：uids, 表示本地无法识别的uid
     */

    public static void sendUnknownUserBroadcase(String... uids) {
        Intent intent = new Intent("com.meltavex.chimesns.android.talk.QUERY_UNKOWN_USER");
        // The uids are joined with '|', so "12" and "34" become "12|34"; an empty argument list
        // gives an empty string.
        intent.putExtra("uids", TextUtils.join("|", uids));
        TalkManager.INSTANCE.getContext().sendBroadcast(intent);
    }

    /**
     * Get the IP address of network
     */
    private static String getIP() {
        // Returns a single space when there is no network, when enumerating interfaces throws, or
        // when no address qualifies. Otherwise it returns the first non-empty host address, in
        // interface order.
        if (Utils.isNetworkConnected()) {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                            .hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // An address is skipped only when it is loopback and link-local and not
                        // site-local.
                        if (!inetAddress.isLoopbackAddress() || !inetAddress.isLinkLocalAddress()
                                || inetAddress.isSiteLocalAddress()) {
                            String ipaddress = inetAddress.getHostAddress();
                            if (!TextUtils.isEmpty(ipaddress)) {
                                return ipaddress;
                            }
                        }
                    }
                }
            } catch (SocketException ex) {
            }
        }
        return " ";
    }

    public static String getLocalMacAddress() {
        Context context = TalkManager.INSTANCE.getContext();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (null == wifi) {
            return "000000";
        }
        WifiInfo info = wifi.getConnectionInfo();
        // Falls back to "000000" when there is no Wi-Fi service or no connection info;
        // getClientInfoInLine also turns a null MAC into an empty string.
        return info != null ? info.getMacAddress() : "000000";
    }

    public static String getScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) TalkManager.INSTANCE.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Width and height in pixels joined by '*', for example "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;

    }

    public static String getLoginType() {
        // Returns the fragment with spaces on both sides, for example " login_type='2' " after a
        // manual login.
        return String.format(" login_type='%s' ", sIsManualLogin ? "2" : "1");
    }

    public static String getClientInfoInLine(String template) {
        TelephonyManager tManager = (TelephonyManager) INSTANCE.getContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        // Commas become semicolons first, so "net,ver" turns into "wifi;" followed by the version
        // name. The replacements then run in this order, and each one covers every occurrence, so
        // a later token such as "os" is also replaced inside text inserted earlier. Reordering
        // these calls changes the result.
        String clientInfo = template
                .replaceAll(",", ";")
                .replace("net", INSTANCE.getNetworkEnv2() + "")
                .replace("ver", INSTANCE.getVersionName())
                .replace("model", Build.MODEL)
                .replace("ip", getIP())
                .replace("mac", getLocalMacAddress() == null ? "" : getLocalMacAddress())
                .replace("uniqid",
                        tManager.getDeviceId() != null ? tManager.getDeviceId() : "")
                .replace("screen", TalkManager.getScreen())
                .replace("os", "Android-" + android.os.Build.VERSION.SDK_INT);
        return clientInfo;
    }

    private String getNetworkEnv() {
        ConnectivityManager cm = (ConnectivityManager) TalkManager.INSTANCE.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        String extranInfo = info.getExtraInfo();
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "1";
        } else if (extranInfo.startsWith("3g") || "cmtds".equals(extranInfo)
                || "cmlap".equals(extranInfo)) {
            return "3";
        }
        return "2";
    }

    /**
     * Classifies the active network. It returns "wifi" for Wi-Fi and "3g" when the extra info
     * starts with "3g" or equals "cmtds" or "cmlap". Any other network gives "2g", and "" means no
     * network is active.
     */
    private String getNetworkEnv2() {
        ConnectivityManager cm = (ConnectivityManager) TalkManager.INSTANCE.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        String extranInfo = info.getExtraInfo();
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if ((extranInfo != null && extranInfo.startsWith("3g")) || "cmtds".equals(extranInfo)
                || "cmlap".equals(extranInfo)) {
            return "3g";
        }
        return "2g";
    }

    public static void sendGetSecretGiftStateBroadcase(String secretFromId, String secretRecordId) {
        // Asks receivers for the state of a secret gift, identified by the sender id and the
        // record id, which are passed as string extras.
        Intent intent = new Intent("com.meltavex.chimesns.android.talk.GetSecretGiftStateReceiver");
        intent.putExtra("secret_from_id", secretFromId);
        intent.putExtra("secret_record_id", secretRecordId);
        TalkManager.INSTANCE.getContext().sendBroadcast(intent);
    }

    /**
     * 升级数据库中的消息记录，每个用户和版本只执行一次
     */
    public void upgradeMessageHistoryAsync() {
        Application context = mApplication;
        if (context == null) {
            return;
        }

        // Flags live in one preferences file per user and are keyed by version name, so each user
        // runs the upgrade at most once per version. For example, user 42 uses the file
        // message_upgraded42, with the version name as key.
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_TAG_MESSAGE_UPGRADED
                + mUserId, Context.MODE_PRIVATE);
        String key = mVersionName;
        if (settings.getBoolean(key, false)) {
            return;
        }
        // The flag is committed before the background work starts, so an upgrade that fails or is
        // interrupted is not retried for this user and version.
        settings.edit().putBoolean(key, true).commit();

        TalkDebugLog.prefixThreadId("Message History upgrade begins");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                List<MessageHistory> histories = null;
                try {
                    // If this query throws, the task ends with nothing upgraded and no save
                    // request queued.
                    histories = new Select().from(MessageHistory.class).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                List<MessageHistory> upgradeHistories = new ArrayList<MessageHistory>();
                TalkManager.getString(R.string.unknown_message);
                for (MessageHistory history : histories) {
                    // Only INFO and OTHER rows are candidates; all other rows are left untouched.
                    if (history.type != MessageType.INFO && history.type != MessageType.OTHER)
                        continue;
                    try {
                        Message message = (Message) history.getSavedXmlNode();
                        List<XMPPNode> children = message.richBody.mChilds;
                        // Rows whose rich body has more than one child are skipped. An empty child
                        // list makes get(0) throw, and the catch below swallows that along with
                        // parse failures, so those rows are skipped too.
                        if (children.size() > 1)
                            continue;
                        // parseRichBody reports whether it rewrote the row, and only rows that
                        // report true are saved.
                        boolean rc = MessageHistory.parseRichBody(history, children.get(0), message);
                        if (rc) {
                            upgradeHistories.add(history);
                        }
                    } catch (Exception e) {
                    }

                }
                // The saves go out as one DB request with needTransaction returning true, so all
                // changed rows are written in a single request. The list is passed as the request
                // parameter and read back in dbOperation.
                DBEvent.sendDbRequest(new DBRequest(upgradeHistories) {
                    @Override
                    public Object dbOperation(Object param) {
                        List<MessageHistory> histories = (List<MessageHistory>) param;
                        for (MessageHistory history : histories) {
                            history.save();
                        }
                        return null;
                    }

                    @Override
                    public boolean needTransaction() {
                        return true;
                    }

                    @Override
                    public void onDbOperationFinish(Object param, Object result) {

                    }

                });

                // The count is the number of rows handed to the save request.
                TalkDebugLog.log("Message History upgrade finished. %d messages upgraded.", upgradeHistories.size());
                return null;
            }

        }.execute();

    }

}
