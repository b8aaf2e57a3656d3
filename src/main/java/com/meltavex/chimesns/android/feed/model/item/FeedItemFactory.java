/*
 * Turns a list of feed entities into typed FeedItem wrappers by switching on each entity's numeric
 * type.
 */
package com.meltavex.chimesns.android.feed.model.item;

import com.meltavex.chimesns.android.feed.entity.FeedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新鲜事
 */
public class FeedItemFactory {

    //创建Feed Item
    public static List<FeedItem> createFeedItems(List<FeedEntity> feedEntityList) {

        // A new mutable list is always returned, and it is empty when the input is null or empty.
        final List<FeedItem> feedItems = new ArrayList<>();

        if (feedEntityList == null || feedEntityList.isEmpty())
            return feedItems;

        // Reassigned on every pass, to null in the default branch as well, so an earlier item is
        // never added a second time.
        FeedItem feedItem;
        // Input order is kept, and each entity must be non-null for getType.
        for (FeedEntity feedEntity : feedEntityList) {

            // Each known type maps to one item class; for example, 107 and 110 both give LinkItem,
            // while -100 and -101 both give ArticleRssItem.
            switch (feedEntity.getType()) {
                case 502:
                    feedItem = new StatusItem(feedEntity);
                    break;

                case 107:
                case 110:
                    feedItem = new LinkItem(feedEntity);
                    break;

                case -101:
                case -100:
                    feedItem = new ArticleRssItem(feedEntity);
                    break;
                case 510:
                    feedItem = new ReferralItem(feedEntity);
                    break;
                case 102:
                    feedItem = new ShareListingItem(feedEntity);
                    break;
                case 103:
                    feedItem = new ShareSinglePhotoItem(feedEntity);
                    break;
                case 104:
                    feedItem = new ShareMultiPhotoItem(feedEntity);
                    break;
                case 601:
                    feedItem = new ListingItem(feedEntity);
                    break;
                case 701:
                    feedItem = new SinglePhotoItem(feedEntity);
                    break;
                case 709:
                    feedItem = new MultiPhotoItem(feedEntity);
                    break;
                default:
                    // Entities of unknown types are dropped, so the result can be shorter than the
                    // input.
                    feedItem = null;
                    break;
            }
            if (feedItem != null) {
                feedItems.add(feedItem);

            }
        }

        return feedItems;
    }
}
