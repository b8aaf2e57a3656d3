/*
 * Receives panel clicks: either a chosen emotion together with its ready-to-insert span text, or a
 * backspace press.
 */
package com.meltavex.chimesns.android.emotions.view;

import com.meltavex.chimesns.android.emotions.model.Emotion;

public interface OnEmotionSelectCallback {
    void onEmotionClick(Emotion emotion, CharSequence spannableEmotion);
    void onBackspaceClick();
}
