/*
 * Presenter contract for a listing post. It covers field setters that mostly take raw strings, a
 * validity check, submit and clear, loading-state control, and loading or refreshing a listing,
 * and it gives direct access to the underlying model.
 */
package com.meltavex.chimesns.android.publish.presenter;

import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.model.StreetMlsItem;

public interface ListingPresenter extends PublishPresenter  {
    /**
     * Tells the callback which lookup succeeded: by listing id, or from MLS data by address.
     */
    enum GetListingType{
        GET_LISTING_FROM_ID,
        GET_LISTING_FROM_MLS_BY_ADDRESS
    }
    /**
     * Result callback for a listing lookup; a failure carries no reason or type.
     */
    interface GetListingCallBack{
        void onGetListingSucceeded(GetListingType getListingType);
        void onGetListingFailed();
    }

    void submitListing();
    void clearListing();

    void setLoading(boolean loading);

    /**
     * The only field setter with a numeric argument; the other text fields arrive as strings.
     */
    void setListingId(long listingId);
    void setPrice(String price);
    void setBedrooms(String bedrooms);
    void setBathrooms(String bathrooms);
    void setSchool(String schoolDistrict);
    void setHoa(String hoaFee);
    void setMLS(String mls);
    void setWater(String water);
    void setAddress(String address);
    void setCity(String city);
    void setState(String state);
    void setZipCode(String zipCode);
    void setHeating(String heating);
    void setCooling(String cooling);
    void setTag(String tag);
    void setContent(String content);
    void setFlooring(String flooring);
    void setEquipment(String equipment);
    void setStreetAddress(String streetAddress);
    void setMlsItem(StreetMlsItem streetMlsItem);
    boolean isListingValid();

    void refreshListing();
    void loadListing();

    PublishParamsModel getModel();
}
