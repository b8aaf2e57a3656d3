/*
 * Holds an integer page index with no range check on the value.
 */
package com.meltavex.chimesns.android.discovery.event;

public class SwitchPageEvent {
    public int pageIndex;

    public SwitchPageEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
