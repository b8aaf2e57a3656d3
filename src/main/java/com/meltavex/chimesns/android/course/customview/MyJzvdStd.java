package com.meltavex.chimesns.android.course.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.course.CourseDataSource;

/**
 * Video player of a video lecture. It is the standard player, and it tells its callback when the
 * user plays, pauses or goes full screen.
 */
public class MyJzvdStd extends JzvdStd {

    private VideoFunctionCallBack mCallBack;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoFunctionCallBack(VideoFunctionCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        if (mCallBack != null) {
            if (v.getId() == R.id.start) {
                if (currentState == CURRENT_STATE_PLAYING) {
                    mCallBack.onPauseClick();
                } else {
                    mCallBack.onPlayClick();
                }
            } else if (v.getId() == R.id.fullscreen) {
                mCallBack.onFullScreenClick();
            }
        }
        super.onClick(v);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        CourseDataSource.postPlayState(jzDataSource, 1);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        CourseDataSource.postPlayState(jzDataSource, 0);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        CourseDataSource.postCompletion(jzDataSource);
    }

    public interface VideoFunctionCallBack {
        void onPlayClick();

        void onPauseClick();

        void onFullScreenClick();
    }
}
