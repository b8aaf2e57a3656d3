/*
 * Node named appinfo whose fields hold child elements as generic XMPPNode objects rather than
 * strings, so each value is read through its child node. Java names differ from keys mostly in
 * case, for example appname to appName.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class AppInfo extends XMPPNode {
    @Xml("version")
    public XMPPNode version;
    @Xml("appname")
    public XMPPNode appName;
    @Xml("param")
    public XMPPNode param;
    @Xml("packagename")
    public XMPPNode packageName;
    @Xml("appurl")
    public XMPPNode appUrl;
    @Xml("appsize")
    public XMPPNode appSize;
    @Xml("scheme")
    public XMPPNode scheme;
    @Xml("newDownloadUrl")
    public XMPPNode newDownloadUrl;
    @Xml("isinternalapp")
    public XMPPNode isInternalApp;

    public AppInfo() {
        super("appinfo");
    }
}
