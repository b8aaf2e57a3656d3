/*
 * Node named appmsg that mixes four typed children (appinfo, poi, feed_to_talk, newsitems),
 * generic XMPPNode children for the text-like parts, and two plain strings. Some keys bind to
 * differently named fields: des to description, ver to sdkVer, showtype to showType.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class AppMsg extends XMPPNode {
    @Xml("appinfo")
    public AppInfo appInfo;
    @Xml("title")
    public XMPPNode title;
    @Xml("des")
    public XMPPNode description;
    @Xml("content")
    public XMPPNode content;
    @Xml("action")
    public XMPPNode action;
    @Xml("url")
    public XMPPNode url;
    @Xml("type")
    public XMPPNode type;
    @Xml("showtype")
    public XMPPNode showType;
    @Xml("extinfo")
    public XMPPNode extInfo;
    @Xml("reshighurl")
    public XMPPNode resHighUrl;
    @Xml("reslowurl")
    public XMPPNode resLowUrl;
    @Xml("poi")
    public Poi poi;

    @Xml("feed_to_talk")
    public FeedTalk feedToTalk;

    @Xml("ver")
    public String sdkVer;

    @Xml("appid")
    public String appId;

    @Xml("newsitems")
    public NewsItems newsItems;

    public AppMsg() {
        super("appmsg");
    }
}
