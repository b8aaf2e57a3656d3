/*
 * A static front over Cache. initialize sets logging and opens the user's database, and dispose
 * closes it. The three transaction calls go to that open database, so they throw
 * IllegalStateException before initialize or after dispose.
 */
package com.meltavex.chimesns.android.talk.db.orm;

import android.content.Context;

import com.meltavex.chimesns.android.talk.db.orm.util.Log;

/**
 * Entry to the talk database: opened for the logged-in user, closed on logout, and the
 * transactions that group several writes.
 */
public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static void initialize(Context context, boolean loggingEnabled) {
        Log.setEnabled(loggingEnabled);
        Cache.initialize(context);
    }

    public static void dispose() {
        Cache.dispose();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }
}
