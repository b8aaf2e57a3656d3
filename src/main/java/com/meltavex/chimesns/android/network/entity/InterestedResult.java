/*
 * Gson wrapper whose interested array becomes a list of InterestedEntity. The list stays null when
 * the key is absent from the JSON.
 */
package com.meltavex.chimesns.android.network.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.List;

public class InterestedResult extends BaseGsonEntity {


    private List<InterestedEntity> interested;

    public List<InterestedEntity> getInterested() {
        return interested;
    }

    public void setInterested(List<InterestedEntity> interested) {
        this.interested = interested;
    }


}
