/*
 * Converts a status feed model into a chat share item, using the text as both content and title.
 * The model's share flag goes to the item constructor. When that flag is set, the shared post's
 * text, avatar and user name are added as source fields.
 */
package com.meltavex.chimesns.android.feed.share.talk;

import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkDataItem;
import com.meltavex.chimesns.android.feed.model.StatusModel;

public class StatusToTalkShareable implements ToTalkShareable {

    private StatusModel model;

    public StatusToTalkShareable(StatusModel model) {
        this.model = model;
    }

    @Override
    public final Feed2TalkDataItem buildTalkItem() {
        Feed2TalkDataItem item = new Feed2TalkDataItem(model.getFeedType(), model.getUserId(),
                model.getUserName(), model.getHeadUrl(), model.getSourceId(), model.isShareStatus());

        item.setFeedId(model.getFeedId());
        item.setContent(model.getContentText());
        item.setTitle(model.getContentText());
        item.setGid(model.getLikeGidStr());
        // For an original status the source fields stay unset.
        if (model.isShareStatus()) {
            item.setSourceContent(model.getShareContent());
            item.setSourceHeadUrl(model.getShareUserHeader());
            item.setSourceUserName(model.getShareUserName());
        }
        // Statuses set no photo, link or media fields, only like state.
        item.setLikeCount(model.getLikeCount());
        item.setIsLiked(model.isLiked() ? 1 : 0);
        return item;
    }
}
