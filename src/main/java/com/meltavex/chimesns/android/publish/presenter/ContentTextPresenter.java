/*
 * Presenter calls for the post text: set it, read the edit hint, and pick friends to mention.
 */
package com.meltavex.chimesns.android.publish.presenter;

public interface ContentTextPresenter extends PublishPresenter {
    void setContentText(String content);

    String getEditHint();

    void selectAtFriends();
}
