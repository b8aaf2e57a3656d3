/*
 * Models an "x" XMPP node that holds room, error and info child nodes, string attributes such as
 * xmlns and prefix, and a list of item children, all mapped through @Xml.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

import java.util.LinkedList;
import java.util.List;

public class X extends XMPPNode {
  @Xml("room")
  public Room room;
  @Xml("xmlns")
  public String xmlns;
  @Xml("version")
  public String version;
  @Xml("error")
  public Error error;
  @Xml("info")
  public Info info;
  @Xml("prefix")
  public String prefix;
  @Xml("item")
  public List<Item> items;
  
  public X() {
    super("x");
    // The item list starts empty rather than null, so callers can iterate or append without a null
    // check.
    items = new LinkedList<Item>();
  }
}
