/*
 * Extends the support ListPopupWindow so that a listener given at construction hears onShow after
 * every show(). Dismissal is not reported here.
 */
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;

/**
 * The album drop-down of the photo pickers: a ListPopupWindow that tells its owner each time it
 * shows, so the owner can flip its arrow and title (the dismiss side goes through
 * setOnDismissListener).
 */
public class ListeningListPopupWindow extends ListPopupWindow {

    public interface IListeningPopupWindow {
        /** Called right after the popup shows. */
        void onShow();
    }

    private final IListeningPopupWindow listener;

    public ListeningListPopupWindow(Context context, IListeningPopupWindow listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void show() {
        // The listener runs only after super.show(), so the popup is already up when it reacts. A
        // null listener just skips the call.
        super.show();
        if (listener != null) {
            listener.onShow();
        }
    }
}
