/*
 * Loads comments page by page for one owner, source and content type, and accumulates them in one
 * CommentDataSet that lives across calls. load sets the page number, requests that page through
 * FeedHttpService, and on a response posts the work to the application handler. There the data set
 * is updated and the callback is invoked. The same data set instance goes to every onLoaded, so
 * callers see the growing list rather than only the newest page.
 */
package com.meltavex.chimesns.android.feed.comment.loader;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.comment.CommentDataSet;
import com.meltavex.chimesns.android.feed.entity.CommentsEntity;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;

public class CommonCommentLoader implements CommentLoader {

    protected long ownerId;
    protected long sourceId;
    protected int ugcType = 0;
    /**
     * Created once in the constructor and reused by every load; only a refresh clears its
     * comments.
     */
    protected CommentDataSet dataSet;

    public CommonCommentLoader(long ownerId, long sourceId, @CommentUGCType int ugcType) {
        dataSet = new CommentDataSet();
        this.ownerId = ownerId;
        this.sourceId = sourceId;
        this.ugcType = ugcType;
    }

    @Override
    public final void load(boolean isRefresh, final CommentLoaderCallback callback) {
        new StringBuilder("load: isRefresh = ").append(isRefresh).append(" mOwnerId = ").append(ownerId)
                .append(" mSourceId = ").append(sourceId).append(" mUGCType = ").append(ugcType);

        // Refresh resets to page 1 and drops old comments. Otherwise page advances before the
        // request and steps back if the request returns an error code.
        if (isRefresh) {
            dataSet.page = 1;
            dataSet.comments.clear();
        } else {
            dataSet.page++;
        }
        // Captured so the error handler can tell whether another load has moved the page since; a
        // failed request for page 3 steps back to 2 only if page is still 3.
        final int requestedPage = dataSet.page;
        FeedHttpService.getCommentList(ownerId, sourceId, ugcType, dataSet.page, new GsonResponse(CommentsEntity.class) {

            @Override
            public void onSuccess(INetRequest iNetRequest, BaseGsonEntity entity) {
                final CommentsEntity commentsEntity = (CommentsEntity) entity;
                if (commentsEntity.getError_code() != 0) {
                    // Both outcomes post to the handler, so data-set changes and callbacks run on
                    // the handler's thread rather than the network callback's.
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 is never stepped back, so a failed refresh leaves page at 1
                            // with the old comments already cleared.
                            if (requestedPage > 1 && dataSet.page == requestedPage) {
                                dataSet.page--;
                            }
                            if (callback != null) {
                                callback.onError2(commentsEntity.getError_code(), commentsEntity.getError_msg());
                            }
                        }
                    });
                } else {
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dataSet.total = commentsEntity.count;
                            // has_more is an int flag; only exactly 1 means more pages exist, so
                            // any other value stops paging.
                            dataSet.hasMore = commentsEntity.has_more == 1;

                            // A null list adds nothing, but total and hasMore are still updated
                            // and success is still reported.
                            if (commentsEntity.comment_list != null) {
                                dataSet.comments.addAll(commentsEntity.comment_list);
                            }

                            if (callback != null) {
                                callback.onLoaded(dataSet);
                            }

                        }
                    });
                }
            }

        });
    }
}
