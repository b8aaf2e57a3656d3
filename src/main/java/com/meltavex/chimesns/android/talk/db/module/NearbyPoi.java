/*
 * Holds one nearby point of interest in nearby_poi, keyed by a unique poi_id, together with its
 * distance and group count. clone makes the shallow copy that NearbyPoiGroupRelation.clone uses.
 */
package com.meltavex.chimesns.android.talk.db.module;

import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;

@Table("nearby_poi")
public class NearbyPoi extends Model {

    @Column(value = "poi_id", notNull = true, unique = true)
    public String poiId;

    @Column(value = "poi_name")
    public String poiName;

    @Column(value = "poi_distance")
    public double poiDistance;

    @Column(value = "poi_group_count")
    public Integer poiGroupCount;

    /**
     * Returns null rather than throwing when super.clone refuses.
     */
    @Override
    public NearbyPoi clone() {
        try {
            return (NearbyPoi) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * poiGroupCount is not included in this string.
     */
    @Override
    public String toString() {
        return "NearbyGroup{" +
                "poiId='" + poiId + '\'' +
                ", poiName='" + poiName + '\'' +
                ", poiDistance=" + poiDistance +
                '}';
    }
}
