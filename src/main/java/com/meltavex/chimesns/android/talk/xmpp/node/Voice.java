/*
 * Models a "voice" XMPP node whose attributes map to @Xml string fields; none has an initializer,
 * so each starts null.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Voice extends XMPPNode {
  
  @Xml("filename")
  public String filename;
  
  @Xml("filesize")
  public String filesize;
  
  @Xml("filetype")
  public String filetype;
  
  @Xml("mode")
  public String mode;
  
  /**
   * Bound to the attribute named mg3src, which is spelled differently from the field.
   */
  @Xml("mg3src")
  public String mp3src;
  
  @Xml("playtime")
  public String playTime;
  
  @Xml("src")
  public String src;
  
  @Xml("url")
  public String url;
  
  public Voice() {
    super("voice");
  }
}
