/*
 * Node named feed_to_talk, bound mostly to news_feed_* keys. Most string fields start as empty
 * strings, so an absent value reads as "" rather than null. shareIcon, linkUrl, linkTitle,
 * photoCount and videoUrl have no initializer and start null, as do the nested photos and
 * listingInfo.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class FeedTalk extends XMPPNode {
    @Xml("news_feed_type")
    public String type = "";
    @Xml("news_feed_sub_type")
    public String subType = "";
    @Xml("news_feed_id")
    public String feedId = "";
    @Xml("news_feed_source_id")
    public String sourceId = "";
    @Xml("news_feed_user_name")
    public String userName = "";
    @Xml("news_feed_head_url")
    public String headUrl = "";
    @Xml("news_feed_source_head_url")
    public String sourceHeadUrl = "";
    @Xml("news_feed_source_user_name")
    public String sourceUserName = "";
    @Xml("news_feed_user_id")
    public String userId = "";

    @Xml("title")
    public String title = "";
    /**
     * The description key binds to content here, and source_description binds to srcContent.
     */
    @Xml("description")
    public String content = "";

    @Xml("source_description")
    public String srcContent = "";
    /**
     * is_share binds to isFoward, photo_id to mediaId and photo_url to mainUrl, so these field
     * names do not echo their keys.
     */
    @Xml("is_share")
    public String isFoward = "";
    @Xml("photo_id")
    public String mediaId = "";
    @Xml("photo_url")
    public String mainUrl = "";
    @Xml("good_id")
    public String goodId = "";
    @Xml("like_count")
    public String likeCount = "";
    @Xml("is_like")
    public String isLike = "";

    /**
     * These keys use hyphens (share-icon, photo-count, video-url) where most others use
     * underscores, and the binding uses each string exactly as written.
     */
    @Xml("share-icon")
    public String shareIcon;
    @Xml("link_url")
    public String linkUrl;
    @Xml("link_title")
    public String linkTitle;
    @Xml("photo-count")
    public String photoCount;
    @Xml("photos")
    public Photos photos;
    @Xml("from_type")
    public String fromType = "";

    @Xml("video-url")
    public String videoUrl;
    @Xml("listingInfo")
    public ListingInfo listingInfo;

    @Xml("news_feed_name_card_gender")
    public String nameCardGender = "";
    @Xml("news_feed_name_card_description")
    public String nameCardDes = "";

    public FeedTalk() {
        super("feed_to_talk");
    }
}
