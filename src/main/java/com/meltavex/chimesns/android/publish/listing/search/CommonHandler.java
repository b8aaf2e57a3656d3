/*
 * Forwards every message, whatever its what value, to a listener held only through a weak
 * reference by calling onSearchDelayed on this handler's looper thread; once that listener has
 * been garbage-collected, messages are dropped.
 */
package com.meltavex.chimesns.android.publish.listing.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CommonHandler extends Handler {

    private WeakReference<MessageHandler> mMessageHandler;

    public CommonHandler(Looper looper, MessageHandler handler) {
        super(looper);
        mMessageHandler = new WeakReference<>(handler);
    }

    /**
     * Handler's no-argument constructor binds to the calling thread's Looper, so this form fails
     * on a thread that has none.
     */
    public CommonHandler(MessageHandler handler) {
        mMessageHandler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        final MessageHandler handler = mMessageHandler.get();
        if (handler != null) {
            handler.onSearchDelayed();
        }
    }


    public interface MessageHandler {
        /**
         * 自定义消息处理方法,与handleMessage 高度关联
         */
        public void onSearchDelayed();
    }

}
