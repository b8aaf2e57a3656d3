/*
 * Receives group chat messages and passes each one that has a non-null id to the shared
 * ChatMessageDispatcher, skipping null entries; a null or empty list does nothing. reloadSession
 * refreshes the history of the adapter registered in Variables.chatListAdapters for that session
 * id, and does nothing when none is registered.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.talk.actions.action.message.RecvGroupChatMessage;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.List;

public class RenrenGroupChatMessage extends RecvGroupChatMessage{

    @Override
    public final void onMessagesReceived(List<MessageHistory> messageList) {
        if (null != messageList && !messageList.isEmpty()) {
            for (MessageHistory m : messageList) {
                if (null == m || null == m.getId()) {
                    continue;
                }
                
                new StringBuilder()
                	.append("Group MESSAGE----")
                	.append(m.data0);
                ChatMessageDispatcher.getInstance().dispatch(m);
            }
        }
    }
    
    @Override
    public final void reloadSession(long sessionId) {
    	if(Variables.chatListAdapters.containsKey(sessionId)) {
    		Variables.chatListAdapters.get(sessionId).reloadHistory();
    	}
    }
}
