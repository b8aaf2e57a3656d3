package com.meltavex.chimesns.android.talk.db.module;

import android.text.TextUtils;
import android.util.Pair;

import com.meltavex.chimesns.android.talk.R;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.actions.IObtainHistory;
import com.meltavex.chimesns.android.talk.actions.action.message.BaseSendAction;
import com.meltavex.chimesns.android.talk.actions.action.message.IGetLocalMsgInfo;
import com.meltavex.chimesns.android.talk.db.BaseTalkDao;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.orm.ChatAtType;
import com.meltavex.chimesns.android.talk.db.orm.Feed2TalkType;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.db.orm.query.From;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.db.orm.query.Update;
import com.meltavex.chimesns.android.talk.db.orm.util.ReflectionUtils;
import com.meltavex.chimesns.android.talk.messagecenter.Utils;
import com.meltavex.chimesns.android.talk.utils.TalkDebugLog;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Address;
import com.meltavex.chimesns.android.talk.xmpp.node.Album;
import com.meltavex.chimesns.android.talk.xmpp.node.AppMsg;
import com.meltavex.chimesns.android.talk.xmpp.node.BusinessCard;
import com.meltavex.chimesns.android.talk.xmpp.node.FeedTalk;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeed;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeedComment;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupInfo;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupVote;
import com.meltavex.chimesns.android.talk.xmpp.node.Id;
import com.meltavex.chimesns.android.talk.xmpp.node.Img;
import com.meltavex.chimesns.android.talk.xmpp.node.LbsActivity;
import com.meltavex.chimesns.android.talk.xmpp.node.LiveGiftMsg;
import com.meltavex.chimesns.android.talk.xmpp.node.Location;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;
import com.meltavex.chimesns.android.talk.xmpp.node.Photo;
import com.meltavex.chimesns.android.talk.xmpp.node.Photos;
import com.meltavex.chimesns.android.talk.xmpp.node.Poi;
import com.meltavex.chimesns.android.talk.xmpp.node.Privategift;
import com.meltavex.chimesns.android.talk.xmpp.node.RichBody;
import com.meltavex.chimesns.android.talk.xmpp.node.Subject;
import com.meltavex.chimesns.android.talk.xmpp.node.Time;
import com.meltavex.chimesns.android.talk.xmpp.node.Video;
import com.meltavex.chimesns.android.talk.xmpp.node.Voice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 此类代表一条消息状态
 */
@Table("history")
public final class MessageHistory extends Model implements IObtainHistory {
    /**
     * Of these values, the code here uses VOICE_PLAYED and VOICE_UNPLAYED in data1 for audio, and
     * DESTORY and CAPTURE in data3 for secret images.
     */
    public static final String OVERDUE = "overdue";
    public static final String DESTORY = "destory";
    public static final String CAPTURE = "capture";
    public static final String READ = "read";
    public static final String INVALID = "invalid";
    public static final String POEN_ED = "opened";
    public static final String CAN_POEN = "canopen";
    public static final String UNREAD = "unread";
    public static final String VOICE_PLAYED = "voice_played";
    public static final String VOICE_UNPLAYED = "voice_unplayed";

    /**
     * Maps each XMPPNode subclass to the public field that holds the parsed node of that class.
     * setXmlNodeFieldFromDB and setXmlNodeFromField use it to copy between that field and the
     * persisted xmlNode. put() makes every stored field accessible before storing it.
     */
    static final HashMap<Class<?>, Field> INNER_NODE_FIELD_MAP = new HashMap<Class<?>, Field>() {
        @Override
        public Field put(Class<?> key, Field value) {
            value.setAccessible(true);
            return super.put(key, value);
        };
    };

    public static final int SECRET_SERVICE_STAUE_SUCCESS=2;
    public static final int SECRET_SERVICE_STAUE_INVALID=1;
      
    @Column("recordId")
    public String recordId;//服务端返回的唯一标识
    @Column("secret_fromId")
    public String secretFromId;
    @Column("secret_toId")
    public String  secretToId;
    
    @Column("secret_gift_postscript")
    public String secretGiftPostscript;
    @Column("secret_gift_stute")
    public String secretGiftState;
    @Column("secret_gift_img")
    public String secretGiftImg;
    @Column("secret_gift_acturl")
    public String secretGiftActurl;
    @Column("secret_gift_acturl_ios")
    public String secretGiftActurlForIos; 
    @Column("secret_gift_name")
    public String secretGiftName;
    @Column("secret_gift_level")
    public String secretGiftLevel;
    
    @Column("secretServiceState")
    public int secretServiceState=0;
    
    @Column(value="msg_source",notNull=true)
    public MessageSource source;	// 消息来源类型
    @Column(value="direction",notNull=true)
    public MessageDirection direction;	// 消息方向
    @Column(value="to_id",notNull=true)
    public String sessionId = null;
    @Column("fname")
    public String fname;
    @Column(value="time_stamp",notNull=true)
    public long timeStamp=System.currentTimeMillis();
    @Column("room")
    public Room room;
    @Column("contact")
    public Contact speaker;
    @Column("at_ids")
    public String atIds;
    @Column("at_type")
    public ChatAtType atType; 
    /**
     * Set at construction and replaced by clone. It is part of the duplicate key in needInsert.
     */
    @Column("local_id")
    public String localId = String.valueOf(System.nanoTime());
    @Column("location")
    public int location = 0;
    /**
     * Stays -1 until a server or local key is assigned.
     */
    @Column("msg_key")
    public long msgKey = -1;
    @Column("last_msg_key")
    public long lastMsgKey = 0;
    @Column("status")
    public MessageStatus status;
    @Column(value="type",notNull=true)
    public MessageType type;
    @Column(value="data0",notNull=true)
    public String data0;
    @Column("data1")
    public String data1;
    @Column("data2")
    public String data2;
    @Column("data3")
    public String data3;
    @Column(value="data4")
    public String data4;
    @Column("data5")
    public String data5;
    @Column("data6")
    public String data6;
    @Column("num0")
    public int num0;
    @Column("num1")
    public int num1;

    @Column("xml")
    private XMPPNode xmlNode;

    // 由xml节点映射的消息内容
    public AppMsg appMsg;
    public BusinessCard businessCard;
    public FeedTalk feedTalk;
    public GroupFeed groupFeed;
    public GroupFeedComment groupFeedComment;
    public GroupVote groupVote;
    public LiveGiftMsg liveGiftMsg;

    @Column("playtime")
    public Integer playTime = 0;
    // 消息移除标志, 用于会话列表展示
    @Column("removed")
    public boolean isRemoveFromList = false;
    // 数据库中已经删除，用于通知
    @Column("deleted")
    public boolean isDeleted = false;

    // the secret image being sent: ids and names of its sizes and the auth key of the upload
    public String imageHId;
    public String imageHName;
    public String imageNId;
    public String imageNName;
    public String imageSId;
    public String imageSAuthKey;
    public boolean isSecret;

