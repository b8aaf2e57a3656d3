/*
 * Binds AddServerFragment's two EditTexts and its add Button by view id, and routes clicks on the
 * button to onAddBtnClick. unbind reverses this and may run only once.
 */
package com.meltavex.chimesns.android.debug.server;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class AddServerFragment_ViewBinding implements Unbinder {
    private AddServerFragment fragment;
    private View addButtonView;

    public AddServerFragment_ViewBinding(final AddServerFragment addServerFragment, View view) {
        this.fragment = addServerFragment;
        addServerFragment.mNameET = Utils.findRequiredViewAsType(view, R.id.server_name, "field 'mNameET'", EditText.class);
        addServerFragment.mAddrET = Utils.findRequiredViewAsType(view, R.id.address, "field 'mAddrET'", EditText.class);
        // Looked up once and kept, because it serves both as the button field and as the click
        // target cleared on unbind. findRequiredView throws if the id is absent.
        View findRequiredView = Utils.findRequiredView(view, R.id.add, "field 'mAddBtn' and method 'onAddBtnClick'");
        addServerFragment.mAddBtn = Utils.castView(findRequiredView, R.id.add, "field 'mAddBtn'", Button.class);
        this.addButtonView = findRequiredView;
        // The debouncing listener ignores taps that arrive right after a previous one, so a double
        // tap does not add the server twice.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                addServerFragment.onAddBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddServerFragment addServerFragment = this.fragment;
        // A second unbind throws rather than doing nothing.
        if (addServerFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        addServerFragment.mNameET = null;
        addServerFragment.mAddrET = null;
        addServerFragment.mAddBtn = null;
        // Removes the listener so the view no longer holds a reference to the fragment.
        this.addButtonView.setOnClickListener(null);
        this.addButtonView = null;
    }
}
