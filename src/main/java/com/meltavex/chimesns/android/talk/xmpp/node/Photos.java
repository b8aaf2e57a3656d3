/*
 * Models a "photos" node holding Photo children under "photo", which matches Photo's own node
 * name. The list starts empty.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

import java.util.ArrayList;

public class Photos extends XMPPNode {
    @Xml("photo")
    public ArrayList<Photo> photoList = new ArrayList<Photo>();

    public Photos() {
        super("photos");
    }
}
