/*
 * Event carrying one public boolean, shown, set by its constructor.
 */
package com.meltavex.chimesns.android.publish.model;

public class CreatorRedDotShowEvent {
    public boolean shown;

    public CreatorRedDotShowEvent(boolean isShow) {
        this.shown = isShow;
    }
}
