/*
 * Runs an animation without platform animators by posting frameRunnable to a main-looper Handler
 * every 10 ms. start records startTime and resets fraction. Each frame computes the elapsed
 * fraction, applies the interpolator, notifies update listeners, and ends the run once duration
 * has passed. getAnimatedValue interpolates between the two stored ints using the current
 * fraction, and cancel stops the posting and notifies end listeners.
 */
package com.meltavex.chimesns.android.publish.tablayout;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

class ValueAnimatorCompatImplGingerbread extends ValueAnimatorCompat.Impl {
    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];
    private ArrayList<AnimatorListenerProxy> listeners;
    private ArrayList<AnimatorUpdateListenerProxy> updateListeners;
    /**
     * Defaults to 200 ms when setDuration is never called.
     */
    long duration = 200L;
    long startTime;
    float fraction;
    boolean running;
    Interpolator interpolator;

    final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Elapsed time over duration, passed through MathUtils.constrainFraction; for
                // example, 50 ms into the default 200 ms gives 0.25 before interpolation.
                final float linearFraction = MathUtils.constrainFraction((float)
                        (SystemClock.uptimeMillis() - startTime) / duration);
                fraction = interpolator != null
                        ? interpolator.getInterpolation(linearFraction) : linearFraction;
                dispatchUpdateListeners();

                // Completion is checked after the update, so the final frame is dispatched before
                // the end listeners run.
                if (SystemClock.uptimeMillis() >= (startTime + duration)) {
                    running = false;
                    dispatchEndListeners();
                }
            }
            // Reposting only while running lets either cancel or completion stop the loop.
            if (running) {
                handler.postDelayed(this, 10);
            }
        }
    };
    /**
     * Static and bound to the main looper, so frames and listener calls for every instance run on
     * the UI thread.
     */
    final static Handler handler = new Handler(Looper.getMainLooper());

    private void dispatchStartListeners() {
        if (listeners != null) {
            for (int count = listeners.size(), i = 0; i < count; ++i) {
                listeners.get(i);
            }
        }
    }

    @Override
    public final void start() {
        // A second start while running is ignored rather than restarting the clock.
        if (running) {
            return;
        }
        // Without a set interpolator, AccelerateDecelerateInterpolator is installed here and kept
        // for later runs.
        if (interpolator == null) {
            interpolator = new AccelerateDecelerateInterpolator();
        }
        running = true;
        fraction = 0f;
        startTime = SystemClock.uptimeMillis();
        // Sends an update at fraction 0 immediately, before the first frame 10 ms later.
        dispatchUpdateListeners();
        dispatchStartListeners();
        handler.postDelayed(frameRunnable, 10);
    }

    @Override
    public final void setIntValues(int from, int to) {
        intValues[0] = from;
        intValues[1] = to;
    }

    @Override
    public final void setFloatValues() {
        floatValues[0] = 0f;
        floatValues[1] = 1f;
    }

    @Override
    public final void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public final void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public final void addListener(AnimatorListenerProxy listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public final void addUpdateListener(AnimatorUpdateListenerProxy updateListener) {
        if (updateListeners == null) {
            updateListeners = new ArrayList<>();
        }
        updateListeners.add(updateListener);
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final int getAnimatedValue() {
        // Uses the interpolated fraction rather than the elapsed time, so the values follow the
        // interpolator's curve.
        return AnimationUtils.lerp(intValues[0], intValues[1], getAnimatedFraction());
    }

    @Override
    public final void cancel() {
        running = false;

        // Removes any pending frame so no update arrives after cancel; end listeners are still
        // notified, as they are on normal completion.
        handler.removeCallbacks(frameRunnable);

        if (listeners != null) {
            for (int count = listeners.size(), i = 0; i < count; ++i) {
                listeners.get(i);
            }
        }
        dispatchEndListeners();
    }

    @Override
    public final float getAnimatedFraction() {
        return fraction;
    }

    @Override
    public final long getDuration() {
        return duration;
    }

    /**
     * Iterates over the size taken at the start, so listeners added during dispatch are not called
     * in this round.
     */
    final void dispatchUpdateListeners() {
        if (updateListeners != null) {
            for (int count = updateListeners.size(), i = 0; i < count; ++i) {
                updateListeners.get(i).onAnimationUpdate();
            }
        }
    }

    final void dispatchEndListeners() {
        if (listeners != null) {
            for (int count = listeners.size(), i = 0; i < count; ++i) {
                listeners.get(i).onAnimationEnd();
            }
        }
    }
}
