/*
 * Declares a confirm hook and an input validity check for an editing flow to implement.
 */
package com.meltavex.chimesns.android.profile.view;

public interface EditCallback {
    void onConfirm();

    boolean isValid();
}
