/*
 * Maps XML element names to node classes and builds a fresh node for a given name. When the class
 * loads, an anonymous HashMap subclass fills itself from its instance initializer. Each listed
 * node is constructed once, only so its getNodeName() can become the key for its class. createNode
 * looks a name up and instantiates the matching class by reflection. If the name is unknown or
 * instantiation fails, it falls back to a plain XMPPNode carrying that name. The map is filled
 * only during static initialization, and afterwards createNode only reads it.
 */
package com.meltavex.chimesns.android.talk.xmpp;

import com.meltavex.chimesns.android.talk.xmpp.node.Ack;
import com.meltavex.chimesns.android.talk.xmpp.node.Address;
import com.meltavex.chimesns.android.talk.xmpp.node.Album;
import com.meltavex.chimesns.android.talk.xmpp.node.Alert;
import com.meltavex.chimesns.android.talk.xmpp.node.AppInfo;
import com.meltavex.chimesns.android.talk.xmpp.node.AppMsg;
import com.meltavex.chimesns.android.talk.xmpp.node.Body;
import com.meltavex.chimesns.android.talk.xmpp.node.BusinessCard;
import com.meltavex.chimesns.android.talk.xmpp.node.Feed;
import com.meltavex.chimesns.android.talk.xmpp.node.FeedTalk;
import com.meltavex.chimesns.android.talk.xmpp.node.FlashChatNode;
import com.meltavex.chimesns.android.talk.xmpp.node.FlashChatNodeToTalk;
import com.meltavex.chimesns.android.talk.xmpp.node.Friend;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeed;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeedComment;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupInfo;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupVote;
import com.meltavex.chimesns.android.talk.xmpp.node.Id;
import com.meltavex.chimesns.android.talk.xmpp.node.Img;
import com.meltavex.chimesns.android.talk.xmpp.node.Info;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.talk.xmpp.node.LbsActivity;
import com.meltavex.chimesns.android.talk.xmpp.node.ListingInfo;
import com.meltavex.chimesns.android.talk.xmpp.node.LiveGiftMsg;
import com.meltavex.chimesns.android.talk.xmpp.node.LiveRoom;
import com.meltavex.chimesns.android.talk.xmpp.node.Location;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;
import com.meltavex.chimesns.android.talk.xmpp.node.MsgKeys;
import com.meltavex.chimesns.android.talk.xmpp.node.Neighbor;
import com.meltavex.chimesns.android.talk.xmpp.node.NewsItems;
import com.meltavex.chimesns.android.talk.xmpp.node.NewsStatus;
import com.meltavex.chimesns.android.talk.xmpp.node.Photo;
import com.meltavex.chimesns.android.talk.xmpp.node.Photos;
import com.meltavex.chimesns.android.talk.xmpp.node.Poi;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;
import com.meltavex.chimesns.android.talk.xmpp.node.Privategift;
import com.meltavex.chimesns.android.talk.xmpp.node.PushMessage;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;
import com.meltavex.chimesns.android.talk.xmpp.node.Relay;
import com.meltavex.chimesns.android.talk.xmpp.node.RichBody;
import com.meltavex.chimesns.android.talk.xmpp.node.Room;
import com.meltavex.chimesns.android.talk.xmpp.node.SelectedItem;
import com.meltavex.chimesns.android.talk.xmpp.node.SelectedItems;
import com.meltavex.chimesns.android.talk.xmpp.node.Stream;
import com.meltavex.chimesns.android.talk.xmpp.node.Stun;
import com.meltavex.chimesns.android.talk.xmpp.node.Subject;
import com.meltavex.chimesns.android.talk.xmpp.node.Success;
import com.meltavex.chimesns.android.talk.xmpp.node.Time;
import com.meltavex.chimesns.android.talk.xmpp.node.Video;
import com.meltavex.chimesns.android.talk.xmpp.node.Voice;
import com.meltavex.chimesns.android.talk.xmpp.node.X;

import java.util.HashMap;

public final class XMPPNodeFactory {
    /**
     * Keyed by node name, with the concrete class as the value. HashMap lookup does not depend on
     * registration order, but every registered node must report a distinct name or class
     * initialization aborts.
     */
    private static final HashMap<String, Class<? extends XMPPNode>> nodeTypes = new HashMap<String, Class<? extends XMPPNode>>() {
        {
            register(new X());
            register(new Item());
            register(new Img());
            register(new Query());
            register(new Body());
            register(new Stream());
            register(new Success());
            register(new Message());
            register(new Room());
            register(new Voice());
            register(new Iq());
            register(new Presence());
            register(new Ack());
            register(new RichBody());
            register(new PushMessage());
            register(new Info());
            register(new NewsStatus());
            // Fully qualified because a bare Error here would resolve to java.lang.Error; the node
            // class of that name is not imported.
            register(new com.meltavex.chimesns.android.talk.xmpp.node.Error());
            register(new MsgKeys());
            register(new GroupInfo());
            register(new LbsActivity());
            register(new Id());
            register(new Subject());
            register(new Address());
            register(new Time());
            register(new Location());
            register(new Album());
            register(new Photos());
            register(new ListingInfo());
            register(new Photo());
            register(new Feed());
            register(new FeedTalk());
            register(new Poi());
            register(new BusinessCard());
            register(new Alert());
            register(new AppMsg());
            register(new AppInfo());
            register(new NewsItems());


            register(new GroupFeed());
            register(new GroupVote());
            register(new SelectedItems());
            register(new SelectedItem());
            register(new Relay());
            register(new Stun());
            register(new Video());
            register(new Neighbor());
            register(new Friend());
            register(new GroupFeedComment());
            register(new LiveRoom());

            // Both flash chat classes can be registered side by side only because their
            // constructors pass different names, flashchat and flash_chat.
            register(new FlashChatNode());
            register(new FlashChatNodeToTalk());
            register(new Privategift());
            register(new LiveGiftMsg());
        }

        // Throws on a name already present. This runs inside the static initializer, so the throw
        // becomes an initialization failure of XMPPNodeFactory, and every later use of the class
        // fails as well.
        private void register(XMPPNode node) {
            if (this.containsKey(node.getNodeName())) {
                throw new RuntimeException("XMPPNodeMap contains node"
                        + node.getNodeName());
            } else {
                this.put(node.getNodeName(), node.getClass());
            }
        }
    };

    /**
     * For a registered name, returns a new instance of that class; for any other name, returns new
     * XMPPNode(nodeName). The result is never null, and each call makes a new object.
     */
    public static XMPPNode createNode(String nodeName) {
        if (XMPPNodeFactory.nodeTypes.containsKey(nodeName)) {
            try {
                // newInstance needs an accessible no-argument constructor. Any Exception here,
                // including one thrown by that constructor, is caught and ignored, so control
                // drops to the generic fallback below.
                return XMPPNodeFactory.nodeTypes.get(nodeName).newInstance();
            } catch (Exception e) {
            }
        }
        // Reached both for unknown names and for failed instantiation, and both give a plain
        // XMPPNode with the requested name.
        return new XMPPNode(nodeName);
    }
}
