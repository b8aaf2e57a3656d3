/*
 * Sizes a voice-message bubble by clip length: onMeasure swaps the parent's width spec for an
 * exact width from caculateWidth and keeps the height spec, so the bubble reflects whatever play
 * time initVoiceLength stored before measuring.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

public class ChatVoiceItemContainer extends RelativeLayout {
    /**
     * Upper width bound: short screen side minus 137dp, recomputed in caculateWidth when the short
     * side was still unset (below 10) at class load.
     */
    private static double MAX_WIDTH = Variables.screenShortSide - Methods.dipToPx(125 + 12);

    private int mPlayTime = 2;

    public ChatVoiceItemContainer(Context context) {
        super(context);
    }

    public ChatVoiceItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int caculateWidth() {
        if (Variables.screenShortSide < 10) {
            Variables.screenShortSide = getResources().getDisplayMetrics().widthPixels;
            MAX_WIDTH = Variables.screenShortSide - Methods.dipToPx(125 + 12);
        }
        double minLimit = Variables.screenShortSide + Methods.dipToPx(38);
        double ratio = minLimit * 0.225;
        double diffValue = 0.0d;
        if (mPlayTime <= 1) {
            ratio = minLimit * 0.225;
        } else if (mPlayTime > 1 && mPlayTime <= 10) {
            // Spreads 0.195·minLimit over 9 steps, so at 10 s the ratio reaches 0.225 + 0.195 =
            // 0.42 of minLimit, just under the 0.425 used at 11 s.
            diffValue = (minLimit * 0.19499999999999998) / ((10 - 2 + 1.0)) * ((mPlayTime - 1));
            ratio += diffValue;
        } else if (mPlayTime == 11) {
            ratio = minLimit * 0.425;
        } else if (mPlayTime > 11 && mPlayTime <= 60) {
            // Linear from 0.425·minLimit at 11 s up to MAX_WIDTH at 60 s.
            ratio = (minLimit * 0.425) + (MAX_WIDTH - minLimit * 0.425) / (60 - 11) * (mPlayTime - 11);
        } else if (mPlayTime > 60) {  //录音禁止超过60s。
            ratio = minLimit * 0.58;
        }
        return (int) ratio;
    }

    public void initVoiceLength(int playTime) {
        this.mPlayTime = Math.max(playTime, 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = caculateWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
