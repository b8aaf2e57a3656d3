/*
 * Manages the bottom bar of the publish screen. It switches one EditText between the soft keyboard
 * and an emoji panel, and switches between a default bar and an expanded description bar that the
 * up and down arrows toggle. Two flags hold the shared state: the keyboard callbacks set
 * isKeyboardShow, setEmotionLayoutShow sets isEmotionPanelShow, and each click handler reads both
 * to choose what to open or close. onCreateView must run before the other methods, because it
 * binds the views, attaches the touch and key listeners and registers with EventBus. Panel changes
 * are announced as EmotionsPanelShowEvent, and PublishClickAddPicEvent refreshes the up arrow.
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
import com.meltavex.chimesns.android.publish.model.PublishClickAddPicEvent;
import com.meltavex.chimesns.android.publish.presenter.PublishPresenter;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.KeyboardUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishBottomCompnt extends BasePublishCompnt implements View.OnKeyListener, View.OnTouchListener {
    private static final String TAG = "EmotionCompnt";
    EditText mEditText;
    ImageView mEmotionBtn;

    TextView  mTextEmoji;

    View mFillView;

    View mEmotionLayout;

    EmotionsPanelView mEmotionsPanelView;

    View mLayoutBottomDefaul;
    View mLayoutBottomDes;

    ImageView mPublishImgArrowUp;
    ImageView mPublishImgArrowDown;
    ImageView mImgFristOpenImg;


    private boolean isKeyboardShow = false;
    private boolean isEmotionPanelShow = false;
    /**
     * Root passed to onCreateView, used to post work to the main thread and to request a new
     * layout after the fill view's height is released.
     */
    View mRootView;

    public PublishBottomCompnt(Activity activity, PublishPresenter presenter) {
        super(activity, presenter);
    }

    /**
     * Freezes the fill view at its current pixel height with weight 0, so the layout does not jump
     * while the keyboard and the emoji panel swap. After 300 ms it restores weight 1 and requests
     * a layout of the root so the view again shares the spare space. The click handlers call it
     * just before showing or hiding the keyboard, and onTouch calls it on a tap while the panel is
     * open.
     */
    private void lockBlankViewHeight() {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFillView.getLayoutParams();
        layoutParams.height = mFillView.getHeight();
        layoutParams.weight = 0;
        mFillView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFillView.getLayoutParams();
                layoutParams.weight = 1;
                mRootView.requestLayout();
            }
        }, 300);
    }

    @Override
    public void onKeyboardShow(final int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        isKeyboardShow = true;
        // Posted to the root so the changes run after the current callback. Opening the keyboard
        // collapses the description bar, disables the up arrow and closes the emoji panel if it
        // was open.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                mPublishImgArrowUp.setEnabled(false);
                showBottomDes(false);
                if (isEmotionPanelShow) {
                    setEmotionLayoutShow(false);
                }
            }
        });
    }

    @Override
    public void onKeyboardHide(int height) {
        super.onKeyboardHide(height);
        isKeyboardShow = false;
        // The up arrow stays disabled while the first-open image is visible, the same rule
        // onViewCreated and clickAddPic apply.
        if (mImgFristOpenImg.getVisibility() == View.VISIBLE) {
            mPublishImgArrowUp.setEnabled(false);
        }else {
            mPublishImgArrowUp.setEnabled(true);
        }
    }

    @Override
    public void onViewCreated() {
        showBottomDes(false);
        if (mImgFristOpenImg.getVisibility() == View.VISIBLE) {
            mPublishImgArrowUp.setEnabled(false);
        }
    }

    @Override
    public void setLoadData() {

    }

    @Override
    public void onCreateView(View rootView) {
        mRootView = rootView;
        ButterKnife.bind(this, rootView);
        // Emoji picked in the panel are inserted into mEditText through this callback.
        mEmotionsPanelView.setOnEmotionSelectCallback(new EditTextOnEmotionSelectCallback(mEditText));
        mEditText.setOnTouchListener(this);
        mEditText.setOnKeyListener(this);
        // Registration is what lets clickAddPic receive PublishClickAddPicEvent on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Toggles between keyboard and panel. With the keyboard up, it hides the keyboard and shows
     * the panel. With the panel up, it shows the keyboard and hides the panel. With neither up, it
     * only shows the panel.
     */
    public void onEmotionBtnClick() {
        boolean show = true;
        if (isKeyboardShow) {
            lockBlankViewHeight();
            KeyboardUtil.hideKeyboard(mEditText);
            show = true;
        } else if (isEmotionPanelShow) {
            lockBlankViewHeight();
            KeyboardUtil.showKeyboard(mEditText);
            show = false;
        }
        setEmotionLayoutShow(show);
    }

    /**
     * Same toggle as onEmotionBtnClick, for the emoji entry in the description bar. When it ends
     * with the panel shown, it also collapses the description bar back to the default bar.
     * Switching to the keyboard returns early and leaves the bars to onKeyboardShow.
     */
    public void clickDesEmoji(){
        boolean show = true;
        if (isKeyboardShow) {
            lockBlankViewHeight();
            KeyboardUtil.hideKeyboard(mEditText);
        } else if (isEmotionPanelShow) {
            show = false;
            lockBlankViewHeight();
            KeyboardUtil.showKeyboard(mEditText);
            setEmotionLayoutShow(show);
            return;
        }
        setEmotionLayoutShow(show);
        showBottomDes(false);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back closes an open emoji panel and consumes the key. Otherwise it returns false, so the
        // normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEmotionPanelShow) {
            setEmotionLayoutShow(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap on the text while the panel is open leads to the keyboard, so the fill height is
        // locked first. Returning false lets the EditText still handle the touch.
        if (event.getAction() == MotionEvent.ACTION_UP && isEmotionPanelShow) {
            lockBlankViewHeight();
        }
        return false;
    }


    private void setEmotionLayoutShow(boolean show) {

        if (show){
            // Analytics are sent only on show, with the category chosen by mPublishType 0 or 1.
            // Any other type sends nothing.
            if (mPresenter.getParamsBundle().mPublishType == 0) {
                new GTMEventSender.EventBuilder().setCategory("Post-Publisher").setAction("Insert").setLabel("Emoji").send();
            }else if (mPresenter.getParamsBundle().mPublishType == 1) {
                new GTMEventSender.EventBuilder().setCategory("Listing Publisher-New").setAction("Insert").setLabel("Emoji").send();
            }

            isEmotionPanelShow = true;
            mEmotionLayout.setVisibility(View.VISIBLE);
            mEmotionBtn.setImageResource(R.drawable.publish_bottom_emoji_keyboard);

            // Focus is taken so that emoji picks and a later keyboard show both target this
            // EditText.
            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();
            }

            EventBus.getDefault().post(new EmotionsPanelShowEvent(true));
        }else {
            isEmotionPanelShow = false;
            mEmotionLayout.setVisibility(View.GONE);
            mEmotionBtn.setImageResource(R.drawable.publish_emoij_small);
            EventBus.getDefault().post(new EmotionsPanelShowEvent(false));
        }
    }


    /**
     * 向上箭头点击
     */
    public void clickArrowUp(){
        // While the first-open image is visible the arrow does nothing, which matches its disabled
        // state.
        if (mImgFristOpenImg.getVisibility() == View.VISIBLE) {
            return;
        }
        showBottomDes(true);
        setEmotionLayoutShow(false);
        new GTMEventSender.EventBuilder().setCategory(mPresenter.getParamsBundle().mPublishType == 1 ? "Listing Publisher-New" : "Publisher-Post").setAction("Gesture").setLabel("UP").send();
    }

    /**
     * 向下箭头点击
     */
    public void clickArrowDown(){
        showBottomDes(false);
        new GTMEventSender.EventBuilder().setCategory(mPresenter.getParamsBundle().mPublishType == 1 ? "Listing Publisher-New" : "Publisher-Post").setAction("Gesture").setLabel("Down").send();
    }

    /**
     * 第一次进入发布页  点击图片
     */
    public void clidkFirstOpenImg(){


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickAddPic(PublishClickAddPicEvent publishClickAddPicEvent){
        // The arrow is enabled only when the keyboard is hidden and the first-open image is not
        // visible.
        mPublishImgArrowUp.setEnabled((isKeyboardShow || mImgFristOpenImg.getVisibility() == View.VISIBLE) ? false : true);
    }

    public void showBottomDes(boolean isShow){
        if(isShow){
            mLayoutBottomDefaul.setVisibility(View.GONE);
            mLayoutBottomDes.setVisibility(View.VISIBLE);

        }else {
            mLayoutBottomDefaul.setVisibility(View.VISIBLE);
            mLayoutBottomDes.setVisibility(View.GONE);
        }
    }

}
