/*
 * Switches the audio mode between in-call and normal from proximity readings, using the shared
 * SpeakerEarcapSwitcher's audioManager and its inCallMode flag. If the switcher reports that the
 * current mode is not one it manages, a switch message is posted instead of changing the mode.
 */
package com.meltavex.chimesns.android.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;

class SpeakerEarcapSensorListener implements SensorEventListener {

    final SpeakerEarcapSwitcher speakerSwitcher;

    SpeakerEarcapSensorListener(SpeakerEarcapSwitcher speakerSwitcher) {
        this.speakerSwitcher = speakerSwitcher;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Bluetooth A2DP or a wired headset already carries the audio, so readings are ignored
        // while either one is on.
        if (speakerSwitcher.audioManager.isBluetoothA2dpOn()
                || speakerSwitcher.audioManager.isWiredHeadsetOn()) {
            return;
        }
        float distance = event.values[0];
        //假使异常。。
        if (distance < 0) {
            return;
        }
        // The near threshold is the sensor's maximum range capped at 1. A range of 5 gives a
        // threshold of 1, and a range of 0.5 gives 0.5, so a reading of 0.3 counts as near in both
        // cases.
        if (distance < (event.sensor.getMaximumRange() < 1 ? event.sensor
                .getMaximumRange() : 1)) {

            if (!speakerSwitcher.isNormalMode()) {
                speakerSwitcher.sendSwitchMessage();
                return;
            }

            AudioManager mAudioManager = speakerSwitcher.audioManager;
            if (mAudioManager != null) {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                mAudioManager.setSpeakerphoneOn(false);
                // Records that this listener set MODE_IN_CALL, so isNormalMode still accepts that
                // mode afterwards.
                speakerSwitcher.inCallMode = true;
            }
        } else {
            if (!speakerSwitcher.isNormalMode()) {
                speakerSwitcher.sendSwitchMessage();
                return;
            }
            AudioManager mAudioManager = speakerSwitcher.audioManager;
            if (mAudioManager != null) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                mAudioManager.setSpeakerphoneOn(false);
                // Clearing the flag means a later MODE_IN_CALL that this listener did not set
                // fails isNormalMode.
                speakerSwitcher.inCallMode = false;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
