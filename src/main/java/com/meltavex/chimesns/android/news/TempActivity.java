package com.meltavex.chimesns.android.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;

/**
 * Opens the fragment named by the_show_fragment, with the_fragment_args, from outside an activity
 * (a push receiver), and closes itself.
 */
public class TempActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("the_show_fragment");
        Bundle args = getIntent().getBundleExtra("the_fragment_args");
        try {
            TerminalIAcitvity.show(this, Class.forName(name).asSubclass(Fragment.class), args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }
}
