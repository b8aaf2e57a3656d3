/*
 * Logs a custom analytics event through the application-wide FirebaseAnalytics instance. It packs
 * the caller's page, action, object, tag and value strings and the current time into one parameter
 * Bundle.
 */
package com.meltavex.chimesns.android.socialaccount.googletagmanager;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.utils.DateFormat;

import java.util.Date;

public final class FirebaseProvider {

    private FirebaseProvider() {

    }

    /**
     * Each argument is stored as a string under a fixed event_ key, and eventName is used both as
     * the logged event name and as the event_name parameter. event_time is stamped when the call
     * runs, using the app's HTTP-date formatter.
     */
    public static void sendEvent(String eventName, String pageName, String action, String object, String tag, String value) {
        Bundle params = new Bundle();
        params.putString("event_name", eventName);
        params.putString("event_time", DateFormat.formatHttpDate(new Date()));
        params.putString("event_page", pageName);
        params.putString("event_action", action);
        params.putString("event_object", object);
        params.putString("event_tag", tag);
        params.putString("event_value", value);
        FirebaseAnalytics firebaseAnalytics = RenrenApplication.getFirebaseAnalytics();
        firebaseAnalytics.logEvent(eventName, params);
    }
}
