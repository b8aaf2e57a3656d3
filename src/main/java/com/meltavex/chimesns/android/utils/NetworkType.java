/*
 * Classifies the active connection as 2G, 3G, 4G or wifi and keeps the result in a static field.
 * Callers run update to refresh it and get to read it. get returns null until an update finds a
 * match.
 */
package com.meltavex.chimesns.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltavex.chimesns.android.base.RenrenApplication;

public enum NetworkType {
    _2g,
    _3g,
    _4g,
    wifi,
    ;

    private static NetworkType type;
    private static final String TAG = "NetworkType";

    public static NetworkType get() {
        return type;
    }

    public static void update() {
        NetworkInfo netInfo = ((ConnectivityManager) RenrenApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Checks run in this order, and the first match wins. If none match, type keeps its
        // previous value.
        if (Methods.is2GNetwork(netInfo)) {
            type = _2g;
        } else if (Methods.is3GNetwork(netInfo)) {
            type = _3g;
        } else if (Methods.is4GNetwork(netInfo)) {
            type = _4g;
        } else if (Methods.isWifi(netInfo)) {
            type = wifi;
        }
        new StringBuilder("update: ").append(type);
    }
}
