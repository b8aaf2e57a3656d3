// Stand-in for AppMeasurement (com.google.android.gms.measurement; served only AndroidX-era):
// keeps no event and no user property.
package com.google.android.gms.measurement;

import android.content.Context;
import android.os.Bundle;

public final class AppMeasurement {
    private static final AppMeasurement INSTANCE = new AppMeasurement();

    private AppMeasurement() {
    }

    public static AppMeasurement getInstance(Context context) {
        return INSTANCE;
    }

    public void logEventInternal(String origin, String name, Bundle params) {
    }

    public void setUserPropertyInternal(String origin, String name, Object value) {
    }
}
