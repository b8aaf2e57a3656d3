/*
 * Lets a sub-info view report that its edit was cancelled or confirmed.
 */
package com.meltavex.chimesns.android.profile.view;

public interface SubInfoViewCallback {
    void onSubInfoCancel();

    void onSubInfoConfirm();
}
