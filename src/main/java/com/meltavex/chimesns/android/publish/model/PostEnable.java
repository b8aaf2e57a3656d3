/*
 * Event whose single public boolean, enabled, comes from its constructor.
 */
package com.meltavex.chimesns.android.publish.model;

public class PostEnable {
    public boolean enabled;

    public PostEnable(boolean enabled) {
        this.enabled = enabled;
    }
}
