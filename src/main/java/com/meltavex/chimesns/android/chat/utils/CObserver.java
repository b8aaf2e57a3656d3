/*
 * Observer contract for chat items: it registers with a CSubject, redraws by position and status
 * code, and receives state changes tagged with a message direction.
 */
package com.meltavex.chimesns.android.chat.utils;

import com.meltavex.chimesns.android.talk.db.MessageDirection;

public interface CObserver {
    abstract void reDraw(int pos, int statusCode);
    abstract void unregistor();
    abstract void registorSubject(CSubject subject);
    abstract void updateState(int stateCode, MessageDirection direction);
}
