/*
 * Models a "secret_gift" node, held by RichBody as privategift, with record ids, from and to
 * record ids, gift name, level, postscript and status, all as text. giftUrlforIos is bound to
 * "actUrl", while the field actUrl is bound to "androidBoxActUrl", so go by the tag names.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Privategift extends XMPPNode {
    public Privategift() {
        super("secret_gift");
    }

    /**
     * Every value here, including level and status, is kept as text and must be parsed before any
     * numeric comparison.
     */
    @Xml("recordId")
    public String recordId;

    @Xml("content")
    public String content;

    @Xml("picUrl")
    public String picUrl;

    @Xml("giftName")
    public String giftName;

    @Xml("level")
    public String level;

    @Xml("postscript")
    public String postscript;

    @Xml("status")
    public String status;

    @Xml("record_fromId")
    public String recordFromId;

    @Xml("record_toId")
    public String recordToId;

    /**
     * 私信礼物广播活动地址
     */
    @Xml("actUrl")
    public String giftUrlforIos;

    /**
     * Android版本http地址
     */
    @Xml("androidBoxActUrl")
    public String actUrl;
}
