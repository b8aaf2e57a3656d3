package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Moving wave line shown while a voice is recorded. Its height follows the last volume set
 * (0 to 100); between startAnim and stopAnim it is redrawn about 30 times a second.
 */
public class WaveLineView extends SurfaceView implements SurfaceHolder.Callback {

    private static final long FRAME_DELAY = 33;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private volatile int volume;
    private volatile boolean animating;
    private boolean surfaceReady;
    private float phase;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            drawFrame();
            if (animating) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLUE);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public void startAnim() {
        if (!animating) {
            animating = true;
            post(frame);
        }
    }

    public void stopAnim() {
        animating = false;
        removeCallbacks(frame);
        volume = 0;
        drawFrame();
    }

    private void drawFrame() {
        if (!surfaceReady) {
            return;
        }
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            int width = getWidth();
            float middle = getHeight() / 2f;
            float amplitude = middle * 0.9f * volume / 100f;
            path.reset();
            path.moveTo(0, middle);
            for (int x = 0; x <= width; x += 4) {
                double angle = 2 * Math.PI * x / Math.max(1, width) * 2 + phase;
                path.lineTo(x, (float) (middle + amplitude * Math.sin(angle)));
            }
            canvas.drawPath(path, paint);
            phase += 0.3f;
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        drawFrame();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        drawFrame();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
