package com.meltavex.chimesns.android.news;

import java.util.Stack;

/**
 * Common news pushes kept until CommonNewsPushReceiver.sendNotification shows them, newest first.
 */
public class PushCommonNewsDataHolder {

    public final Stack<CommonNewsModel> newsStack = new Stack<CommonNewsModel>();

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
