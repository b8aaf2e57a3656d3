/*
 * Models a query node, held by Iq, that carries a namespace, prefix, version, an item list, member
 * nodes and an error. It also has room-style fields such as name, background and creator, and
 * session and message deletion children. "type" and "relationtype" are each bound to both a node
 * field and a text field.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Query extends XMPPNode {
    @Xml("xmlns")
    public String xmlns = null;

    @Xml("prefix")
    public String prefix = null;

    @Xml("version")
    public String version = null;

    /**
     * Starts as an empty LinkedList rather than null. Each entry may nest further items.
     */
    @Xml("item")
    public List<Item> items = new LinkedList<Item>();

    /**
     * Iq.getErrorMsg reads description from this error, not from the Iq's own error field.
     */
    @Xml("error")
    public Error error;

    @Xml("name")
    public XMPPNode name = null;

    @Xml("background")
    public XMPPNode background = null;

    @Xml("creator")
    public XMPPNode creator = null;

    @Xml("member")
    public ArrayList<XMPPNode> members = new ArrayList<XMPPNode>();

    @Xml("relationtype")
    public XMPPNode relationTypeNode;

    @Xml("headUrl")
    public XMPPNode headUrl;

    @Xml("blockvalue")
    public XMPPNode blockValue;

    @Xml("id")
    public XMPPNode id;

    @Xml("type")
    public XMPPNode typeNode;

    @Xml("type")
    public String type;

    // 未读消息数和消息maxId
    @Xml("itemscount")
    public XMPPNode itemsCount;

    // すべての会話を削除する
    @Xml("delsession")
    public DelSession delSession;

    // 削除メッセージ
    @Xml("delmsg")
    public DelMsg delMsg;

    @Xml("relationtype")
    public String relationType;

    public Query() {
        super("query");
    }
}
