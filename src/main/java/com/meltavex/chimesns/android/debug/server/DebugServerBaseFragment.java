package com.meltavex.chimesns.android.debug.server;

import android.support.v4.app.Fragment;

import com.meltavex.chimesns.android.R;

/** A screen of DebugServerActivity; startFragment pushes the next one over it (back returns). */
public class DebugServerBaseFragment extends Fragment {

    public void startFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
