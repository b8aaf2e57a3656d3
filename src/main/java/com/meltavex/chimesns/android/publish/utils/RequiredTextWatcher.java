/*
 * Shows errorText on the SmartTextInputLayout whenever the watched text becomes blank or
 * whitespace-only; it never clears an error once set.
 */
package com.meltavex.chimesns.android.publish.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meltavex.chimesns.android.view.SmartTextInputLayout;

public class RequiredTextWatcher implements TextWatcher{

    /**
     * Starts as "", so a watcher made with the no-argument constructor never shows an error.
     */
    String errorText = "";
    SmartTextInputLayout editLayout;

    public RequiredTextWatcher(){

    }

    public RequiredTextWatcher(String errorText, SmartTextInputLayout editLayout){
        this.errorText = errorText;
        this.editLayout = editLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Checks the whole text after each change, not just the changed range.
        String editContentStr = charSequence.toString().trim();
        if(TextUtils.isEmpty(editContentStr)){
            if (errorText != null && !TextUtils.isEmpty(errorText)) {
                if (editLayout != null) {
                    editLayout.setError(errorText);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
