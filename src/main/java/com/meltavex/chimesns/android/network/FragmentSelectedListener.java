/*
 * Callback that FragmentAdapter calls with the position of each newly primary page.
 */
package com.meltavex.chimesns.android.network;

public interface FragmentSelectedListener {
    void onPageSelected(int index);
}
