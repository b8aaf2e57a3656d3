/*
 * Models a "newsitems" node as a list of Item children gathered under the "item" name. The list
 * starts empty rather than null.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

import java.util.ArrayList;

public class NewsItems extends XMPPNode {
    @Xml("item")
    public ArrayList<Item> newsItems = new ArrayList<Item>();

    public NewsItems() {
        super("newsitems");
    }
}
