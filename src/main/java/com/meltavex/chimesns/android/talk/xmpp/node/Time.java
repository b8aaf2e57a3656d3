/*
 * Models a "time" XMPP node that has no mapped attributes or children.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

public class Time extends XMPPNode {
  
  public Time() {
    super("time");
  }
}
