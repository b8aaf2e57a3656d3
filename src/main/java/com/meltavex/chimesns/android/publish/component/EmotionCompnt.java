/*
 * Switches the publish screen's bottom area between the soft keyboard and an emoji panel whose
 * picks go to the bound text field. The keyboard callbacks keep isKeyboardShow current and
 * isEmotionPanelShow tracks the panel. The emoji button, the back key and touches on the text
 * field read both flags to decide what to show. While one replaces the other, the fill view is
 * held at its current height for 300 ms. Every show or hide of the panel posts an
 * EmotionsPanelShowEvent.
 */
package com.meltavex.chimesns.android.publish.component;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.emotions.view.EditTextOnEmotionSelectCallback;
import com.meltavex.chimesns.android.emotions.view.EmotionsPanelView;
import com.meltavex.chimesns.android.profile.event.EmotionsPanelShowEvent;
import com.meltavex.chimesns.android.publish.presenter.PublishPresenter;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.KeyboardUtil;

import org.greenrobot.eventbus.EventBus;

public class EmotionCompnt extends BasePublishCompnt implements View.OnKeyListener, View.OnTouchListener {

    private static final String TAG = "EmotionCompnt";

    ImageView mEmotionBtn;

    View mEmotionLayout;

    EmotionsPanelView mEmotionsPanelView;

    View mFillView;

    EditText mEditText;

    View mRootView;

    TextView mTextEmoji;

    private boolean isKeyboardShow = false;
    private boolean isEmotionPanelShow = false;

    public EmotionCompnt(Activity activity, PublishPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public void onCreateView(View view) {
        mRootView = view;
        ButterKnife.bind(this, view);
        // Emoji picks are handed to mEditText through the callback, and that field's touch and key
        // events come back to onTouch and onKey below.
        mEmotionsPanelView.setOnEmotionSelectCallback(new EditTextOnEmotionSelectCallback(mEditText));
        mEditText.setOnTouchListener(this);
        mEditText.setOnKeyListener(this);
    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        isKeyboardShow = true;
        // The hide runs later on the main thread, after this callback returns. The panel is closed
        // only if it is still showing at that time.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                if (isEmotionPanelShow) {
                    setEmotionLayoutShow(false);
                }
            }
        });
    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {
        super.onKeyboardHide(keyboardHeight);
        isKeyboardShow = false;
    }

    public void onEmotionBtnClick() {
        setEmotionLayoutShow(toggleEmotion());
    }

    // 切换显示
    private boolean toggleEmotion() {
        boolean isLayoutShow;
        if (isKeyboardShow) {
            lockBlankViewHeight();
            KeyboardUtil.hideKeyboard(mEditText);
            isLayoutShow = true;
        } else if (isEmotionPanelShow) {
            lockBlankViewHeight();
            KeyboardUtil.showKeyboard(mEditText);
            isLayoutShow = false;
        } else {
            isLayoutShow = true;
        }
        return isLayoutShow;
    }

    // 设置显示
    private void setEmotionLayoutShow(boolean show) {
        // Showing also gives the text field focus if it lacks it. Analytics are sent only for
        // publish types 0 and 1.
        if (show) {
            GTMEventSender.EventBuilder eventBuilder;
            if (mPresenter.getParamsBundle().mPublishType == 0) {
                eventBuilder = new GTMEventSender.EventBuilder();
                eventBuilder.setCategory("Post-Publisher").setAction("Insert").setLabel("Emoji").send();
            } else if (mPresenter.getParamsBundle().mPublishType == 1) {
                eventBuilder = new GTMEventSender.EventBuilder();
                eventBuilder.setCategory("Listing Publisher-New").setAction("Insert").setLabel("Emoji").send();
            }
            isEmotionPanelShow = true;
            mEmotionLayout.setVisibility(View.VISIBLE);
            mEmotionBtn.setImageResource(R.drawable.enter_icon_emoticon3);
            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();
            }
            // 发送表情面板显示事件
            EventBus.getDefault().post(new EmotionsPanelShowEvent(true));
        } else {
            isEmotionPanelShow = false;
            mEmotionLayout.setVisibility(View.GONE);
            mEmotionBtn.setImageResource(R.drawable.publish_emoij_small);
            // 发送表情面板隐藏事件
            EventBus.getDefault().post(new EmotionsPanelShowEvent(false));
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;

        // Back closes an open panel and consumes the key; otherwise this returns false so the key
        // is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEmotionPanelShow) {
            setEmotionLayoutShow(false);
            ret = true;
        }

        return ret;
    }

    @Override
    public void setLoadData() {

    }

    // 临时锁住空白区域高度，300ms后恢复
    private void lockBlankViewHeight() {
        // Setting the height to the current pixel height and the weight to 0 keeps the
        // LinearLayout from handing this view space that the keyboard or panel frees or claims.
        // The delayed task gives the weight back and lays out the root again.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFillView.getLayoutParams();
        layoutParams.height = mFillView.getHeight();
        layoutParams.weight = 0f;
        mFillView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mFillView.getLayoutParams()).weight = 1f;
                mRootView.requestLayout();
            }
        }, 300);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Lifting a finger on the text field while the panel is open holds the fill
                // height, since a tap may bring up the keyboard, and onKeyboardShow then closes
                // the panel.
                if (isEmotionPanelShow) {
                    lockBlankViewHeight();
                }
                break;
            default:
                break;
        }
        // Returning false lets the text field still handle the touch itself.
        return false;
    }
}
