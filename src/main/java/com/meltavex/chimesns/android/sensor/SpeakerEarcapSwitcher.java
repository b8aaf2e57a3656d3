/*
 * Owns the AudioManager and the inCallMode flag that SpeakerEarcapSensorListener reads and sets,
 * and decides whether the current audio mode belongs to this switcher.
 */
package com.meltavex.chimesns.android.sensor;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

/**
 * 根据距离传感器在扬声器和听筒之间切换音频输出。
 */
public class SpeakerEarcapSwitcher {

    boolean inCallMode;

    private Context context;

    AudioManager audioManager;

    private Handler handler;

    public SpeakerEarcapSwitcher(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public interface AudioModeChangeListener {
    }

    /**
     * Returns true for MODE_NORMAL, or for MODE_IN_CALL only when inCallMode shows that the
     * listener set it. Every other mode returns false.
     */
    final boolean isNormalMode() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getMode() == AudioManager.MODE_NORMAL
                || (am.getMode() == AudioManager.MODE_IN_CALL && inCallMode);
    }

    /**
     * Message 11 is posted only when a handler is present, and otherwise nothing happens.
     */
    final void sendSwitchMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(11);
        }
    }
}
