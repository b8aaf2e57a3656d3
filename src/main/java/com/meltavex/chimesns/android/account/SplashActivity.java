/*
 * Shows the splash layout and decides where the app goes next. The slow work runs on a worker
 * thread: a synchronous auto-login, a start-times request and a read of a VIEW intent's query
 * parameter. It then waits one second and hands the routing back through AppUtils.post2. A
 * logged-in phone user who still has the per-user additional-info flag set goes to the
 * additional-info screen, any other logged-in user goes home, and everyone else goes to the
 * account entry screen. The splash activity finishes after routing.
 */
package com.meltavex.chimesns.android.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.home.HomeLauncher;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.ThreadUtils;
import com.meltavex.chimesns.android.utils.Variables;

public class SplashActivity extends AppCompatActivity {

    /**
     * The wait is added after auto-login has finished, so the splash stays up for at least one
     * second plus the login time.
     */
    private static final int DELAY_TIME_MILLIS = 1000;

    private void isLoginOpen() {
        // This sleep blocks only the worker thread, because isLoginOpen is called from the
        // runnable started in onCreate.
        SystemClock.sleep(DELAY_TIME_MILLIS);
        AppUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.INSTANCE.isLogin()) {
                    // The flag's preference key is the current user id followed by a string
                    // resource, so each user has a separate flag, and a missing key reads as
                    // false.
                    if ("Phone".equals(AccountManager.INSTANCE.getAccount().loginType) && SharedPrefHelper
                            .getBoolean2(Variables.userId + AppUtils.getString2(R.string.need_additional_info),
                            false)) {
                        TerminalIAcitvity.show(SplashActivity.this, AdditionalInfoFragment.class, null);
                    } else {
                        startMainActivity();
                    }
                } else {
                    showLogin();
                }
                // Called after every branch, so the splash is removed from the back stack
                // whichever screen was opened.
                finish();
            }
        });
    }

    private void showLogin() {
        AccountEntryActivity.show(this, 2);
    }

    private void startMainActivity() {
        HomeLauncher.newRequest(this).launch();
    }

    @Override
    public void onBackPressed() {
        // 启动页禁用返回
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final Intent startIntent = getIntent();

        // Auto-login runs synchronously here, so isLoginOpen reads a settled login state when it
        // runs afterwards.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AccountManager.INSTANCE.autoLoginSync();
                AccountHttpService.getStartTimes();
                if (startIntent != null && Intent.ACTION_VIEW.equals(startIntent.getAction())) {
                    Uri data = startIntent.getData();
                    data.getQueryParameter("type");
                }
                isLoginOpen();
            }
        });
    }

}
