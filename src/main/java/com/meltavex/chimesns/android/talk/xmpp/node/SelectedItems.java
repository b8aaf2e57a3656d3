/*
 * Models a "selected_items" node holding SelectedItem children in the list named item, which
 * starts empty rather than null.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

import java.util.ArrayList;

public class SelectedItems extends XMPPNode {
    @Xml("selected_item")
    public ArrayList<SelectedItem> item = new ArrayList<SelectedItem>();

    public SelectedItems() {
        super("selected_items");
    }
}
