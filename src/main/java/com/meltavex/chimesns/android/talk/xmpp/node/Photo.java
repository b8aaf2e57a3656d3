/*
 * Models a "photo" node. imgLargeUrl is bound to "img_main" and imgMainUrl to "img_head", so go by
 * the tag names, not the field names.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Photo extends XMPPNode {
    @Xml("id")
    public String id;

    @Xml("img_main")
    public String imgLargeUrl;

    @Xml("img_head")
    public String imgMainUrl;

    public Photo() {
        super("photo");
    }
}
