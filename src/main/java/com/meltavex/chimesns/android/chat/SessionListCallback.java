/*
 * Callback interface through which a single updated Session is delivered.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.talk.db.module.Session;

public interface SessionListCallback {
    void onSessionUpdate(Session s);
}
