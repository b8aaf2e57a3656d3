/*
 * Keeps the soft keyboard height in a static field that is loaded lazily from, and written back
 * to, the private keyboard_height preferences file. When no height is stored, it falls back to 40%
 * of the screen height. It also shows and hides the soft input through the system
 * InputMethodManager.
 */
package com.meltavex.chimesns.android.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meltavex.chimesns.android.base.RenrenApplication;

public class KeyboardUtil {
    private static int keyboardHeight;

    public static int getKeyboardHeight() {
        // Zero means not loaded, so while nothing is stored, each call rereads the preferences.
        if (keyboardHeight == 0) {
            keyboardHeight = RenrenApplication.getContext()
                    .getSharedPreferences("keyboard_height", Context.MODE_PRIVATE)
                    .getInt("keyboard_height", 0);
        }
        if (keyboardHeight != 0) {
            return keyboardHeight;
        } else {
            // Estimate used when no height is known; for example, a 1920 px screen gives 768.
            return (int) (DisplayUtil.getScreenHeight() * 0.4f);
        }
    }

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void setKeyboardHeight(int keyboardHeightPx) {
        // Writes only when the value changes, and apply saves asynchronously.
        if (KeyboardUtil.keyboardHeight != keyboardHeightPx) {
            KeyboardUtil.keyboardHeight = keyboardHeightPx;
            RenrenApplication.getContext()
                    .getSharedPreferences("keyboard_height", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("keyboard_height", keyboardHeight)
                    .apply();
        }
    }

    public static void hideKeyboard(View view) {
        getInputMethodManager(view.getContext())
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View focusedView) {
        getInputMethodManager(focusedView.getContext()).showSoftInput(focusedView, 0);
    }
}
