/*
 * Event whose single public flag, saved, is set by the constructor.
 */
package com.meltavex.chimesns.android.publish.model;

public class PostSaveEvent {
    public boolean saved;

    public PostSaveEvent(boolean saved) {
        this.saved = saved;
    }
}
