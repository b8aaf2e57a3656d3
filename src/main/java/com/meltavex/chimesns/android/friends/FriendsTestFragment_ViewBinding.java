/*
 * ButterKnife binding for the test fragment: the constructor finds the required test_text TextView
 * in source and stores it in mTestTV, and unbind clears that field and the target, throwing if it
 * is called twice.
 */
package com.meltavex.chimesns.android.friends;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class FriendsTestFragment_ViewBinding implements Unbinder {
    private FriendsTestFragment target;

    public FriendsTestFragment_ViewBinding(FriendsTestFragment target, View source) {
        this.target = target;

        target.mTestTV = Utils.findRequiredViewAsType(source, R.id.test_text, "field 'mTestTV'",
                TextView.class);
    }

    @Override
    public void unbind() {
        FriendsTestFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTestTV = null;
    }
}
