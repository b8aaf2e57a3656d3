/*
 * Notification kinds; HomeSnackbar tags queued items with one and removes them by it.
 */
package com.meltavex.chimesns.android.home.notification;

public enum NewMessageType {
   NEWS,
   INVITATION,
   CHAT,
}
