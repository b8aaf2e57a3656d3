/* Stand-in for Google Analytics' Tracker: keeps nothing and sends nothing. */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void enableExceptionReporting(boolean enable) {
    }

    public void set(String key, String value) {
    }

    public void send(Map<String, String> hit) {
    }
}
