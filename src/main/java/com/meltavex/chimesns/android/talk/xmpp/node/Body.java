/*
 * Node named body that holds session and message data as strings, single children such as text,
 * auth, image, voice and success, and three collections for repeated children. The image key binds
 * to an Img, whose own name is img.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Body extends XMPPNode {
    @Xml("sid")
    public String sid;
    @Xml("type")
    public String type;
    @Xml("version")
    public String version;
    @Xml("msgkey")
    public String msgkey;
    @Xml("action")
    public String action;
    @Xml("text")
    public XMPPNode text;
    @Xml("auth")
    public XMPPNode auth;
    @Xml("image")
    public Img img;
    @Xml("voice")
    public Voice voice;
    @Xml("success")
    public Success success;
    /**
     * All three collections start empty instead of null, so code reading them can iterate without
     * a null check.
     */
    @Xml("pushmsg")
    public ArrayList<PushMessage> pushMessages = new ArrayList<PushMessage>();
    @Xml("message")
    public LinkedList<Message> messages = new LinkedList<Message>();

    @Xml("newsstatus")
    public List<NewsStatus> newsStatuses = new ArrayList<NewsStatus>();

    public Body() {
        super("body");
    }
}
