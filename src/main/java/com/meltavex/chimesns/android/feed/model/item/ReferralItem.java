/*
 * Models a referral feed item whose data is copied out of the feed entity into its own fields at
 * construction. Those fields are appended to the parcel after the superclass data and read back in
 * the same fixed order. Getters return the stored copies. Only the favorited flag can change
 * afterwards. This class returns no share or comment adapters.
 */
package com.meltavex.chimesns.android.feed.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.model.ReferralModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;

public class ReferralItem extends FeedItem implements ReferralModel {

    private long referId;
    private int referralFee;
    private long priceMax;
    private int propertyType;
    private boolean favorited;

    private float bath;
    private int bed;
    private String location;
    private int leadType;
    private long price;

    /**
     * Values are copied once, so later changes to the entity are not seen by this item.
     */
    public ReferralItem(FeedEntity entity) {
        super(entity);
        bath = entity.bath;
        bed = entity.bed;
        location = entity.location;
        leadType = entity.leadType;
        price = entity.price;
        referId = entity.referId;
        referralFee = entity.referralFee;
        priceMax = entity.priceMax;
        propertyType = entity.propertyType;
        favorited = entity.favorited;
    }

    /**
     * The read order must match writeToParcel exactly (bath, bed, location, leadType, price,
     * referId, referralFee, priceMax, propertyType, favorited); reordering either side makes every
     * later field decode the wrong bytes.
     */
    protected ReferralItem(Parcel in) {
        super(in);
        this.bath = in.readFloat();
        this.bed = in.readInt();
        this.location = in.readString();
        this.leadType = in.readInt();
        this.price = in.readLong();
        this.referId = in.readLong();
        this.referralFee = in.readInt();
        this.priceMax = in.readLong();
        this.propertyType = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, matching how writeToParcel
        // writes it.
        this.favorited = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data is written first because the Parcel constructor calls super(in)
        // before reading these fields.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.bath);
        dest.writeInt(this.bed);
        dest.writeString(this.location);
        dest.writeInt(this.leadType);
        dest.writeLong(this.price);
        dest.writeLong(this.referId);
        dest.writeInt(this.referralFee);
        dest.writeLong(this.priceMax);
        dest.writeInt(this.propertyType);
        dest.writeByte(this.favorited ? (byte) 1 : (byte) 0);
    }

    @Override
    protected FeedPresenter createFeedPresenter() {
        return new CommonFeedPresenter(this);
    }

    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.REFERRAL;
    }

    @Override
    public String getContentText() {
        return mFeedEntity.getDescription();
    }

    @Override
    public long getReferId() {
        return referId;
    }

    @Override
    public int getReferralFee() {
        return referralFee;
    }

    @Override
    public long getPriceMax() {
        return priceMax;
    }

    @Override
    public int getPropertyType() {
        return propertyType;
    }

    @Override
    public boolean favorited() {
        return favorited;
    }

    /**
     * Changes only this item's copy, not the entity; the new value is carried through
     * writeToParcel.
     */
    @Override
    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    @Override
    public float getBath() {
        return bath;
    }

    @Override
    public int getBed() {
        return bed;
    }

    @Override
    public String[] getLocation() {
        // Wraps the single stored location in a one-element array, which holds null if the entity
        // had no location.
        return new String[]{location};
    }

    @Override
    public int getLeadType() {
        return leadType;
    }

    @Override
    public long getPrice() {
        return price;
    }

    @Override
    public FeedInternalShareable getInternalShareable() {
        // This method, getToTalkShareable and getCommentable all return null, so callers get no
        // share or comment adapter for referrals.
        return null;
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return null;
    }

    @Override
    public FeedCommentable getCommentable() {
        return null;
    }

    public static final Parcelable.Creator<ReferralItem> CREATOR = new Parcelable.Creator<ReferralItem>() {
        @Override
        public ReferralItem createFromParcel(Parcel source) {
            return new ReferralItem(source);
        }

        @Override
        public ReferralItem[] newArray(int size) {
            return new ReferralItem[size];
        }
    };
}
