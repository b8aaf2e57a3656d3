/*
 * Counts started activities to tell foreground from background. It also records in
 * RenrenApplication the activity the user last saw.
 */
package com.meltavex.chimesns.android.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps RenrenApplication's current activity (the last one resumed) and its background flag (set
 * while no activity of the app is started).
 */
public class RenrenActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started and not yet stopped; never below 0.
     */
    private int startedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        RenrenApplication.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        RenrenApplication.setAppBackground(false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        RenrenApplication.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps a stop without a matching start from going negative. Example: A and B
        // started gives 2; A stops, 1, still foreground; B stops, 0, background.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            RenrenApplication.setAppBackground(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is still the current one, so finishing an
        // activity underneath does not wipe the one on top.
        if (RenrenApplication.getCurrentActivity() == activity) {
            RenrenApplication.setCurrentActivity(null);
        }
    }
}
