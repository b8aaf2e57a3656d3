/*
 * Drives an audio-only Jzvd player whose layout adds a size label, a section title and a
 * container, and whose one start button pauses, resumes, restarts after completion or retries
 * after an error from a saved position. Each move into the playing or paused state swaps the
 * button icon and posts 1 or 0 for the same jzDataSource to CourseDataSource. Completion also
 * refreshes the current page's button and posts a completion. Pausing and resuming each send a
 * Google Tag Manager event.
 */
package com.meltavex.chimesns.android.course.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.course.CourseDataSource;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

public class AudioDesc extends Jzvd {

    public TextView mAudioSize;
    public TextView mSectionTitle;
    public RelativeLayout mAudioLayout;
    /**
     * Play position saved in onStateError; the error branch of onClick restarts from it, falling
     * back to 0 when it is not positive.
     */
    private long currentTime;

    public AudioDesc(Context context) {
        super(context);
    }

    public AudioDesc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_layout_desc;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Looked up after super.init, which builds the player from the layout returned by
        // getLayoutId.
        mAudioSize = findViewById(R.id.audioSize);
        mSectionTitle = findViewById(R.id.audio_section_title);
        mAudioLayout = findViewById(R.id.audio_layout);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public void onClick(View v) {
        if (R.id.start == v.getId()) {
            // The shared media manager is paused before onStatePause, so the icon and the posted
            // state follow the real playback.
            if (currentState == CURRENT_STATE_PLAYING) {
                onEvent(3);
                JZMediaManager.pause();
                onStatePause();
                new GTMEventSender.EventBuilder().setCategory("Training_Lecture Detail_Audio Article").
                        setAction("Stop/PLay").send();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(4);
                JZMediaManager.start();
                onStatePlaying();
                //暂停之后开始
                new GTMEventSender.EventBuilder().setCategory("Training_Lecture Detail_Audio Article").
                        setAction("Stop/PLay").send();
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                // 播放完成后从头开始
                changeUrl(0, 0);
            } else if (currentState == CURRENT_STATE_ERROR) {
                // 重置时，从上次记录进度恢复，
                long time = currentTime > 0 ? currentTime : 0;
                changeUrl(0, time);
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
        // The follow-up onStatePause shows the play icon and posts state 0, so a finished track
        // looks paused.
        super.onAutoCompletion();
        // 播放完成后切换为暂停状态
        onStatePause();
        // 通知当前页面更新播放按钮
        BaseActivity baseActivity = (BaseActivity) RenrenApplication.getCurrentActivity();
        // The current activity must be a non-null BaseActivity, or the cast or this call throws.
        baseActivity.updateButton();
        CourseDataSource.postCompletion(jzDataSource);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        startButton.setImageResource(R.drawable.audio_desc_pause);
        CourseDataSource.postPlayState(jzDataSource, 1);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        startButton.setImageResource(R.drawable.audio_desc_play);
        CourseDataSource.postPlayState(jzDataSource, 0);
    }

    @Override
    public void onStateError() {
        // Read before super.onStateError, so the position still comes from the player's pre-error
        // state.
        currentTime = getCurrentPositionWhenPlaying();
        super.onStateError();
        startButton.setImageResource(R.drawable.audio_desc_play);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }
}
