// Stand-in for the YouTube Android Player API (not served). No player exists here: providers
// report SERVICE_MISSING, so a YouTubePlayer is never handed out.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads and plays the video with this id. */
    void loadVideo(String videoId);

    /** Plays the video already loaded. */
    void play();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
