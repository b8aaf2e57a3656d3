/*
 * Handles the relation response from loadProfile's batch. It builds a RelationInfo from the entity
 * and attaches it to the repository's base info before reposting.
 */
package com.meltavex.chimesns.android.profile.repository;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.profile.entity.RelationEntity;
import com.meltavex.chimesns.android.profile.model.RelationInfo;

class RelationCallback extends GsonResponse {

    final DefaultProfileRepository repository;

    RelationCallback(DefaultProfileRepository repository, Class entity) {
        super(entity);
        this.repository = repository;
    }

    @Override
    public final void onSuccess(INetRequest request, BaseGsonEntity data) {
        RelationEntity entity = (RelationEntity) data;
        // Only status 1 updates the base info. Any other status keeps the previous relation info,
        // which loadProfile carries across reloads.
        if (entity.status == 1) {
            RelationInfo info = new RelationInfo(entity.dimension, entity.firstLine, entity.secondLine, entity.urls);
            synchronized (repository.lock) {
                // Writes under the repository lock and does nothing if no base info exists yet.
                if (null != repository.profileInfo) {
                    repository.profileInfo.setRelationInfo(info);
                    repository.postProfileInfo(repository.profileInfo);
                }
            }
        }
    }

}
