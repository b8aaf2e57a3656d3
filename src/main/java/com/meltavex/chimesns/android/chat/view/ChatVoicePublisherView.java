/*
 * Drives a press-and-hold voice recording control. A touch down starts the recording UI and a
 * one-second Timer, and moves highlight the lock or cancel zone. Releasing over lock keeps
 * recording until the start or cancel view is tapped, releasing over cancel discards, and
 * releasing anywhere else stops and saves. Down and move actions are forwarded as empty messages
 * to the handler given by setVoiceManagerHandler, and stop results go there as Messages whose arg1
 * is 1 to keep the audio or 0 to discard it. Timer threads post to an internal Handler that
 * redraws the elapsed time, progress ring and wave line, and stops recording after 60 seconds.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.Timer;
import java.util.TimerTask;

public class ChatVoicePublisherView extends RelativeLayout {

    private static final String TAG = "ChatVoicePublisherView";
    /**
     * True after a release over the lock zone; while set, onTouch passes events through and a tap
     * on the start view finishes the recording.
     */
    private boolean isLock = false;
    /**
     * Drives cancel colouring of the time, ring and wave; set while the finger is over the cancel
     * zone or after a tap on the cancel view.
     */
    private boolean isCancelOn = false;
    public long startTime = 0;
    private CircleProgressBar mRecordingProgressBar;
    private TextView recordTime;
    public WaveLineView mWaveLine;
    /**
     * Static, so one value is shared by every instance; written by setVolume, reset to 0 when
     * recording stops and read on each volume tick.
     */
    private static int volume = 0;
    private final int RES_RECORDER_START = R.drawable.recorder_start_btn;
    private final int RES_RECORDER_CANCEL = R.drawable.recorder_cancel_btn;
    private final int RES_RECORDER_DOING = R.drawable.recorder_doing_btn;
    private final int RES_LOCK_NORMAL = R.drawable.recorder_lock_normal;
    private final int RES_LOCK_ON = R.drawable.recorder_lock_turn_on;
    private final int RES_CANCEL_NORMAL = R.drawable.recorder_cancel_normal;
    private final int RES_CANCEL_ON = R.drawable.recorder_cancel_turn_on;
    public static final String VOICE_RECORDING = "10916";
    private final String lockHtf = "10917";
    private final String cancelHtf = "10918";
    private ImageView mCancelView;
    private ImageView mLockView;
    private Rect mRectLock;
    private Rect mRectCancel;
    private Rect mRectSrc;
    private View mStartView;
    private ImageView mRecorderStartIcon;
    private ImageView mRecorderCancelIcon;
    private ImageView mRecordingDoingIcon;
    private Handler mVoiceManagerHandler;
    /**
     * Sent to the voice manager as arg1 (1 keep, 0 discard); the cancel paths set it false just
     * before sending, and stopRecord sets it back to true.
     */
    private boolean audioNeedSave = true;
    /**
     * Set only for the duration of cancelRecord's stopMicRecord call, so stopVoiceRecord skips its
     * keep message and leaves the discard message to the caller.
     */
    private boolean isCancelRecording = false;
    private final int sunTime = 60; // 最长录音时间 60s
    /**
     * Elapsed seconds, incremented on the Timer thread and read on the Handler's thread when
     * formatting.
     */
    private int time;
    private Timer timeTimer;
    private Timer volumeTimer;
    private Handler handler;

    private final int TIME_COUNT_OVER = 0x04;
    private final int TIME_COUNT_MSG = 0x02;
    private final int VOLUME_CHANGE_MSG = 0x03;

    public ChatVoicePublisherView(Context context) {
        super(context);
    }

    public ChatVoicePublisherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatVoicePublisherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears lock and cancel state, restores the idle icons and stops the timers without reporting
     * a keep; callers send their own discard message afterwards.
     */
    private void cancelRecord() {
        isCancelOn = false;
        isLock = false;
        resetViews(true);
        isCancelRecording = true;
        stopMicRecord();
        isCancelRecording = false;
    }

    /**
     * 通过细节点判断是否取消录音啊
     *
     * @param event
     */
    private void checkKeyUp(MotionEvent event) {
        // Zone bounds are taken in screen coordinates on first use and cached, so they match
        // getRawX/getRawY but are not refreshed if the layout later moves.
        if (null == mRectLock) {
            mRectLock = new Rect();
            mLockView.getGlobalVisibleRect(mRectLock);
        }
        if (null == mRectCancel) {
            mRectCancel = new Rect();
            mCancelView.getGlobalVisibleRect(mRectCancel);
        }

        int rawx = (int) event.getRawX();
        int rawy = (int) event.getRawY();

        Methods.logDebug(TAG, "checkKeyUp mRectLock = " + mRectLock.toString() + " mRectCancel = " + mRectCancel.toString());
        Methods.logDebug(TAG, "checkKeyUp rawx = " + rawx + " rawy = " + rawy);
        // A release over the lock zone only sets isLock: recording continues, and because onTouch
        // then returns false, the start view's click listener handles the next tap.
        if (mRectLock.contains(rawx, rawy)) {
            isLock = true;
            Methods.logDebug(TAG, "在锁定区域松开");
            GTMEventSender.EventBuilder eventBuilder = new GTMEventSender.EventBuilder();
            eventBuilder.setCategory("Chat-Input").setAction("VM").setLabel("Lock").send();
        } else if (mRectCancel.contains(rawx, rawy)) {
            // A release over the cancel zone discards: cancelRecord suppresses the keep message,
            // then a message carrying the release action with arg1 0 is sent.
            cancelRecord();
            Methods.logDebug(TAG, "在取消区域松开");
            if (null != mVoiceManagerHandler) {
                Message message = new Message();
                message.what = event.getAction();
                audioNeedSave = false;
                message.arg1 = audioNeedSave ? 1 : 0;
                Handler temHandler = mVoiceManagerHandler;
                if (null != temHandler) {
                    temHandler.sendMessage(message);
                }
            }

        } else {
            // A release elsewhere keeps the audio. stopMicRecord already reports a keep through
            // stopVoiceRecord, so the manager receives that message before this one carrying the
            // release action.
            stopRecord();
            stopMicRecord();
            audioNeedSave = true;
            Message message = new Message();
            message.what = event.getAction();
            message.arg1 = audioNeedSave ? 1 : 0;
            Handler temHandler = mVoiceManagerHandler;
            if (null != temHandler) {
                temHandler.sendMessage(message);
            }
        }
    }

    /**
     * Only restyles during a drag; checkKeyUp makes the decision on release. Hovering the lock
     * zone also makes the cancel view clickable, which is how it becomes tappable once recording
     * is locked.
     */
    private void checkMoveRange(MotionEvent event) {
        if (null == mRectLock) {
            mRectLock = new Rect();
            mLockView.getGlobalVisibleRect(mRectLock);
        }

        if (null == mRectCancel) {
            mRectCancel = new Rect();
            mCancelView.getGlobalVisibleRect(mRectCancel);
        }

        int rawx = (int) event.getRawX();
        int rawy = (int) event.getRawY();

        Methods.logDebug(TAG, "checkMoveRange mRectLock = " + mRectLock.toString() + " mRectCancel = " + mRectCancel.toString());
        Methods.logDebug(TAG, "checkMoveRange rawx = " + rawx + " rawy = " + rawy);

        if (mRectLock.contains(rawx, rawy)) {
            Methods.logDebug(TAG, "移动到锁定区域"+"  "+"LOCK_TOUCH");
            mLockView.setImageResource(RES_LOCK_ON);
            mCancelView.setClickable(true);
        } else {
            mLockView.setImageResource(RES_LOCK_NORMAL);
            if (mRectCancel.contains(rawx, rawy)) {
                isCancelOn = true;
                Methods.logDebug(TAG, "移动到取消区域"+"  "+"LOCK_TOUCH");
                mCancelView.setImageResource(RES_CANCEL_ON);
                mRecorderCancelIcon.setVisibility(View.VISIBLE);
                // Entering the cancel zone redraws the time, ring and wave at once, so they switch
                // to the cancel colour without waiting for the next timer tick.
                setRecordTime();
                setVolumeProgress();
            } else {
                isCancelOn = false;
                mCancelView.setImageResource(RES_CANCEL_NORMAL);
            }
        }
    }

    private void initHandler() {
        // Created once, on the thread that runs onFinishInflate, since new Handler() binds to that
        // thread's Looper; the Timer tasks post here so that views are touched only on that
        // thread.
        if (null != handler) return;
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case TIME_COUNT_MSG:
                        setRecordTime();
                        break;
                    case VOLUME_CHANGE_MSG:
                        Methods.logDebug(TAG, "case VOLUME_CHANGE_MSG");
                        setVolumeProgress();
                        break;
                    // Sent 300 ms after the 60th tick, so reaching the limit behaves like a normal
                    // stop-and-keep.
                    case TIME_COUNT_OVER:
                        stopRecordSound();
                        break;
                }
            }
        };
    }

    private void initOnTouchListener() {
        mStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only once locked: stops the UI, reports a keep, then stopMicRecord cancels
                // the timers and sends its own keep message.
                if (isLock) {
                    stopRecord();
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = audioNeedSave ? 1 : 0;
                    Handler temHandler = mVoiceManagerHandler;
                    if (null != temHandler) {
                        temHandler.sendMessage(message);
                    }
                    stopMicRecord();
                }
            }
        });

        mStartView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Methods.logDebug(TAG, "onTouch >>" + event.toString());
                // Returning false while locked leaves the event to the view's own handling, so the
                // click listener above receives the tap.
                if (isLock) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        checkKeyUp(event);
                        return true;
                    case MotionEvent.ACTION_DOWN:
                        Methods.recordActionLog(VOICE_RECORDING);
                        // Keeps parents such as scrolling containers from intercepting the rest of
                        // the gesture.
                        if (mStartView.getParent() != null) {
                            mStartView.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // Without mounted storage or free space, a toast is shown and nothing
                        // starts; returning here also skips forwarding the down event.
                        if (!ChatUtil.isSdCardMounted() || !Methods.hasEnoughStorageSpace()) {
                            Methods.showToastByIdWithFlag(R.string.ChatContentFragment_java_4, true);
                            return true;
                        }
                        // Public; recorded at each press that passes the storage check.
                        startTime = System.currentTimeMillis();
                        startRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Multi-finger moves are consumed without updating the zones.
                        if (event.getPointerCount() > 1 || isLock) {
                            return true;
                        }
                        if (null == mRectSrc) {
                            mRectSrc = new Rect();
                            mStartView.getGlobalVisibleRect(mRectSrc);
                        }
                        checkMoveRange(event);
                        break;
                    // A cancelled gesture is resolved like a release, using the pointer's last
                    // position.
                    case MotionEvent.ACTION_CANCEL:
                        checkKeyUp(event);
                        return true;
                    default:
                        return true;
                }
                // Only down and move events are forwarded to the voice manager
                Handler temHandler = mVoiceManagerHandler;
                if (null != temHandler) {
                    temHandler.sendEmptyMessage(event.getAction());
                }
                return true;
            }

        });
    }

    private void initViews() {
        mWaveLine = (WaveLineView) findViewById(R.id.wave_line);
        mWaveLine.setZOrderOnTop(true);
        mStartView = findViewById(R.id.recorder_start_layout);
        mRecorderStartIcon = (ImageView) findViewById(R.id.recorder_start_btn);
        mRecorderCancelIcon = (ImageView) findViewById(R.id.recorder_cancel_icon);
        mRecordingDoingIcon = (ImageView) findViewById(R.id.recorder_doing_btn);
        mRecordingProgressBar = (CircleProgressBar) findViewById(R.id.recorder_progress_bar);
        mLockView = (ImageView) findViewById(R.id.recorder_lock_view);
        mCancelView = (ImageView) findViewById(R.id.recorder_cancel_view);
        mCancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the cancel styling immediately, then 100 ms later makes the view
                // unclickable again and discards, giving the highlight time to appear.
                isCancelOn = true;
                mCancelView.setImageResource(RES_CANCEL_ON);
                mRecorderCancelIcon.setVisibility(View.VISIBLE);
                setRecordTime();
                setVolumeProgress();
                mCancelView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mCancelView.setClickable(false);
                        cancelRecord();

                        if (null != mVoiceManagerHandler) {
                            Message message = new Message();
                            message.what = 1;
                            audioNeedSave = false;
                            message.arg1 = audioNeedSave ? 1 : 0;
                            Handler temHandler = mVoiceManagerHandler;
                            if (null != temHandler) {
                                temHandler.sendMessage(message);
                            }
                        }
                    }
                }, 100);
            }
        });
        // Stays unclickable until a drag passes over the lock zone, as set in checkMoveRange.
        mCancelView.setClickable(false);
        recordTime = (TextView) findViewById(R.id.record_time);
        mRecorderStartIcon.setVisibility(View.VISIBLE);
        mRecordingDoingIcon.setVisibility(View.GONE);
        mRecorderCancelIcon.setVisibility(View.GONE);
        mRecordingProgressBar.setVisibility(View.GONE);
        initHandler();
    }

    /**
     * Formats time as 0:ss, for example 7 → 0:07 and 45 → 0:45, in the cancel colour while
     * isCancelOn and blue otherwise.
     */
    private void setRecordTime() {
        if (isCancelOn) {
            recordTime.setTextColor(getResources().getColor(
                    R.color.chat_recorder_progress_bar_cancel_color));
            if (time < 10) {
                recordTime.setText("0:0" + time);
            } else {
                recordTime.setText("0:" + time);
            }
        } else {
            if (time == 0) {
                recordTime.setTextColor(getResources().getColor(R.color.relation_btn_common_blue));
                recordTime.setText("0:00");
            } else if (time > 0) {
                if (time < 10) {
                    recordTime.setText("0:0" + time);
                } else {
                    recordTime.setText("0:" + time);
                }
                recordTime.setTextColor(getResources().getColor(R.color.relation_btn_common_blue));
            } else if (time >= (sunTime - 10)) {
                recordTime.setTextColor(getResources().getColor(
                        R.color.chat_recorder_progress_bar_cancel_color));
                recordTime.setText("0:" + time);
            }
        }
        // Integer percent of the 60 s limit: 30 s → 50, 59 s → 98, 60 s → 100.
        mRecordingProgressBar.setProgress(time * 100 / sunTime, isCancelOn);
    }

    /**
     * Runs on each volume tick; colours the wave by cancel state and feeds it the shared static
     * volume.
     */
    private void setVolumeProgress() {
        if (isCancelOn) {
            mWaveLine.setLineColor(getContext().getResources().getColor(R.color.chat_recorder_progress_bar_cancel_color));
        } else {
            mWaveLine.setLineColor(getContext().getResources().getColor(R.color.relation_btn_common_blue));
        }
        mWaveLine.setVolume(volume);
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Switches icons to the recording look, reveals the lock and cancel zones and restarts the
     * seconds count at 0.
     */
    private void startRecord() {
        Methods.logDebug(TAG, "startRecord");
        mWaveLine.startAnim();
        mRecorderStartIcon.setVisibility(View.GONE);
        mRecordingDoingIcon.setVisibility(View.VISIBLE);
        mRecordingProgressBar.setVisibility(View.VISIBLE);
        mLockView.setVisibility(View.VISIBLE);
        mCancelView.setVisibility(View.VISIBLE);
        startRecordTime();
    }

    /**
     * Each call schedules a new Timer whose first tick comes after 1 s and then every second; only
     * stopRecordSound cancels it.
     */
    private void startTimeIncreased() {
        timeTimer = new Timer();
        timeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                time++;
                // Ticks past 60 post nothing; the 60th tick posts the final time update and the
                // delayed limit message.
                if (time > 60) {
                    return;
                }
                Message message = Message.obtain();
                message.what = TIME_COUNT_MSG;
                handler.sendMessage(message);
                if (time == 60) {
                    message = Message.obtain();
                    message.what = TIME_COUNT_OVER;
                    handler.sendMessageDelayed(message, 300);
                }
            }
        }, 1000, 1000);
    }

    private void stopMicRecord() {
        Methods.logDebug(TAG, "Mic 重置");
        stopRecordSound();
    }

    private void voluePorgressing() {
        // Ticks every 100 ms from now until stopVolumeProgress; it is started only through
        // startVolumeProgress and not by the touch flow.
        volumeTimer = new Timer();
        volumeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = VOLUME_CHANGE_MSG;
                if (null != handler) {
                    handler.sendMessage(message);
                }
            }
        }, 0, 100);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups need the inflated children, so the wiring happens here; initViews also
        // creates the Handler that the timers depend on.
        initViews();
        setRecordTime();
        initOnTouchListener();
    }

    public void resetViews(boolean needCancel) {
        Methods.logDebug(TAG, "resetViews"+" "+"LOCK_NORMAL");
        mWaveLine.stopAnim();
        mRecorderStartIcon.setVisibility(View.VISIBLE);
        mRecorderCancelIcon.setVisibility(View.GONE);
        mRecordingDoingIcon.setVisibility(View.GONE);
        mRecordingProgressBar.setVisibility(View.GONE);
        mLockView.setImageResource(RES_LOCK_NORMAL);
        mCancelView.setImageResource(RES_CANCEL_NORMAL);
    }

    public void setVoiceManagerHandler(Handler handler) {
        this.mVoiceManagerHandler = handler;
    }

    /**
     * Called from outside with the current level; the next volume tick draws it.
     */
    public void setVolume(int volume) {
        ChatVoicePublisherView.volume = volume;
    }

    /**
     * Resets the count and shows 0:00 until the first tick one second later.
     */
    public void startRecordTime() {
        time = 0;
        setRecordTime();
        startTimeIncreased();
    }

    public void startVolumeProgress() {
        voluePorgressing();
    }

    public void stopRecord() {
        Methods.logDebug(TAG, "stopRecord");
        // Resets the lock and keep flags and the icons; neither cancels the timers nor notifies
        // the manager.
        isLock = false;
        audioNeedSave = true;
        resetViews(false);
    }

    /**
     * Common stop path for the limit, release and cancel: cancels the seconds timer, zeroes time
     * and volume, redraws, then stopVoiceRecord resets the views and reports a keep unless
     * isCancelRecording is set.
     */
    public void stopRecordSound() {
        Methods.logDebug(TAG, "stopRecordSound()");
        if (null != timeTimer) {
            timeTimer.cancel();
        }
        time = 0;
        setRecordTime();
        volume = 0;
        stopVolumeProgress();
        setVolumeProgress();
        stopVoiceRecord();
    }

    public void stopVoiceRecord() {
        stopRecord();
        audioNeedSave = true;
        Message message = new Message();
        message.what = 1;
        message.arg1 = audioNeedSave ? 1 : 0;
        Handler temHandler = mVoiceManagerHandler;
        if (null != temHandler && !isCancelRecording) {
            temHandler.sendMessage(message);
        }
    }

    public void stopVolumeProgress() {
        if (null != volumeTimer) {
            volumeTimer.cancel();
        }
    }
}
