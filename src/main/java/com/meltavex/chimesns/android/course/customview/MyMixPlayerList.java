/*
 * Video player view built on MixPlayer that uses its own layout and reports playback state to
 * CourseDataSource for the current jzDataSource. Entering the playing state posts 1 and entering
 * the paused state posts 0. When playback finishes on its own, onAutoCompletion forces the paused
 * state, so 0 is posted, then refreshes the current activity's button, then posts completion. The
 * remaining UI and lifecycle overrides defer to the superclass.
 */
package com.meltavex.chimesns.android.course.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.MixPlayer;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.course.CourseDataSource;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;

public class MyMixPlayerList extends MixPlayer {

    private MixPlayerFunctionCallBack mMixPlayerCallBack;

    public MyMixPlayerList(Context context) {
        super(context);
    }

    public MyMixPlayerList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMixPlayerFunctionCallBack(MixPlayerFunctionCallBack callback) {
        mMixPlayerCallBack = callback;
    }


    @Override
    public int getLayoutId() {
        // Supplies this player's own layout resource in place of the parent's.
        return R.layout.mix_layout_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();

    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();

    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }


    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();

    }

    @Override
    public void startWindowTiny() {
        super.startWindowTiny();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Runs after the superclass has moved to the playing state; 1 marks playing for the data
        // source that was just started.
        CourseDataSource.postPlayState(jzDataSource, 1);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // 0 marks paused and is posted for the same data source that onStatePlaying reported.
        CourseDataSource.postPlayState(jzDataSource, 0);
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    /**
     * On completion the player goes to the paused state and the current activity refreshes its button.
     */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Calling onStatePause here posts 0 before completion is reported. The next line requires
        // the current activity to be a BaseActivity, or the cast throws ClassCastException.
        onStatePause();
        ((BaseActivity) RenrenApplication.getCurrentActivity()).updateButton();
        // Completion is posted last, after the pause report and the button refresh.
        CourseDataSource.postCompletion(jzDataSource);
    }

    /**
     * Declares no methods, so a callback stored through setMixPlayerFunctionCallBack offers
     * nothing to call.
     */
    public interface MixPlayerFunctionCallBack {

    }
}
