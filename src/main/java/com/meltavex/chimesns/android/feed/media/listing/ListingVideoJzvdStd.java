/*
 * Adjusts the standard JiaoZi video player for the listing video screen. It supplies its layout,
 * makes the top container transparent, tints the thumbnail when playback completes, and runs its
 * own cleanup after the base completion handler. It also hides the controls on a posted task. Most
 * of the other overrides only delegate to the base class.
 */
package com.meltavex.chimesns.android.feed.media.listing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.AppUtils;

public class ListingVideoJzvdStd extends JzvdStd {

    public ListingVideoJzvdStd(Context context) {
        super(context);
    }

    public ListingVideoJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Runs after super.init, so the base setup is done before topContainer's background is
        // replaced.
        topContainer.setBackgroundColor(AppUtils.getColor2(R.color.transparent));
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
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
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        // 0x26000000 is black with alpha 0x26, about 15% opaque, set as the thumbnail background
        // once playback ends.
        thumbImageView.setBackgroundColor(0x26000000);
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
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
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // After the base handler, this reports event 6, closes the volume, progress and brightness
        // dialogs, and enters the auto-complete state.
        Runtime.getRuntime().gc();
        new StringBuilder("onAutoCompletion  [").append(this.hashCode()).append("] ");
        onEvent(6);
        dismissVolumeDialog();
        dismissProgressDialog();
        dismissBrightnessDialog();

        onStateAutoComplete();

        // currentScreen 2 or 3 is left through backPress before the media player is released.
        if (currentScreen == 2 || currentScreen == 3) {
            backPress();
        }
        JZMediaManager.instance().releaseMediaPlayer();
        // 128: keep-screen-on window flag
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(128);
        // Stores progress 0 for the current URL, so any saved position for it is reset once it
        // finishes.
        JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), 0);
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
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    @Override
    public void dissmissControlView() {
        // States 0, 5, 6 and 7 leave the controls as they are; every other state hides them.
        if (currentState != 0
                && currentState != 7
                && currentState != 6
                && currentState != 5) {
            // The hiding runs from the view's message queue, after the current event finishes.
            post(new Runnable() {
                @Override
                public void run() {
                    bottomContainer.setVisibility(View.INVISIBLE);
                    topContainer.setVisibility(View.INVISIBLE);
                    startButton.setVisibility(View.INVISIBLE);
                    if (clarityPopWindow != null) {
                        clarityPopWindow.dismiss();
                    }
                    // The bottom progress bar is shown in place of the controls, except when
                    // currentScreen is 3.
                    if (currentScreen != 3) {
                        bottomProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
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
}
