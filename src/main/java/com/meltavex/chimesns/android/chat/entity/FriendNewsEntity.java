package com.meltavex.chimesns.android.chat.entity;

/**
 * One row of the friendNews table. Columns in order: newsId (id), uid (userId), name (userName),
 * headUrl, workInfo (extra), isStar (type), isZhubo (status), content, shareCount (timestamp),
 * mode (unreadCount), type (count), time.
 */
public class FriendNewsEntity {

	public Long id;

	public Long userId;

	public String userName;

	public String headUrl;

	public String extra;

	public boolean type;

	public boolean status;

	public String content;

	public Long timestamp;

	public int unreadCount;

	public int count;

	public long time;

	public FriendNewsEntity(Long id, Long userId, String userName, String headUrl, String extra, boolean type,
			boolean status, String content, Long timestamp, int unreadCount, int count, long time) {
		super();
		this.id = id;
		this.userId = userId;
		this.userName = userName;
		this.headUrl = headUrl;
		this.extra = extra;
		this.type = type;
		this.status = status;
		this.content = content;
		this.timestamp = timestamp;
		this.unreadCount = unreadCount;
		this.count = count;
		this.time = time;
	}

	public FriendNewsEntity() {
		super();
	}
}
