/*
 * Declares only the test_text TextView, which ButterKnife binding fills in.
 */
package com.meltavex.chimesns.android.chat;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.BindView;

import com.meltavex.chimesns.android.R;

/**
 * Test screen of the chat part; its one view is bound by ChatTestFragment_ViewBinding.
 */
public class ChatTestFragment extends Fragment {

    @BindView(R.id.test_text)
    TextView mTestTV;
}
