/*
 * Node named group_feed with news_feed_* keys, group_id, and photo and like data. Every string
 * starts as an empty string, so an absent value reads as "". Only the nested album starts null.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class GroupFeed extends XMPPNode {
	@Xml("news_feed_id")
	public String newsFeedId = "";
	@Xml("news_feed_type")
	public String newsFeedType = "";
	@Xml("news_feed_source_id")
	public String newsFeedSourceId = "";
	@Xml("news_feed_user_id")
	public String newsFeedUserId = "";
	@Xml("news_feed_user_name")
	public String newsFeedUserName = "";
	@Xml("group_id")
	public String groupId = "";
	@Xml("title")
	public String title = "";
	@Xml("description")
	public String description = "";
	@Xml("photo_url")
	public String photoUrl = "";
	@Xml("good_id")
	public String goodId = "";
	@Xml("like_count")
	public String likeCount = "";
	@Xml("photo_id")
	public String photoId = "";
	@Xml("is_like")
	public String isLike = "";
	@Xml("is_share")
	public String isShare = "";
	/**
	 * The only nested node here; it stays null until set, so check it before reading into it.
	 */
	@Xml("album")
	public Album album;
	
	public GroupFeed() {
		super("group_feed");
	}
	
}
