/*
 * Event value holding an unread count set by its constructor.
 */
package com.meltavex.chimesns.android.lead;

public class UpdateUnreadEvent {
    public UpdateUnreadEvent(long count) {
        unreadCount = count;
    }

    public long unreadCount = 0;
}
