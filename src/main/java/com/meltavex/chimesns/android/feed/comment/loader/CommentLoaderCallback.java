/*
 * Receives a comment load's outcome: the loaded data set, or an error code with its message.
 */
package com.meltavex.chimesns.android.feed.comment.loader;

import com.meltavex.chimesns.android.feed.comment.CommentDataSet;

public interface CommentLoaderCallback {

    void onLoaded(CommentDataSet dataSet);

    void onError2(int errorCode, String msg);

}
