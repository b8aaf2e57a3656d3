// Stand-in for the YouTube Android Player API (not served): the intent for the standalone player
// activity of the YouTube app, which no activity on this device resolves.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {
    static final String ACTION = "com.google.android.youtube.api.StandalonePlayerActivity.START";
    static final String EXTRA_RESULT = "initialization_result";

    private YouTubeStandalonePlayer() {
    }

    /** The intent that plays videoId in the standalone player. */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        return new Intent(ACTION).putExtra("developer_key", developerKey).putExtra("video_id", videoId);
    }

    /** The failure the standalone player returned, or UNKNOWN_ERROR when it named none. */
    public static YouTubeInitializationResult getReturnedInitializationResult(Intent intent) {
        String name = intent == null ? null : intent.getStringExtra(EXTRA_RESULT);
        for (YouTubeInitializationResult r : YouTubeInitializationResult.values()) {
            if (r.name().equals(name)) {
                return r;
            }
        }
        return YouTubeInitializationResult.UNKNOWN_ERROR;
    }
}
