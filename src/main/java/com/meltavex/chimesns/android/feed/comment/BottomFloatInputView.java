/*
 * Drives a bottom comment bar with an edit field, an emotion panel toggle, and like, share and
 * send buttons. When built from an Activity, it inflates its own layout, adds it to a root
 * container on show and removes it on dismiss; when built from an existing view, it only hides and
 * shows that view. Keyboard callbacks and panel toggles set two flags, from which updateState
 * derives IDLE, INPUT or REVISE and picks the visible buttons. Send, cancel, like and share go to
 * optional listeners, and while attached it listens on the default EventBus for a dismiss-all
 * event.
 */
package com.meltavex.chimesns.android.feed.comment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.emotions.view.EditTextOnEmotionSelectCallback;
import com.meltavex.chimesns.android.emotions.view.EmotionSpanParser;
import com.meltavex.chimesns.android.emotions.view.EmotionsPanelView;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.view.DismissAllPopupViewEvent;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;
import com.meltavex.chimesns.android.view.OnKeyboardChangeListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 底部漂浮输入框
 **/

public class BottomFloatInputView implements
        TextWatcher, View.OnKeyListener,View.OnTouchListener, OnKeyboardChangeListener {

    private static final String TAG = "BottomFloatInputView";
    KeyboardLinearLayout mKeyboardLayout;
    View mBarView;
    View mEditLayout;
    EditText mEditText;
    IconTextView mEmotionBtn;
    IconTextView mLikeBtn;
    IconTextView mShareBtn;
    TextView mSendBtn;
    View mBlankView;
    View mUpShadowView;

    View mExtraPanel;

    EmotionsPanelView mEmotionsPanelView;

    private Context mContext;
    /**
     * Read in initView and again on every emotion or like icon change, so it must not be null.
     */
    private BottomFloatInputTheme mTheme; //默认使用亮色
    private ViewGroup mParent;
    /**
     * Zero or a negative value turns off the length check in afterTextChanged.
     */
    private int mMaxTextLength;
    /**
     * True only for the Activity constructors, which set mParent; the custom-view constructors
     * leave mParent null, so add and remove would do nothing anyway.
     */
    private boolean isShouldBeRecycled = false; //可以回收时，只有主动调用了dismiss才会从根布局里移除。
    private boolean isEmotionEnabled = true;
    private boolean isLikeEnabled = false;
    private boolean isShareEnabled = false;

    private OnInputTextListener mOnInputTextListener;
    private OnLikeClickListener mOnLikeClickListener;
    private OnShareClickListener mOnShareClickListener;

    /**
     * Set by the keyboard callbacks, and it takes priority over the panel flag in updateState.
     */
    private boolean isSoftKeyboardShowing = false;
    private boolean isExtraPanelShowing = false;

    /**
     * IDLE means neither the keyboard nor the panel is shown, INPUT means the soft keyboard is
     * shown, and REVISE means the extra panel is shown without the keyboard.
     */
    @IntDef({IDLE, INPUT, REVISE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    private static final int IDLE = 0;
    private static final int INPUT = 1;
    private static final int REVISE = 2;

    @State
    private int mState = IDLE;

    public BottomFloatInputView(Activity activity) {
        this(activity, BottomFloatInputTheme.LIGHT);
    }

    public BottomFloatInputView(Activity activity, BottomFloatInputTheme theme) {
        mContext = activity;
        mTheme = theme;
        isShouldBeRecycled = true;
        // HomeActivity supplies its own root container, and other activities use the platform
        // content frame; if the lookup returns null, show and dismiss only toggle visibility.
        mParent =  (activity instanceof HomeActivity )?
                (ViewGroup) activity.findViewById(R.id.home_activity_root_view):
                (FrameLayout) activity.findViewById(android.R.id.content);
        // attachToRoot is false, so the view joins the hierarchy only on show(), while the parent
        // still supplies its layout params.
        View root = LayoutInflater.from(mContext).inflate(R.layout.bottom_float_input_layout, mParent, false);
        initView(root);
    }

    public BottomFloatInputView(View customParent) {
        this(customParent, BottomFloatInputTheme.LIGHT);
    }

    public BottomFloatInputView(View customParent, BottomFloatInputTheme theme) {
        mContext = customParent.getContext();
        mTheme = theme;
        isShouldBeRecycled = false;
        // The given view must contain every bound child id, keyboard_layout included, or the
        // required-view binding throws.
        initView(customParent);
    }

    private void initView(View root) {
        // Fills the view fields and wires the four button clicks through the generated binding
        // class.
        ButterKnife.bind(this, root);

        // An empty click listener makes the root clickable, so taps on the bar are consumed
        // instead of reaching the views beneath it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mKeyboardLayout.addOnKeyboardChangeListener(this);

        // EventBus registration follows attachment, so a recycled bar that has been removed from
        // its parent stops getting dismiss events.
        mKeyboardLayout.addOnAttachStateChangeListener(mRootAttachChangeListener);

        mBlankView.setOnTouchListener(this);
        mEditText.setOnTouchListener(this);
        mEditText.setOnKeyListener(this);
        mEditText.addTextChangedListener(this);
        mEmotionsPanelView.setOnEmotionSelectCallback(new EditTextOnEmotionSelectCallback(mEditText));
        //根据皮肤来初始化UI
        mUpShadowView.setVisibility(mTheme.isShowShadow() ? View.VISIBLE : View.GONE);
        mBarView.setBackgroundColor(mContext.getResources().getColor(mTheme.getBackgroundColor()));
        mEditLayout.setBackgroundResource(mTheme.getEditBackground());
        mEditText.setTextColor(mContext.getResources().getColor(mTheme.getEditTextColor()));
        mEditText.setHintTextColor(mContext.getResources().getColor(mTheme.getEditTextHintColor()));
        // Send stays disabled until afterTextChanged sees non-blank text.
        mSendBtn.setEnabled(false);
        mEmotionBtn.setText( R.string.icon_chat_3);
        mEmotionBtn.setTextColor(AppUtils.getColor2(mTheme.getEmoitonIcon()));
        mLikeBtn.setText(R.string.icon_card_1);
        mLikeBtn.setTextColor(AppUtils.getColor2(mTheme.getNoLikeIcon()));
        mShareBtn.setText(R.string.icon_card_2);
        mShareBtn.setTextColor(AppUtils.getColor2(mTheme.getShareIcon()));

        // With both flags still false this lands in IDLE, where send is shown because like and
        // share start disabled.
        updateState();
    }

    private View.OnAttachStateChangeListener mRootAttachChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            EventBus.getDefault().register(BottomFloatInputView.this);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            EventBus.getDefault().unregister(BottomFloatInputView.this);
        }
    };

    private void addToParent() {
        // Checking getParent keeps a repeated show() from adding the same view twice, which
        // addView would reject with an exception.
        if(mParent != null && mKeyboardLayout.getParent() ==null) {
            mParent.addView(mKeyboardLayout);
        }
    }

    private void removeFromParent() {
        if(mParent != null && mKeyboardLayout.getParent() !=null) {
            mParent.removeView(mKeyboardLayout);
        }
    }

    public void dismiss() {
        // Removing a recycled bar also detaches it from the window, which unregisters it from
        // EventBus through the attach listener; a non-recycled bar is only hidden.
        if(isShouldBeRecycled) {
            removeFromParent();
        }
        mKeyboardLayout.setVisibility(View.GONE);
    }

    public void show() {
        if(isShouldBeRecycled) {
            addToParent();
        }
        mKeyboardLayout.setVisibility(View.VISIBLE);
        // Focus goes to the edit text first, so the keyboard opened next is aimed at it.
        mEditText.requestFocus();
        KeyboardUtil.showKeyboard(mEditText);
    }

    public void show(CharSequence revise) {
        // Runs revise through EmotionSpanParser and puts the cursor after the last character
        // before showing the bar.
        mEditText.setText(EmotionSpanParser.parseEmotions(mContext, revise));
        mEditText.setSelection(mEditText.length());

        show();
    }

    //锁定overlay的高度，避免软键盘切换时导致的闪动
    private void lockBlankViewHeight() {
        // Freezes the blank view at its current pixel height with weight 0, so swapping between
        // the keyboard and the panel does not resize it; after 300 ms the posted runnable restores
        // weight 1 and asks for a new layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBlankView.getLayoutParams();
        lp.height = mBlankView.getHeight();
        lp.weight = 0.0f;
        mBlankView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBlankView.getLayoutParams();
                lp.weight = 1.0f;
                mKeyboardLayout.requestLayout();
            }
        }, 300);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void onEmotionBtnClick() {
        // Acts as a toggle: with the panel open, it brings the keyboard back and onKeyboardShow
        // then closes the panel; otherwise it hides any shown keyboard and opens the panel.
        if(isExtraPanelShowing) {
            lockBlankViewHeight(); //避免切键盘引发的闪动
            KeyboardUtil.showKeyboard(mEditText);
        } else {
            if(isSoftKeyboardShowing) {
                lockBlankViewHeight(); //避免切表情引发的闪动
                KeyboardUtil.hideKeyboard(mEditText);
            }

            setExtalPanelShow(true);
        }
    }

    public void onLikeBtnClick(IconTextView likeBtn) {
        // Does nothing without a listener; the clicked button itself is passed on.
        if(mOnLikeClickListener != null) {
            mOnLikeClickListener.onBottomInputLikeClick(likeBtn);
        }
    }

    public void onShareBtnClick(IconTextView shareBtn) {
        if(mOnShareClickListener != null) {
            mOnShareClickListener.onBottomInputShareClick(shareBtn);
        }
    }

    private boolean onBlankViewTouch(View v, MotionEvent event) {
        // Runs for every touch action, not just taps, and returns false so the touch is not
        // consumed.
        closeInput(true);

        if(isShouldBeRecycled) { //如果可回收的话，则点击BlankView会移除自己
            dismiss();
        }

        return false;
    }

    private boolean onEditTextTouch(View v, MotionEvent event) {
        //如果点击输入框则收起当前的表情布局。
        switch (event.getAction()) {
            // Only ACTION_UP is handled: if the panel is open, the height is locked before the
            // keyboard that tapping the field brings up, and onKeyboardShow then closes the panel.
            case MotionEvent.ACTION_UP:
                if(isExtraPanelShowing) {
                    lockBlankViewHeight(); //避免切键盘引发的闪动
                }
                break;
        }

        return false;
    }

    /**
     * 关闭自定义Input
     * @param isCanceled true表示取消发表评论
     */
    public void closeInput(boolean isCanceled) {
        mEditText.clearFocus();
        // Only one of the two is closed, because the panel is always closed once the keyboard
        // shows, so hiding a visible keyboard is enough.
        if(isSoftKeyboardShowing) {
            KeyboardUtil.hideKeyboard(mEditText);
        } else if(isExtraPanelShowing) {
            setExtalPanelShow(false);
        }

        // The listener gets the current text even when the input is canceled.
        if(isCanceled && mOnInputTextListener != null) {
            mOnInputTextListener.onBottomInputCancel(mEditText.getText());
        }
    }

    public void onSendBtnClick() {
        // 发表
        if(mOnInputTextListener != null) {
            // The listener gets the live Editable; the field is not cleared here, so it keeps its
            // text unless the listener changes it.
            mOnInputTextListener.onBottomInputSend(mEditText.getText());
        }
        // Resets the hint to a fixed English string and replaces any hint set through
        // setEditHintText.
        mEditText.setHint("Write a comment:");
        closeInput(false);

        //如果可回收的话，则点击发送会后移除自己
        if(isShouldBeRecycled) {
            dismiss();
        }
    }

    @Override
    public void onKeyboardShow(int height) {
        // The flag changes at once, but the UI update is posted to run later; closing an open
        // panel also calls updateState.
        isSoftKeyboardShowing = true;
        mKeyboardLayout.post(new Runnable() {
            @Override
            public void run() {
                if(isExtraPanelShowing) {
                    setExtalPanelShow(false);
                } else {
                    updateState();
                }
            }
        });
    }

    @Override
    public void onKeyboardHide(int height) {
        // Also deferred with post, so the state is rebuilt from both flags after this callback
        // returns.
        isSoftKeyboardShowing = false;
        mKeyboardLayout.post(new Runnable() {
            @Override
            public void run() {
                updateState();
            }
        });
    }

    /**
     * 设置表情或自定义面板的显示状态
     */
    private void setExtalPanelShow(boolean isShow) {
        // Every call sends an analytics event, Emoji when opening and Text Area when closing, even
        // if the panel is already in that state.
        if(isShow) {
            new GTMEventSender.EventBuilder().setCategory("Feed").setAction("Comment").setLabel("Emoji").send();
            isExtraPanelShowing = true;
            mExtraPanel.setVisibility(View.VISIBLE);
            // While the panel is open the button shows the keyboard glyph and color, so the next
            // tap returns to the keyboard.
            mEmotionBtn.setText(R.string.icon_chat_2);
            mEmotionBtn.setTextColor(AppUtils.getColor2(mTheme.getKeyboardIcon()));

            // Keeps the edit text focused while the keyboard is hidden and the panel is in use.
            if(!mEditText.hasFocus()) {
                mEditText.requestFocus();
            }
        } else {
            new GTMEventSender.EventBuilder().setCategory("Feed").setAction("Comment").setLabel("Text Area").send();
            isExtraPanelShowing = false;
            mExtraPanel.setVisibility(View.GONE);
            mEmotionBtn.setText(R.string.icon_chat_3);
            mEmotionBtn.setTextColor(AppUtils.getColor2(mTheme.getEmoitonIcon()));
        }

        updateState();
    }

    private void updateState() {
        // The keyboard wins over the panel: if both flags are true, the state is INPUT.
        if (isSoftKeyboardShowing) {
            mState = INPUT;
        } else if (isExtraPanelShowing) {
            mState = REVISE;
        } else {
            mState = IDLE;
        }

        mEmotionBtn.setVisibility(isEmotionEnabled ? View.VISIBLE : View.GONE);

        switch (mState) {
            case IDLE:
                mLikeBtn.setVisibility(isLikeEnabled ? View.VISIBLE : View.GONE);
                mShareBtn.setVisibility(isShareEnabled ? View.VISIBLE : View.GONE);
                // Example: in IDLE with like off and share on, only share shows and send is
                // hidden; in INPUT or REVISE, send always shows and like and share are hidden.
                if(!isLikeEnabled && !isShareEnabled) { //两个都没启用激活了，选择多发表按钮替代别两个
                    mSendBtn.setVisibility(View.VISIBLE);
                } else {
                    mSendBtn.setVisibility(View.GONE);
                }
                break;
            case INPUT:
            case REVISE:
                mLikeBtn.setVisibility(View.GONE);
                mShareBtn.setVisibility(View.GONE);
                mSendBtn.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Send is enabled only for text that is non-blank after trimming and, when a limit is set,
        // no longer than that limit counting spaces; with a limit of 5, " hello!" has 7 characters
        // and disables send.
        mSendBtn.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
        if(mMaxTextLength > 0 && s.length() > mMaxTextLength) {
            mSendBtn.setEnabled(false);
        }
    }

    public interface OnInputTextListener {
        void onBottomInputCancel(CharSequence input);
        void onBottomInputSend(CharSequence input);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed only while the panel is open; otherwise it falls through so the
        // activity can handle it.
        if(keyCode == KeyEvent.KEYCODE_BACK ) {
            if(isExtraPanelShowing) { //扩展面板显示时，back键用于收起扩展面板
                setExtalPanelShow(false);
                return true;
            }
        }

        return false;
    }

    /**
     * 输入框的文字内容固定最多放多少字
     */
    public void setMaxTextLength(int length) {
        // Checked only on the next text change, and zero means no limit.
        mMaxTextLength = length;
    }

    /**
     * 监听底部输入文本事件
     */
    public void setOnInputTextListener(OnInputTextListener listener) {
        mOnInputTextListener = listener;
    }

    public interface OnLikeClickListener {
        void onBottomInputLikeClick(IconTextView view);
    }

    /**
     * 监听点赞按钮点击事件
     */
    public void setOnLikeClickListener(OnLikeClickListener listener) {
        mOnLikeClickListener = listener;
    }

    public interface OnShareClickListener {
        void onBottomInputShareClick(IconTextView view);
    }

    /**
     * 监听分享按钮点击事件
     */
    public void setOnShareClickListener(OnShareClickListener listener) {
        mOnShareClickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The blank view and the edit text share this listener, so the touch is routed by view id.
        switch (v.getId()) {
            case R.id.blank_view:
                return onBlankViewTouch(v, event);
            case R.id.input_edit:
                return onEditTextTouch(v, event);
            default:
                return false;
        }
    }

    /**
     * Delivered on the main thread because it touches views, and only while the layout is attached
     * and registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissAllPopupView(DismissAllPopupViewEvent event) {
        closeInput(true);
        dismiss();
    }

    /**
     * 设置是否启用表情按钮的显示
     */
    public void setEmotionEnabled(boolean enabled) {
        // Each enable setter reapplies button visibility at once through updateState.
        isEmotionEnabled = enabled;
        updateState();
    }

    /**
     * 设置是否启用点赞按钮的显示
     */
    public void setLikeEnabled(boolean enabled) {
        isLikeEnabled = enabled;
        updateState();
    }

    /**
     * 点赞状态
     */
    public void setLiked(boolean liked) {
        // Ignored while likes are disabled, so setLikeEnabled(true) must come first.
        if(!isLikeEnabled) {
            return;
        }

        // Liked and unliked use different glyphs and the theme's liked or unliked color.
        mLikeBtn.setText(liked ? R.string.icon_card_: R.string.icon_card_1);
        mLikeBtn.setTextColor(AppUtils.getColor2(liked ? mTheme.getLikedIcon() : mTheme.getNoLikeIcon()));
    }

    /**
     * 设置是否启用分享按钮的显示
     */
    public void setShareEnabled(boolean enabled) {
        isShareEnabled = enabled;
        updateState();
    }

    /**
     * 设置默认的提示信息
     */
    public void setEditHintText(CharSequence text) {
        // onSendBtnClick overwrites this hint after each send.
        mEditText.setHint(text);
    }

    /**
     * 设置默认显示的修订内容
     */
    public void setText(CharSequence text) {
        // Unlike show(CharSequence), the text is set as given, without emotion parsing.
        mEditText.setText(text);
    }
}
