/*
 * Turns a chat message that carries a shared feed into flat display fields for a share dialog. The
 * message constructor picks the feed payload: directly for FEED_TO_TALK messages, or from an app
 * message whose type value is "10". Any other message type leaves every field at its initial
 * value. fillFromTalk parses the numeric feed type, switches on the resulting Feed2TalkType,
 * copies only the fields that kind uses, and builds dialogTitle from a string resource, usually
 * formatted with the sender's name. Fields a branch does not assign keep their initial values,
 * such as empty strings, OTHER, false or null.
 */
package com.meltavex.chimesns.android.chat.data;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.orm.Feed2TalkType;
import com.meltavex.chimesns.android.talk.xmpp.node.FeedTalk;

public class FeedShareDialogDataModel {
    /**
     * Stays OTHER when the constructor does not call fillFromTalk or the parsed type has no case
     * in its switch.
     */
    public Feed2TalkType feedType = Feed2TalkType.OTHER;
    //用户名
    public String userName = "";
    //分享title
    public String dialogTitle = "";
    /**
     * Filled from feedTalk.title for photo, album and listing kinds, and from feedTalk.linkTitle
     * for LINK.
     */
    public String title = "";
    public String content = "";
    public String mainUrl = "";
    private MessageHistory message;
    /**
     * Assigned only in the STATUS branch.
     */
    private String srcContent = "";
    /**
     * Kept as the raw string from the feed; assigned for photo, album and listing kinds, and
     * otherwise stays null.
     */
    private String photoCount;
    /**
     * Assigned only for LISTING and SHARE_LISTING, and only when listingInfo is present.
     */
    public String address = "";

    /**
     * True only when listingInfo.hasVideo is exactly "true", the text of Boolean.TRUE; "TRUE" or
     * "1" give false.
     */
    public boolean hasVideo;
    /**
     * For STATUS it comes from the feed's forward flag. Most other kinds set it to a fixed value;
     * LIVE leaves it at false.
     */
    private boolean isForward = false;

    public String nameCardGender = "";
    public String nameCardDes = "";

    /**
     * Leaves every field at its initial value for the caller to fill.
     */
    public FeedShareDialogDataModel() {
    }

    /**
     * message must be non-null because its type is read at once; for APPMSG, appMsg and its type
     * must also be non-null.
     */
    public FeedShareDialogDataModel(MessageHistory message) {
        this.message = message;
        switch (this.message.type) {
            case FEED_TO_TALK:
                fillFromTalk(this.message.feedTalk);
                break;
            case APPMSG:
                // The constant is on the left, so a null type value gives false instead of
                // throwing.
                if ("10".equals(this.message.appMsg.type.getValue())) {
                    fillFromTalk(this.message.appMsg.feedToTalk);
                }
                break;
        }
    }

