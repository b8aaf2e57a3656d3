/*
 * Validates the text of one EditText, either automatically after every edit or on demand. The
 * constructor registers the checker as the field's TextWatcher, so afterTextChanged trims each new
 * text and passes it to the subclass's checkValidity with isAutoTextWatch true. The public
 * checkValidity() adds an emptiness rule before delegating with isAutoTextWatch false. Results go
 * out through dispatchCallbackOnInvalid and dispatchCallbackOnValid, which do nothing in this
 * class.
 */
package com.meltavex.chimesns.android.utils.inputchecker;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class BaseInputChecker implements TextWatcher, InputChecker {

    /**
     * When false, edits no longer trigger a check, and only explicit checkValidity() calls do.
     */
    protected boolean isAutoCheckEnabled = true;
    /**
     * Applies only to the on-demand check; the automatic path in afterTextChanged never tests for
     * emptiness.
     */
    protected boolean isCheckNotNull = true;

    protected EditText mEditText;
    protected InputCheckCallback mCallback;

    public BaseInputChecker(EditText editText, InputCheckCallback callback) {
        this(editText, callback, true, true);
    }

    public BaseInputChecker(EditText editText,
                            InputCheckCallback callback,
                            boolean isAutoCheckEnabled,
                            boolean isCheckNotNull) {
        mEditText = editText;
        mCallback = callback;

        this.isAutoCheckEnabled = isAutoCheckEnabled;
        this.isCheckNotNull = isCheckNotNull;

        // editText must be non-null, and the checker starts listening as soon as it is built.
        mEditText.addTextChangedListener(this);
    }

    public void setAutoCheckEnabled(boolean autoCheckEnabled) {
        isAutoCheckEnabled = autoCheckEnabled;
    }

    public void setCheckNotNull(boolean checkNotNull) {
        isCheckNotNull = checkNotNull;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The valid callback fires only on success; a failed automatic check dispatches nothing
        // from here.
        if (isAutoCheckEnabled && checkValidity(s.toString().trim(), true)) {
            dispatchCallbackOnValid();
        }
    }

    protected void dispatchCallbackOnInvalid(boolean isEmpty, String message) {
    }

    protected void dispatchCallbackOnValid() {
    }

    /**
     * 检测合法性
     *
     * @param content         检测内容
     * @param isAutoTextWatch 是否为 afterTextChanged 检测
     * @return true 合法, false 非法
     */
    protected abstract boolean checkValidity(CharSequence content, boolean isAutoTextWatch);

    public boolean checkValidity() {
        String content = mEditText.getText().toString().trim();
        // The content is already trimmed, so whitespace-only input such as "  " counts as empty.
        if (isCheckNotNull && TextUtils.isEmpty(content)) {
            dispatchCallbackOnInvalid(true, "This input can not be empty");
            return false;
        }
        if (checkValidity(content, false)) {
            dispatchCallbackOnValid();
            return true;
        }
        return false;
    }
}
