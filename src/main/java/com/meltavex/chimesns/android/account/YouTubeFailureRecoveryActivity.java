/*
 * Base activity for screens that host a YouTube player, where subclasses supply the player
 * provider and this class handles results from recovery dialogs and the standalone player. When a
 * recovery dialog returns, the provider is initialized again with this activity as the listener.
 * When the standalone player returns anything but RESULT_OK, its returned initialization result
 * decides between an error dialog and a toast. A private helper launches the standalone player
 * only after checking that some activity can handle its intent, and otherwise shows the
 * service-missing dialog.
 */
package com.meltavex.chimesns.android.account;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.List;

public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    /**
     * Request codes that let onActivityResult tell which launched activity is returning, so each
     * value must differ from the others.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private static final int REQ_START_STANDALONE_PLAYER = 2;
    private static final int REQ_RESOLVE_SERVICE_MISSING = 3;

    /**
     * Starts as an empty string rather than null.
     */
    protected String mVideoId = "";

    /**
     * Supplies the provider that onActivityResult initializes again after a recovery dialog
     * returns.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // This branch ignores resultCode, so the player is initialized again even when the dialog
        // was cancelled.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Initialize the player again after a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        } else if (requestCode == REQ_START_STANDALONE_PLAYER && resultCode != RESULT_OK) {
            YouTubeInitializationResult errorReason = YouTubeStandalonePlayer.getReturnedInitializationResult(intent);
            // Errors the user can recover from get the library's error dialog; any other error
            // only shows its text in a long toast.
            if (errorReason.isUserRecoverableError()) {
                errorReason.getErrorDialog(this, 0).show();
            } else {
                Toast.makeText(this, errorReason.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void playYoutubeByStandalone(String videoId) {
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(
                this, "YOUR_YOUTUBE_API_KEY",
                videoId);
        // A null intent means nothing is launched and no dialog is shown.
        if (intent != null) {
            if (canResolveIntent(intent)) {
                finish();
                startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
            } else {
                // Could not resolve the intent - must need to install or update the YouTube API service.
                YouTubeInitializationResult
                        .SERVICE_MISSING
                        .getErrorDialog(this, REQ_RESOLVE_SERVICE_MISSING)
                        .show();
            }
        }
    }

    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent, 0);
        // True when at least one activity matches the intent; a null list counts as no match.
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

}
