/*
 * Models an item node that can nest further items under the same "item" name. It carries ids,
 * names, counts and media parts, some as text and some as child nodes. getCount turns the count
 * text into an int.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Item extends XMPPNode {
    @Xml("msgid")
    public String msgId = null;

    @Xml("lmax_msgid")
    public String localMaxMsgId = null;

    @Xml("uid")
    public String uid = null;

    @Xml("name")
    public String name = null;

    @Xml("roomname")
    public String roomName;

    /**
     * Recursive: each child is itself an Item with its own items list, and every list starts empty
     * rather than null.
     */
    @Xml("item")
    public List<Item> items = new LinkedList<Item>();

    @Xml("id")
    public String id;

    @Xml("count")
    public String count;

    @Xml("content")
    public XMPPNode content;

    @Xml("pub_time")
    public XMPPNode pubTime;

    @Xml("action")
    public XMPPNode action;

    /**
     * The "url" name is bound twice, to this node field and to the url text field below.
     */
    @Xml("url")
    public XMPPNode urlNode;

    @Xml("url")
    public String url;

    @Xml("cover")
    public XMPPNode cover;

    @Xml("portrait")
    public String portrait;

    @Xml("title")
    public XMPPNode title;

    @Xml("type")
    public String type;

    @Xml("member")
    public ArrayList<XMPPNode> members = new ArrayList<XMPPNode>();

    @Xml("headurl")
    public String headUrl;

    @Xml("roomId")
    public String roomId;

    @Xml("relationtype")
    public String relationType;

    @Xml("message")
    public Message message;

    @Xml("digest")
    public XMPPNode digest;

    public Item() {
        super("item");
    }

    /**
     * Returns count as an int. Gives 0 when count is null, not a whole number or outside int
     * range, because every exception from parseInt is swallowed. For example, "12" gives 12 and
     * "abc" gives 0.
     */
    public int getCount() {
        int result = 0;
        try {
            result = Integer.parseInt(count);
        } catch (Exception e) {

        }
        return result;
    }
}
