/*
 * Keeps three integer codes about another user (a privacy setting, a friend relation and a follow
 * relation) and maps them to and from RelationStatus values. getRelationStatus uses privacy to
 * choose which relation code to read, and updateRelation writes a status back into the matching
 * code. Instances can be built from raw values, a JSON object, an entity or a Parcel, and the
 * class is both Parcelable and Serializable.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.profile.entity.PrivacyRelationEntity;
import com.meltavex.chimesns.android.relation.RelationStatus;

import java.io.Serializable;

/**
 * 用户隐私、关系信息
 */
public class PrivacyRelationInfo implements Parcelable , Serializable{

    public static final Creator<PrivacyRelationInfo> CREATOR = new Creator<PrivacyRelationInfo>() {
        @Override
        public PrivacyRelationInfo createFromParcel(Parcel in) {
            return new PrivacyRelationInfo(in);
        }

        @Override
        public PrivacyRelationInfo[] newArray(int size) {
            return new PrivacyRelationInfo[size];
        }
    };

    /**
     * privacy
     * 0 朋友
     * 1 粉丝
     */
    public int privacy;

    /**
     * 好友关系
     * friendRelation
     * 0 未关注
     * 1 已关注
     * 2 发出申请
     * 3 收到申请
     */
    public int friendRelation;

    /**
     * 粉丝关系
     * followRelation
     * 0 未关注
     * 1 互相关注
     * 2 单向关注
     * 3 单向被关注
     */
    public int followRelation;

    /**
     * All three codes start at 0, which getRelationStatus reports as NO_WATCH.
     */
    public PrivacyRelationInfo() {
        this.privacy = 0;
        this.friendRelation = 0;
        this.followRelation = 0;
    }

    public PrivacyRelationInfo(int privacy, int friendRelation, int followRelation) {
        this.privacy = privacy;
        this.friendRelation = friendRelation;
        this.followRelation = followRelation;
    }

    protected PrivacyRelationInfo(Parcel in) {
        privacy = in.readInt();
        friendRelation = in.readInt();
        followRelation = in.readInt();
    }

    /**
     * Each value is read as a long and narrowed to int. The key "basicConfig" feeds privacy and
     * the key "relation" feeds friendRelation.
     */
    public PrivacyRelationInfo(JsonObject jsonObject) {
        this.privacy = (int) jsonObject.getLong("basicConfig");
        this.friendRelation = (int) jsonObject.getLong("relation");
        this.followRelation = (int) jsonObject.getLong("followRelation");
    }

    public PrivacyRelationInfo(PrivacyRelationEntity privacyRelationEntity) {
        this.privacy = privacyRelationEntity.basicConfig;
        this.friendRelation = privacyRelationEntity.relation;
        this.followRelation = privacyRelationEntity.followRelation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取用用户关系，关注类型
     */
    public RelationStatus getRelationStatus(){
        // When privacy is 0 the friend code decides the result, and otherwise the follow code
        // does. For example, privacy 1 with followRelation 2 gives SINGLE_WATCH, while any code
        // outside 0 to 3 keeps the default NO_WATCH.
        RelationStatus relationStatus = RelationStatus.NO_WATCH;
        if (privacy == 0){
            if (friendRelation == 0){
                relationStatus = RelationStatus.NO_WATCH;
            } else if (friendRelation == 1){
                relationStatus = RelationStatus.DOUBLE_WATCH;
            } else if (friendRelation == 2) {
                relationStatus = RelationStatus.APPLY_WATCH;
            } else if (friendRelation == 3){
                relationStatus = RelationStatus.APPLY_WATCHED;
            }
        } else {
            if (followRelation == 0){
                relationStatus = RelationStatus.NO_WATCH;
            } else if (followRelation == 1){
                relationStatus = RelationStatus.DOUBLE_WATCH;
            } else if (followRelation == 2) {
                relationStatus = RelationStatus.SINGLE_WATCH;
            } else if (followRelation == 3){
                relationStatus = RelationStatus.SINGLE_WATCHED;
            }
        }
        return relationStatus;
    }

    /**
     * With forFollow true, only the follow code changes, except for DOUBLE_WATCH, which also sets
     * the friend code to 1. A status not listed in the chosen branch leaves both codes unchanged.
     */
    public void updateRelation(RelationStatus status, boolean forFollow){
        if (forFollow){
            switch (status){
                case NO_WATCH:
                    followRelation = 0;
                    break;
                case DOUBLE_WATCH:
                    followRelation = 1;
                    friendRelation = 1;
                    break;
                case SINGLE_WATCH:
                    followRelation = 2;
                    break;
                case SINGLE_WATCHED:
                    followRelation = 3;
                    break;
                default:
                    break;
            }
        } else {
            switch (status){
                case NO_WATCH:
                    // The old friend code has to be read before it is cleared. Dropping a
                    // friendship that was at 1 turns the follow code into 3; for example, friend 1
                    // and follow 1 become friend 0 and follow 3.
                    if (friendRelation == 1){
                        followRelation = 3;
                    }
                    friendRelation = 0;
                    break;
                case DOUBLE_WATCH:
                    friendRelation = 1;
                    followRelation = 1;
                    break;
                case APPLY_WATCH:
                    friendRelation = 2;
                    break;
                case APPLY_WATCHED:
                    friendRelation = 3;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes privacy, then the friend code, then the follow code, the order in which the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(privacy);
        dest.writeInt(friendRelation);
        dest.writeInt(followRelation);
    }

}
