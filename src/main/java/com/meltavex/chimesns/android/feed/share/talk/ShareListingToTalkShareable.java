/*
 * Builds the chat item for a reshared listing. The parent builds the base listing item, then the
 * original poster's avatar, name and text are added and the forward flag is set.
 */
package com.meltavex.chimesns.android.feed.share.talk;

import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkDataItem;
import com.meltavex.chimesns.android.feed.model.ShareListingModel;

public class ShareListingToTalkShareable extends ListingToTalkShareable{

    /**
     * The same object as the parent's model, kept with its ShareListingModel type for the
     * share-source getters.
     */
    private ShareListingModel shareModel;
    public ShareListingToTalkShareable(ShareListingModel shareModel) {
        super(shareModel);
        this.shareModel = shareModel;
    }

    @Override
    public final Feed2TalkDataItem buildTalkItem() {
        Feed2TalkDataItem item = super.buildTalkItem();
        item.setSourceHeadUrl(shareModel.getShareSrcUserHeadUrl());
        item.setSourceUserName(shareModel.getShareSrcUserName());
        item.setSourceContent(shareModel.getShareSrcContent());
        item.setForward(true);
        return item;
    }
}
