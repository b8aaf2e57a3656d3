/*
 * Value posted to observers: a page number, the items list as given, and whether the server
 * reported more pages.
 */
package com.meltavex.chimesns.android.feed.repository;

import com.meltavex.chimesns.android.feed.model.item.FeedItem;

import java.util.List;

public class FeedList {
	public boolean hasMore = false;
	public List<FeedItem> items;
	public int page;
	
	public FeedList(int page, List<FeedItem> items, boolean hasMore) {
		this.page = page;
		this.items = items;
		this.hasMore = hasMore;
	}
}
