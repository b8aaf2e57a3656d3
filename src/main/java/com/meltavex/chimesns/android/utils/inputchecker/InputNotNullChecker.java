/*
 * Accepts any content in its own check, so rejection comes only from the base class's empty test
 * in checkValidity(), which is on by default.
 */
package com.meltavex.chimesns.android.utils.inputchecker;

import android.widget.EditText;

/**
 * 验证输入非空
 */

public class InputNotNullChecker extends BaseInputChecker {

    public InputNotNullChecker(EditText editText, InputCheckCallback callback) {
        super(editText, callback);
    }

    @Override
    protected boolean checkValidity(CharSequence content, boolean isAutoTextWatch) {
        return true;
    }
}
