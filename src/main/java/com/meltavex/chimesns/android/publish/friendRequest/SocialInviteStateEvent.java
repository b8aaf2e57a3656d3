/*
 * Event carrying an integer invite state; unsetState defaults to 0 and defaultState to 1.
 */
package com.meltavex.chimesns.android.publish.friendRequest;

public class SocialInviteStateEvent {
    public final int state;

    public static int unsetState;
    public static int defaultState = 1;

    public SocialInviteStateEvent(int state) {
        this.state = state;
    }
}
