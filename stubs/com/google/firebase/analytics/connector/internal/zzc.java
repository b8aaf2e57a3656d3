// Stand-in for the Firebase analytics connector internals (served only AndroidX-era): the checks an
// event or user property passes before it is handed on.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;
import android.text.TextUtils;

public final class zzc {
    private zzc() {
    }

    /** The origin names who logs. */
    public static boolean a(String origin) {
        return !TextUtils.isEmpty(origin);
    }

    /** The event has a name. */
    public static boolean a(String name, Bundle params) {
        return !TextUtils.isEmpty(name);
    }

    /** The origin may log this event. */
    public static boolean a(String origin, String name, Bundle params) {
        return a(origin) && a(name, params);
    }

    /** The user property has a name. */
    public static boolean a(String origin, String name) {
        return !TextUtils.isEmpty(name);
    }
}
