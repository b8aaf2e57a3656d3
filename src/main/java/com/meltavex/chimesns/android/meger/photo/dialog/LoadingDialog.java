/*
 * Shows a bare ProgressBar in a dialog; because it is not cancelable, neither back nor outside
 * taps close it, so only dismiss does.
 */
package com.meltavex.chimesns.android.meger.photo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Busy indicator: a spinner in a dialog that the back key does not close; the caller dismisses
 * it when the work is done.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
