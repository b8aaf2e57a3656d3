/*
 * Extends the design library's BottomSheetDialog so that it is subscribed to the default EventBus
 * from onStart to onStop and dismisses itself whenever a DismissAllPopupViewEvent is posted in
 * that time. getBottomSheetBehavior lets subclasses reach the sheet's behaviour to change how it
 * expands or drags.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A bottom sheet that closes on DismissAllPopupViewEvent while it is started, and gives its
 * subclasses the sheet's behaviour.
 */
public class CustomBottomSheetDialog extends BottomSheetDialog {

    public CustomBottomSheetDialog(Context context) {
        super(context);
    }

    public CustomBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomBottomSheetDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BottomSheetBehavior getBottomSheetBehavior() {
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        // When the sheet view is not found the result is null rather than a call to
        // BottomSheetBehavior.from with no view.
        return sheet == null ? null : BottomSheetBehavior.from(sheet);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check keeps a second onStart from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so a stopped dialog no longer reacts to events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery means dismiss runs on the UI thread even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissAllPopupView(DismissAllPopupViewEvent event) {
        dismiss();
    }
}
