/*
 * Adds nothing to LinearLayoutManager: the one constructor passes the context on, which keeps the
 * default vertical, non-reversed layout.
 */
package com.meltavex.chimesns.android.thirdmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout of the scheduled posts, referral and friend request lists.
 */
public class WarpLinearLayoutManager extends LinearLayoutManager {

    public WarpLinearLayoutManager(Context context) {
        super(context);
    }
}
