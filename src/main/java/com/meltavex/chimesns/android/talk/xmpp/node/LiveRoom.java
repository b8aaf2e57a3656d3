/*
 * Models a "liveroom" node, carried by Message as liveRoomNode, that bundles live-room events:
 * room state, gifts, gags, game rounds, notices, guards, chests, red packets and wishes. Every
 * field is a plain XMPPNode rather than a typed subclass, and all fields start null, so any subset
 * may be missing and each must be checked on its own.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class LiveRoom extends XMPPNode {
    /**
     * 房间状态信息
     */
    @Xml("room_stat")
    public XMPPNode roomState;

    /**
     * The room id is kept as a node here, while LiveGiftMsg keeps room_id as text.
     */
    @Xml("room_id")
    public XMPPNode roomId;

    /**
     * Here "activity" holds a single bare node, while RichBody maps the same name to a list of
     * LbsActivity.
     */
    @Xml("activity")
    public XMPPNode activityMessage;

    @Xml("gift_v")
    public XMPPNode giftVersion;

    @Xml("exp_gift")
    public XMPPNode expGift;

    /**
     * Gag information is split across this node, gag_duration and helper_gag. Each is a separate
     * field and may be null on its own.
     */
    @Xml("gag_stat")
    public XMPPNode gagState;

    @Xml("common_level")
    public XMPPNode commonLevel;

    /**
     * The tag is the camel-case "noLine", unlike the snake_case tags around it.
     */
    @Xml("noLine")
    public XMPPNode noLine;// 1在线 0下线

    /**
     * 当前房间主播的等级
     */
    @Xml("com_v")
    public XMPPNode commentVersion;

    /**
     * 房间禁言时长信息
     */
    @Xml("gag_duration")
    public XMPPNode gagDuration;

    /**
     * 礼盒显示
     */
    @Xml("gift_red_p")
    public XMPPNode giftPacket;

    /**
     * 游戏开启信息
     */
    @Xml("game_stat")
    public XMPPNode gameState;

    /**
     * 游戏所有用户id
     */
    @Xml("game_user_v")
    public XMPPNode gameUserVersion;

    /**
     * 游戏题库信息
     */
    @Xml("word_v")
    public XMPPNode gameWordVersion;

    /**
     * 游戏所有成员等级变化
     */
    @Xml("all_r")
    public XMPPNode gameRightRound;

    /**
     * 游戏参加者的选择
     */
    @Xml("game_v")
    public XMPPNode gameVersion;

    /**
     * 帮管理员禁言
     */
    @Xml("helper_gag")
    public XMPPNode gagStatByManager;

    /**
     * 自动进入聊天室提醒
     */
    @Xml("chat_message")
    public XMPPNode shieldedTip;

    /**
     * 非游戏成员被淘汰广播
     */
    @Xml("follow_v")
    public XMPPNode followVersion;

    /**
     * 获取游戏成员信息 用户等级
     */
    @Xml("single_user_level")
    public XMPPNode singleUserLevel;

    /**
     * 获取游戏成员信息 牛人等级
     */
    @Xml("hige_level")
    public XMPPNode higeLevel;

    /**
     * 房间公告
     */
    @Xml("notice")
    public XMPPNode notice;

    /**
     * 分享直播
     */
    @Xml("share_live")
    public XMPPNode shareLive;

    /**
     * 守护
     */
    @Xml("guard")
    public XMPPNode guardInfo;

    /**
     * 房间宝箱
     */
    @Xml("chest_reward")
    public XMPPNode treasureBox;

    /**
     * 红包
     */
    @Xml("red_packet")
    public XMPPNode redEnvelope;

    /**
     * 人人果红包
     */
    @Xml("guo_red_packet")
    public XMPPNode renrenguoRedEnvelope;

    /**
     * 主播协助管理员禁言等操作
     */
    @Xml("player_helper")
    public XMPPNode playerHelper;

    /**
     * 圣诞许愿
     */
    @Xml("wish")
    public XMPPNode christmasBarrage;

    public LiveRoom() {
        super("liveroom");
    }
}
