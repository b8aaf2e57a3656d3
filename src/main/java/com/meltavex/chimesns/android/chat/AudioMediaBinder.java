/*
 * Holds audio playback listeners and passes control commands to a service-side listener.
 * setControlCommand forwards its flag and URL to the OnServiceBinderListener when one has been
 * set; otherwise it drops them. The listener interfaces shown declare no methods, so the stored
 * listeners are only kept and returned by the getters. The protected play hooks have empty bodies
 * here.
 */
package com.meltavex.chimesns.android.chat;

import android.os.Binder;

public class AudioMediaBinder extends Binder {

    private OnPlayCompleteListener onPlayCompleteListener;
    private OnPlayErrorListener onPlayErrorListener;
    private OnPlayPauseListener onPlayPauseListener;
    private OnPlayStartListener onPlayStartListener;
    private OnPlayingListener onPlayingListener;
    private OnServiceBinderListener onServiceBinderListener;

    /**
     * Like the other play hooks below, this does nothing unless a subclass overrides it.
     */
    protected void playStart(String url) {
    }

    protected void playPause() {
    }

    protected void playComplete() {
    }

    protected void playUpdate() {
    }

    protected void playError() {
    }

    public OnPlayCompleteListener getOnPlayCompleteListener() {
        return onPlayCompleteListener;
    }

    public OnPlayErrorListener getOnPlayErrorListener() {
        return onPlayErrorListener;
    }

    public OnPlayPauseListener getOnPlayPauseListener() {
        return onPlayPauseListener;
    }

    public OnPlayStartListener getOnPlayStartListener() {
        return onPlayStartListener;
    }

    public OnPlayingListener getOnPlayingListener() {
        return onPlayingListener;
    }

    /**
     * Passes flag and url through unchanged; with no service listener set, the call has no effect.
     */
    public void setControlCommand(int flag, String url) {
        if (onServiceBinderListener != null) {
            onServiceBinderListener.onControlCommand(flag, url);
        }
    }

    public interface OnPlayCompleteListener {
    }

    public void setOnPlayCompletionListener(OnPlayCompleteListener onPlayCompleteListener) {
        this.onPlayCompleteListener = onPlayCompleteListener;
    }

    public interface OnPlayErrorListener {
    }

    public void setOnPlayErrorListener(OnPlayErrorListener onPlayErrorListener) {
        this.onPlayErrorListener = onPlayErrorListener;
    }

    public interface OnPlayPauseListener {
    }

    public void setOnPlayPauseListener(OnPlayPauseListener onPlayPauseListener) {
        this.onPlayPauseListener = onPlayPauseListener;
    }

    public interface OnPlayStartListener {
    }

    public void setOnPlayStartListener(OnPlayStartListener onPlayStartListener) {
        this.onPlayStartListener = onPlayStartListener;
    }

    public interface OnPlayingListener {
    }

    public void setOnPlayingListener(OnPlayingListener onPlayingListener) {
        this.onPlayingListener = onPlayingListener;
    }

    /**
     * Protected, so only this package and subclasses can name the type that receives control
     * commands.
     */
    protected interface OnServiceBinderListener {
        public void onControlCommand(int flag, String url);
    }

    /**
     * Replaces any earlier listener; passing null makes setControlCommand a no-op.
     */
    protected void setOnServiceBinderListener(OnServiceBinderListener onServiceBinderListener) {
        this.onServiceBinderListener = onServiceBinderListener;
    }

}
