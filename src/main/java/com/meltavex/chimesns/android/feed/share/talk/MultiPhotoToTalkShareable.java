/*
 * Converts a multi-photo feed model into a chat share item. The post text serves as both content
 * and title. Likes, the preview photo, the photo count, the first photo id and the list of preview
 * urls are copied over.
 */
package com.meltavex.chimesns.android.feed.share.talk;

import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkDataItem;
import com.meltavex.chimesns.android.feed.model.MultiPhotoModel;

public class MultiPhotoToTalkShareable implements ToTalkShareable {

    private MultiPhotoModel model;
    public MultiPhotoToTalkShareable(MultiPhotoModel model) {
        this.model = model;
    }

    @Override
    public Feed2TalkDataItem buildTalkItem() {
        Feed2TalkDataItem item = new Feed2TalkDataItem(model.getFeedType(), model.getUserId(),
                model.getUserName(), model.getHeadUrl(), model.getSourceId(), false);

        item.setFeedId(model.getFeedId());
        item.setContent(model.getContentText());
        // Multi-photo items have no separate title, so the post text is reused.
        item.setTitle(model.getContentText());
        item.setGid(model.getLikeGidStr());
        item.setLikeCount(model.getLikeCount());
        item.setIsLiked(model.isLiked() ? 1 : 0);
        item.setMainUrl(model.getPreviewPhotoUrl());

        item.setPhotoCount(model.getPhotoCount());

        // The first photo id becomes the media id, so the model must hold at least one photo id;
        // an empty list makes get(0) throw.
        item.setMediaId(model.getPhotoIds().get(0));
        item.setPhotoList(model.getPreviewPhotoUrls());
        return item;
    }
}
