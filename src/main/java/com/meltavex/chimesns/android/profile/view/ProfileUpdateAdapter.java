/*
 * Adds nothing to ListAdapter: it only passes the context up, so rows and data handling are all
 * ListAdapter's.
 */
package com.meltavex.chimesns.android.profile.view;

import android.content.Context;

import com.meltavex.chimesns.android.account.ListAdapter;

/**
 * Company and city suggestion rows of the verification form; the same plain text rows as the
 * sign-up pickers.
 */
public class ProfileUpdateAdapter extends ListAdapter {

    public ProfileUpdateAdapter(Context context) {
        super(context);
    }
}
