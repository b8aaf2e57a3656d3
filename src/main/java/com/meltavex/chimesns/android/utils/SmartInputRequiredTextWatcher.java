/*
 * Sets an error on a TextInputLayout when its text turns blank during typing. checkRequired runs
 * the same required-field check on demand, for example before a form is submitted.
 */
package com.meltavex.chimesns.android.utils;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meltavex.chimesns.android.base.RenrenApplication;

public class SmartInputRequiredTextWatcher implements TextWatcher {
    String errorText = "";
    TextInputLayout editLayout;

    /**
     * Leaves errorText empty and editLayout null, so both checks are skipped and checkRequired
     * returns true.
     */
    public SmartInputRequiredTextWatcher() {

    }

    public SmartInputRequiredTextWatcher(int id, TextInputLayout layout) {
        errorText = RenrenApplication.getContext().getString(id);
        editLayout = layout;
    }

    public SmartInputRequiredTextWatcher(String error, TextInputLayout layout) {
        errorText = error;
        editLayout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trims first, so whitespace-only input counts as empty; this watcher only sets the error
        // and never clears it.
        if (TextUtils.isEmpty(s.toString().trim())){
            if (!TextUtils.isEmpty(errorText) && editLayout != null){
                editLayout.setError(errorText);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public boolean checkRequired(){
        if (!TextUtils.isEmpty(errorText) && editLayout != null) {
            // Unlike onTextChanged, the content is not trimmed here, so whitespace-only text
            // passes.
            String content = editLayout.getEditText().getText().toString();
            if (TextUtils.isEmpty(content)) {
                editLayout.setError(errorText);
                return false;
            }
        }
        return true;
    }
}
