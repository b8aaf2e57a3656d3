// Stand-in for Crashlytics (com.crashlytics.android, not served): keeps no crash report or user id.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    /** Would tag later crash reports with this user id; nothing is kept. */
    public static void setUserIdentifier(String userIdentifier) {
    }
}
