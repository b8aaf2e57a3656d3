/*
 * Immutable event pairing a NewMessageType with an untyped payload, which readers cast according
 * to type.
 */
package com.meltavex.chimesns.android.home.notification;

public class NewMessageEvent {
   public final NewMessageType type;
   public final Object data;

   public NewMessageEvent(NewMessageType type, Object data) {
      this.type = type;
      this.data = data;
   }
}
