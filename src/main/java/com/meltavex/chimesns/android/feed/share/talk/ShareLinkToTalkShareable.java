/*
 * Converts a link feed model into a chat share item. It carries the link title and url alongside
 * the author, like and preview photo fields.
 */
package com.meltavex.chimesns.android.feed.share.talk;

import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkDataItem;
import com.meltavex.chimesns.android.feed.model.LinkModel;

public class ShareLinkToTalkShareable implements ToTalkShareable {

    private LinkModel model;
    public ShareLinkToTalkShareable(LinkModel model) {
        this.model = model;
    }


    @Override
    public final Feed2TalkDataItem buildTalkItem() {
        Feed2TalkDataItem item = new Feed2TalkDataItem(model.getFeedType(), model.getUserId(),
                model.getUserName(), model.getHeadUrl(), model.getSourceId(), false);

        item.setFeedId(model.getFeedId());
        item.setContent(model.getContentText());
        item.setTitle(model.getTitle());
        item.setLinkUrl(model.getLinkUrl());
        item.setGid(model.getLikeGidStr());
        item.setLikeCount(model.getLikeCount());
        item.setIsLiked(model.isLiked() ? 1 : 0);
        item.setMainUrl(model.getPreviewPhotoUrl());

        // A link item is always counted as one photo, with the model's single photo id as its
        // media id.
        item.setPhotoCount(1);
        item.setMediaId(model.getPhotoId());
        return item;
    }
}
