/*
 * Drives a MediaCodec H.264 encoder frame by frame from a MovieRenderer and writes the result to
 * an MP4 through MediaMuxer. record() feeds input and drains output in one loop on the calling
 * thread. It starts the muxer when the encoder reports its output format, and copies audio samples
 * after all video has been written. Every path ends in the finally block, which releases encoder,
 * muxer, extractor and renderer.
 */
package com.meltavex.chimesns.android.photomovie.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.chimesns.android.photomovie.MovieRenderer;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Records a photo movie to an MP4 file: every frame the renderer draws is encoded to H.264 with
 * MediaCodec, and the audio of sourcePath, when it can be read, is muxed in up to the movie's
 * length. Set width, height, bitRate, frameRate, outputPath (and sourcePath) before record(); the
 * listener hears the progress and the outcome on the recording thread.
 */
public class MovieRecorder {

    public interface Listener {
        /**
         * Called before any codec or file is set up.
         */
        void onPreparing();

        /**
         * Called once the encoder, the muxer and the optional audio source are open, before the
         * first frame is drawn.
         */
        void onPrepared();

        /**
         * progress runs from 0 to 1.
         */
        void onProgress(double progress);

        /**
         * duration is the movie's length in milliseconds, size the file's length in bytes.
         */
        void onSuccess(int duration, long size);

        void onFailed();

        void onCanceled();
    }

    private static final String MIME_VIDEO = "video/avc";
    /**
     * Each dequeue call waits up to 10 ms for a buffer.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * Frame size in pixels; it sets both the renderer and the encoder, and writeYuv expects the
     * rendered bitmap to be exactly this size.
     */
    public int width;
    public int height;
    public int bitRate;
    public int frameRate;
    /**
     * Parsed as a Uri by openAudio; empty or null means a silent movie.
     */
    public String sourcePath;
    public String outputPath;
    public Listener listener;

    private final Context mContext;
    private final MovieRenderer mRenderer;

    public MovieRecorder(Context context, MovieRenderer renderer) {
        mContext = context;
        mRenderer = renderer;
    }

