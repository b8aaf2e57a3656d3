/*
 * Node named group_feed_comment whose string fields all start empty. It has no news_feed_id or
 * title, and it refers to its album by an album_id string instead of a nested node.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class GroupFeedComment extends XMPPNode {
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
	@Xml("description")
	public String description = "";
	@Xml("photo_url")
	public String photoUrl = "";
	@Xml("album_id")
	public String albumId = "";
	
	public GroupFeedComment() {
		super("group_feed_comment");
	}
	
}
