/*
 * Extends the general publish bundle with the fields of a property listing and marks its type as a
 * listing. It travels two ways: as a Parcelable, where the base class writes its fields first and
 * this class appends its own, and through Gson, where @Expose selects the fields serialized under
 * an expose-only configuration. The Parcel constructor and writeToParcel must list the appended
 * fields in the same order, which differs from the declaration order (price, then bathrooms, then
 * bedrooms).
 */
package com.meltavex.chimesns.android.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class PublishListingParmBundle extends PublishParamsBundle implements Parcelable {

    @Expose
    public String tag;
    @Expose
    public String streetAddress;
    @Expose
    public String city;
    @Expose
    public String zipCode;

    @Expose
    public long price;
    @Expose
    public long HOAFee;
    @Expose
    public int bedrooms = 0;
    @Expose public float bathrooms = 0;
    /**
     * Gson writes this field under the key size and, when reading, also accepts a sqft key.
     */
    @Expose
    @SerializedName(value = "size", alternate = "sqft")
    public String size;

    @Expose
    public String MLS;
    @Expose
    public String propertyType;
    @Expose
    public int yearBuilt;
    @Expose
    public String schoolDistrict;
    @Expose
    public ArrayList<ArrayList<Date>> openHouse;
    @Expose
    public String purchaseType;

    @Expose
    public String water;
    @Expose
    public String heating;
    @Expose
    public String cooling;
    @Expose
    public String flooring;
    @Expose
    public String equipment;

    public String previewPicture;
    public String listingPictures;


    /**
     * Sets mPublishType to 1, the listing code; the Parcel path instead keeps the value the base
     * constructor reads.
     */
    public PublishListingParmBundle() {
        super();
        mPublishType =  PUBLISH_TYPE_LISTING;
    }

    protected PublishListingParmBundle(Parcel in) {
        // Consumes the base fields first, matching super.writeToParcel running first on the write
        // side.
        super(in);

        this.tag = in.readString();
        this.streetAddress = in.readString();
        this.city = in.readString();
        this.zipCode = in.readString();
        this.price = in.readLong();
        this.bathrooms = in.readFloat();
        this.bedrooms = in.readInt();
        this.size = in.readString();
        this.MLS = in.readString();
        this.propertyType = in.readString();
        this.yearBuilt = in.readInt();
        this.schoolDistrict = in.readString();
        this.HOAFee = in.readLong();
        // Restored through Java serialization with a raw cast, so the element types are not
        // checked here.
        this.openHouse = (ArrayList) in.readSerializable();
        this.purchaseType = in.readString();
        this.water = in.readString();
        this.heating = in.readString();
        this.cooling = in.readString();
        this.flooring = in.readString();
        this.equipment = in.readString();
        this.previewPicture = in.readString();
        this.listingPictures = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.tag);
        dest.writeString(this.streetAddress);
        dest.writeString(this.city);
        dest.writeString(this.zipCode);
        dest.writeLong(this.price);
        dest.writeFloat(this.bathrooms);
        dest.writeInt(this.bedrooms);
        dest.writeString(this.size);
        dest.writeString(this.MLS);
        dest.writeString(this.propertyType);
        dest.writeInt(this.yearBuilt);
        dest.writeString(this.schoolDistrict);
        dest.writeLong(this.HOAFee);
        dest.writeSerializable(this.openHouse);
        dest.writeString(this.purchaseType);
        dest.writeString(this.water);
        dest.writeString(this.heating);
        dest.writeString(this.cooling);
        dest.writeString(this.flooring);
        dest.writeString(this.equipment);
        dest.writeString(this.previewPicture);
        dest.writeString(this.listingPictures);
    }

    /**
     * Typed for the base class but builds listing instances, so a parcel written by this class is
     * read back through this subclass constructor.
     */
    public static final Parcelable.Creator<PublishParamsBundle> CREATOR = new Parcelable.Creator<PublishParamsBundle>() {
        @Override
        public PublishListingParmBundle createFromParcel(Parcel in) {
            return new PublishListingParmBundle(in);
        }

        @Override
        public PublishListingParmBundle[] newArray(int size) {
            return new PublishListingParmBundle[size];
        }
    };
}
