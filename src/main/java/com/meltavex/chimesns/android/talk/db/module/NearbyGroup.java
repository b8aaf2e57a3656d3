/*
 * Holds one nearby group as a nearby_group row, keyed by its unique groupid and with a required
 * name. clone gives a shallow copy and is what NearbyPoiGroupRelation.clone uses for its group
 * side. toString prints every column for logging.
 */
package com.meltavex.chimesns.android.talk.db.module;

import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;

@Table("nearby_group")
public class NearbyGroup extends Model {

    @Column(value = "groupid", notNull = true, unique = true)
    public String groupId;

    @Column(value = "group_name", notNull = true)
    public String groupName;

    @Column(value = "groupheadurl")
    public String groupHeadUrl;

    @Column(value = "groupmembercount")
    public Integer groupMemberCount;

    @Column(value = "maxmembercount")
    public Integer maxMemberCount;

    @Column(value = "group_extra")
    public String groupExtra;

    /**
     * Makes a shallow copy with Object.clone. If cloning is refused, it prints the stack trace and
     * returns null instead of throwing, so callers must check the result.
     */
    @Override
    public NearbyGroup clone() {
        try {
            return (NearbyGroup) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "NearbyGroup{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupheadurl=" + groupHeadUrl +
                ", groupMemberCount=" + groupMemberCount +
                ", maxMemberCount=" + maxMemberCount +
                ", groupExtra=" + groupExtra +
                '}';
    }
}
