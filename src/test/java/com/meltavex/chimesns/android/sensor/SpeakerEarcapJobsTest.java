/*
 * Checks that an open chat screen registers a proximity listener that moves voice playback between
 * the earpiece and the speaker. A proximity sensor is added to the shadow SensorManager before the
 * chat opens, so the chat can find it when it registers. Readings are then sent straight to every
 * registered listener, and the AudioManager's speakerphone flag and mode show what the listener
 * did.
 */
package com.meltavex.chimesns.android.sensor;

import static com.meltavex.chimesns.android.AppTests.open;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The proximity switch of voice playback, as an open chat registers it. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerEarcapJobsTest {

    /** Near the ear, voice goes to the earpiece (call mode, speaker off); away, back to the speaker. */
    @Test
    public void nearTheEarVoicePlaysOnTheEarpieceAwayOnTheSpeaker() {
        signUpAndLogIn("+15550240001", "Sam", "Speaker");
        Context app = RenrenApplication.getContext();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // Without this sensor the shadow manager has no proximity sensor, and no listener would
        // receive the readings below.
        shadowOf(sensors).addSensor(proximity);
        open(() -> ChatContentFragment.show(app, 2585, "Support", 1, 0, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // A reading of 0 counts as near, so the listener must turn the speaker off and switch to
        // communication mode.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        // A reading of 5 counts as away and must restore normal mode with the speaker on; a
        // listener that ignores it fails both asserts.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }
}
