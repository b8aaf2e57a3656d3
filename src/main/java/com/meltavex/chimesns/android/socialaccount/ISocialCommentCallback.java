/*
 * Callback that receives a list of loaded CommentBean comments.
 */
package com.meltavex.chimesns.android.socialaccount;

import com.meltavex.chimesns.android.thirdmanager.bean.CommentBean;

import java.util.List;

public interface ISocialCommentCallback {

    void onCommentsLoaded(List<CommentBean> commentList);


}
