/*
 * Empties the static session list kept on ChatSessionListFragment.
 */
package com.meltavex.chimesns.android.chat.utils;

import com.meltavex.chimesns.android.chat.ChatSessionListFragment;

public class ChatCacheCleaner {

    public static void clearSessionList(){
        ChatSessionListFragment.sSessionList.clear();
    }

}
