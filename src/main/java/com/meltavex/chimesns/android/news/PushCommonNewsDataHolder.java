package com.meltavex.chimesns.android.news;

import java.util.Stack;

/**
 * Common news pushes kept until CommonNewsPushReceiver.sendNotification shows them, newest first.
 */
public class PushCommonNewsDataHolder {

    public final Stack<CommonNewsModel> newsStack = new Stack<CommonNewsModel>();

    /**
     * Keeps a common push (its type and JSON content) until it is shown.
     */
    public void handlePushMessage(int type, String content) {
        CommonNewsModel model = new CommonNewsModel();
        model.type = type;
        model.content = content;
        newsStack.push(model);
    }

    public boolean hasNews() {
        return !newsStack.isEmpty();
    }

    /**
     * One push: its push type and its JSON content.
     */
    public static class CommonNewsModel {
        public int type;
        public String content;
    }
}
