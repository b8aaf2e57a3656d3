// Stand-in for the Firebase analytics connector interface (com.google.firebase.analytics.connector;
// served only AndroidX-era), which the app's AnalyticsConnectorImpl implements.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle params);

    void setUserProperty(String origin, String name, Object value);
}
