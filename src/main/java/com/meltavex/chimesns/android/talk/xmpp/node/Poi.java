/*
 * Models a "poi" node in which "lat", "lon" and "address" are each bound twice, once as a child
 * node and once as text, plus a map URL as text. RichBody holds a list of these under "poi".
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Poi extends XMPPNode {
    @Xml("lat")
    public XMPPNode latitudeNode;

    @Xml("lat")
    public String latitude;

    @Xml("lon")
    public XMPPNode longitudeNode;

    @Xml("lon")
    public String longitude;

    @Xml("address")
    public XMPPNode addressNode;

    @Xml("address")
    public String address;

    @Xml("mapurl")
    public String mapurl;

    public Poi() {
        super("poi");
    }
}
