/*
 * Node named groupinfo with six string fields bound to group_* keys and invite_desc, all starting
 * null.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class GroupInfo extends XMPPNode {
	@Xml("group_id")
	public String groupId;
	@Xml("group_title")
	public String groupTitle;
	@Xml("group_head_url")
	public String groupHeadUrl;
	@Xml("group_description")
	public String groupDescription;
	@Xml("group_type")
	public String groupType;
	@Xml("invite_desc")
	public String inviteDesc;

	public GroupInfo() {
		super("groupinfo");
	}
}
