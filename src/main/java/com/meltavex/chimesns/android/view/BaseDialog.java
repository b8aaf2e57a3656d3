/*
 * Dialog that closes itself when a DismissAllPopupViewEvent is posted on the default EventBus. A
 * separate subscriber object carries the handler and is registered in onStart and unregistered in
 * onStop, so only a started dialog reacts, and the handler runs on the main thread.
 */
package com.meltavex.chimesns.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 封装 Dialog, 添加全局事件监听
 */

public class BaseDialog extends Dialog {

    private Object mSubscriber = new Object() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDismissAllPopupView(DismissAllPopupViewEvent event) {
            dismiss();
        }
    };

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; EventBus throws if an already registered
        // subscriber registers again.
        EventBus.getDefault().register(mSubscriber);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(mSubscriber);
    }
}
