/*
 * Node named group_vote holding one vote's details as strings. It has exactly two item fields,
 * vote_item1 and vote_item2, alongside a vote_item_count string and a nested selected_items node.
 * Counts and times are strings, so arithmetic needs parsing first.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class GroupVote extends XMPPNode {
	@Xml("group_id")
	public String groupId;
	@Xml("vote_id")
	public String voteId;
	@Xml("vote_icon_url")
	public String voteIconUrl;
	@Xml("creator_id")
	public String creatorId;
	@Xml("creator_name")
	public String creatorName;
	@Xml("title")
	public String title;
	@Xml("vote_item1")
	public String voteItem1;
	@Xml("vote_item2")
	public String voteItem2;
	@Xml("vote_state")
	public String voteState;
	@Xml("expected_end_time")
	public String expectedEndTime;
	/**
	 * num_of_people_voted binds to votedCount.
	 */
	@Xml("num_of_people_voted")
	public String votedCount;
	@Xml("user_message")
	public String userMessage;
	@Xml("vote_item_count")
	public String voteItemCount;
	@Xml("selected_items")
	public SelectedItems selectedItems;

	public GroupVote() {
		super("group_vote");
	}
}
