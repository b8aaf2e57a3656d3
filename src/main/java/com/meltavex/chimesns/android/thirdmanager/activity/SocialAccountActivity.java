/*
 * Static launchers open this activity with a fragment class name and its arguments as extras under
 * the inherited keys. The screen can be opened plainly, or for a result returned to a calling
 * activity or fragment. Results of requests made by the activity itself are forwarded to every
 * attached fragment.
 */
package com.meltavex.chimesns.android.thirdmanager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;

/**
 * Hosts the social account screens (linked accounts, add account, auto post). The sign-in flows
 * they start run from this activity, so their results are handed on to the hosted fragments.
 */
public class SocialAccountActivity extends TerminalIAcitvity {

    public static void show(Context context, Class<? extends Fragment> clazz, Bundle args) {
        Intent intent = new Intent(context, SocialAccountActivity.class);
        intent.putExtra(FRAGMENT_ARGS_KEY, args);
        intent.putExtra(FRAGMENT_NAME_KEY, clazz.getName());
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showForResult(Activity activity, Class<? extends Fragment> clazz, Bundle args, int requestCode) {
        Intent intent = new Intent(activity, SocialAccountActivity.class);
        intent.putExtra(FRAGMENT_ARGS_KEY, args);
        intent.putExtra(FRAGMENT_NAME_KEY, clazz.getName());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result comes back to the calling fragment's onActivityResult. With the support library,
     * requestCode must fit in the lower 16 bits, because the upper bits carry the fragment's
     * index.
     */
    public static void showForResult(Fragment fragment, Class<? extends Fragment> clazz, Bundle args, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SocialAccountActivity.class);
        intent.putExtra(FRAGMENT_ARGS_KEY, args);
        intent.putExtra(FRAGMENT_NAME_KEY, clazz.getName());
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call lets the support fragment manager deliver results that fragments started
        // themselves. Only after that are the activity's own results forwarded below, and
        // getFragments can hold null entries, which are skipped.
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests a fragment started itself carry its index in the high bits and are
        // already delivered to it; the activity's own requests go to every hosted fragment.
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