    /**
     * Renders and encodes the whole movie on the calling thread.
     */
    public void record() {
        if (listener != null) {
            listener.onPreparing();
        }
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        MediaExtractor audio = null;
        boolean muxerStarted = false;
        try {
            // The renderer is sized first so that every frame it draws matches the encoder's width
            // and height.
            mRenderer.setSize(width, height);
            MediaFormat format = MediaFormat.createVideoFormat(MIME_VIDEO, width, height);
            // The flexible YUV format lets getInputImage return an Image with separate planes,
            // which writeYuv fills.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            // One key frame per second of video.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(MIME_VIDEO);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // The muxer is created before the audio is opened, so when there is no usable audio
            // only the video track is added.
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            audio = openAudio();
            if (listener != null) {
                listener.onPrepared();
            }

            int durationMs = mRenderer.movie.duration;
            // E.g. 3000 ms at 30 fps gives 90 frames; the max keeps at least one frame for a
            // zero-length movie.
            int frameCount = Math.max(1, durationMs * frameRate / 1000);
            int videoTrack = -1;
            int audioTrack = -1;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int frame = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = encoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        // Presentation time comes from the frame number, e.g. frame 45 at 30 fps
                        // is at 1,500,000 us, and the renderer draws the movie at 1500 ms.
                        long ptsUs = frame * 1000000L / frameRate;
                        if (frame >= frameCount) {
                            // After the last frame an empty buffer flagged end-of-stream is
                            // queued, which makes the encoder flush and later set the same flag on
                            // its output.
                            encoder.queueInputBuffer(inIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            mRenderer.renderFrame((int) (ptsUs / 1000));
                            Image image = encoder.getInputImage(inIndex);
                            writeYuv(mRenderer.getCanvas().getFrame(), image);
                            // A YUV 4:2:0 frame is one and a half bytes per pixel, e.g. 1280x720
                            // gives 1,382,400 bytes.
                            encoder.queueInputBuffer(inIndex, 0, width * height * 3 / 2, ptsUs, 0);
                            frame++;
                            if (listener != null) {
                                // Reaches exactly 1 when the last frame has been queued, e.g.
                                // 90/90.
                                listener.onProgress((double) frame / frameCount);
                            }
                        }
                    }
                }
                int outIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // The encoder reports its format once, before any encoded data; tracks can only be
                // added before muxer.start(), so the audio track is added here as well.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    videoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audio != null) {
                        audioTrack = muxer.addTrack(audio.getTrackFormat(audio.getSampleTrackIndex()));
                    }
                    muxer.start();
                    muxerStarted = true;
                } else if (outIndex >= 0) {
                    ByteBuffer encoded = encoder.getOutputBuffer(outIndex);
                    // Codec config data is already part of the output format, so it is dropped by
                    // zeroing its size and not written as a sample.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        info.size = 0;
                    }
                    // Other negative indices, such as "try again later", fall through, and the
                    // loop goes on feeding input.
                    if (info.size > 0 && muxerStarted) {
                        // Limits the buffer to the valid bytes the encoder reported.
                        encoded.position(info.offset);
                        encoded.limit(info.offset + info.size);
                        muxer.writeSampleData(videoTrack, encoded, info);
                    }
                    encoder.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            }
            if (audioTrack >= 0) {
                // Audio is written only after all video, up to the movie's length in microseconds.
                copyAudio(audio, muxer, audioTrack, durationMs * 1000L);
            }
            muxer.stop();
            // Cleared so the finally block does not stop the muxer a second time.
            muxerStarted = false;
            if (listener != null) {
                listener.onSuccess(durationMs, new File(outputPath).length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed();
            }
        } finally {
            if (encoder != null) {
                // stop may throw when the encoder never started or is in an error state; that is
                // swallowed so release still runs.
                try {
                    encoder.stop();
                } catch (Exception ignored) {
                }
                encoder.release();
            }
            if (muxer != null) {
                try {
                    if (muxerStarted) {
                        muxer.stop();
                    }
                } catch (Exception ignored) {
                }
                muxer.release();
            }
            if (audio != null) {
                audio.release();
            }
            // The renderer is released on every path, success or failure.
            mRenderer.release();
        }
    }

    /**
     * The first audio track of sourcePath, selected; null when there is none or it cannot be read.
     */
    private MediaExtractor openAudio() {
        // sourcePath is read through the context's content resolver, so it may be a file path or a
        // content Uri.
        if (TextUtils.isEmpty(sourcePath)) {
            return null;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(mContext, Uri.parse(sourcePath), null);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    // Only the first audio track is selected, so getSampleTrackIndex in record()
                    // refers to it.
                    extractor.selectTrack(i);
                    return extractor;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no audio track exists or setup threw; the extractor is released before null
        // is returned.
        extractor.release();
        return null;
    }

    private static void copyAudio(MediaExtractor audio, MediaMuxer muxer, int track, long endUs) {
        // A 256 KiB buffer reused for every sample, each read starting at offset 0.
        ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int size = audio.readSampleData(buffer, 0);
            // Stops at the end of the source, when size is negative, or at the first sample later
            // than the movie's end.
            if (size < 0 || audio.getSampleTime() > endUs) {
                break;
            }
            // The extractor's sync flag is mapped to the muxer's key-frame flag.
            info.set(0, size, audio.getSampleTime(), (audio.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            muxer.writeSampleData(track, buffer, info);
            audio.advance();
        }
    }

    /**
     * Converts an ARGB frame to the encoder's YUV 4:2:0 planes (BT.601), one chroma sample for
     * each 2x2 block of pixels.
     */
    private void writeYuv(Bitmap frame, Image image) {
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        // Row and pixel strides are used instead of assuming packed planes, because the Image may
        // use planar or interleaved chroma, where the pixel stride is 2.
        int yRow = planes[0].getRowStride();
        int yPixel = planes[0].getPixelStride();
        int uvRow = planes[1].getRowStride();
        int uvPixel = planes[1].getPixelStride();
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // Worked example: white (255,255,255) gives ((220*255+128)>>8)+16 = 235, black
                // gives 16.
                y.put(j * yRow + i * yPixel, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                // Only the top-left pixel of each 2x2 block sets the chroma; the other three are
                // not averaged in. The U plane's strides are used for V as well.
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int index = (j / 2) * uvRow + (i / 2) * uvPixel;
                    // For any grey pixel, where r = g = b, the weights add up to zero, so U and V
                    // come out at 128.
                    u.put(index, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    v.put(index, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
    }

    /**
     * Runs record() on its own thread.
     */
    public static class CheckSumDataGeneratorThread extends Thread {
        /**
         * Holds the recorder whose record() runs on this thread, so all listener calls arrive on
         * this thread.
         */
        private final MovieRecorder mRecorder;

        public CheckSumDataGeneratorThread(MovieRecorder recorder, String name) {
            super(name);
            mRecorder = recorder;
        }

        @Override
        public void run() {
            mRecorder.record();
        }
    }
}
