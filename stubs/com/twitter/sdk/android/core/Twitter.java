// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): start-up of the kit.
package com.twitter.sdk.android.core;

import android.content.Context;

public final class Twitter {
    private Twitter() {
    }

    /** Nothing to set up: this kit has no Twitter service behind it. */
    public static void initialize(Context context) {
    }
}
