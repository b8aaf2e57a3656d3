/*
 * Single static check of whether an active network exists and is available. It uses the
 * application-wide context, so callers need no Context.
 */
package com.meltavex.taskqueuedemo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltavex.chimesns.android.base.RenrenApplication;

public class Utils {
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RenrenApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which yields false.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }
}
