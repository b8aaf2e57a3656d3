/*
 * Connects RegisterFragment to its inflated layout. The constructor looks up the first name, last
 * name, phone and password edit fields and the next button by resource id and stores them in the
 * fragment's fields. It attaches debounced click handlers that forward taps on the next, Facebook
 * and Google views to onNextClick, onFacebookClick and onGoogleClick. Those three views are also
 * kept here so unbind can detach their listeners later. The fragment fields are usable only after
 * construction, and unbind works once; a second call throws.
 */
package com.meltavex.chimesns.android.account.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class RegisterFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then acts as the marker that the bindings are already released.
     */
    private RegisterFragment target;

    private View nextBtnView;
    private View facebookView;
    private View googleView;

    public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
        this.target = target;

        target.mFirstNameEdit = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'mFirstNameEdit'", EditText.class);
        target.mLastNameEdit = Utils.findRequiredViewAsType(source, R.id.last_name_edit, "field 'mLastNameEdit'", EditText.class);
        target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
        target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
        View view;
        // The next button is both stored in a field and wired for clicks, so it is looked up once
        // as a plain View and cast afterwards. The untyped reference is kept for removing the
        // listener in unbind.
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onNextClick'");
        target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", Button.class);
        nextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.facebook, "method 'onFacebookClick'");
        facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFacebookClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.google, "method 'onGoogleClick'");
        googleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoogleClick();
            }
        });
    }

    @Override
    public void unbind() {
        RegisterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFirstNameEdit = null;
        target.mLastNameEdit = null;
        target.mPhoneEdit = null;
        target.mPasswordEdit = null;
        target.mNextBtn = null;

        // Detaching each handler drops an anonymous listener that captured the fragment, so the
        // views no longer keep it reachable after unbinding.
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
        googleView.setOnClickListener(null);
        googleView = null;
    }
}
