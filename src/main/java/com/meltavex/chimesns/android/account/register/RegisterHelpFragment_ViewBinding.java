/*
 * Binds RegisterHelpFragment's mail button. The constructor finds the view by id, stores it in the
 * fragment's mailBtn field and forwards debounced taps to onMailClick. unbind clears that field,
 * detaches the listener and throws if it is called a second time.
 */
package com.meltavex.chimesns.android.account.register;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class RegisterHelpFragment_ViewBinding implements Unbinder {
    private RegisterHelpFragment target;

    private View mailBtnView;

    public RegisterHelpFragment_ViewBinding(final RegisterHelpFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.mail_topmaven, "field 'mailBtn' and method 'onMailClick'");
        target.mailBtn = Utils.castView(view, R.id.mail_topmaven, "field 'mailBtn'", Button.class);
        mailBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMailClick();
            }
        });
    }

    @Override
    public void unbind() {
        RegisterHelpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mailBtn = null;

        // Removing the listener drops the anonymous handler, which holds the fragment through its
        // captured target, so the view no longer keeps the fragment reachable.
        mailBtnView.setOnClickListener(null);
        mailBtnView = null;
    }
}
