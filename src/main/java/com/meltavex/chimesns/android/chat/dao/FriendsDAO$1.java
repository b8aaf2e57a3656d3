/*
 * Syncs a list of friends into the contact table as a single database request. All stored contacts
 * are first loaded into a map keyed by userId. Friends already present are updated with one
 * parameterized statement each. New friends are collected into batched multi-row insert
 * statements, which run only after every update. The request asks for a transaction and reloads
 * the session contacts at the end; onResultReady does nothing.
 */
package com.meltavex.chimesns.android.chat.dao;

import android.text.TextUtils;

import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.util.SQLiteUtils;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FriendsDAO$1 extends SampleDBUIRequest {
	/**
	 * Must hold FriendItem elements before runDbOperation runs, because each element is cast to
	 * FriendItem.
	 */
	List friends;

	@Override
	public final void runDbOperation() {
		List<String> sqlList = new ArrayList<String>();

		StringBuilder sql = new StringBuilder();
		// The insert prefix: each batch appends unioned select rows after it and then closes the
		// parenthesis.
		sql.append("insert into contact(userid, username, headurl, vip_icon_url, flexheadurl, is_star,is_zhubo, notification, unread_count, max_msgid, notify_msgid, pending_msg_id) select * from (");

		// 将查询出来的数据组织成map，加快检索速度
		List<Contact> contacts = Model.all(Contact.class);
		Map<String, Contact> userIdKeyMap  = new HashMap<String, Contact>();
		for (Contact contact : contacts) {
			// Keys are the string form of userId, so the lookup below converts the friend's
			// numeric userId with String.valueOf.
			userIdKeyMap.put(contact.userId, contact);
		}

		int count = friends.size();

		// Example: 950 friends give groups covering indexes 0–399, 400–799 and 800–949, which is
		// at most three insert statements.
		int GROUP_SIZE = 400;

		// New contacts are inserted in groups of GROUP_SIZE rows, each group as one
		// "insert ... select * from (select ... union select ...)" statement;
		// existing contacts are updated one by one.
		for (int groupStart = 0; groupStart < count; groupStart += GROUP_SIZE) {
			int end = groupStart + GROUP_SIZE;
			// Clamps only the last group, so end never passes the list size.
			if (end >= count) {
				end = count;
			}

			StringBuffer sb = null;

			for(int i = groupStart; i < end; i++) {
				FriendItem user = (FriendItem)friends.get(i);
				Contact contact = userIdKeyMap.get(String.valueOf(user.userId));

				if(contact == null) {
					// The prefix is copied only when the group contains a new friend, so a group
					// made entirely of existing contacts produces no insert.
					if(sb == null) {
						sb = new StringBuffer();
						sb.append(sql);
					}
					// Each new friend becomes one select of quoted literals in column order. The
					// last five literals fill notification, unread_count, max_msgid, notify_msgid
					// and pending_msg_id with 1, 0, 0, 0 and -1. UNION drops identical rows, so a
					// friend listed twice is inserted once.
					sb.append(" select '");
					sb.append(user.userId);
					sb.append("','");
					sb.append(escapeSql(user.name));
					sb.append("','");
					sb.append(escapeSql(user.headUrl));
					sb.append("','");
					sb.append(escapeSql(TextUtils.isEmpty(user.vipIconUrl) ? "" : user.vipIconUrl));
					sb.append("','");
					sb.append(escapeSql(TextUtils.isEmpty(user.flexHeadUrl) ? "" : user.flexHeadUrl));
					sb.append("','");
					sb.append(user.isStar ? 1 : 0);
					sb.append("','");
					sb.append(user.isRedHost ? 1 : 0);
					sb.append("','1','0','0','0','-1' union");
				} else {
					// Existing contacts are updated right away through bound parameters. Empty or
					// null URLs are stored as empty strings.
					SQLiteUtils.execSql("update contact set username = ?, headurl = ?, flexheadurl = ?, vip_icon_url = ?, is_star = ? , is_zhubo = ? where userid = ?",
										new Object[] {
										user.name, 
										user.headUrl, 
										(TextUtils.isEmpty(user.flexHeadUrl) ? "" : user.flexHeadUrl),
										(TextUtils.isEmpty(user.vipIconUrl) ? "" : user.vipIconUrl),
										user.isStar ? 1 : 0,
										user.isRedHost ? 1 : 0,
										String.valueOf(user.userId)});
				}
			}

			int index;
			// Removes the trailing " union" and closes the subquery. For example, "... select
			// 'x',...,'-1' union" becomes "... select 'x',...,'-1')".
			if(sb != null && (index = sb.lastIndexOf(" union")) > 0) {
				sqlList.add(sb.substring(0, index) + ")");
			}
		}

		// Runs the collected inserts only after every group's updates have run.
		for (String s : sqlList) {
			Methods.logWithCaller("insert sql = " + s);
			SQLiteUtils.execSql(s);
		}

		Session.reloadContact();
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal.
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	@Override
	public boolean needTransaction() {
		return true;
	}

	@Override
	public final void onResultReady() {
	}

}
