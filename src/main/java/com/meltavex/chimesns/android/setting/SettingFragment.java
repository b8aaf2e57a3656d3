/*
 * Builds the settings screen. It binds its views, keeps a contacts-permission switch and a
 * notification switch in step with the system state, and offers about, change-password,
 * debug-server and logout actions. The notification switch state is stored per user in
 * SharedPrefHelper. That state is recomputed when the view is created and on every resume, because
 * the user can change system settings while away. For accounts logged in through Google, a Google
 * API client is connected when the view is created, so that logout can sign them out too.
 */
package com.meltavex.chimesns.android.setting;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountEntryActivity;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.debug.server.DebugServerActivity;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.account.GoogleLoginHelper;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.taskqueue.TaskManager;
import com.meltavex.chimesns.android.utils.PermissionUtils;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.CellView;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.SlipButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = SettingFragment.class.getSimpleName();

    CellView mRecommendCellView;
    CellView mNotificationCellView;
    View mDebugServerCell;

    /**
     * Set only by connectGoogle, so it stays null for accounts not logged in through Google;
     * logoutGoogle checks for that.
     */
    private GoogleLoginHelper googleLoginHelper;

    @Override
    public int getContentLayout() {
        return R.layout.setting_fragment;
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.me_settings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initListeners, which dereferences the cell fields.
        ButterKnife.bind(SettingFragment.this, view);
        initListeners();

        if ("Google".equals(AccountManager.INSTANCE.getAccount().loginType)) {
            connectGoogle();
        }
    }

    @Override
    public String getScreenName() {
        return "Me Settings";
    }

    private void initListeners() {
        // Below API 23 (M), permissions are granted at install, so the contacts switch is hidden;
        // onResume only refreshes it while it is visible.
        mRecommendCellView.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? View.GONE : View.VISIBLE);
        mRecommendCellView.setOnSwitchChangeListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(View v, boolean checkState) {
                // The tap itself is not applied. The switch is reset to whether READ_CONTACTS is
                // granted, and a dialog points the user to the permission settings, so the switch
                // mirrors the real permission.
                mRecommendCellView.setSwitchStatus(PermissionUtils.hasPermission(mContext, Manifest.permission.READ_CONTACTS));
                PermissionUtils.showPermissionSettingDialog(getActivity(), R.string.permission_setting_title, R.string.permission_setting_msg);
            }
        });

        // Captured once and reused by the listener below to re-check the system-level notification
        // setting on each toggle.
        final NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
        if (manager.areNotificationsEnabled()) {
            // The key joins the current user id with a string resource, so each user keeps their
            // own choice; it defaults to true when nothing is stored. If notifications are blocked
            // system-wide, false is shown and also written back.
            switchNotificationStatus(SharedPrefHelper.getBoolean2(Variables.userId + getString(R.string.is_show_notification), true));
        } else {
            switchNotificationStatus(false);
        }
        mNotificationCellView.setOnSwitchChangeListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(View v, boolean checkState) {
                if (manager.areNotificationsEnabled()) {
                    // Records the change with a tracking service. The label is the current local
                    // time as yyyy-MM-dd HH:mm:ss formatted with Locale.US, and the value tells on
                    // from off.
                    new CommonHidePointHttpService(null).setBusiness(CommentConstants.notification).setRelatedPage(CommentConstants.settings).setBehavior(CommentConstants.enabled)
                            .setOperateObject(CommentConstants.notificationSwitch).setLabel(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis())))
                            .setValue(checkState ? CommentConstants.appOn : CommentConstants.appOff).setPrepare1(Variables.deviceId).submit();
                    FirebaseProvider.sendEvent("Notification", "Settings", "Enabled", "Notification Switch", null, checkState ? "App ON" : "App Off");
                    switchNotificationStatus(checkState);
                } else {
                    // System notifications are off, so the app switch cannot be on. Only an
                    // attempt to turn it on opens the dialog, with request code 2.
                    switchNotificationStatus(false);
                    if (checkState)
                        PermissionUtils.showPermissionSettingDialogForRequest(getActivity(), R.string.permission_notification_title, R.string.permission_notification_msg, 2);
                }
            }
        });
    }

    private void switchNotificationStatus(boolean flag) {
        // Updates the view and the per-user preference together, so callers cannot leave them out
        // of step.
        mNotificationCellView.setSwitchStatus(flag);
        SharedPrefHelper.putBoolean2(Variables.userId + getString(R.string.is_show_notification), flag);
    }


    public void onAboutClick() {
        AboutFragment.show(getContext());
    }

    public void onChangePwdClick() {
        ChangePwdFragment.show(getContext());
    }

    public void onLogoutClick() {
        // Nothing happens until the confirm button is pressed; the cancel button has no listener.
        new DialogBuilder(getActivity()).setTitle(R.string.setting_logout).setPositiveButton(R.string.setting_logout_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pending tasks are suspended before the account is logged out, and the login type
                // is read before logoutSync runs.
                TaskManager.getInstance().suspendAll();
                if ("Google".equals(AccountManager.INSTANCE.getAccount().loginType))
                    logoutGoogle();
                AccountManager.INSTANCE.logoutSync();
                AccountEntryActivity.show(getActivity(), 0);
                VarComponent.getActivity().closeAudioFloat();
            }
        }).setNegativeButton(R.string.setting_logout_cancel, null).build().show();
    }


    public void onDebugServerClick() {
        DebugServerActivity.show(getActivity());
    }


    public static void show(Context context) {
        // Opens this fragment inside TerminalIAcitvity with no arguments.
        TerminalIAcitvity.show(context, SettingFragment.class, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The contacts permission may have changed in system settings while the screen was away,
        // so the switch is re-read here.
        if (mRecommendCellView.getVisibility() == View.VISIBLE) {
            mRecommendCellView.setSwitchStatus(PermissionUtils.hasPermission(mContext, Manifest.permission.READ_CONTACTS));
        }
        if (!NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
            // With notifications blocked, the pending flag is cleared and the switch forced off.
            // When notifications are allowed and the flag is not set, the stored switch state is
            // left unchanged.
            SharedPrefHelper.putBoolean2("click_settings_notification", false);
            switchNotificationStatus(false);
        } else if (SharedPrefHelper.getBoolean2("click_settings_notification", false)) {
            // Notifications were turned on after the user was sent to the system settings
            new CommonHidePointHttpService(null).setBusiness(CommentConstants.notification).setRelatedPage(CommentConstants.settings).setBehavior(CommentConstants.enabled)
                    .setOperateObject(CommentConstants.notificationSwitch).setLabel(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis())))
                    .setValue(CommentConstants.appOn).setPrepare1(Variables.deviceId).submit();
            // Cleared so the event above is submitted once per return from settings.
            SharedPrefHelper.putBoolean2("click_settings_notification", false);
            switchNotificationStatus(true);
        }
    }

    private void connectGoogle() {
        // The fragment is passed as the connection-failure listener, which is why it implements
        // OnConnectionFailedListener; the sign listener's callbacks all do nothing.
        googleLoginHelper = GoogleLoginHelper.getInstance(getActivity(), SettingFragment.this);
        googleLoginHelper.signListener = new GoogleLoginHelper.GoogleSignListener() {
            @Override
            public void onSignInSucceeded(SocialAccount socialAccount) {}

            @Override
            public void onSignInFailed() {}

            @Override
            public void onSignOutSucceeded() {}

            @Override
            public void onSignOutFailed() {}
        };
        // GoogleApiClient.connect is asynchronous; until it completes, isConnected is false.
        googleLoginHelper.apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    private void logoutGoogle() {
        // Does nothing if connectGoogle never ran (helper is null) or the client is not connected.
        if (googleLoginHelper != null && googleLoginHelper.apiClient.isConnected()) googleLoginHelper.signOut();
    }
}
