/*
 * Builds the chat item for a reshared single-photo post. The parent builds the base item, then the
 * source avatar, the source owner's user name and the source text are added and the item is marked
 * as forwarded.
 */
package com.meltavex.chimesns.android.feed.share.talk;

import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkDataItem;
import com.meltavex.chimesns.android.feed.model.ShareSinglePhotoModel;

public class ShareSinglePhotoToTalkShareable extends SinglePhotoToTalkShareable {

    /**
     * The same object passed to the parent constructor, typed as ShareSinglePhotoModel for the
     * share-source getters.
     */
    ShareSinglePhotoModel shareModel;

    public ShareSinglePhotoToTalkShareable(ShareSinglePhotoModel shareModel) {
        super(shareModel);
        this.shareModel = shareModel;
    }

    @Override
    public final Feed2TalkDataItem buildTalkItem() {
        Feed2TalkDataItem item = super.buildTalkItem();
        item.setSourceHeadUrl(shareModel.getShareSrcUserHeadUrl());
        item.setSourceUserName(shareModel.getSourceOwnerUserName());
        item.setSourceContent(shareModel.getShareSrcContent());
        item.setForward(true);
        return item;
    }

}
