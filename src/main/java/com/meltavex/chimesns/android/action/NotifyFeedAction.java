/*
 * Turns incoming feed-notification chat messages into broadcasts that ask the desktop screen to
 * refresh a news-feed count. shouldHandle accepts only messages whose type is "normal", whose feed
 * flag is "true" and that carry a feed node. handle then skips messages sent by the current user's
 * id and matches the feed node's type against fixed comma-separated code lists in a set order. It
 * sends at most one broadcast, whose "from" extra names the matched tab, or, for type "64002", one
 * chosen by subtype. Every broadcast uses the same action string, so receivers can tell them apart
 * only by their extras.
 */
package com.meltavex.chimesns.android.action;

import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

public class NotifyFeedAction extends Action {
    /**
     * Tab keys that sendFeedTabBroadcast maps to the "from" extra.
     */
    public enum FeedTabType {
        ALL, PHOTO, OTHER, SHARE
    }

    public NotifyFeedAction() {
        super(Message.class);
    }

    @Override
    public final boolean shouldHandle(XMPPNode xmppNode) throws Exception {
        // The cast is unchecked, and type and feed are dereferenced directly, so a non-Message
        // node or a null field throws out through the declared exception.
        Message message = (Message) xmppNode;
        return message.type.equals("normal")
                && message.feed.equals("true")
                && message.feedNode != null;
    }

    @Override
    public final void handle(XMPPNode node) {
        Message message = (Message) node;
        new StringBuilder("Recv notify: ").append(message.toString());

        // A sender id that is missing or not numeric counts as another user, so the message is
        // still handled; an empty feed type skips all handling.
        if (!isCurrentUser(message.from) && !TextUtils.isEmpty(message.feedNode.type)) {
            String categories = message.feedNode.type;
            // The subtype is read only in the "64002" branch, which needs it to be non-null.
            String feedType = message.feedNode.subtype;

            // Each check returns on a match, so a code listed more than once takes the first list
            // it appears in: "102" is in the SHARE, OTHER and ALL lists and yields SHARE, while
            // "3912" is in the PHOTO list first and yields PHOTO.
            if (isInCommaList(categories, "501,701,709,2063,2062,3912,708,1113,1411")) {
                sendFeedTabBroadcast(message, FeedTabType.PHOTO);
                return;
            }

            if (isInCommaList(categories, "102,103,104,107,110,117,150,2003,2004,2005,2006,2009,2032,2035,2036,2055,2056,2057,2058,8025")) {
                sendFeedTabBroadcast(message, FeedTabType.SHARE);
                return;
            }

            if (isInCommaList(categories, "102,103,104,107,110,502,601,1011,2003,2004,2009,8201,8030,8024,8025,8026,3905,8120,6002,2055,2056,2057,2058,2060,2061,3912,150,117")) {
                sendFeedTabBroadcast(message, FeedTabType.OTHER);
                return;
            }

            if (isInCommaList(categories, "102,103,104,107,110,502,601,1011,2003,2004,2009,8201,8030,8024,8025,8026,3905,8120,6002,2055,2056,2057,2058,2060,2061,3912,150,117,501,701,709,2063,2062,3912,708,1113,1411")) {
                sendFeedTabBroadcast(message, FeedTabType.ALL);
                return;
            }

            // "64002" appears in none of the lists above, so it reaches this branch. Subtypes
            // "601", "110" and "709" send "notify_new_feed_world", "11111" sends
            // "notify_new_account_world" and "11112" sends "notify_see_world_H5"; any other
            // subtype sends nothing.
            if (!TextUtils.isEmpty(categories) && categories.equals("64002")) {
                if (feedType.equals("601") || feedType.equals("110") || feedType.equals("709")) {
                    Methods.logDebug("NewsFeedActionLog", "看世界订阅号推送");
                    Methods.logDebug("NewsFeedActionLog", "  >>updateWorldNewsCount() >>");
                    Intent intent = new Intent();
                    intent.setAction("com.meltavex.mobile.android:desktop.update_news_feed_count");
                    intent.putExtra("from", "notify_new_feed_world");
                    RenrenApplication.getContext().sendBroadcast(intent);
                } else if (feedType.equals("11111")) {
                    Methods.logDebug("NewsFeedActionLog", "  >>updateWorldAccountNotify() >>");
                    Intent intent = new Intent();
                    intent.setAction("com.meltavex.mobile.android:desktop.update_news_feed_count");
                    intent.putExtra("from", "notify_new_account_world");
                    RenrenApplication.getContext().sendBroadcast(intent);
                } else if (feedType.equals("11112")) {
                    Methods.logDebug("NewsFeedActionLog", "  >>guideToHtml() >>");
                    Intent intent = new Intent();
                    intent.setAction("com.meltavex.mobile.android:desktop.update_news_feed_count");
                    intent.putExtra("from", "notify_see_world_H5");
                    RenrenApplication.getContext().sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Builds the shared refresh intent. The "from" extra is set from the tab, and "isFocus" is
     * true only when the feed node's isFocus string is exactly "true"; null, empty or any other
     * text gives false.
     */
    private static void sendFeedTabBroadcast(Message message, FeedTabType type) {
        Intent intent = new Intent();
        intent.setAction("com.meltavex.mobile.android:desktop.update_news_feed_count");
        switch (type) {
            case ALL:
                intent.putExtra("from", "notify_new_feed_all");
                break;
            case PHOTO:
                intent.putExtra("from", "notify_new_feed_photo");
                break;
            case SHARE:
                intent.putExtra("from", "notify_new_feed_share");
                break;
            case OTHER:
                intent.putExtra("from", "notify_new_feed_other");
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(message.feedNode.isFocus) && message.feedNode.isFocus.equals("true")) {
            intent.putExtra("isFocus", true);
        } else {
            intent.putExtra("isFocus", false);
        }
        RenrenApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Returns true only when userId parses as a long equal to Variables.userId. A null or empty id
     * returns false; "12a" fails to parse, which prints a stack trace and returns false.
     */
    private static boolean isCurrentUser(String userId) {
        boolean isCurrentUser = false;
        if (!TextUtils.isEmpty(userId)) {
            try {
                long id = Long.parseLong(userId);
                isCurrentUser = id == Variables.userId;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return isCurrentUser;
    }

    /**
     * 如果value中包含在以逗号分隔的targetString中
     *
     * @param value        待查找的值
     * @param targetString a1,a2,a3,a4,a5
     * @return 是否
     */
    private static boolean isInCommaList(String value, String targetString) {
        String[] targetArray;
        if (TextUtils.isEmpty(targetString)) {
            return false;
        } else {
            targetArray = targetString.split(",");
        }

        // Matching is by whole token: value "10" against "102,103" is false, because the split
        // yields "102" and "103". The value must be non-null, since equals is called on it.
        if (targetArray.length > 0) {
            for (String target : targetArray) {
                if (value.equals(target)) {
                    return true;
                }
            }
        }
        return false;
    }
}
