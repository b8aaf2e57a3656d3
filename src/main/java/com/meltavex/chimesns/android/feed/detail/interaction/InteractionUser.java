/*
 * Read-only view of one listed user: name, avatar URL, job title, id and relation status.
 */
package com.meltavex.chimesns.android.feed.detail.interaction;

import com.meltavex.chimesns.android.relation.RelationStatus;

public interface InteractionUser {

    String getUserName();
    String getHeadUrl();
    String getJobTitle();
    long getUserId();
    RelationStatus getRelationStatus();
}
