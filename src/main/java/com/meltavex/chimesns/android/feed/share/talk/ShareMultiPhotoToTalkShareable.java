/*
 * Builds the chat item for a reshared multi-photo post. The parent builds the base item, then the
 * source avatar, the source owner's user name and the source text are added and the item is marked
 * as forwarded.
 */
package com.meltavex.chimesns.android.feed.share.talk;

import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkDataItem;
import com.meltavex.chimesns.android.feed.model.ShareMultiPhotoModel;

public class ShareMultiPhotoToTalkShareable extends MultiPhotoToTalkShareable{

    private ShareMultiPhotoModel shareModel;

    public ShareMultiPhotoToTalkShareable(ShareMultiPhotoModel shareModel) {
        super(shareModel);
        this.shareModel = shareModel;
    }

    @Override
    public final Feed2TalkDataItem buildTalkItem() {
        // All photo fields come from the parent, so the parent's need for at least one photo id
        // applies here too.
        Feed2TalkDataItem item = super.buildTalkItem();
        item.setSourceHeadUrl(shareModel.getShareSrcUserHeadUrl());
        item.setSourceUserName(shareModel.getSourceOwnerUserName());
        item.setSourceContent(shareModel.getShareSrcContent());
        item.setForward(true);
        return item;
    }
}
