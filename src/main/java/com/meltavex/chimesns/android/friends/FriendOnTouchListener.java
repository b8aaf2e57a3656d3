/*
 * Hides the soft keyboard of the given search field whenever the view it is attached to is
 * touched, using the window token of that field.
 */
package com.meltavex.chimesns.android.friends;

import android.content.Context;
import android.os.Binder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class FriendOnTouchListener implements View.OnTouchListener {
    public MotionEvent mMotionEvent;

    private EditText searchEditText;
    private Context mContext;

    public FriendOnTouchListener(EditText searchEditText, Context context) {
        this.searchEditText = searchEditText;
        mContext = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();

        if (searchEditText != null) {
            Binder token = (Binder) searchEditText.getWindowToken();

            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Returning false leaves the touch unconsumed, so the touched view still scrolls and
        // clicks normally.
        return false;
    }

}
