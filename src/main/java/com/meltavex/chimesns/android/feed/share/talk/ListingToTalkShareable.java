/*
 * Converts a listing feed model into the data item used to share a feed entry into a chat. The
 * item gets author, ids, text, like state and preview photo, and a title holding the formatted
 * price. It also gets listing details such as price, beds, baths, size, address and a video flag.
 * ShareListingToTalkShareable extends the result.
 */
package com.meltavex.chimesns.android.feed.share.talk;

import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkDataItem;
import com.meltavex.chimesns.android.feed.model.ListingModel;
import com.meltavex.chimesns.android.utils.NumberUtils;

public class ListingToTalkShareable implements ToTalkShareable {

    private ListingModel model;
    public ListingToTalkShareable(ListingModel model) {
        this.model = model;
    }

    @Override
    public Feed2TalkDataItem buildTalkItem() {
        // The last constructor argument is false here. The status converter passes its share flag
        // in that position.
        Feed2TalkDataItem item = new Feed2TalkDataItem(model.getFeedType(), model.getUserId(),
                model.getUserName(), model.getHeadUrl(), model.getSourceId(), false);
        item.setContent(model.getContentText());
        item.setFeedId(model.getFeedId());
        // The title is the listing_money string filled with the price as formatted by NumberUtils,
        // so it needs the application context.
        item.setTitle(RenrenApplication.getContext().getString(R.string.listing_money, NumberUtils.formatNumber(model.getPrice())));
        item.setGid(model.getLikeGidStr());
        item.setLikeCount(model.getLikeCount());
        // The item stores liked state as an int, 1 or 0.
        item.setIsLiked(model.isLiked() ? 1 : 0);
        item.setMainUrl(model.getPreviewPhotoUrl());

        item.setPhotoCount(model.getPhotoCount());

        item.price = model.getPrice();
        item.bedCount = model.getBedCount();
        item.bathCount = model.getBathCount();
        item.houseSize = model.getHouseSize();
        item.address = model.getAddress();
        // hasVideo is true only for a non-null, non-empty video url.
        item.hasVideo = !TextUtils.isEmpty(model.getVideoUrl());
        return item;
    }
}
