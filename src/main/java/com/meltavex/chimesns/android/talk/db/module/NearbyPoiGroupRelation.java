/*
 * Links one NearbyPoi to one NearbyGroup as a poi_group row. Both references are required, and
 * neither column is unique, so one point can appear in several rows, one per group.
 */
package com.meltavex.chimesns.android.talk.db.module;

import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;

@Table("poi_group")
public class NearbyPoiGroupRelation extends Model {

    @Column(value = "nearbypoi", notNull = true)
    public NearbyPoi nearbyPoi;

    @Column(value = "nearbygroup", notNull = true)
    public NearbyGroup nearbyGroup;

    /**
     * Deep-copies both ends by calling their own clone methods. If the shallow copy is refused,
     * the result stays null.
     */
    @Override
    public NearbyPoiGroupRelation clone() {
        NearbyPoiGroupRelation result = null;
        try {
            result = (NearbyPoiGroupRelation) super.clone();
            result.nearbyPoi = nearbyPoi.clone();
            result.nearbyGroup = nearbyGroup.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return result;
    }
}
