// Stand-in for Matisse (com.zhihu.matisse, not served): runs work on the main thread.
package com.zhihu.matisse.internal.utils;

import android.os.Handler;
import android.os.Looper;

public final class UIUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UIUtils() {
    }

    /** Runs r now when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
