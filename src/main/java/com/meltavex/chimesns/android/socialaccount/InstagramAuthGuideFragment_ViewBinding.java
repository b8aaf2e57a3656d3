/*
 * Connects InstagramAuthGuideFragment's auth_btn view to its onClickAuthBtn method, in the form
 * ButterKnife's bind call looks up. The constructor finds the view and attaches a debouncing click
 * listener. unbind detaches the listener, drops both references and may run only once, because a
 * second call finds target null and throws.
 */
package com.meltavex.chimesns.android.socialaccount;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class InstagramAuthGuideFragment_ViewBinding implements Unbinder {
    private InstagramAuthGuideFragment target;

    private View authButton;

    @UiThread
    public InstagramAuthGuideFragment_ViewBinding(final InstagramAuthGuideFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no auth_btn, and the description string names
        // the bound method in that error.
        authButton = Utils.findRequiredView(source, R.id.auth_btn, "method 'onClickAuthBtn'");
        view = authButton;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAuthBtn();
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        authButton.setOnClickListener(null);
        authButton = null;
    }
}
