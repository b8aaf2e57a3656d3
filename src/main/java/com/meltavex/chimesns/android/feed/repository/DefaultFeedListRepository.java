/*
 * Keeps one paged feed list in memory and publishes it, along with an optional friend list,
 * through LiveData. refresh() resets to page 1 and sends the request chosen by feedListType,
 * sometimes batched with a contacts-based friend request. loadMore() asks for the current page.
 * Shared response handlers parse each reply, clear the list on page 1, append the new items, post
 * the whole list and then advance page. The presenter and removal methods change items in the same
 * list under its lock, and only the removal methods repost it.
 */
package com.meltavex.chimesns.android.feed.repository;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.discovery.DiscoveryHttpService;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.entity.FeedParser;
import com.meltavex.chimesns.android.feed.model.item.FeedItem;
import com.meltavex.chimesns.android.feed.model.item.FeedItemFactory;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.service.Resource;
import com.meltavex.chimesns.android.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultFeedListRepository implements FeedListRepository{
	/**
	 * Next page to request: it starts at 1, refresh() resets it to 1, and each successful feed
	 * reply raises it by one.
	 */
	private volatile int page = 1;
	/**
	 * Items per request for every feed call; the friend request uses its own fixed size of 20.
	 */
	private int pageSize = 20;
	private long userId;
	private int feedListType;
	private String sourceKey;
	/**
	 * Whether the server reported that more pages are available.
	 */
	private volatile boolean hasMore = false;
	/**
	 * Bumped by refresh(); load-more responses issued under an older value are ignored.
	 */
	private volatile int generation = 0;
	
	/**
	 * The single list that all handlers and edit methods change and that every posted FeedList
	 * refers to; it is never reassigned, so it also serves as the lock for those changes.
	 */
	private List<FeedItem> feedItems = new ArrayList<>();
	private MutableLiveData<Resource<FeedList>> feedListLiveData = new MutableLiveData<>();
	private MutableLiveData<Resource<List<FriendItem>>> friendListLiveData = new MutableLiveData<>();
	
	private boolean syncContacts;
	
	public DefaultFeedListRepository(long userId, int feedListType, String sourceKey, boolean syncContacts) {
		this.userId = userId;
		this.feedListType = feedListType;
		this.sourceKey = sourceKey;
		this.syncContacts = syncContacts;
		//mark the feed list as loading
		feedListLiveData.postValue(Resource.loading());
		// The loading state is posted first so observers see it before any reply; because
		// postValue hands values to the main thread, a reply that arrives before that hand-off can
		// replace it.
		refresh();
	}
    
	
	/**
	 * Wraps the live list with the given flag and the current page value; the handlers call it
	 * before page++, so after the first reply it reports page 1 and page then becomes 2.
	 */
	private FeedList buildFeedList(boolean hasMore) {
		FeedList feedList = new FeedList(page, feedItems, hasMore);
		return feedList;
	}

	/**
	 * Captures generation at call time and returns a wrapper that forwards success and error
	 * callbacks only while generation is unchanged. Example: loadMore() is issued at generation 3,
	 * then refresh() moves it to 4; the late page is dropped, so it neither appends to the fresh
	 * list nor advances page. The wrapped response must be a DefaultResponse, because both
	 * callbacks cast to it.
	 */
	private INetResponse currentGeneration(final INetResponse response) {
		final int requestGeneration = generation;
		return new DefaultResponse() {
			@Override
			public void handleObject(INetRequest request, JsonObject data) {
				if (requestGeneration == generation) {
					((DefaultResponse) response).handleObject(request, data);
				}
			}

			@Override
			public void handleResult(INetRequest request, JsonValue result, boolean notify) {
				if (requestGeneration == generation) {
					((DefaultResponse) response).handleResult(request, result, notify);
				}
			}
		};
	}

	@Override
	public LiveData<Resource<FeedList>> getFeedList() {
		return feedListLiveData;
	}
	
	
	@Override
	public void updatePresenter(long feedId) {
		// Matches on getSourceId(), not on the feed id that the removal methods use, and raises
		// the share count of the first match only; the list lock keeps this from interleaving with
		// a reply's clear or append.
		synchronized (feedItems) {
			if (feedItems == null || feedItems.isEmpty()) {
				return;
			}
			for (FeedItem feedItem : feedItems) {
				if (feedItem.getSourceId() == feedId) {
					feedItem.getPresenter().incrementShareCount();
					break;
				}
			}
		}
	}
	@Override
	public void setPresenterState(long feedId, int state) {
		// Uses the same source-id lookup as updatePresenter, and the state value goes straight to
		// the first match's presenter.
		synchronized (feedItems) {
			if (feedItems == null || feedItems.isEmpty()) {
				return;
			}
			for (FeedItem feedItem : feedItems) {
				if (feedItem.getSourceId() == feedId) {
					feedItem.getPresenter().setCommentCount2(state);
					break;
				}
			}
		}
	}
	
	@Override
	public void setPresenterFlag(long feedId, boolean isLiked) {
		// Sets the liked flag on the first item whose source id matches; an empty list or no match
		// changes nothing, and none of these presenter updates posts a new value.
		synchronized (feedItems) {
			if (feedItems == null || feedItems.isEmpty()) {
				return;
			}
			for (FeedItem feedItem : feedItems) {
				if (feedItem.getSourceId() == feedId) {
					feedItem.getPresenter().setLiked(isLiked);
					break;
				}
			}
		}
	}

	@Override
	public LiveData<Resource<List<FriendItem>>> getFriendList() {
		return friendListLiveData;
	}
	
	/**
	 * Handler for the unfollowed feed (type 1) and the user feed (other types).
	 */
	private INetResponse feedResponse = new DefaultResponse() {
		@Override
		public void handleObject(INetRequest request, JsonObject data) {
			// has_more must equal 1 to count as true; any other number leaves hasMore false.
			hasMore = data.getLong("has_more") == 1;
			List<FeedItem> feedItemList = FeedItemFactory.createFeedItems(FeedParser.parse(data));
			// A first-page reply replaces the list, and later pages append to it.
			if (page == 1) {
				//remove all feed items
				synchronized (feedItems) {
					feedItems.clear();
				}
			}
			
			RelationStatus relation;
			if (feedListType == 1) {
				relation = RelationStatus.NO_WATCH;
			} else {
				relation = RelationStatus.DOUBLE_WATCH;
			}
			// Every item is stamped with this repository's list type before it joins the list.
			for (int i = 0; i < feedItemList.size(); i++) {
				FeedItem feedItem = feedItemList.get(i);
				feedItem.setFeedListType(feedListType);
			}
			
			synchronized (feedItems) {
				feedItems.addAll(feedItemList);
			}
			// Posted before page++, so the FeedList carries the page just merged and the next
			// loadMore() asks for the following page.
			feedListLiveData.postValue(Resource.success(buildFeedList(hasMore)));
			page++;
		}

		@Override
		public void handleResult(INetRequest request, JsonValue result, boolean notify) {
			// Errors post the current items with the code and message so observers keep showing
			// them; page is not advanced, so the next loadMore() asks for the same page again.
			JsonObject object = (JsonObject) result;
			feedListLiveData.postValue(Resource.error(HttpResponseUtil.getErrorCode(object),
					HttpResponseUtil.getErrorMessage(object), buildFeedList(hasMore)));
		}
	};
	
	/**
	 * Same flow as feedResponse, but it parses with parseCombinedFeed and serves list type 3.
	 */
	private INetResponse combinedFeedResponse = new DefaultResponse() {
		@Override
		public void handleObject(INetRequest request, JsonObject data) {
			hasMore = data.getLong("has_more") == 1;
			List<FeedItem> feedItemList = FeedItemFactory.createFeedItems(FeedParser.parseCombinedFeed(data));
			if (page == 1) {
				//remove all feed items
				synchronized (feedItems) {
					feedItems.clear();
				}
			}
			
			for (int i = 0; i < feedItemList.size(); i++) {
				FeedItem feedItem = feedItemList.get(i);
				feedItem.setFeedListType(feedListType);
			}
			synchronized (feedItems) {
				feedItems.addAll(feedItemList);
			}
			feedListLiveData.postValue(Resource.success(buildFeedList(hasMore)));
			page++;
		}

		@Override
		public void handleResult(INetRequest request, JsonValue result, boolean notify) {
			JsonObject object = (JsonObject) result;
			feedListLiveData.postValue(Resource.error(HttpResponseUtil.getErrorCode(object),
					HttpResponseUtil.getErrorMessage(object), buildFeedList(hasMore)));
		}
	};
	
	/**
	 * Builds the friend list from the friends array; a missing array yields an empty success list
	 * rather than an error.
	 */
	private INetResponse friendResponse = new DefaultResponse() {
		@Override
		public void handleObject(INetRequest request, JsonObject data) {
			JsonArray friends = data.getJsonArray("friends");
			List<FriendItem> friendList = new ArrayList<>();
			if (friends != null) {
				for (int i = 0; i < friends.values.size(); i++) {
					FriendItem model = FriendItem.fromJson((JsonObject) friends.get(i));
					friendList.add(model);
				}
			}
			friendListLiveData.postValue(Resource.success(friendList));
		}

		@Override
		public void handleResult(INetRequest request, JsonValue result, boolean notify) {
			JsonObject object = (JsonObject) result;
			// Unlike the feed handlers, an error here carries no data.
			friendListLiveData.postValue(Resource.error(HttpResponseUtil.getErrorCode(object),
					HttpResponseUtil.getErrorMessage(object), null));
		}
	};

	@Override
	public void refresh() {
		// Bumping generation first makes any load-more reply still in flight stale; the refresh
		// requests themselves use the unwrapped handlers.
		generation++;
		page = 1;
		//fetch the friend list together with the feed items when contacts are synced
		INetRequest friendRequest = null;
		if (syncContacts) {
			Context context = RenrenApplication.getContext();

			boolean hasPermission = PermissionUtils.hasPermission(context, Manifest.permission.READ_CONTACTS);

			// Contacts permission is sent as 1 or 0, and the friend request asks for the first 20
			// entries.
			int permission = (hasPermission) ? 1 : 0;
			friendRequest = NetworkHttpService.recommendAndInviteByContact(1, 20, permission, friendResponse, true);
		}

		// Type 1 fetches the unfollowed feed on its own, and type 3 batches the combined feed with
		// friendRequest. Any other type uses the user feed, batched only when a friend request was
		// built; getFeedList gets true when batched and false when sent alone.
		if (feedListType == 1) {
			DiscoveryHttpService.getUnfollowedFeed(sourceKey, page, pageSize, feedResponse);
		} else if (feedListType == 3) {
			HttpService.runBatch(new INetRequest[] {
					DiscoveryHttpService.getCombinedFeed(sourceKey, page, pageSize, combinedFeedResponse, true), friendRequest});
		} else {
			if (friendRequest != null) {
				INetRequest feedRequest = FeedHttpService.getFeedList(sourceKey, page, pageSize,
						userId, feedResponse, true);
				HttpService.runBatch(new INetRequest[] { feedRequest, friendRequest });
			} else {
				FeedHttpService.getFeedList(sourceKey, page, pageSize, userId, feedResponse, false);
			}
		}
	}

	@Override
	public void removeFeedItemById(long feedId) {
		// Takes out the first item with this feed id, then posts the list whether or not one was
		// found.
		synchronized (feedItems) {
			if (feedItems != null && !feedItems.isEmpty()) {
				FeedItem removeFeedItem = null;
				for (FeedItem item : feedItems) {
					if (item.getFeedId() == feedId) {
						removeFeedItem = item;
						break;
					}
				}
				feedItems.remove(removeFeedItem);
			}
		}
		feedListLiveData.postValue(Resource.success(buildFeedList(hasMore)));
	}

	@Override
	public void loadMore() {
		// Uses the same type-to-call mapping as refresh(), but never batched and with each handler
		// wrapped by currentGeneration. hasMore is not checked here, so the caller decides whether
		// to ask.
		if (feedListType == 1) {
			DiscoveryHttpService.getUnfollowedFeed(sourceKey, page, pageSize, currentGeneration(feedResponse));
		} else if (feedListType == 3) {
			DiscoveryHttpService.getCombinedFeed(sourceKey, page, pageSize, currentGeneration(combinedFeedResponse), false);
		} else {
			FeedHttpService.getFeedList(sourceKey, page, pageSize, userId, currentGeneration(feedResponse), false);
		}
	}

	@Override
	public void removeFeedItem(long feedId) {
		// Same steps as removeFeedItemById: the first item with this feed id is removed, and the
		// list is posted afterwards either way.
		synchronized (feedItems) {
			if (feedItems != null && !feedItems.isEmpty()) {
				FeedItem removeFeedItem = null;
				for (FeedItem item : feedItems) {
					if (item.getFeedId() == feedId) {
						removeFeedItem = item;
						break;
					}
				}
				feedItems.remove(removeFeedItem);
			}
		}
		feedListLiveData.postValue(Resource.success(buildFeedList(hasMore)));
	}

}
