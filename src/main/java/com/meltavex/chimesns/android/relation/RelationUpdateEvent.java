/*
 * Event carrying a user id together with relation info parsed from a JSON object;
 * RelationUtils.broadcastRelationChange posts it on the default EventBus.
 */
package com.meltavex.chimesns.android.relation;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

public class RelationUpdateEvent {

    public long userId;
    public PrivacyRelationInfo relationInfo;
    public RelationUpdateEvent(long userId, JsonObject object){
        this.userId = userId;
        this.relationInfo = new PrivacyRelationInfo(object);
    }
}
