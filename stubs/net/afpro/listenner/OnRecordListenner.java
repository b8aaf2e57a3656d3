// Stand-in for the speex recorder library (net.afpro, not served): the recorder's callbacks.
package net.afpro.listenner;

/**
 * Callbacks of {@link net.afpro.recoder.SpeexRecorder}, called on the recording thread.
 */
public interface OnRecordListenner {

    /** Recording has started. */
    void onRecordStart();

    /** The volume of the last chunk, 0 (silence) to 10 (loudest). */
    void onRecording(int volume);

    /** True while recording may go on; false ends it. */
    boolean shouldContinueRecording();

    /** The microphone is closed; the file is being finished. */
    void onRecordStop();

    /** The file is written: its path, or null when nothing was recorded. */
    void onEncodeEnd(String filePath);
}
