/*
 * Maps the commentable contract onto the draft store: the name reads the draft saved under
 * getKey(), and adding a comment overwrites that draft.
 */
package com.meltavex.chimesns.android.feed.comment;

import com.meltavex.chimesns.android.utils.DraftUtil;

public abstract class BaseFeedCommentable implements FeedCommentable{
    @Override
    public final String getName() {
        return DraftUtil.getDraftContent(this.getKey());
    }

    @Override
    public final void addComment(String commentString) {
        DraftUtil.saveDraft(this.getKey(),commentString);
    }
}
