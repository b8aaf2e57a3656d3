/*
 * Declares a comment load that either refreshes or continues, reporting through a callback.
 */
package com.meltavex.chimesns.android.feed.comment.loader;

public interface CommentLoader {

    void load(boolean isRefresh, CommentLoaderCallback callback);

}
