/*
 * A fragment with no behaviour of its own; mTestTV is package-visible so the generated binder in
 * the same package can assign it.
 */
package com.meltavex.chimesns.android.friends;

import android.support.v4.app.Fragment;
import android.widget.TextView;

/**
 * A test page of the friends part: one text view, bound by FriendsTestFragment_ViewBinding.
 */
public class FriendsTestFragment extends Fragment {
    TextView mTestTV;
}
