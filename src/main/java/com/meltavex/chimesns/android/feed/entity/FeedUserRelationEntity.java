/*
 * Holds the relation record between two user ids, a privacy config value and two relation codes,
 * and carries it between Android components through a Parcel. The codes are set in one of two
 * ways: copied whole from a PrivacyRelationInfo, or mapped from a RelationStatus. For the
 * RelationStatus mapping, the rule table is picked by whether basic_config is zero. The Parcel
 * read order in the constructor must match the write order in writeToParcel.
 */
package com.meltavex.chimesns.android.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;
import com.meltavex.chimesns.android.relation.RelationStatus;

public class FeedUserRelationEntity extends BaseGsonEntity implements Parcelable{
    public long from_id;
    public long to_id;
    public int basic_config;
    public int relation;
    public int follow_relation;

    /**
     * Reads the fields in the order writeToParcel writes them. Changing one order without the
     * other shifts every later field.
     */
    protected FeedUserRelationEntity(Parcel in) {
        from_id = in.readLong();
        to_id = in.readLong();
        basic_config = in.readInt();
        relation = in.readInt();
        follow_relation = in.readInt();
    }

    /**
     * Also overwrites basic_config, so the next updateRelation(RelationStatus) call takes its
     * branch from bean.privacy.
     */
    public void updateRelation(PrivacyRelationInfo bean) {
        basic_config = bean.privacy;
        relation = bean.friendRelation;
        follow_relation = bean.followRelation;
    }

    public void updateRelation(RelationStatus relationStatus) {
        // With basic_config 0, relation is the main code, and follow_relation changes only for
        // NO_WATCH and DOUBLE_WATCH. Otherwise only follow_relation changes, except that
        // DOUBLE_WATCH also sets relation. A status not listed in the active branch leaves both
        // fields untouched, for example SINGLE_WATCH while basic_config is 0.
        if (basic_config == 0) {
            switch (relationStatus) {
                case NO_WATCH:
                    // The check must come before relation is reset below. With relation 1,
                    // NO_WATCH gives follow_relation 3 and relation 0. With relation 2, it gives
                    // relation 0 and leaves follow_relation as it was.
                    if (relation == 1) {
                        follow_relation = 3;
                    }
                    relation = 0;
                    break;
                case DOUBLE_WATCH:
                    relation = 1;
                    follow_relation = 1;
                    break;
                case APPLY_WATCH:// 申请发送
                    relation = 2;
                    break;
                case APPLY_WATCHED:
                    relation = 3;
                    break;
            }
        } else {
            switch (relationStatus) {
                case NO_WATCH:
                    follow_relation = 0;
                    break;
                case DOUBLE_WATCH:
                    follow_relation = 1;
                    relation = 1;
                    break;
                case SINGLE_WATCH:
                    follow_relation = 2;
                    break;
                case SINGLE_WATCHED:
                    follow_relation = 3;
                    break;
            }
        }
    }

    public static final Creator<FeedUserRelationEntity> CREATOR = new Creator<FeedUserRelationEntity>() {
        @Override
        public FeedUserRelationEntity createFromParcel(Parcel in) {
            return new FeedUserRelationEntity(in);
        }

        @Override
        public FeedUserRelationEntity[] newArray(int size) {
            return new FeedUserRelationEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(from_id);
        dest.writeLong(to_id);
        dest.writeInt(basic_config);
        dest.writeInt(relation);
        dest.writeInt(follow_relation);
    }
}
