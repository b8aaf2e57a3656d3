/*
 * Drives an audio-only Jzvd player with a start button, 15-second skip buttons and a floating time
 * label that follows the seek bar thumb while dragging. The start button pauses, resumes, restarts
 * after completion, or retries from the position saved on error. Each user action is reported to
 * an optional AudioFunctionCallBack. Every progress tick passes the position to an optional
 * ProgressListener, which lets another view follow the audio. Playing and paused states swap the
 * button icon and post 1 or 0 to CourseDataSource.
 */
package com.meltavex.chimesns.android.course.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.course.CourseDataSource;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.utils.DisplayUtil;

public class AudioNoDesc extends Jzvd {

    /**
     * Skip step in milliseconds, used by both the forward and the back button.
     */
    public static final long FIFTEEN_SCECOND = 15000;
    public ImageView mIVSpeed;
    public ImageView mIVBack;
    public TextView mFloatTV;
    public ViewGroup mFloatLayout;

    /**
     * Position saved in onStateError; the error branch of onClick resumes from it.
     */
    private long currentTime;

    public AudioNoDesc(Context context) {
        super(context);
    }

    public AudioNoDesc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_layout_nodesc;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mIVBack = findViewById(R.id.im_back);
        mIVSpeed = findViewById(R.id.im_speed);
        mFloatTV = findViewById(R.id.audio_float_time);
        mFloatLayout = findViewById(R.id.audio_float_layout);
        // The speed and back icons route to this view's onClick, which tells them apart by id.
        mIVSpeed.setOnClickListener(this);
        mIVBack.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public void onClick(View v) {
        if (R.id.start == v.getId()) {
            if (currentState == CURRENT_STATE_PLAYING) {
                onEvent(3);
                JZMediaManager.pause();
                onStatePause();
                // The callback runs only after the pause has been applied, so the listener sees
                // the new state.
                if (mAudioCallBack != null) mAudioCallBack.onPause();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(4);
                JZMediaManager.start();
                onStatePlaying();
                if (mAudioCallBack != null) mAudioCallBack.onPlay();
                //暂停之后开始
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                // 播放完成后从头开始
                changeUrl(0, 0);
            } else if (currentState == CURRENT_STATE_ERROR) {
                // 重置时，从上次记录进度恢复，
                long time = currentTime > 0 ? currentTime : 0;
                changeUrl(0, time);
            }
        } else if (R.id.im_speed == v.getId()) {
            // Skipping only works while playing or paused, when there is a current position to
            // move from.
            if (currentState == CURRENT_STATE_PLAYING || currentState == Jzvd.CURRENT_STATE_PAUSE) {
                // Clamped to the duration: at 50000 ms of a 60000 ms track, 65000 becomes 60000.
                long progress = getCurrentPositionWhenPlaying() + FIFTEEN_SCECOND;
                JZMediaManager.seekTo(progress >= getDuration() ? getDuration() : progress);
                if (mAudioCallBack != null) mAudioCallBack.onFastForward();
            }

        } else if (R.id.im_back == v.getId()) {
            if (currentState == CURRENT_STATE_PLAYING || currentState == Jzvd.CURRENT_STATE_PAUSE) {
                // Clamped at zero: at 10000 ms, 10000 − 15000 = −5000 becomes 0.
                long progress = getCurrentPositionWhenPlaying() - FIFTEEN_SCECOND;
                JZMediaManager.seekTo(progress <= 0 ? 0 : progress);
                if (mAudioCallBack != null) mAudioCallBack.onRewind();
            }
        }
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
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void onAutoCompletion() {
        // Completion leaves the view paused, posts state 0, refreshes the current page's button
        // and posts completion. The current activity must be a non-null BaseActivity, or the cast
        // throws.
        super.onAutoCompletion();
        // 播放完成后切换为暂停状态
        onStatePause();
        // 通知当前页面更新播放按钮
        BaseActivity baseActivity = (BaseActivity) RenrenApplication.getCurrentActivity();
        baseActivity.updateButton();
        CourseDataSource.postCompletion(jzDataSource);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        startButton.setImageResource(R.drawable.audio_pause);
        CourseDataSource.postPlayState(jzDataSource, 1);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        startButton.setImageResource(R.drawable.audio_play);
        CourseDataSource.postPlayState(jzDataSource, 0);
    }

    @Override
    public void onStateError() {
        // Taken before super.onStateError, so the position still reflects the pre-error state.
        currentTime = getCurrentPositionWhenPlaying();
        super.onStateError();
        startButton.setImageResource(R.drawable.audio_play);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        // 拖动进度条时显示浮动时间，并随滑块移动
        long time = progress * getDuration() / 100;
        mFloatTV.setText(JZUtils.stringForTime(time));
        // Centre of the thumb in seek-bar pixels. The label is measured next, so its width is
        // known before it is placed.
        float center = seekBar.getThumb().getBounds().exactCenterX();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        mFloatTV.measure(widthSpec, heightSpec);
        float marginLeft;
        int width = mFloatTV.getMeasuredWidth() / 2;
        int screenWidth = DisplayUtil.getScreenWidth();
        int distance = DisplayUtil.dpToPx(20);
        // There are three placements. Near the left edge the label sits at half its width minus
        // 20dp. When less than half its width plus 10dp is left before the right screen edge, it
        // is pinned against that edge. Otherwise it is centred 10dp right of the thumb. With a 60
        // px half width, a thumb at 40 px takes the first branch.
        if (center <= width) {
            marginLeft = width - distance;
        } else if (screenWidth - center - DisplayUtil.dpToPx(10) <= width) {
            marginLeft = screenWidth - width - distance - DisplayUtil.dpToPx(10);
        } else {
            marginLeft = center - width + DisplayUtil.dpToPx(10);
        }
        mFloatTV.setX(marginLeft);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        mFloatTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        // The label hides when the drag ends. onSeekEnd fires after super has handled the release.
        mFloatTV.setVisibility(View.GONE);

        if (mAudioCallBack != null) mAudioCallBack.onSeekEnd();
    }

    /**
     * Optional: every use is null-checked, so the buttons work without a listener.
     */
    private AudioFunctionCallBack mAudioCallBack;

    public void setAudioFunctionCallBack(AudioFunctionCallBack audioCallBack) {
        this.mAudioCallBack = audioCallBack;
    }

    private ProgressListener mProgressListener;

    public void setProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // The position is passed on in milliseconds, after super has updated the player's own
        // progress.
        if (mProgressListener != null) mProgressListener.onProgress(position);
    }

    /**
     * Told the play position, in milliseconds, as playback advances.
     */
    public interface ProgressListener {
        void onProgress(long position);
    }

    public interface AudioFunctionCallBack {
        public void onRewind();

        public void onFastForward();

        public void onPause();

        public void onPlay();

        public void onSeekEnd();
    }
}