    /**
     * Running traffic count in KB, shared by all instances and consumed by buildGprsNotification.
     */
    public static int mStaticsFlowSizeByKB = 0;

    public static MessageHistory buildGprsNotification(final long timeStamp, final String sessionId) {
        final MessageHistory message = new MessageHistory();
        message.source = MessageSource.SINGLE;
        message.direction = MessageDirection.RECV_FROM_SERVER;
        // One millisecond past the given time, so this notice sorts after the message at
        // timeStamp.
        message.timeStamp = timeStamp + 1;// time tick
        message.sessionId = sessionId;
        message.type = MessageType.INFO;
        // Worked number: a count of 100 KB gives (int)(108.6 + 15) = 123 KB. The counter is then
        // reset, so each notice covers only traffic since the previous one.
        message.data0 = "本次通话消耗手机流量" + (int)(mStaticsFlowSizeByKB * 1.086 + 15) + "KB";
        mStaticsFlowSizeByKB = 0;// 计算过要重置计数
        return message;
    }

    public static void clearLocalMesg(final String sessionId, final MessageSource msgSource) {

        // Deletes every row of the session, then zeroes the contact's or room's max_msgid and
        // pending_msg_id, plus unread_count for rooms. Any source other than SINGLE is treated as
        // a room.
        From query = new Delete().from(MessageHistory.class).where("msg_source=? and to_id=?",
                msgSource, sessionId);
        query.execute();
        if (msgSource == MessageSource.SINGLE) {
            new Update(Contact.class).set("max_msgid = ?, pending_msg_id = ?", 0, 0)
            .where("userid = ?", sessionId).execute();
        } else {
            new Update(Room.class).set("max_msgid = ?, pending_msg_id = ?, unread_count = ?", 0, 0, 0)
            .where("room_id = ?", sessionId).execute();

        }
        Session.reloadMessageHistory();
    }

    /**
     * 获取一条假消息
     */
    public static MessageHistory getFakeMessage(final Contact contact, final String content) {
        final MessageHistory historyModel = new MessageHistory();
        historyModel.source = MessageSource.SINGLE;
        historyModel.direction = MessageDirection.RECV_FROM_SERVER;
        historyModel.sessionId = contact.userId;
        historyModel.speaker = contact;
        historyModel.fname = contact.userName;
        historyModel.lastMsgKey = 0;
        historyModel.msgKey = 0;
        historyModel.type = MessageType.TEXT;
        historyModel.data0 = content;
        historyModel.status = MessageStatus.SEND_SUCCESS;
        return historyModel;
    }

    /**
     * Sets only type and appMsg; parser exceptions propagate to the caller.
     */
    public static MessageHistory getMessageHistoryFromAppMsgXML(final String xml) throws Exception {
        final MessageHistory historyModel = new MessageHistory();
        historyModel.type = MessageType.APPMSG;
        historyModel.appMsg = Utils.parseNode(xml, AppMsg.class);
        return historyModel;
    }

    public static List<MessageHistory> getModulesFromNode(final Message message) {
        final List<MessageHistory> models = new ArrayList<MessageHistory>();
        final MessageHistory template = getTemplateFromNode(message);
        if (template == null) {
            return models;
        }

        // A message without child nodes, or any voip rich body, yields exactly one row. If it
        // carries a private gift with a recordId, it is parsed as a gift. If that parse returns
        // false, the raw message is kept in xmlNode and the row falls back to the body text.
        if (message.richBody == null || message.richBody.mChilds == null
                || message.richBody.mChilds.isEmpty()
                || "voip".equals(message.richBody.type)) {
            // The clone gets a fresh localId, but postProcessMessage replaces it with the rich
            // body's localId when one is present.
            final MessageHistory copy = template.clone();
            models.add(copy);
            copy.postProcessMessage(message, template);
            if (message.richBody != null && message.richBody.privategift != null
                    && !TextUtils.isEmpty(message.richBody.privategift.recordId)) {
                if (parseRichBody(copy, message.richBody, message)) {
                    return models;
                }
                copy.xmlNode = message;
            }
            // 普通消息
            copy.setUnknownMessage(message);
            return models;
        }

        // An aggregated message yields one row per child, and sorting first fixes the order the
        // rows are created in. Keeping each child's location keeps the rows distinct under
        // needInsert's key.
        message.richBody.sortChilds();
        // 聚合消息
        for (XMPPNode child : message.richBody.mChilds) {
            final MessageHistory copy = template.clone();
            models.add(copy);
            copy.postProcessMessage(message, template);
            // Must follow postProcessMessage, which resets location to 0.
            copy.location = child.getLocation();
            final boolean processResult = parseRichBody(copy, child, message);
            if (!processResult) {
                copy.xmlNode = message;
                copy.setUnknownMessage(message);
            }
        }

        return models;
    }

    /**
     * Builds the fields shared by every row of an incoming node: direction, session, speaker,
     * source and time. The from and to ids must be numeric, and an empty time falls back to the
     * current time.
     */
    public static MessageHistory getTemplateFromNode(final Message message) {
        final MessageHistory model = new MessageHistory();
        final long timeStamp = TextUtils.isEmpty(message.time) ? System.currentTimeMillis()
                : Long.parseLong(message.time);
        // 来源，会话id,speaker id, 方向
        MessageSource source = null;
        long sessionId ;
        long speakerId;
        long talkmanId = TalkManager.INSTANCE.getUserId();
        MessageDirection direction = null;

        // For chat, the session is the peer. When the sender is the current user, the message is
        // outgoing and the session is the recipient.
        if (message.type.startsWith("chat")) {
            source = MessageSource.SINGLE;
            long fromUid = Long.parseLong(message.getFromId());
            long toUid = Long.parseLong(message.getToId());
            if (fromUid == talkmanId) {
                direction = MessageDirection.SEND_TO_SERVER;
                speakerId = fromUid;
                sessionId = toUid;
            } else {
                direction = MessageDirection.RECV_FROM_SERVER;
                speakerId = fromUid;
                sessionId = speakerId;
            }
        } else if (message.type.startsWith("muc")) {
            // For muc, the session is the room (the to id) and the speaker is the sender.
            source = MessageSource.GROUP;
            sessionId = Long.parseLong(message.getToId());
            speakerId = Long.parseLong(message.getFromId());
            if (speakerId == talkmanId) {
                direction = MessageDirection.SEND_TO_SERVER;
            } else {
                direction = MessageDirection.RECV_FROM_SERVER;
            }
        } else {
            // Other types are always treated as received, and the from domain decides group or
            // single. For single, the session is whichever side is not the current user, and the
            // speaker is set to that same id.
            final long userId = Long.parseLong(message.getFromId());
            sessionId = Long.parseLong(message.getToId());
            speakerId = userId;
            if ("muc.chat.example".equals(message.getFromDomain())) {
                source = MessageSource.GROUP;
            } else {
                source = MessageSource.SINGLE;
                sessionId = userId == talkmanId ? sessionId : userId;
                speakerId = sessionId;
            }
            direction = MessageDirection.RECV_FROM_SERVER;
        }

        // 拿到会话用户
        Contact contact = load(Contact.class, "userid = ?", speakerId);
        model.direction = direction;
        model.sessionId = String.valueOf(sessionId);
        // An unknown speaker gets a placeholder contact, saved at once and announced by broadcast.
        // Its name is the message's fname when received, otherwise the session id.
        if (contact == null) {
            contact = new Contact();
            contact.userId = String.valueOf(speakerId);
            contact.userName = model.direction == MessageDirection.RECV_FROM_SERVER ? message.fname
                    : String.valueOf(model.sessionId);
            contact.headUrl = Utils.emptyValue();
            contact.save();
            TalkManager.sendUnknownUserBroadcase(contact.userId);
        }
        model.source = source;
        model.status = MessageStatus.SEND_SUCCESS;
        model.timeStamp = timeStamp;
        model.speaker = contact;
        TalkDebugLog.log("set speaker:%s", contact);
        model.fname = message.fname;
        if (model.source == MessageSource.GROUP) {
            final Pair<Room, Boolean> pair = Room.getRoomAndIsNew(model.sessionId,
                            TalkManager.getString(R.string.unknown_room, model.sessionId));
            //是一个新Room或者contact是新的 去请求服务器
            final Room room = pair.first;
            final RoomContactRelation roomContactRelation = load(RoomContactRelation.class,
                    "room = ? and contact = ?", room, model.speaker);
            // Room info is requested when the room was just created or the speaker has no relation
            // row to it yet.
            if (pair.second || roomContactRelation == null) {
                Room.sendQueryRoomInfo(model.sessionId);
            }
            model.room = room;
        }
        return model;
    }

