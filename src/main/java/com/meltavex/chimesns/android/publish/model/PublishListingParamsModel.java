/*
 * Adds listing-specific edits on top of the general publish model: each setter casts the inherited
 * bundle to PublishListingParmBundle and writes one field straight into it, with no validation or
 * change notification in the setters themselves. The constructor accepts only a listing bundle and
 * hands it to the base model, and every cast here relies on bundle still holding that object; any
 * other type makes the casts throw ClassCastException. Callers fill the bundle field by field
 * through these setters and read the finished object back through getListingBundle or getBundle.
 */
package com.meltavex.chimesns.android.publish.model;

import com.meltavex.chimesns.android.publish.model.observer.ListingModleObserver;
import com.meltavex.chimesns.android.publish.model.observer.PublishParamsObservable;

import java.util.ArrayList;
import java.util.Date;

public class PublishListingParamsModel extends PublishParamsModel implements ListingModleObserver,
        PublishParamsObservable {

    public PublishListingParamsModel(PublishListingParmBundle bundle) {
        super(bundle);
    }

    /**
     * Typed view of the same bundle object, saving callers a cast.
     */
    public final PublishListingParmBundle getListingBundle() {
        return (PublishListingParmBundle) bundle;
    }


    /**
     * Returns the same object as getListingBundle, typed as the base bundle, so code written
     * against the general model still carries the listing fields when it parcels or serializes it.
     */
    @Override
    public final PublishParamsBundle getBundle() {
        return (PublishListingParmBundle)bundle;
    }

    public final void setBedrooms(int bedrooms){
        ((PublishListingParmBundle)bundle).bedrooms = bedrooms;
    }

    public final void setBathrooms(float bathrooms){
        ((PublishListingParmBundle)bundle).bathrooms = bathrooms;
    }

    public final void setSize(String size){
        ((PublishListingParmBundle)bundle).size = size;
    }

    public final void setPrice(long price){
        ((PublishListingParmBundle)bundle).price = price;
    }

    public final void setHOAFee(long HOAFee){
        ((PublishListingParmBundle)bundle).HOAFee = HOAFee;
    }

    public final void setStreetAddress(String streetAddress){
        ((PublishListingParmBundle)bundle).streetAddress = streetAddress;
    }

    public final void setCity(String city){
        ((PublishListingParmBundle)bundle).city = city;
    }

    public final void setZipCode(String zipCode){
        ((PublishListingParmBundle)bundle).zipCode = zipCode;
    }

    public final void setMLS(String MLS){
        ((PublishListingParmBundle)bundle).MLS = MLS;
    }

    public final void setSchoolDistrict(String schoolDistrict){
        ((PublishListingParmBundle)bundle).schoolDistrict = schoolDistrict;
    }

    public final void setPropertyType(String propertyType){
        ((PublishListingParmBundle)bundle).propertyType = propertyType;
    }

    public final void setPurchaseType(String purchaseType){
        ((PublishListingParmBundle)bundle).purchaseType = purchaseType;
    }

    public final void setWater(String water){
        ((PublishListingParmBundle)bundle).water = water;
    }

    public final void setHeating(String heating){
        ((PublishListingParmBundle)bundle).heating = heating;
    }

    public final void setCooling(String cooling){
        ((PublishListingParmBundle)bundle).cooling = cooling;
    }

    public final void setFlooring(String flooring){
        ((PublishListingParmBundle)bundle).flooring = flooring;
    }

    public final void setEquipment(String equipment){
        ((PublishListingParmBundle)bundle).equipment = equipment;
    }

    public final void setTag(String tag){
        ((PublishListingParmBundle)bundle).tag = tag;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in the bundle.
     */
    public final void setOpenHouse(ArrayList<ArrayList<Date>> openHouse){
        ((PublishListingParmBundle)bundle).openHouse = openHouse;
    }

    /**
     * Listing text goes into the inherited mContent, the same field the base bundle parcels first.
     */
    public final void setListingContent(String content){
        ((PublishListingParmBundle)bundle).mContent = content;
    }

    public final void setYearBuilt(int yearBuilt){
        ((PublishListingParmBundle)bundle).yearBuilt = yearBuilt;
    }
}
