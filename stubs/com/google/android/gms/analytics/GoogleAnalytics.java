/*
 * Stand-in for Google Analytics (play-services-analytics): the served 8.4.0 needs a
 * play-services-basement older than the one the auth library needs, and the newer versions are
 * only wrappers of an unserved library. It keeps nothing and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        // trackingId is ignored here, whereas the library ties the tracker to that property.
        return new Tracker();
    }
}
