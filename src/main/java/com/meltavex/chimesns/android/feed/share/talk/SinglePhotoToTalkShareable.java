/*
 * Converts a single-photo feed model into a chat share item. The post text serves as both content
 * and title. The one photo url is both the main url and the only entry of the photo list.
 */
package com.meltavex.chimesns.android.feed.share.talk;

import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkDataItem;
import com.meltavex.chimesns.android.feed.model.SinglePhotoModel;

import java.util.ArrayList;
import java.util.List;

public class SinglePhotoToTalkShareable implements ToTalkShareable {

    private SinglePhotoModel model;

    public SinglePhotoToTalkShareable(SinglePhotoModel model) {
        this.model = model;
    }


    @Override
    public Feed2TalkDataItem buildTalkItem() {
        Feed2TalkDataItem item = new Feed2TalkDataItem(model.getFeedType(), model.getUserId(),
                model.getUserName(), model.getHeadUrl(), model.getSourceId(), false);

        item.setFeedId(model.getFeedId());
        item.setContent(model.getContentText());
        item.setTitle(model.getContentText());
        item.setGid(model.getLikeGidStr());
        item.setLikeCount(model.getLikeCount());
        item.setIsLiked(model.isLiked() ? 1 : 0);
        item.setMainUrl(model.getPhotoUrl());

        // The count is fixed at 1 and the model's photo id becomes the media id.
        item.setPhotoCount(1);
        item.setMediaId(model.getPhotoId());
        // A new one-element list is built on each call, so items never share a list with each
        // other.
        final List<String> urlList = new ArrayList<>();
        urlList.add(model.getPhotoUrl());
        item.setPhotoList(urlList);
        return item;
    }
}
