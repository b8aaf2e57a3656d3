/*
 * Turns a Feed2TalkDataItem into a FEED_TO_TALK MessageHistory whose feedTalk node holds the post
 * as strings. buildMessage copies the common fields, photos and listing details. fillExtras then
 * adjusts fields by feed type and sets the forward flag, editing and returning the same instance.
 */
package com.meltavex.chimesns.android.chat.utils.feedtochat;

import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.xmpp.node.FeedTalk;
import com.meltavex.chimesns.android.talk.xmpp.node.ListingInfo;
import com.meltavex.chimesns.android.talk.xmpp.node.Photo;
import com.meltavex.chimesns.android.talk.xmpp.node.Photos;

public class FeedMessageBuidler implements MessageBuilder {

    @Override
    public final MessageHistory buildMessage(Feed2TalkDataItem feedItem) {
        MessageHistory message = new MessageHistory();
        message.type = MessageType.FEED_TO_TALK;

        FeedTalk feedTalk = new FeedTalk();
        feedTalk.type = Integer.toString(feedItem.getFeedType());
        // data0 records the FeedTalk class name as the type of the message payload.
        message.data0 = FeedTalk.class.getName();
        feedTalk.feedId = Long.toString(feedItem.getFeedId());
        feedTalk.userId = Long.toString(feedItem.getUserId());
        feedTalk.sourceId = Long.toString(feedItem.getSourceId());
        feedTalk.content = feedItem.getContent();
        feedTalk.srcContent = feedItem.getSourceContent();
        feedTalk.userName = feedItem.getUserName();
        feedTalk.sourceUserName = feedItem.getSourceUserName();
        feedTalk.sourceHeadUrl = feedItem.getSourceHeadUrl();
        feedTalk.headUrl = feedItem.getHeadUrl();
        feedTalk.title = feedItem.getTitle();

        Photos photos = new Photos();

        // Each URL becomes a Photo with only imgLargeUrl set, and an empty list gives an empty
        // Photos.
        for (String photo : feedItem.getPhotoList()) {
            Photo photoItem = new Photo();
            photoItem.imgLargeUrl = photo;
            photos.photoList.add(photoItem);
        }
        feedTalk.photos = photos;
        feedTalk.linkUrl = feedItem.getLinkUrl();
        // The link title reuses the feed title, which getTitle never returns as null.
        feedTalk.linkTitle = feedItem.getTitle();
        /*listing*/
        ListingInfo listing = new ListingInfo();
        // Numbers and booleans become text: an unset price gives "0", and hasVideo gives "true" or
        // "false".
        listing.price = String.valueOf(feedItem.price);
        listing.bedCount = feedItem.bedCount;
        listing.bathCount = feedItem.bathCount;
        listing.houseSize = feedItem.houseSize;
        listing.address = feedItem.address;
        listing.hasVideo = Boolean.toString(feedItem.hasVideo);
        feedTalk.listingInfo = listing;

        feedTalk.goodId = feedItem.getGid();
        feedTalk.likeCount = Integer.toString(feedItem.getLikeCount());
        feedTalk.isLike = String.valueOf(feedItem.getIsLiked());
        message.feedTalk = feedTalk;
        return message;
    }

    /**
     * Expects the message from buildMessage; a message whose feedTalk is null fails with
     * NullPointerException.
     */
    @Override
    public final MessageHistory fillExtras(Feed2TalkDataItem feedItem, MessageHistory message) {
        /** 补充别的字段 **/
        if (feedItem.getFeedType() == 502) {
            message.feedTalk.content = feedItem.getContent();
            message.feedTalk.srcContent = feedItem.getSourceContent();
        } else {
            // Types 601 and 102 both get subType "601". Type 701 replaces sourceId with mediaId,
            // so mediaId 42 overwrites the copied sourceId with "42".
            if (feedItem.getFeedType() == 601 ||
                    feedItem.getFeedType() == 102) {
                message.feedTalk.subType = "601";
            }
            if (feedItem.getFeedType() == 701) {
                message.feedTalk.sourceId = String.valueOf(feedItem.getMediaId());
            }
            message.feedTalk.mainUrl = feedItem.getMainUrl();
            message.feedTalk.photoCount = Integer.toString(feedItem.getPhotoCount());
            message.feedTalk.mediaId = String.valueOf(feedItem.getMediaId());
        }

        // The forward flag is sent as "1" or "0" for every feed type.
        message.feedTalk.isFoward = feedItem.isForward() ? "1" : "0";
        return message;
    }

}
