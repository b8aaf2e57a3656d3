/*
 * Collects a dialog's texts, listeners and flags through chained setters that each return this.
 * The int overloads resolve resource ids with context.getText and pass the text on to the
 * CharSequence versions. Left and right buttons are other names for the positive and negative
 * slots. build and create each pass the builder to a new CustomAlertDialog, and show also displays
 * it.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.content.DialogInterface;

import com.meltavex.chimesns.android.R;

/**
 * Builds a CustomAlertDialog: a title, a message and up to two buttons. The fields are public and
 * callers may set them directly; CustomAlertDialog reads them as its comments tell.
 */
public class DialogBuilder {

    /**
     * Needed by every resource-id setter; the builder holds it for as long as the builder lives.
     */
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    /** The message gravity; 0 keeps the layout's. */
    public int iconResId;
    public int messageGravity;
    /** Keeps the dialog open after a button click. */
    public boolean cancelable;
    /** Plain (not bold) title and button text. */
    public boolean showIcon;
    /** Whether the back key cancels the dialog. */
    public boolean canceledOnTouchOutside = true;
    /** Whether a touch outside cancels the dialog. */
    public boolean showTitle = true;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setTitle(int titleId) {
        // getText keeps styling from the string resource and throws Resources.NotFoundException
        // for an unknown id.
        return setTitle(context.getText(titleId));
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        return setMessage(context.getText(messageId));
    }

    /** The message that asks the user to update the app for content this version can't show. */
    public DialogBuilder setDefaultMessage() {
        return setMessage(R.string.dialog_default_update_message);
    }

    /**
     * Text and listener are replaced together, so a second call drops the first listener.
     */
    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getText(textId), listener);
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getText(textId), listener);
    }

    /**
     * setLeftButton writes the same fields as setPositiveButton, so whichever runs last wins.
     */
    public DialogBuilder setLeftButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public DialogBuilder setLeftButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    public DialogBuilder setRightButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public DialogBuilder setRightButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(textId, listener);
    }

    /**
     * Writes canceledOnTouchOutside; the cancelable field is changed only by direct assignment.
     */
    public DialogBuilder setCancelable(boolean cancelable) {
        canceledOnTouchOutside = cancelable;
        return this;
    }

    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * Each call makes a separate CustomAlertDialog from the builder's current fields.
     */
    public CustomAlertDialog build() {
        return new CustomAlertDialog(this);
    }

    public CustomAlertDialog create() {
        return build();
    }

    /**
     * Returns the shown dialog so the caller can dismiss it or keep a reference.
     */
    public CustomAlertDialog show() {
        CustomAlertDialog dialog = build();
        dialog.show();
        return dialog;
    }
}
