package com.meltavex.chimesns.android.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meltavex.chimesns.android.account.SplashActivity;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.home.HomeTab;

/**
 * Opens Home on one of its routes (HomeActivity.handleIntent reads extra_select_fragment_name and
 * extra_sub_fragment_data) from pushes and notifications, and keeps a launch that has to wait for
 * the splash screen.
 */
public final class LaunchHomeActivityManager {

    private static final LaunchHomeActivityManager INSTANCE = new LaunchHomeActivityManager();

    /**
     * True once Home has started.
     */
    public boolean loggedIn;

    public boolean pendingLaunch;
    public String pendingTag;
    public Class<? extends Fragment> pendingFragmentClass;
    public Bundle pendingArgs;
    public Bundle pendingExtra;

    private LaunchHomeActivityManager() {
    }

    public static LaunchHomeActivityManager getInstance() {
        return INSTANCE;
    }

    public static Intent createHomeIntent(Context context, String fragmentName, Bundle data) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_select_fragment_name", fragmentName);
        if (data != null) {
            intent.putExtra("extra_sub_fragment_data", data);
        }
        return intent;
    }

    public static void startAcademy(Context context) {
        context.startActivity(createHomeIntent(context, "Academy", null));
    }

    /**
     * Opens the Discover page, on the topic tagId.
     */
    public static void startDiscover(Context context, int tagId) {
        Bundle data = new Bundle();
        data.putInt("extra_discover_tag_id", tagId);
        context.startActivity(createHomeIntent(context, "Discover", data));
    }

    /**
     * Opens the chat list, or the chat of param's uid (with its username, messagesource and
     * chataction) when there is one.
     */
    public static void startChat(Context context, Bundle param) {
        String uid = param == null ? null : param.getString("uid");
        if (TextUtils.isEmpty(uid)) {
            context.startActivity(createHomeIntent(context, "Chat", param));
            return;
        }
        Bundle args = new Bundle();
        args.putLong("sessionId", Long.parseLong(uid));
        args.putString("sessionName", param.getString("username"));
        args.putString("sessionType", param.getString("messagesource"));
        args.putString("actionType", param.getString("chataction"));
        context.startActivity(createHomeIntent(context, "ChatSession", args));
    }

    public void goToSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens Home on its feed tab.
     */
    public void openFeed(Context context, String tabName) {
        Intent intent = createHomeIntent(context, null, null);
        intent.putExtra("extra_select_tab_type", HomeTab.DISCOVERY);
        context.startActivity(intent);
    }
}
