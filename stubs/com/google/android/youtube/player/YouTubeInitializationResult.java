// Stand-in for the YouTube Android Player API (not served): why a player could not start.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, UNKNOWN_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /** A dialog that names the failure; requestCode is kept for the caller's result handling. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // Offers only OK and ignores requestCode. The library's dialog can start installing or
        // updating the YouTube app.
        return new AlertDialog.Builder(activity)
                .setMessage("YouTube player unavailable: " + name())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
