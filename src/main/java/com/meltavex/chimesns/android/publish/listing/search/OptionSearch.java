/*
 * Debounces keyword input: search saves the keyword, cancels any pending runnable and reposts it
 * after delayMillis. When it runs, the runnable sends a message through CommonHandler, which calls
 * onSearchDelayed and hands the latest stored keyword to the listener, if one is set.
 */
package com.meltavex.chimesns.android.publish.listing.search;

import android.os.Looper;

/**
 * 实现点击,延时响应.
 */
public class OptionSearch implements com.meltavex.chimesns.android.publish.listing.search.CommonHandler.MessageHandler {

    private MyRunnable searchRunnable = new MyRunnable();
    private CommonHandler handler;

    public int delayMillis = 200;
    public IFinishListener listener;

    private String keyword;

    public OptionSearch(Looper looper) {
        handler = new CommonHandler(looper, this);
    }

    @Override
    public final void onSearchDelayed() {
        if (listener != null) {
            listener.getKeyword(keyword);
        }
    }

    public final void search(String keyword) {
        this.keyword = keyword;
        if (searchRunnable != null) {
            // Removing first restarts the wait: search("a") then search("ab") 100 ms later gives
            // one callback, with "ab", 200 ms after the second call.
            handler.removeCallbacks(searchRunnable);
        }
        handler.postDelayed(searchRunnable, delayMillis);
    }

    class MyRunnable implements Runnable {

        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }

    public static interface IFinishListener {
        public void getKeyword(String keyword);

    }
}
