/*
 * Applies panel clicks to an EditText: an emotion's span text goes in at the cursor, and backspace
 * is sent as a delete key press.
 */
package com.meltavex.chimesns.android.emotions.view;

import android.view.KeyEvent;
import android.widget.EditText;

import com.meltavex.chimesns.android.emotions.model.Emotion;

public class EditTextOnEmotionSelectCallback implements OnEmotionSelectCallback {

    private EditText editText;

    public EditTextOnEmotionSelectCallback(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onBackspaceClick() {
        // Only a key-down event is dispatched, and the EditText handles it as it would a keyboard
        // delete.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onEmotionClick(Emotion emotion, CharSequence spannableEmotion) {
        // Text is inserted at the selection start, and any selected range is left in place rather
        // than replaced.
        int start = editText.getSelectionStart();
        editText.getText().insert(start, spannableEmotion);
    }
}
