/*
 * Loads the likers of one gid page by page into a single InteractionUserList and posts it through
 * LiveData. The constructor posts LOADING and starts page 1. refresh resets the page to 1, and
 * loadMore advances it unless a failed page is due a retry; both then call requestUsers. On
 * success, page 1 replaces the users and later pages append to them, and on an error code the list
 * is posted unchanged with the error.
 */
package com.meltavex.chimesns.android.feed.detail.interaction;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.entity.LikeEntity;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.service.Resource;

import java.util.ArrayList;

public class LikeUsersRepository implements InteractionUsersRepository {

    private final MutableLiveData<Resource<InteractionUserList>> liveData = new MutableLiveData<>();
    /**
     * The same instance is posted in every result, so observers see its contents as they are when
     * they read them.
     */
    private InteractionUserList userList = new InteractionUserList();
    private String gid;
    /**
     * Set when a load-more page fails, so the next loadMore asks for that page again. The page is
     * not stepped back at once: the error is posted with userList, and page 1 there would reset
     * the footer as for a fresh list.
     */
    private boolean retryPage;
    public LikeUsersRepository(String gid) {
        this.gid = gid;
        liveData.postValue(Resource.loading());
        refresh();
    }

    private void requestUsers() {
        FeedHttpService.getLikeUsers(gid, userList.page, new GsonResponse(LikeEntity.class) {
            @Override
            public final void onSuccess(INetRequest iNetRequest, BaseGsonEntity baseGsonEntity) {
                LikeEntity likeEntity = (LikeEntity) baseGsonEntity;
                if (likeEntity.getError_code() != 0) {
                    // retryPage is set only for pages after the first, because a failed first page
                    // is requested again through refresh.
                    retryPage = userList.page > 1;
                    liveData.postValue(Resource.error(likeEntity.getError_code(),likeEntity.getError_msg(),userList));
                } else {
                    // A has_more of 1 means more pages remain; any other value ends paging.
                    userList.hasMore = likeEntity.has_more == 1;
                    // Page 1 clears the users before appending, so a refresh replaces the earlier
                    // pages instead of adding to them.
                    if(userList.page == 1) {
                        synchronized(userList) {
                            if (userList.users != null) {
                                userList.users.clear();
                            }
                        }
                    }
                    // A null like_user leaves users as they are, so an empty first page after a
                    // refresh gives an empty list, or null if no list was ever made.
                    if (likeEntity.like_user != null) {
                        synchronized(userList) {
                            if (userList.users == null) {
                                userList.users = new ArrayList<>();
                            }
                            userList.users.addAll(likeEntity.like_user);
                        }
                    }
                    liveData.postValue(Resource.success(userList));
                }
            }
        });
    }

    @Override
    public final LiveData<Resource<InteractionUserList>> getUserList() {
        return liveData;
    }

    @Override
    public final void refresh() {
        userList.page  = 1;
        // Cleared so that a retry left by a failed later page does not make the next loadMore
        // request page 1 again instead of page 2.
        retryPage = false;
        requestUsers();
    }

    @Override
    public final void loadMore() {
        // For example, after page 1 has loaded, loadMore requests page 2, and after page 2 failed,
        // page 2 again.
        if (!retryPage) {
            userList.page  = userList.page + 1;
        }
        retryPage = false;
        requestUsers();
    }
}
