/*
 * Callback that receives loaded message history or the count that failed to load.
 */
package com.meltavex.chimesns.android.talk.actions;

import com.meltavex.chimesns.android.talk.db.module.MessageHistory;

import java.util.List;

public interface IGetHistoryMessage {

    void onGetMessageHistory(List<MessageHistory> list);

    void onGetFailed(int missedCount);
}
