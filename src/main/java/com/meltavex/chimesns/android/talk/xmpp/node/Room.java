/*
 * Models a "room" node whose only field, roomName, is bound to the hyphenated name "room-name".
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Room extends XMPPNode {
    @Xml("room-name")
    public String roomName;

    public Room() {
        super("room");
    }
}
