/*
 * Starts AccountTerminalActivity to host a given Fragment. Both methods build the same intent,
 * with the fragment's class name under "fragment_name" and its arguments under "fragment_args";
 * showForResult only adds requestCode, so the result comes back to the calling Activity.
 */
package com.meltavex.chimesns.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;

public class AccountTerminalActivity extends TerminalIAcitvity {

    public static void show(final Context context, final Class<? extends Fragment> clazz, final Bundle args) {
        Intent intent = new Intent(context, AccountTerminalActivity.class);
        intent.putExtra("fragment_args", args);
        intent.putExtra("fragment_name", clazz.getName());
        context.startActivity(intent);
    }

    public static void showForResult(final Activity context, final Class<? extends Fragment> clazz, final Bundle args, int requestCode) {
        Intent intent = new Intent(context, AccountTerminalActivity.class);
        intent.putExtra("fragment_args", args);
        intent.putExtra("fragment_name", clazz.getName());
        context.startActivityForResult(intent, requestCode);

    }
}
