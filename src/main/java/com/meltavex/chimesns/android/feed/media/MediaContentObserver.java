/*
 * Turns each change notification into one empty MSG_MEDIA_CHANGED message on the handler it was
 * built with. Because that handler is also passed to super, onChange itself runs on the handler's
 * thread.
 */
package com.meltavex.chimesns.android.feed.media;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the media store and tells the handler, with message 10000, that its content changed.
 */
public class MediaContentObserver extends ContentObserver {

    public static final int MSG_MEDIA_CHANGED = 10000;

    private final Handler mHandler;

    public MediaContentObserver(Context context, Handler handler) {
        super(handler);
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored, so every notification posts its own message, even several in a
        // row.
        mHandler.sendEmptyMessage(MSG_MEDIA_CHANGED);
    }
}
