// Stand-in for LinkedIn's web sign-in page, which LinkedinAccountManager opens for a result. LinkedIn
// can't be reached here, so the page reports at once that the sign-in was cancelled.
package com.meltavex.chimesns.android.thirdmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
