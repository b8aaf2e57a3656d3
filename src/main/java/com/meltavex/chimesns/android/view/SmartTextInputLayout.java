/*
 * Clears a TextInputLayout's error state as soon as the user edits its field. Once inflation
 * finishes, the layout registers itself as a text watcher on its child EditText, and each text
 * change turns error display off. The watcher is added only in onFinishInflate, which runs after
 * XML inflation, so a layout assembled in code gets no listener.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class SmartTextInputLayout extends TextInputLayout implements TextWatcher {

    public SmartTextInputLayout(Context context) {
        super(context);
    }

    public SmartTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final EditText editText = getEditText();
        // getEditText is null when the layout holds no EditText child, and then nothing is
        // watched.
        if ( editText != null ) {
            editText.addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clear the Error state when EditText text changed.
        if ( isErrorEnabled() ) {
            setErrorEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
