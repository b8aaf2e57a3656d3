/*
 * Carries a share's source id, owner id and name, two comment strings and an int flag set in
 * private fields with plain getters and setters. writeToParcel and the Parcel constructor copy
 * these fields across a Parcel.
 */
package com.meltavex.chimesns.android.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareEntity implements Parcelable {

    /**
     * owner_id is an int while source_id is a long, and each crosses the parcel through the
     * matching writeInt or writeLong.
     */
    private int owner_id;
    private long source_id;
    private String forward_comment;
    private String owner_name;
    private String comment;
    private int flag_set;

    public int getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(int owner_id) {
        this.owner_id = owner_id;
    }

    public long getSource_id() {
        return source_id;
    }

    public void setSource_id(long source_id) {
        this.source_id = source_id;
    }

    public String getForward_comment() {
        return forward_comment;
    }

    public void setForward_comment(String forward_comment) {
        this.forward_comment = forward_comment;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getFlag_set() {
        return flag_set;
    }

    public void setFlag_set(int flag_set) {
        this.flag_set = flag_set;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes source_id, owner_id, owner_name, comment, forward_comment and flag_set, in an order
     * that differs from declaration order; the Parcel constructor must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.source_id);
        dest.writeInt(this.owner_id);
        dest.writeString(this.owner_name);
        dest.writeString(this.comment);
        dest.writeString(this.forward_comment);
        dest.writeInt(this.flag_set);
    }

    public ShareEntity() {
    }

    protected ShareEntity(Parcel in) {
        this.source_id = in.readLong();
        this.owner_id = in.readInt();
        this.owner_name = in.readString();
        this.comment = in.readString();
        this.forward_comment = in.readString();
        this.flag_set = in.readInt();
    }

    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel source) {
            return new ShareEntity(source);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };
}
