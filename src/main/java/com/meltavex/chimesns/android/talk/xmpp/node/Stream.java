/*
 * Models a "stream" node that groups its children by name into separate lists of messages, acks,
 * iqs, presences, errors and bodies, each starting empty, plus single success and auth children.
 * Because each kind sits in its own list, the order between different kinds, such as a message and
 * an iq, is not kept here.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

import java.util.LinkedList;

public class Stream extends XMPPNode {

    @Xml("message")
    public LinkedList<Message> messages = new LinkedList<Message>();

    @Xml("ack")
    public LinkedList<Ack> acks = new LinkedList<Ack>();

    @Xml("iq")
    public LinkedList<Iq> iqs = new LinkedList<Iq>();

    @Xml("presence")
    public LinkedList<Presence> presences = new LinkedList<Presence>();

    @Xml("error")
    public LinkedList<Error> errors = new LinkedList<Error>();

    @Xml("body")
    public LinkedList<Body> bodys = new LinkedList<Body>();

    @Xml("success")
    public Success success;

    @Xml("auth")
    public XMPPNode auth;

    public Stream() {
        super("stream");
    }
}
