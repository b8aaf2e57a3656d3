/*
 * Immutable record of one incoming chat message: sender name, message text and a timestamp.
 */
package com.meltavex.chimesns.android.home.notification;

public class NewChatData {
   public final String name;
   public final CharSequence message;
   public final long timestamp;

   public NewChatData(String name, CharSequence message, long timestamp) {
      this.name = name;
      this.message = message;
      this.timestamp = timestamp;
   }
}