    /**
     * Counts rows that are neither outgoing nor read, capture or reset receipts. An empty list
     * gives 0.
     */
    public static int getUnreadCount(final List<MessageHistory> models) {
        int unreadCount = 0;
        for (MessageHistory message : models) {
            if (message.type != MessageType.READ_SECRET
                    && message.type != MessageType.CAPTURE_SREEN_SECRET
                    && message.type != MessageType.SECRET_GIFT_RESET
                    && message.direction != MessageDirection.SEND_TO_SERVER) {
                unreadCount++;
            }
        }
        return unreadCount;
    }

    private static boolean isFieldTypeEqualsXMPPNode(final Field f) {
        final Class<?> fieldClass = f.getType();
        return null == f.getAnnotation(Column.class)
                && ReflectionUtils.isSubclassOf(fieldClass, XMPPNode.class);
    }

    /**
     * Maps one child node to a type and data columns from the pair of node name and parent
     * rich-body type. A false return makes the caller store the raw message and fall back to the
     * body text. Some early true returns keep a row with only part of its fields filled.
     */
    public static boolean parseRichBody(final MessageHistory model, final XMPPNode body, final Message parentNode) {
        final String bodyNodeId = body.getNodeName();
        final String type = parentNode.richBody.type;
        if ("font".equals(bodyNodeId) && "dialog".equals(type)) {
            model.type = MessageType.TEXT;
            model.data0 = body.getValue();
        } else if ("voice".equals(bodyNodeId) && "dialog".equals(type)) {
            model.type = MessageType.AUDIO;
            final Voice audio = (Voice) body;
            model.data0 = audio.src;
            // playTime stays 0 unless the text is non-empty and digits only.
            model.playTime = (!TextUtils.isEmpty(audio.playTime) && TextUtils
                            .isDigitsOnly(audio.playTime)) ? Integer.valueOf(Integer
                            .parseInt(audio.playTime)) : Integer.valueOf(0);
            // Parsed voice starts as played; setAudioPlayed can switch data1 to unplayed.
            model.data1 = VOICE_PLAYED;
            model.data3 = audio.mp3src;
        } else if ("img".equals(bodyNodeId)) {
            Img mBodyImg = (Img) body;
            if ("dialog".equals(type)) {
                model.type = MessageType.IMAGE;
                model.data0 = mBodyImg.headSrc;
                model.data1 = mBodyImg.originalSrc;
                // The size is kept only when both width and height are digits; otherwise both are
                // 0.
                if (!TextUtils.isEmpty(mBodyImg.width) && !TextUtils.isEmpty(mBodyImg.height)
                        && TextUtils.isDigitsOnly(mBodyImg.width)
                        && TextUtils.isDigitsOnly(mBodyImg.height)) {
                    model.num0 = Integer.parseInt(mBodyImg.width);
                    model.num1 = Integer.parseInt(mBodyImg.height);
                } else {
                    model.num1 = model.num0 = 0;
                }
                model.data6 = mBodyImg.imageType;
            } else if ("secret".equals(type)) {
                model.type = MessageType.SECRET_IMAGE;
                // Secret images carry no text in data0. data1 holds the resource id that read and
                // capture receipts match on.
                model.data0 = "";
                model.data1 = mBodyImg.resourceId;
            } else if ("readsecret".equals(type)) {
                model.type = MessageType.READ_SECRET;
                model.data0 = "";
                model.data1 = mBodyImg.resourceId;
            } else if ("capturesreensecret".equals(type)) {
                model.type = MessageType.CAPTURE_SREEN_SECRET;
                // Capture receipts keep the msgkey in data0, and getMessageNode sends it back from
                // there.
                model.data0 = mBodyImg.msgkey;
                model.data1 = mBodyImg.resourceId;
            } else {
                return false;
            }
        } else if ("secret_gift".equals(bodyNodeId)) {
            Privategift gift = (Privategift) body;
            if(gift != null) { 
                model.recordId =gift.recordId;
                model.secretGiftState= gift.status;
                model.secretGiftPostscript = gift.postscript;
                model.secretGiftImg = gift.picUrl;
                model.secretGiftActurl = gift.actUrl;                
                model.secretFromId  =gift.recordFromId;
                model.secretToId = gift.recordToId;
                model.secretGiftActurlForIos = gift.giftUrlforIos;
                model.secretGiftName = gift.giftName;
                model.secretGiftLevel = gift.level;
                
                // Gift rows show the sender name from fname in data0 and the gift text in data1.
                model.data0 = model.fname;
                model.data1 = gift.content;                 
            }
            if("secret_gift".equals(type)){
                model.type = MessageType.SECRET_GIFT;
            } else if("open_secret_gift".equals(type)){
                model.type = MessageType.OPEN_SECRET_GIFT;
                // An open receipt forces state "2" whatever status the node carried.
                model.secretGiftState = "2";                
            } else if("secret_gift_reset".equals(type)) {
                model.type = MessageType.SECRET_GIFT_RESET;               
            } else {               
               // An unrecognised gift type still counts as parsed, with gift fields filled and
               // type left unchanged.
               return true;
            }
            
        } else if ("emotion".equals(bodyNodeId) && "bigemj".equals(type)) {
            model.type = MessageType.BIG_EMJ;
            model.data0 = body.getValue();
        } else if ("poi".equals(bodyNodeId) && "location".equals(type)) {
            model.type = MessageType.POI;
            final Poi poi = (Poi) body;
            model.data0 = poi.longitude;
            model.data1 = poi.latitude;
            model.data2 = poi.address;
            model.data3 = poi.mapurl;
        } else if ("businesscard".equals(bodyNodeId) && "icard".equals(type)) {
            model.type = MessageType.BUSINESS_CARD;
            model.data0 = BusinessCard.class.getName();
            model.xmlNode = body;
            model.businessCard = (BusinessCard) model.xmlNode;
        } else if ("groupinfo".equals(bodyNodeId) && "invitetogroup".equals(type)) {
            model.type = MessageType.LBS_GROUP_INVITE;
            final GroupInfo groupinfo = (GroupInfo) body;
            model.data0 = groupinfo.groupId;
            model.data1 = groupinfo.groupType;
            model.data2 = groupinfo.groupTitle;
            model.data3 = groupinfo.groupDescription;
            model.data4 = groupinfo.groupHeadUrl;
            model.data5 = groupinfo.inviteDesc;
        } else if ("activity".equals(bodyNodeId)) {
            if ("createactivity".equals(type)) {
                final LbsActivity lbsActivity = (LbsActivity) body;
                model.type = MessageType.LBS_GROUP_CREATE_ACTIVITY;
                model.data0 = lbsActivity.id.getValue();
                model.data1 = lbsActivity.subject.getValue();
                model.data2 = lbsActivity.time.getValue();
                // An activity without a location is still accepted, with data5 left unset.
                if (lbsActivity.location == null) {
                    return true;
                }
                model.data5 = lbsActivity.location.address.getValue();
            } else if ("cancelactivity".equals(type)) {
                final LbsActivity lbsActivity = (LbsActivity) body;
                model.type = MessageType.LBS_GROUP_CANCEL_ACTIVITY;
                model.data0 = lbsActivity.id.getValue();
                model.data1 = lbsActivity.subject.getValue();
                model.data2 = lbsActivity.time.getValue();
                if (lbsActivity.location == null) {
                    return true;
                }
                model.data5 = lbsActivity.location.address.getValue();
            } else {
                return false;
            }
        } else if ("album".equals(bodyNodeId)) {
            if ("uploadphotos".equals(type)) {
                final Album album = (Album) body;
                model.type = MessageType.LBS_GROUP_UPLOAD_PHOTOS;
                model.data0 = album.id;
                model.data1 = album.title;

                if (album.photos == null || album.photos.photoList == null) {
                    return true;
                }
                // data2 is the photo count. data3 to data5 are three parallel lists (ids, main
                // urls, large urls) joined by ReflectionUtils.
                model.data2 = String.valueOf(album.photos.photoList.size());
                final ArrayList<String> ids = new ArrayList<String>();
                final ArrayList<String> imgUrls = new ArrayList<String>();
                final ArrayList<String> imgLargeUrls = new ArrayList<String>();
                for (int i = 0; i < album.photos.photoList.size(); ++i) {
                    final Photo photo = album.photos.photoList.get(i);
                    ids.add(photo.id);
                    imgUrls.add(photo.imgMainUrl);
                    imgLargeUrls.add(photo.imgLargeUrl);
                }
                model.data3 = ReflectionUtils.getStringFromArrayList(ids);
                model.data4 = ReflectionUtils.getStringFromArrayList(imgUrls);
                model.data5 = ReflectionUtils.getStringFromArrayList(imgLargeUrls);
            } else {
                return false;
            }
        } else if ("feed_to_talk".equals(bodyNodeId) && "feed_to_talk".equals(type)) {
            model.type = MessageType.FEED_TO_TALK;
            model.feedTalk = (FeedTalk) body;
            // feedTalk.type must be numeric, and only the listed feed types are accepted.
            final Feed2TalkType typeIndex = Feed2TalkType.getFeed2TalkType(Integer
                    .parseInt(model.feedTalk.type));
            switch (typeIndex) {
                case SHARE_LIVE:
                case SHARE_PHOTO:
                case SHARE_ALBUM:
                case SHARE_LISTING:
                case LISTING:
                case STATUS:
                case PHOTO:
                case ALBUM:
                case LIVE:
                case VIDEO:
                case LINK:
                case NAME_CARD:
                case SHORT_VIDEO:
                    break;
                default:
                    return false;
            }
        } else if ("appmsg".equals(bodyNodeId) && "appmsg".equals(type)) {
            model.type = MessageType.APPMSG;
            model.data0 = AppMsg.class.getName();
            model.xmlNode = body;
            model.appMsg = (AppMsg) model.xmlNode;
            // Accepted only with sdkVer "1.0" and an app type from 1 to 11.
            if (!"1.0".equals(model.appMsg.sdkVer)) {
                return false;
            } else {
                String appType = Utils.escapeXml(Utils.getNodeValue(model.appMsg.type));
                if (TextUtils.isEmpty(appType)) {
                    return false;
                }
                switch (Integer.parseInt(appType)) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        break;
                    default:
                        return false;
                }
            }

        } else if ("group_feed".equals(bodyNodeId) && "group_feed".equals(type)) {
            model.type = MessageType.GROUP_FEED;
            model.data0 = GroupFeed.class.getName();
            model.xmlNode = body;
            model.groupFeed = (GroupFeed) model.xmlNode;
            // Only newsFeedType 1620 to 1622 is accepted; comments below use the same set.
            switch (Integer.parseInt(model.groupFeed.newsFeedType)) {
                case 1620:
                case 1621:
                case 1622:
                    break;
                default:
                    return false;
            }
        } else if ("group_feed_comment".equals(bodyNodeId) && "group_feed_comment".equals(type)) {
            model.type = MessageType.GROUP_FEED_COMMENT;
            model.data0 = GroupFeedComment.class.getName();
            model.xmlNode = body;
            model.groupFeedComment = (GroupFeedComment) model.xmlNode;
            switch (Integer.parseInt(model.groupFeedComment.newsFeedType)) {
                case 1620:
                case 1621:
                case 1622:
                    break;
                default:
                    return false;
            }
        } else if ("video".equals(bodyNodeId) && "video".equals(type)) {
            model.type = MessageType.VIDEO;
            final Video video = (Video) body;
            model.data0 = video.videoUrl;
            model.data1 = video.thumbnail;
            model.data2 = video.size;
            model.playTime = (!TextUtils.isEmpty(video.playtime) && TextUtils
                    .isDigitsOnly(video.playtime)) ? Integer.valueOf(Integer
                    .parseInt(video.playtime)) : Integer.valueOf(0);
        } else if ("voice".equals(bodyNodeId) && "audio".equals(type)) {
            model.type = MessageType.MUSIC_AUDIO;
            final Voice audio = (Voice) body;
            model.data0 = audio.src;
            model.playTime = (!TextUtils.isEmpty(audio.playTime) && TextUtils
                    .isDigitsOnly(audio.playTime)) ? Integer.valueOf(Integer
                    .parseInt(audio.playTime)) : Integer.valueOf(0);
            model.data1 = VOICE_PLAYED;
            model.data3 = audio.mp3src;
            model.data4 = audio.filetype;
            model.data5 = audio.filesize;
        } else if ("group_vote".equals(bodyNodeId) && "group_vote".equals(type)) {
            model.type = MessageType.GROUP_VOTE;
            model.data0 = GroupVote.class.getName();
            model.xmlNode = body;
            model.groupVote = (GroupVote) model.xmlNode;
        } else if ("gift".equals(bodyNodeId) && "giftmsg".equals(type)) {
            model.type = MessageType.LIVE_GIFT_MSG;
            model.xmlNode = body;
            model.liveGiftMsg = (LiveGiftMsg) model.xmlNode;
            model.data0 = model.liveGiftMsg.anchorName;
            model.data1 = model.liveGiftMsg.giftName;
        } else {
            model.xmlNode = parentNode;
            return false;
        }
        return true;
    }

    /**
     * Applies per-row values from the node on top of a clone: the rich body's localId if present,
     * location 0, and the server keys, which must be numeric. For groups it also sets room and
     * mentions. atType "1" means a partial mention and "2" means all; other values leave atType as
     * it was.
     */
    private void postProcessMessage(final Message message, final MessageHistory template) {
        if (message.richBody != null) {
            localId = message.richBody.localId == null ? localId : message.richBody.localId;
        }
        location = 0;
        // 服务器分配key
        lastMsgKey = Long.parseLong(message.lastMsgkey);
        msgKey = Long.parseLong(message.msgkey);
        if (source == MessageSource.GROUP) {
            room = template.room;
            if (message.richBody != null && !TextUtils.isEmpty(message.richBody.atType)) {
                if (message.richBody.atType.equals("1")) {
                    atType = ChatAtType.AT_PART;
                } else if (message.richBody.atType.equals("2")) {
                    atType = ChatAtType.AT_ALL;
                }
            }
            if (message.richBody != null) {
                atIds = message.richBody.atIds;
            }
        }
    }

    /**
     * Rebuilds feedTalk from the flat columns. data0 holds "type|feedId|userId|sourceId", e.g.
     * "3|77|100|200" gives feedId "77". data6 holds "goodId|likeCount|isLike". Each must have at
     * least that many '|'-separated parts, or indexing throws.
     */
    private void processFeedMessage() {
        String feed0[];
        int t;
        String feed2[];
        boolean isFollow = false;
        feed0 = data0.split("\\|");
        t = Integer.parseInt(feed0[0]);
        feedTalk = new FeedTalk();
        feedTalk.type = feed0[0];
        feedTalk.feedId = feed0[1];
        feedTalk.userId = feed0[2];
        feedTalk.sourceId = feed0[3];
        feedTalk.userName = data1;
        feed2 = data6.split("\\|");
        feedTalk.goodId = feed2[0];
        feedTalk.likeCount = feed2[1];
        feedTalk.isLike = feed2[2];
        // Each SHARE_ case sets isFollow and falls through into its plain counterpart. The shared
        // and plain variants use one mapping and differ only in isFoward "1" versus "0". STATUS
        // takes isFoward from data3, and NAME_CARD, VIDEO and LINK always set "1".
        switch (Feed2TalkType.getFeed2TalkType(t)) {
            case SHARE_LIVE:
                isFollow = true;
            case LIVE:
                feedTalk.content = data2;
                feedTalk.mainUrl = data3;
                feedTalk.mediaId = data4;
                feedTalk.isFoward = isFollow ? "1" : "0";
                break;
            case SHARE_PHOTO:
                isFollow = true;
            case PHOTO:
                feedTalk.mainUrl = data3;
                feedTalk.mediaId = data4;
                feedTalk.isFoward = isFollow ? "1" : "0";
                break;
            case SHARE_LISTING:
                isFollow = true;
            case LISTING:
                feedTalk.title = data2;
                feedTalk.content = data3;
                feedTalk.isFoward = isFollow ? "1" : "0";
                break;
            case STATUS:
                feedTalk.content = data2;
                feedTalk.isFoward = data3;
                break;
            case SHARE_ALBUM:
                isFollow = true;
            case ALBUM:
                feedTalk.title = data2;
                feedTalk.mainUrl = data3;
                feedTalk.mediaId = data4;
                feedTalk.content = data5;
                feedTalk.isFoward = isFollow ? "1" : "0";
                break;
            case NAME_CARD:
                feedTalk.content = data2;
                feedTalk.mainUrl = data3;
                feedTalk.shareIcon = data4;
                feedTalk.linkUrl = data5;
                feedTalk.isFoward = "1";
                break;
            case VIDEO:
                feedTalk.content = data2;
                feedTalk.mainUrl = data3;
                feedTalk.videoUrl = data4;
                feedTalk.isFoward = "1";
                break;
            case LINK:
                feedTalk.content = data2;
                feedTalk.mainUrl = data3;
                feedTalk.shareIcon = data4;
                feedTalk.linkUrl = data5;
                feedTalk.isFoward = "1";
                break;
            default:
                break;
        }
    }

    public static void setAudioPlayed(final List<MessageHistory> models, final boolean isPlay) {
        for (final MessageHistory history : models) {
            if (history.type == MessageType.AUDIO || history.type == MessageType.MUSIC_AUDIO) {
                history.data1 = isPlay ? VOICE_PLAYED : VOICE_UNPLAYED;
            }
        }
    }

    /**
     * Fallback for nodes that cannot be mapped. A non-empty plain body becomes an OTHER row with
     * that text; otherwise an INFO row with the unknown-message string.
     */
    private void setUnknownMessage(final Message parentNode) {
        if (parentNode == null || parentNode.body == null || parentNode.body.text == null
                || TextUtils.isEmpty(parentNode.body.text.getValue())) {
            data0 = TalkManager.getString(R.string.unknown_message);
            type = MessageType.INFO;
        } else {
            data0 = parentNode.body.text.getValue();
            type = MessageType.OTHER;
        }
    }

    private void setXmlNodeFieldFromDB() {
        final Class<?> nodeClass = type.getNodeClass();
        if (nodeClass == null) {
            return;
        }
        final Field xmlField = INNER_NODE_FIELD_MAP.get(nodeClass);
        try {
            xmlField.set(this, xmlNode);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void setXmlNodeFromField() {
        final Class<?> nodeClass = type.getNodeClass();
        if (nodeClass == null) {
            return;
        }
        // For every type with a node class, data0 is overwritten with the class name, whatever it
        // held before.
        data0 = nodeClass.getName();
        final Field xmlField = INNER_NODE_FIELD_MAP.get(nodeClass);
        try {
            xmlNode = (XMPPNode) xmlField.get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The copy is detached from the original: it gets a fresh localId, clears the deleted and
     * removed flags, and clones speaker and room. Returns null if cloning is unsupported.
     */
    @Override
    public MessageHistory clone() {
        try {
            final MessageHistory model = (MessageHistory) super.clone();
            model.isDeleted = false;
            model.isRemoveFromList = false;
            model.localId = String.valueOf(System.nanoTime());
            if (speaker != null) {
                model.speaker = speaker.clone();
            }
            if (room != null) {
                model.room = room.clone();
            }
            model.setId(null);
            return model;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * sessionId must be numeric. Sent messages go from the current user to the session; everything
     * else is treated as received.
     */
    public Pair<Long, Long> getFromAndToUid() {
        final long myUserId = TalkManager.INSTANCE.getUserId();
        final long otherId = Long.parseLong(sessionId);
        switch (direction) {
            case SEND_TO_SERVER:
                return Pair.create(myUserId, otherId);
            case RECV_FROM_SERVER:
                return Pair.create(otherId, myUserId);
        }
        return Pair.create(otherId, myUserId);
    }

    public Message getMessageNode() {
        return getMessageNode(false);
    }

    /**
     * 生成消息结构
     */
    public Message getMessageNode(boolean retry) {
        // Group stanzas go to the room, with the current user id as resource. Single ones go to
        // sessionId, with subType "1000" for public accounts and "1" otherwise. Types without
        // their own case become a "font" node carrying data0 and any mention info.
        final Message message = new Message();
        // JID
        switch (source) {
            case GROUP:
                message.from = String.format("%s@%s/%d", room.roomId, "muc.chat.example", TalkManager.INSTANCE.getUserId());
                message.to = String.format("%s@%s", room.roomId, "muc.chat.example");
                message.type = "muc";
                message.fname = fname;
                break;
            case SINGLE:
            default:
                message.from = String.format("%d@%s", TalkManager.INSTANCE.getUserId(),
                        "m.chat.example");
                message.to = String.format("%s@%s", sessionId, "m.chat.example");
                message.type = "chat";
                message.fname = fname;
                if (PublicAccount.PUBLIC_ACCOUNTS.contains(sessionId)) {
                    message.subType = "1000";
                } else {
                    message.subType = "1";
                }
                break;
        }
        if (retry) {
            message.retry = "1";
        }

        // 消息体
        message.richBody = new RichBody();
        message.richBody.localId = localId;
        // 获取节点
        XMPPNode childNode = null;
        switch (type) {
            default: {
                childNode = new XMPPNode("font");
                childNode.setValue(data0);
                if (atType == ChatAtType.AT_PART) {
                    message.richBody.atType = "1";
                    message.richBody.atIds = atIds;
                } else if (atType == ChatAtType.AT_ALL) {
                    message.richBody.atType = "2";
                }
                message.richBody.fonts.add(childNode);
            }
                break;
            case LIVE_GIFT_MSG:
                message.richBody.liveGiftMsg = liveGiftMsg;
                break;
            case VIDEO:
                Video video = new Video();
                video.videoUrl = data0;
                video.thumbnail = data1;
                video.size = data2;
                video.playtime = String.valueOf(playTime);
                message.richBody.video = video;
                break;
            case GROUP_VOTE:
                message.richBody.groupVote = groupVote;
                break;
            case GROUP_FEED_COMMENT:
                message.richBody.groupFeedComment = groupFeedComment;
                break;
            case GROUP_FEED:
                message.richBody.groupFeed = groupFeed;
                break;
            case AUDIO:
            case MUSIC_AUDIO: {
                final Voice audio;
                audio = new Voice();
                audio.src = data0;
                audio.playTime = String.valueOf(playTime);
                audio.mp3src = data3;
                if (type == MessageType.MUSIC_AUDIO) {
                    audio.filetype = data4;
                    audio.filesize = data5;
                }
                childNode = audio;
                message.richBody.voices.add(audio);
            }
                break;
            case IMAGE: {
                Img img = new Img();
                img.headSrc = data0;
                img.originalSrc = data1;
                img.width = String.valueOf(num0);
                img.height = String.valueOf(num1);
                // A null or empty data6 sends image type "0".
                img.imageType = ("".equals(data6) || data6 == null) ? "0" : data6;
                childNode = img;
                message.richBody.imgs.add(img);
            }
                break;
            case SECRET_IMAGE: {
                Img img = new Img();
                img.resourceId = data1;
                childNode = img;
                message.richBody.imgs.add(img);
            }
                break;
            case READ_SECRET:
            case CAPTURE_SREEN_SECRET: {
                Img img = new Img();
                img.resourceId = data1;
                img.msgkey = data0;
                childNode = img;
                message.richBody.imgs.add(img);
            }
                break;
            case SECRET_GIFT: {
                Privategift gift = new Privategift();                
                gift.recordId= recordId;
                gift.postscript = secretGiftPostscript;
                gift.status = secretGiftState;
                gift.level = secretGiftLevel;
                gift.picUrl = secretGiftImg;
                gift.actUrl = secretGiftActurl;                
                gift.giftUrlforIos = secretGiftActurlForIos;
                gift.giftName = secretGiftName;
                gift.recordFromId = secretFromId;
                gift.recordToId = secretToId;
                message.richBody.privategift = gift;
                break;
            }
            case OPEN_SECRET_GIFT: {
                Privategift gift = new Privategift();
                gift.recordId = recordId;
                gift.postscript = secretGiftPostscript;
                gift.status = secretGiftState;
                gift.level = secretGiftLevel;
                gift.picUrl = secretGiftImg;
                gift.actUrl = secretGiftActurl;
                gift.giftName = secretGiftName;
                gift.giftUrlforIos = secretGiftActurlForIos;
                gift.recordFromId = secretFromId;
                gift.recordToId = secretToId;
                gift.content = data1;
                message.richBody.privategift = gift;
                break;
            }
            case SECRET_GIFT_RESET: {
                Privategift gift = new Privategift();
                gift.recordId = recordId;
                gift.postscript = secretGiftPostscript;
                gift.status = secretGiftState;
                gift.level = secretGiftLevel;
                gift.picUrl = secretGiftImg;
                gift.actUrl = secretGiftActurl;
                gift.giftName = secretGiftName;
                gift.giftUrlforIos = secretGiftActurlForIos;
                gift.recordFromId = secretFromId;
                gift.recordToId = secretToId;
                message.richBody.privategift = gift;
                break;
            }
            case BIG_EMJ: {
                childNode = new XMPPNode("emotion");
                childNode.setValue(data0);
                message.richBody.emotions.add(childNode);
            }
                break;
            case POI: {
                final Poi poi = new Poi();
                poi.longitude = data0;
                poi.latitude = data1;
                poi.address = data2;
                poi.mapurl = data3;
                childNode = poi;
                message.richBody.pois.add(poi);
            }
                break;
            case BUSINESS_CARD:
                message.richBody.businessCards.add(businessCard);
                break;
            case LBS_GROUP_INVITE: {
                final GroupInfo groupInfo = new GroupInfo();
                groupInfo.groupId = data0;
                groupInfo.groupType = data1;
                groupInfo.groupTitle = data2;
                groupInfo.groupDescription = data3;
                groupInfo.groupHeadUrl = data4;
                groupInfo.inviteDesc = data5;
                childNode = groupInfo;
                message.richBody.groupInfos.add(groupInfo);
            }
                break;
            case APPMSG:
                message.richBody.appMsg = appMsg;
                break;
            case LBS_GROUP_CREATE_ACTIVITY:
            case LBS_GROUP_CANCEL_ACTIVITY:
                final LbsActivity lbsActivity = new LbsActivity();
                final Id id = new Id();
                id.setValue(data0);
                lbsActivity.id = id;
                final Subject subject = new Subject();
                subject.setValue(data1);
                lbsActivity.subject = subject;
                final Time time = new Time();
                time.setValue(data2);
                lbsActivity.time = time;
                final Location location = new Location();
                final Address location_address = new Address();
                location_address.setValue(data5);
                location.address = location_address;
                lbsActivity.location = location;
                message.richBody.activities.add(lbsActivity);
                break;
            case LBS_GROUP_UPLOAD_PHOTOS:
                final Album album = new Album();
                album.id = data0;
                album.title = data1;

                final Photos photos = new Photos();
                final ArrayList<String> ids = ReflectionUtils.getArrayListFromString(data3);
                final ArrayList<String> imgUrls = ReflectionUtils.getArrayListFromString(data4);
                final ArrayList<String> imgLargeUrls = ReflectionUtils.getArrayListFromString(data5);
                // Stops at the shortest of the three lists, so lists of different lengths never
                // index past an end.
                for (int i = 0; i < ids.size() && i < imgUrls.size() && i < imgLargeUrls.size(); ++i) {
                    final Photo photo = new Photo();
                    photo.id = ids.get(i);
                    photo.imgMainUrl = imgUrls.get(i);
                    photo.imgLargeUrl = imgLargeUrls.get(i);
                    photos.photoList.add(photo);
                }
                album.photos = photos;
                message.richBody.albums.add(album);
                break;
            case FEED_TO_TALK:
                message.richBody.feed = feedTalk;
                break;
        }
        message.richBody.type = type.getRichbodyType();
        return message;
    }

    @Override
    public String getMsgkey() {
        return String.valueOf(msgKey);
    }

    public XMPPNode getSavedXmlNode() {
        return xmlNode;
    }

    @Override
    public String getSessionId() {
        return String.valueOf(sessionId);
    }

    @Override
    public MessageSource getSource() {
        return source;
    }

    @Override
    public boolean isValid() {
        // && binds tighter than ||. Received messages are always valid, sent ones only with status
        // SEND_SUCCESS, and any other direction is invalid.
        return direction == MessageDirection.RECV_FROM_SERVER
                || direction == MessageDirection.SEND_TO_SERVER
                && status == MessageStatus.SEND_SUCCESS;
    }

    // 已存在时返回false，发送方向的消息沿用库中的id并保存
    @Override
    public boolean needInsert() {
        // The duplicate key is local_id plus direction plus location. The rows of one aggregated
        // message share a localId but differ in location, so they are stored as separate rows.
        final MessageHistory appMessageInDb = new Select().from(MessageHistory.class)
                .where("local_id = ? and direction = ? and location = ?", localId, direction,
                        location).executeSingle();
        if (appMessageInDb != null) {
            // A sent message already in the table takes over the stored row id and overwrites that
            // row, so a resend updates in place instead of inserting.
            if (direction == MessageDirection.SEND_TO_SERVER) {
                setId(appMessageInDb.getId());
                save();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onAfterSave(final boolean isNew) {
        super.onAfterSave(isNew);
        if (status == MessageStatus.SEND_SUCCESS && direction == MessageDirection.SEND_TO_SERVER
                && type != MessageType.INFO) {
            // After a send succeeds, rows inserted later (higher Id) in the same session and
            // source that are still SEND_ING get this message's msg_key.
            new Update(MessageHistory.class).set("msg_key = ?", msgKey)
                    .where(
                            "Id > ? and status = ? and direction = ? and to_id = ? "
                                    + "and msg_source = ?", getId(), MessageStatus.SEND_ING,
                            MessageDirection.SEND_TO_SERVER, sessionId, source).execute();
        }
        // Receipt types update the row they refer to instead of the session summary. Every other
        // type refreshes the session through Session.updateSession.
        switch (type) {
            case READ_SECRET:
                // A READ_SECRET marks the SECRET_IMAGE in this session with the same resource id
                // (data1) as destroyed in data3.
                new Update(MessageHistory.class).set("data3 = ?", DESTORY)
                        .where("data1 = ? and type = ? and to_id = ?", data1,
                                MessageType.SECRET_IMAGE, sessionId).execute();
                break;
            case OPEN_SECRET_GIFT:
                // Opening a gift sets the SECRET_GIFT row with the same recordId in this session
                // to state "2", the same value parseRichBody gives OPEN_SECRET_GIFT.
                new Update(MessageHistory.class).set("secret_gift_stute = ?", "2")
                        .where("type = ? and to_id = ? and recordId = ?",
                                MessageType.SECRET_GIFT, sessionId, recordId).execute();
                break;
            case SECRET_GIFT_RESET:
                // A reset copies its own state onto the matching SECRET_GIFT row.
                new Update(MessageHistory.class).set("secret_gift_stute = ?", secretGiftState)
                        .where("type = ? and to_id = ? and recordId = ?",
                                MessageType.SECRET_GIFT, sessionId, recordId).execute();
                break;
            case CAPTURE_SREEN_SECRET:
                new Update(MessageHistory.class).set("data3 = ?", CAPTURE)
                        .where("data1 = ? and type = ? and to_id = ?", data1,
                                MessageType.SECRET_IMAGE, sessionId).execute();
                break;
            default:
                com.meltavex.chimesns.android.talk.db.module.Session.updateSession(this);
                break;
        }
        // 超过20条限制
        if (direction == MessageDirection.RECV_FROM_SERVER) {
            // Counts received rows in this session whose time_stamp is newer than 2 seconds before
            // this message. For example, with timeStamp 10000 ms, rows after 8000 ms count. The
            // broadcast fires only above 20 such rows, only for a new insert, and only if msgKey
            // is at least the local key for this session.
            final int count = (int) BaseTalkDao
                    .queryLong(
                            "select COUNT(*) from history where to_id = ? and msg_source = ? and "
                                    + "direction = ? and time_stamp > ?",
                            new String[] {
                                    sessionId, source.name(), MessageDirection.RECV_FROM_SERVER.name(),
                                    String.valueOf(timeStamp
                                            - TimeUnit.SECONDS.toMillis(2)) });
            // sessionId must parse as a long here, or NumberFormatException is thrown.
            final long baseKey = Long.parseLong(sessionId);
            boolean increase = false;
            switch (source) {
                case GROUP:
                    if (msgKey >= BaseSendAction.roomMsgInfo.getMaxMsgId(baseKey)) {
                        increase = true;
                    }
                    break;
                case SINGLE:
                    if (msgKey >= BaseSendAction.contactMsgInfo.getMaxMsgId(baseKey)) {
                        increase = true;
                    }
                    break;
                default:
                    break;
            }
            if (count > 20 && increase && isNew) {
                TalkManager.INSTANCE.sendTooManyUnreadBroadcast(sessionId, source);
            }
        }
        // After the write, copies xmlNode back into the type-specific field so in-memory callers
        // see the node again.
        setXmlNodeFieldFromDB();
    }

    @Override
    public void onBeginSave(final boolean isNew) {
        super.onBeginSave(isNew);
        // For group messages, room and sessionId are reconciled before the write. An empty
        // sessionId is taken from the room; otherwise the room is reloaded by room_id, replacing
        // the one held in memory.
        if (source == MessageSource.GROUP) {
            if (TextUtils.isEmpty(sessionId) && room != null) {
                sessionId = room.roomId;
            } else if (!TextUtils.isEmpty(sessionId)) {
                room = load(Room.class, "room_id = ?", sessionId);
            }
        }
        // 发送的消息
        if (direction == MessageDirection.SEND_TO_SERVER && type != MessageType.INFO) {
            // Only outgoing non-INFO messages get keys here. SEND_ING takes the local key for this
            // session from the group counter, or from the single counter for any other source.
            // SEND_FAILED reads back the key already stored for this row id, so a retry keeps its
            // earlier key. In both cases lastMsgKey equals msgKey.
            switch (status) {
                case SEND_ING:
                    long baseKey = Long.parseLong(sessionId);
                    IGetLocalMsgInfo action = null;
                    switch (source) {
                        case GROUP:
                            action = BaseSendAction.roomMsgInfo;
                            break;
                        case SINGLE:
                        default:
                            action = BaseSendAction.contactMsgInfo;
                            break;
                    }
                    msgKey = action.getMaxMsgId(baseKey);
                    lastMsgKey = msgKey;
                    break;
                case SEND_FAILED:
                    msgKey = BaseTalkDao.queryLong("select msg_key from history where Id = ?",
                            new String[] {
                                String.valueOf(getId())
                    });
                    lastMsgKey = msgKey;
                    break;
                default:
                    break;
            }
            // 直接设置为读
            if (type == MessageType.AUDIO || type == MessageType.MUSIC_AUDIO) {
                data1 = VOICE_PLAYED;
            }
        }
        // Outgoing messages without a speaker get the current user's contact.
        if (direction == MessageDirection.SEND_TO_SERVER && speaker == null) {
            speaker = load(Contact.class, "userid = ?", TalkManager.INSTANCE.getUserId());
        }

        // 初始保存
        if (isNew && type == MessageType.SECRET_IMAGE) {
            final MessageHistory readSecretHistory = load(getClass(), "data1 = ? and type = ?",
                    data1, MessageType.READ_SECRET);
            if (readSecretHistory != null) {
                data3 = DESTORY;
            } else {
                final MessageHistory captureHistory = load(getClass(),
                        "data1 = ? and type = ?", data1, MessageType.CAPTURE_SREEN_SECRET);
                if (captureHistory != null) {
                    data3 = CAPTURE;
                }
            }
        }

        // Gifts follow the same rule. An existing open receipt supplies the state; failing that, a
        // reset receipt does.
        if (isNew && type == MessageType.SECRET_GIFT) {
            final MessageHistory openSecretGiftHistory = load(getClass(),
                    "recordId = ? and type = ?", recordId, MessageType.OPEN_SECRET_GIFT);
            if(openSecretGiftHistory == null){
               final MessageHistory resetSecretGiftHistory = load(getClass(),
                       "recordId = ? and type = ?", recordId, MessageType.SECRET_GIFT_RESET);
               if (resetSecretGiftHistory != null) {
                   secretGiftState = resetSecretGiftHistory.secretGiftState;
               }
            }else {
                secretGiftState = openSecretGiftHistory.secretGiftState;
            }
        } 
        // On every insert, INFO rows in this session whose msg_key is still 0 take this message's
        // key.
        if(isNew) {
        new Update(MessageHistory.class).set("msg_key = ?", msgKey)
                .where("msg_key = ? and type = ? and to_id = ?", 0, MessageType.INFO, sessionId)
                .execute();
        }
        // Runs last in onBeginSave so the row is written with xmlNode taken from the type-specific
        // field and data0 set to that node's class name. Types without a node class are left
        // alone.
        setXmlNodeFromField();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The map is static but rebuilt on every onCreate, and it is cleared first so it holds
        // only the fields found here. Only public fields without @Column whose type extends
        // XMPPNode qualify. These are appMsg, businessCard, feedTalk, groupFeed, groupFeedComment,
        // groupVote and liveGiftMsg.
        INNER_NODE_FIELD_MAP.clear();
        final Field[] fields = MessageHistory.class.getFields();
        for (Field f : fields) {
            if (isFieldTypeEqualsXMPPNode(f)) {
                INNER_NODE_FIELD_MAP.put(f.getType(), f);
            }
        }
    }

    @Override
    public void onQueryFinish() {
        super.onQueryFinish();
        setXmlNodeFieldFromDB();
        // A business card stored only in data0 to data5 is rebuilt into a BusinessCard and saved
        // again. The save then writes the node and puts the class name into data0.
        if (type == MessageType.BUSINESS_CARD && businessCard == null) {
            businessCard = new BusinessCard();
            businessCard.username = data0;
            businessCard.description = data1;
            businessCard.userid = data2;
            businessCard.headurl = data3;
            businessCard.type = data4;
            businessCard.subtype = data5;
            // update old data
            save();
        } else if (type == MessageType.FEED_TO_TALK && feedTalk == null) {
            // update old version data
            processFeedMessage();
            // Saving makes the rebuilt feedTalk persist through setXmlNodeFromField.
            save();
        }
    }

}
