/*
 * Models a "gift" node for a live gift with room, count, image, anchor, alignment and target user,
 * all as text. RichBody holds one under the same "gift" name.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class LiveGiftMsg extends XMPPNode {
    /**
     * 房间号
     */
    @Xml("room_id")
    public String roomId;

    /**
     * 礼物数量
     */
    @Xml("count")
    public String count;

    /**
     * 礼物图片
     */
    @Xml("tiny_url")
    public String tinyUrl;

    /**
     * 主播名称
     */
    @Xml("anchor_name")
    public String anchorName;

    /**
     * 是否头对齐
     */
    @Xml("align")
    public String align;

    /**
     * 头像缩放比例
     */
    @Xml("align_ratio")
    public String alignRatio;

    /**
     * 礼物名称
     */
    @Xml("name")
    public String giftName;

    /**
     * giftName above is bound to the tag "name", not "giftName".
     */
    @Xml("to_username")
    public String toUserName;
    
    /**
     * The field name matches its tag "android_url" exactly, unlike the camel-case fields above.
     */
    @Xml("android_url")
    public String android_url;

    public LiveGiftMsg() {
        super("gift");
    }
}
