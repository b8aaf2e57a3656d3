/*
 * Carries three privacy relation integers and can be written to and read from an Android Parcel.
 * buildRelationInfo wraps the entity in a PrivacyRelationInfo.
 */
package com.meltavex.chimesns.android.profile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

public class PrivacyRelationEntity extends BaseGsonEntity implements Parcelable {
    public int basicConfig;
    public int relation;
    public int followRelation;

    public PrivacyRelationEntity() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing one order without the
     * other would put each value into the wrong field.
     */
    protected PrivacyRelationEntity(Parcel in) {
        basicConfig = in.readInt();
        relation = in.readInt();
        followRelation = in.readInt();
    }

    public PrivacyRelationInfo buildRelationInfo() {
        return new PrivacyRelationInfo(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(basicConfig);
        dest.writeInt(relation);
        dest.writeInt(followRelation);
    }

    /**
     * Required by Parcelable so that instances and arrays can be recreated from a Parcel.
     */
    public static final Creator<PrivacyRelationEntity> CREATOR = new Creator<PrivacyRelationEntity>() {
        @Override
        public PrivacyRelationEntity createFromParcel(Parcel in) {
            return new PrivacyRelationEntity(in);
        }

        @Override
        public PrivacyRelationEntity[] newArray(int size) {
            return new PrivacyRelationEntity[size];
        }
    };
}