    private void fillFromTalk(FeedTalk feedTalk) {

        // Integer.parseInt throws NumberFormatException when feedTalk.type is null or not numeric,
        // so nothing below runs in that case.
        Feed2TalkType type = Feed2TalkType.getFeed2TalkType(Integer.parseInt(feedTalk.type));
        // Assigned before the switch, so userName is set for every feed kind, including ones with
        // no case.
        userName = feedTalk.userName;
        switch (type) {
            case STATUS:
                feedType = Feed2TalkType.STATUS;
                // Any non-null flag other than "0" counts as forwarded: "1" gives true, null gives
                // false.
                isForward = (feedTalk.isFoward != null) && !feedTalk.isFoward.equals("0");

                // A forwarded status uses title_5; a plain status uses title_1.
                dialogTitle = isForward ? RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_5) : RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_1);
                content = feedTalk.content;
                srcContent = feedTalk.srcContent;
                break;
            case PHOTO:
                feedType = Feed2TalkType.PHOTO;
                mainUrl = feedTalk.mainUrl;
                photoCount = feedTalk.photoCount;
                // Uses the same resource as SHARE_PHOTO but passes no format argument.
                dialogTitle = RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_3);
                title = feedTalk.title;
                content = feedTalk.content;
                isForward = false;
                break;
            case SHARE_PHOTO:
                feedType = Feed2TalkType.SHARE_PHOTO;
                mainUrl = feedTalk.mainUrl;
                photoCount = feedTalk.photoCount;
                dialogTitle = RenrenApplication.getContext().getString(
                        R.string.feed2talk_dialog_title_3, feedTalk.userName);
                title = feedTalk.title;
                isForward = true;
                break;
            case ALBUM:
                feedType = Feed2TalkType.ALBUM;
                mainUrl = feedTalk.mainUrl;
                photoCount = feedTalk.photoCount;
                dialogTitle = RenrenApplication.getContext().getString(
                        R.string.feed2talk_dialog_title_4, feedTalk.userName);
                title = feedTalk.title;
                isForward = false;
                break;
            case SHARE_ALBUM:
                feedType = Feed2TalkType.SHARE_ALBUM;
                mainUrl = feedTalk.mainUrl;
                photoCount = feedTalk.photoCount;
                dialogTitle = RenrenApplication.getContext().getString(
                        R.string.feed2talk_dialog_title_8, feedTalk.userName);
                title = feedTalk.title;
                isForward = true;
                break;
            // No isForward assignment, so it stays false from its initializer.
            case LIVE:
                feedType = Feed2TalkType.LIVE;
                dialogTitle = RenrenApplication.getContext().getString(
                        R.string.feed2talk_dialog_title_14, feedTalk.userName);
                mainUrl = feedTalk.mainUrl;
                content = feedTalk.content;
                break;
            case SHARE_LIVE:
                feedType = Feed2TalkType.SHARE_LIVE;
                dialogTitle = RenrenApplication.getContext().getString(
                        R.string.feed2talk_dialog_title_15, feedTalk.userName);
                mainUrl = feedTalk.mainUrl;
                content = feedTalk.content;
                isForward = true;
                break;
            case VIDEO:
                feedType = Feed2TalkType.VIDEO;
                // subType "100001" selects title_12; any other value, including null, selects
                // title_9.
                if ("100001".equals(feedTalk.subType)) {
                    dialogTitle = RenrenApplication.getContext().getString(
                            R.string.feed2talk_dialog_title_12, feedTalk.userName);
                } else {
                    dialogTitle = RenrenApplication.getContext().getString(
                            R.string.feed2talk_dialog_title_9, feedTalk.userName);
                }
                mainUrl = feedTalk.mainUrl;
                content = feedTalk.content;
                isForward = true;
                break;
            case LINK:
                feedType = Feed2TalkType.LINK;
                dialogTitle = RenrenApplication.getContext().getString(
                        R.string.feed2talk_dialog_title_17, feedTalk.userName);
                mainUrl = feedTalk.mainUrl;
                content = feedTalk.content;
                // LINK takes its title from linkTitle, not from title.
                title = feedTalk.linkTitle;
                isForward = true;
                break;
            case SHORT_VIDEO:
                feedType = Feed2TalkType.SHORT_VIDEO;
                dialogTitle = RenrenApplication.getContext().getString(
                        R.string.feed2talk_dialog_title_11, feedTalk.userName);
                mainUrl = feedTalk.mainUrl;
                content = feedTalk.content;
                isForward = false;
                break;
            // LISTING and SHARE_LISTING differ only in feedType and isForward; both use title_16
            // without the user name.
            case LISTING:
                feedType = Feed2TalkType.LISTING;
                dialogTitle = RenrenApplication.getContext().getString(
                        R.string.feed2talk_dialog_title_16);
                mainUrl = feedTalk.mainUrl;
                photoCount = feedTalk.photoCount;
                title = feedTalk.title;
                content = feedTalk.content;
                isForward = false;
                // listingInfo is optional; without it, address stays "" and hasVideo stays false.
                if (feedTalk.listingInfo != null) {
                    address = feedTalk.listingInfo.address;
                    hasVideo = Boolean.TRUE.toString().equals(feedTalk.listingInfo.hasVideo);
                }
                break;
            case SHARE_LISTING:
                feedType = Feed2TalkType.SHARE_LISTING;
                dialogTitle = RenrenApplication.getContext().getString(
                        R.string.feed2talk_dialog_title_16);
                mainUrl = feedTalk.mainUrl;
                photoCount = feedTalk.photoCount;
                title = feedTalk.title;
                content = feedTalk.content;
                isForward = true;
                if (feedTalk.listingInfo != null) {
                    address = feedTalk.listingInfo.address;
                    hasVideo = Boolean.TRUE.toString().equals(feedTalk.listingInfo.hasVideo);
                }
                break;

            case NAME_CARD:
                // Only this branch fills nameCardGender and nameCardDes.
                feedType = Feed2TalkType.NAME_CARD;
                dialogTitle = RenrenApplication.getContext().getString(
                        R.string.feed2talk_dialog_title_13, feedTalk.userName);
                mainUrl = feedTalk.mainUrl;
                content = feedTalk.content;
                isForward = true;
                nameCardGender = feedTalk.nameCardGender;
                nameCardDes = feedTalk.nameCardDes;
                break;
        }
    }


}
