/*
 * Provides a dialog button listener that cancels and then dismisses the dialog it belongs to,
 * whichever button was pressed.
 */
package com.meltavex.chimesns.android.profile;

import android.content.DialogInterface;

/**
 * 点击后取消并关闭对话框
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        dialog.dismiss();
    }

}
