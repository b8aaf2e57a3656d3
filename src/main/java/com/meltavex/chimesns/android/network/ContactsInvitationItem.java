/*
 * Holds the details of one suggested contact for invitation, plus whether it is selected, and lets
 * Android pass it between components as a Parcel. CREATOR rebuilds an item through the Parcel
 * constructor, which must read the fields in exactly the order writeToParcel writes them.
 */
package com.meltavex.chimesns.android.network;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactsInvitationItem implements Parcelable {
    private long id;
    private int status;
    private String name;
    private String work;
    private String job;
    private String brokerName;
    private int from;
    /**
     * Starts true, so an item made with the no-argument constructor counts as selected until
     * setSelect(false) is called.
     */
    private boolean isSelect = true;
    private String email;
    private String phone;

    public static final Creator<ContactsInvitationItem> CREATOR = new Creator<ContactsInvitationItem>() {
        @Override
        public ContactsInvitationItem createFromParcel(Parcel source) {
            return new ContactsInvitationItem(source);
        }

        @Override
        public ContactsInvitationItem[] newArray(int size) {
            return new ContactsInvitationItem[size];
        }
    };

    /**
     * Reads the fields back in writeToParcel's order: a long, an int, four strings, an int, the
     * selection flag as an int, then two strings. Adding or moving a field means changing both
     * methods the same way; otherwise every later field is read from the wrong position.
     */
    protected ContactsInvitationItem(Parcel in) {
        this.id = in.readLong();
        this.status = in.readInt();
        this.name = in.readString();
        this.work = in.readString();
        this.job = in.readString();
        this.brokerName = in.readString();
        this.from = in.readInt();
        // Any non-zero int restores true, which matches the 1 or 0 written for the flag.
        this.isSelect = in.readInt() != 0 ? true : false;
        this.email = in.readString();
        this.phone = in.readString();
    }

    /**
     * setFrom does not check against these constants; it stores any int as given.
     */
    public static final int FROM_SAME_WORK = 1;
    public static final int FROM_SAME_SOLD = 2;

    public void setId(long id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getWork() {
        return work;
    }

    public String getJob() {
        return job;
    }

    public int getFrom() {
        return from;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public ContactsInvitationItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.status);
        dest.writeString(this.name);
        dest.writeString(this.work);
        dest.writeString(this.job);
        dest.writeString(this.brokerName);
        dest.writeInt(this.from);
        // A boolean is written as the int 1 or 0, because the constructor reads it back with
        // readInt.
        dest.writeInt(this.isSelect ? 1 : 0);
        dest.writeString(this.email);
        dest.writeString(this.phone);

    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
