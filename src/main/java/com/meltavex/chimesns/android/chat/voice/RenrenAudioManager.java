package com.meltavex.chimesns.android.chat.voice;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device audio routing used by chat voice playback. stop() gives the audio back to the
 * loudspeaker in normal mode.
 */
public class RenrenAudioManager {

    private static RenrenAudioManager instance;

    private final AudioManager audioManager;

    private RenrenAudioManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized RenrenAudioManager getInstance(Context context) {
        if (instance == null) {
            instance = new RenrenAudioManager(context);
        }
        return instance;
    }

    public void stop() {
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }
}
