/*
 * Handles the friends response from the batch sent by loadProfile. It stores friend head URLs and
 * the friend count on the repository's base info and reposts it.
 */
package com.meltavex.chimesns.android.profile.repository;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.profile.entity.PublishersSubscribersEntity;

import java.util.ArrayList;
import java.util.List;

class PublishersCallback extends GsonResponse {

    final DefaultProfileRepository repository;

    PublishersCallback(DefaultProfileRepository repository, Class entity) {
        super(entity);
        this.repository = repository;
    }

    @Override
    public final void onSuccess(INetRequest request, BaseGsonEntity data) {
        PublishersSubscribersEntity entity = (PublishersSubscribersEntity) data;
        // A non-zero error code leaves the base info untouched, so values carried over from an
        // earlier load remain.
        if (entity.error_code == 0) {
            if (null != entity.friend_list) {
                // Head URLs keep the order of friend_list.
                List<String> friendHeadUrls = new ArrayList<>();
                for (PublishersSubscribersEntity.FriendEntity friend : entity.friend_list) {
                    friendHeadUrls.add(friend.head_url);
                }
                synchronized (repository.lock) {
                    // Skipped if no base info exists yet; the data is dropped, not queued.
                    if (null != repository.profileInfo) {
                        repository.profileInfo.setFriendHeadUrls(friendHeadUrls);
                        repository.profileInfo.setFriendCount(entity.count);
                        repository.postProfileInfo(repository.profileInfo);
                    }
                }
            } else {
                // A missing friend_list is treated as no friends. An empty URL list and a count of
                // 0 replace any earlier values.
                synchronized (repository.lock) {
                    if (null != repository.profileInfo) {
                        repository.profileInfo.setFriendHeadUrls(new ArrayList<String>());
                        repository.profileInfo.setFriendCount(0);
                        repository.postProfileInfo(repository.profileInfo);
                    }
                }
            }
        }
    }


}
