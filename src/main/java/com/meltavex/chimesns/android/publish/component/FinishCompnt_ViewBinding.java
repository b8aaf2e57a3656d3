/*
 * Connects FinishCompnt to its layout. The view with id button_right becomes mPostBtn, and its
 * debounced click calls onPostClick. keyboard_layout is checked as a KeyboardLinearLayout and
 * stored in mKeyboardLinearLayout. unbind clears both fields and the click listener, and a second
 * call throws because the target reference has already been cleared.
 */
package com.meltavex.chimesns.android.publish.component;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;

public class FinishCompnt_ViewBinding implements Unbinder {
    private FinishCompnt boundTarget;
    /**
     * Kept so the listener can be removed in unbind after the target field is nulled.
     */
    private View postBtnView;

    public FinishCompnt_ViewBinding(final FinishCompnt target, View source) {
        this.boundTarget = target;
        View view = Utils.findRequiredView(source, R.id.button_right, "field 'mPostBtn' and method 'onPostClick'");
        target.mPostBtn = view;
        this.postBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPostClick();
            }
        });
        target.mKeyboardLinearLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'mKeyboardLinearLayout'", KeyboardLinearLayout.class);
    }

    @Override
    public void unbind() {
        FinishCompnt target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so this reference also acts as the guard against a repeated unbind.
        this.boundTarget = null;
        target.mPostBtn = null;
        target.mKeyboardLinearLayout = null;
        this.postBtnView.setOnClickListener(null);
        this.postBtnView = null;
    }
}
