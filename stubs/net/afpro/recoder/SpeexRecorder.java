// Stand-in for the speex recorder library (net.afpro, not served): records the microphone to a
// file. It writes 8 kHz mono 16-bit PCM in a WAV container instead of Speex.
package net.afpro.recoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import net.afpro.listenner.OnRecordListenner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Run it on its own thread, then call setRecording(true) to start and setRecording(false) to stop. The listener gets the
 * start, the volume of each chunk, the stop and, last, the path of the written file.
 */
public class SpeexRecorder implements Runnable {

    private static final int SAMPLE_RATE = 8000;
    private static final int HEADER_SIZE = 44;

    private final String fileName;
    private final OnRecordListenner listener;
    private final Object lock = new Object();
    private boolean recording;
    private boolean stopped;

    public SpeexRecorder(String fileName, OnRecordListenner listener) {
        this.fileName = fileName;
        this.listener = listener;
    }

    /** Starts (true) or stops (false) the recording. */
    public void setRecording(boolean isRecording) {
        synchronized (lock) {
            recording = isRecording;
            if (!isRecording) {
                stopped = true;
            }
            lock.notifyAll();
        }
    }

    /** True while recording. */
    public boolean isRecording() {
        synchronized (lock) {
            return recording;
        }
    }

    @Override
    public void run() {
        synchronized (lock) {
            while (!recording && !stopped) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (stopped) {
                return;
            }
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5 * 2);
        AudioRecord record = null;
        RandomAccessFile out = null;
        long dataSize = 0;
        try {
            File file = new File(fileName);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
            listener.onRecordStart();
            byte[] buffer = new byte[bufferSize];
            while (isRecording() && listener.shouldContinueRecording()) {
                int read = record.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    continue;
                }
                out.write(buffer, 0, read);
                dataSize += read;
                listener.onRecording(volumeLevel(buffer, read));
            }
        } catch (Exception e) {
            dataSize = 0;
        } finally {
            synchronized (lock) {
                recording = false;
            }
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException e) {
                    // never started
                }
                record.release();
            }
            listener.onRecordStop();
            try {
                if (out != null) {
                    writeHeader(out, dataSize);
                    out.close();
                }
            } catch (IOException e) {
                dataSize = 0;
            }
        }
        listener.onEncodeEnd(dataSize > 0 ? fileName : null);
    }

    /** Peak of the chunk on a 0 to 10 scale. */
    private static int volumeLevel(byte[] buffer, int length) {
        int peak = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
            if (sample > peak) {
                peak = sample;
            }
        }
        return Math.min(10, peak * 10 / Short.MAX_VALUE);
    }

    private static void writeHeader(RandomAccessFile out, long dataSize) throws IOException {
        out.seek(0);
        out.writeBytes("RIFF");
        writeIntLe(out, (int) (36 + dataSize));
        out.writeBytes("WAVEfmt ");
        writeIntLe(out, 16);
        writeShortLe(out, 1);
        writeShortLe(out, 1);
        writeIntLe(out, SAMPLE_RATE);
        writeIntLe(out, SAMPLE_RATE * 2);
        writeShortLe(out, 2);
        writeShortLe(out, 16);
        out.writeBytes("data");
        writeIntLe(out, (int) dataSize);
    }

    private static void writeIntLe(RandomAccessFile out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }

    private static void writeShortLe(RandomAccessFile out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
