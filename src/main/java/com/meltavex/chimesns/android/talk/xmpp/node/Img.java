/*
 * Node named img with string fields for image type, sources, size and ids. Width and height are
 * strings, so sizes must be parsed before use.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Img extends XMPPNode {
    @Xml("type")
    public String imageType;
    @Xml("source")
    public String source;
    @Xml("originalsrc")
    public String originalSrc;
    @Xml("headsrc")
    public String headSrc;
    @Xml("width")
    public String width;
    @Xml("height")
    public String height;
    /**
     * The key is resourseid exactly as written, and it binds the field resourceId.
     */
    @Xml("resourseid")
    public String resourceId;
    @Xml("msgkey")
    public String msgkey;

    public Img() {
        super("img");
    }
}
