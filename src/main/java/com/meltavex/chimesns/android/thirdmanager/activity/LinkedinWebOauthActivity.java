package com.meltavex.chimesns.android.thirdmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the LinkedIn web sign-in page. LinkedIn's sign-in service can't be reached from
 * this build, so the page reports at once that the sign-in was cancelled.
 */
public class LinkedinWebOauthActivity extends Activity {

    public static void showForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LinkedinWebOauthActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
