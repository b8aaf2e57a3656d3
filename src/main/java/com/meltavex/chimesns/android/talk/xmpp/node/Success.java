/*
 * Models a "success" XMPP node whose id, from, to and type attributes are mapped through @Xml;
 * getId returns the id field.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Success extends XMPPNode {
  
  @Xml("id")
  public String id;
  
  @Xml("from")
  public String from;
  
  @Xml("to")
  public String to;
  
  @Xml("type")
  public String type;
  
  
  
  public Success() {
    super("success");
  }
  
  @Override
  public String getId() {
    return id;
  }
}
