/*
 * Models a "video" XMPP node whose @Xml fields map its attributes; each field starts as an empty
 * string, so an unset attribute reads as "" rather than null.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Video extends XMPPNode {
  
  @Xml("src")
  public String videoUrl = "";
  
  @Xml("thumbnail")
  public String thumbnail = "";
  
  @Xml("playtime")
  public String playtime = "";
  
  @Xml("size")
  public String size = "";
  
  @Xml("id")
  public String id = "";
  @Xml("result")
  public String result = "";
  
  public Video() {
    super("video");
  }
}
