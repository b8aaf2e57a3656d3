/*
 * Paged user source: observable results, refresh restarts from page one, and loadMore asks for the
 * next page.
 */
package com.meltavex.chimesns.android.feed.detail.interaction;

import android.arch.lifecycle.LiveData;

import com.meltavex.chimesns.android.service.Resource;

public interface InteractionUsersRepository {

    LiveData<Resource<InteractionUserList>> getUserList();

    void refresh();

    void loadMore();
}
