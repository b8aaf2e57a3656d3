/*
 * Binds ThirdRegisterFragment's three edit fields and next button from the layout by resource id,
 * and forwards debounced taps on the next button to onNextClick. unbind nulls those fragment
 * fields, detaches the click listener and throws on a second call, because the cleared target
 * marks the binding as released.
 */
package com.meltavex.chimesns.android.account.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ThirdRegisterFragment_ViewBinding implements Unbinder {
    private ThirdRegisterFragment target;

    private View nextBtnView;

    public ThirdRegisterFragment_ViewBinding(final ThirdRegisterFragment target, View source) {
        this.target = target;

        target.mFirstNameEdit = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'mFirstNameEdit'", EditText.class);
        target.mLastNameEdit = Utils.findRequiredViewAsType(source, R.id.last_name_edit, "field 'mLastNameEdit'", EditText.class);
        target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
        View view;
        // Fetched as a plain View and then cast, so one reference serves as the mNextBtn field and
        // as the listener owner kept for unbind.
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onNextClick'");
        target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", Button.class);
        nextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        ThirdRegisterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFirstNameEdit = null;
        target.mLastNameEdit = null;
        target.mPhoneEdit = null;
        target.mNextBtn = null;

        // Removing the listener drops the anonymous handler that captured the fragment, so the
        // button no longer keeps it reachable.
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;
    }
}
