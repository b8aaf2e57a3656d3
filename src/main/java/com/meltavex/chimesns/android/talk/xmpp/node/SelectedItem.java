/*
 * Models a "selected_item" node with a single title text. SelectedItems gathers these under the
 * same name.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class SelectedItem extends XMPPNode {

    @Xml("title")
    public String title;

    public SelectedItem() {
        super("selected_item");
    }
}
