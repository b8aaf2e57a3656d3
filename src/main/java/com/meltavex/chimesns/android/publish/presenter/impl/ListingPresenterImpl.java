/*
 * Drives the listing composer. Text setters copy fields into listingParams, and number fields
 * become 0 when the text is not plain digits. Other setters open picker fragments for a result
 * under request codes 101, 102, 103, 105 and 106, or open a year dialog. onActivityResult2 matches
 * those codes, stores each picked value in listingParams and reports it through viewCallback; with
 * no callback assigned, values are still stored but the view hears nothing. Listings loaded by id
 * or from an MLS item report back only through viewCallback. setLoading saves or deletes the
 * listing draft.
 */
package com.meltavex.chimesns.android.publish.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.publish.PublishActivity;
import com.meltavex.chimesns.android.publish.listing.ListingCityFragment;
import com.meltavex.chimesns.android.publish.listing.ListingOpenHouseFragment;
import com.meltavex.chimesns.android.publish.listing.ListingPropertyFragment;
import com.meltavex.chimesns.android.publish.listing.ListingPurchaseFragment;
import com.meltavex.chimesns.android.publish.listing.ListingSizeFragment;
import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishListingParamsModel;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel$3;
import com.meltavex.chimesns.android.publish.model.StreetMlsItem;
import com.meltavex.chimesns.android.publish.presenter.BasePublishPresenter;
import com.meltavex.chimesns.android.publish.presenter.ListingPresenter;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.view.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ListingPresenterImpl extends BasePublishPresenter implements
        ListingPresenter {
    /**
     * Host fragment that every picker is started from with showForResult, so the request codes
     * below come back through it.
     */
    Fragment fragment2;

    /**
     * Callbacks to the view. Each result case in onActivityResult2 and the year dialog calls one
     * of them, and both listing loads end in either onListingTypeLoaded or onListingFailed.
     */
    public interface IUpdateViewVal {
        void onCityChanged(String city);

        void onSizeChanged(String size);

        void onPropertyChanged(String propertyType);

        void onYearBuiltChanged(int year);

        void onOpenHouseChanged();

        void onPurchaseChanged(String purchase);

        void onListingTypeLoaded(GetListingType type);

        void onListingFailed();
    }

    //由view的页面实现回调,实现更新UI界面
    public IUpdateViewVal viewCallback;

    /**
     * The same object the constructor hands to the base class as model, kept here with its listing
     * type so the listing setters can be reached.
     */
    PublishListingParamsModel listingParams;
    /**
     * Latest year-built dialog; each clearListing call replaces it.
     */
    private CustomDatePicker datePicker;

    /**
     * The params object becomes both the base model (through super) and listingParams, and the
     * fragment becomes the picker host.
     */
    public ListingPresenterImpl(Activity activity, Fragment fragment, PublishListingParamsModel bundle, PublishConfig config) {
        super(activity, bundle, config);
        this.activity = activity;
        this.config = config;
        this.fragment2 = fragment;
        this.listingParams = bundle;
    }


    /**
     * Overrides the base bundle with the listing bundle held by listingParams.
     */
    @Override
    public PublishParamsBundle getParamsBundle() {
        return listingParams.getListingBundle();
    }

    @Override
    public void loadListing() {
        // Marks the bundle with publish type 1 before that same bundle and type are handed to
        // PublishActivity.show.
        listingParams.getListingBundle().mPublishType = 1;
        PublishActivity.show(activity, listingParams.getListingBundle().mPublishType, listingParams.getListingBundle());
    }

    @Override
    public boolean isListingValid() {
        // True only for a non-null bundle that came from a draft (isFromeDraft) and still holds
        // some content: a non-empty text field, a positive price, bathrooms, bedrooms, yearBuilt
        // or HOAFee, or a non-empty open-house or photo list. A draft whose fields are all empty
        // or zero gives false.
        return listingParams.getListingBundle() != null
                && listingParams.getListingBundle().isFromeDraft
                && (!TextUtils.isEmpty(listingParams.getListingBundle().tag)
                || !TextUtils.isEmpty(listingParams.getListingBundle().streetAddress)
                || !TextUtils.isEmpty(listingParams.getListingBundle().city)
                || !TextUtils.isEmpty(listingParams.getListingBundle().zipCode)
                || listingParams.getListingBundle().price > 0
                || listingParams.getListingBundle().bathrooms > 0
                || listingParams.getListingBundle().bedrooms > 0
                || !TextUtils.isEmpty(listingParams.getListingBundle().size)
                || !TextUtils.isEmpty(listingParams.getListingBundle().MLS)
                || !TextUtils.isEmpty(listingParams.getListingBundle().propertyType)
                || listingParams.getListingBundle().yearBuilt > 0
                || !TextUtils.isEmpty(listingParams.getListingBundle().schoolDistrict)
                || listingParams.getListingBundle().HOAFee > 0
                || (listingParams.getListingBundle().openHouse != null && !listingParams.getListingBundle().openHouse.isEmpty())
                || !TextUtils.isEmpty(listingParams.getListingBundle().mContent)
                || (listingParams.getListingBundle().mPhotoPaths != null && !listingParams.getListingBundle().mPhotoPaths.isEmpty()));

    }


    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results skip every case but still reach super.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Each code pairs with the showForResult call that opened that picker: 101 city, 102
            // size, 103 property type, 105 open house, 106 purchase type.
            switch (requestCode) {
                case 101:
                    String city = data.getStringExtra("select_city_result");
                    // An empty city keeps the stored one, yet the view is still told the empty
                    // value.
                    if (!TextUtils.isEmpty(city)) {
                        listingParams.setCity(city);
                    }
                    if (viewCallback != null) {
                        viewCallback.onCityChanged(city);
                    }
                    break;
                case 102:

                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String size = bundle.getString(ListingSizeFragment.LISTING_SIZE_VAL);
                        // A cleared size leaves listingParams unchanged and tells the view an
                        // empty string; the break leaves the switch early.
                        if (TextUtils.isEmpty(size)) {
                            if (viewCallback != null) {
                                viewCallback.onSizeChanged("");
                            }
                            break;
                        }
                        String unit = bundle.getString(ListingSizeFragment.LISTING_SIZE_UNIT);
                        // Value and unit are joined with one space, e.g. "1200" and "sqft" become
                        // "1200 sqft", and the view gets the same text.
                        listingParams.setSize(size + " " + unit);
                        if (viewCallback != null) {
                            viewCallback.onSizeChanged(size + " " + unit);
                        }
                    }
                    break;
                case 103:
                    // Nothing happens unless the property extra is present; an empty type is
                    // passed to the view but not stored.
                    if (data != null && data.hasExtra(ListingPropertyFragment.LISTING_PROPERTY_SELECTED)) {
                        String propertyType = data.getStringExtra(ListingPropertyFragment.LISTING_PROPERTY_SELECTED);
                        if (!TextUtils.isEmpty(propertyType)) {
                            listingParams.setPropertyType(propertyType);
                        }
                        if (viewCallback != null) {
                            viewCallback.onPropertyChanged(propertyType);
                        }
                    }
                    break;
                case 105:
                    if (data != null) {
                        // The list arrives as a serialized extra; a missing list leaves both the
                        // params and the view untouched.
                        ArrayList openHouse = (ArrayList) data.getSerializableExtra("open_house_time_list");
                        if (openHouse != null) {
                            listingParams.setOpenHouse(openHouse);
                            if (viewCallback != null) {
                                viewCallback.onOpenHouseChanged();
                            }
                        }

                    }
                    break;
                case 106:
                    // Same rule as property type: only a present extra is handled, and an empty
                    // purchase type is shown but not stored.
                    if (data != null && data.hasExtra(ListingPurchaseFragment.LISTING_PURCHASE_SELECTED)) {
                        String purchase = data.getStringExtra(ListingPurchaseFragment.LISTING_PURCHASE_SELECTED);
                        if (!TextUtils.isEmpty(purchase)) {
                            listingParams.setPurchaseType(purchase);
                        }
                        if (viewCallback != null) {
                            viewCallback.onPurchaseChanged(purchase);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public PublishParamsModel getModel() {
        return model;
    }


    @Override
    public void setListingId(long id) {
        // The load outcome reaches the view only through viewCallback; with no callback set it is
        // dropped.
        listingParams.loadListingById(id, new GetListingCallBack() {
            @Override
            public void onGetListingFailed() {
                if (viewCallback != null) {
                    viewCallback.onListingFailed();
                }
            }

            @Override
            public void onGetListingSucceeded(GetListingType listingType) {
                if (viewCallback != null) {
                    viewCallback.onListingTypeLoaded(listingType);
                }
            }
        });

    }

    @Override
    public void setMlsItem(StreetMlsItem mlsItem) {
        // Built the same way as the callback in setListingId, so both load paths report
        // identically.
        GetListingCallBack callBack = new GetListingCallBack() {
            @Override
            public void onGetListingFailed() {
                if (viewCallback != null) {
                    viewCallback.onListingFailed();
                }
            }

            @Override
            public void onGetListingSucceeded(GetListingType listingType) {
                if (viewCallback != null) {
                    viewCallback.onListingTypeLoaded(listingType);
                }
            }
        };
        // The MLS request is keyed by the item's table id and house state; PublishParamsModel$3
        // receives the response along with listingParams and the callback.
        FeedHttpService.getMlsListings(mlsItem.getTableId(), mlsItem.getHouseState(), new PublishParamsModel$3(listingParams, callBack));
    }

    @Override
    public void setAddress(String currentCity) {
        Bundle args = new Bundle();
        // Seeds the city picker with the current city; the pick returns under request 101.
        args.putString("init_city_name", currentCity);
        ListingCityFragment.showForResult(fragment2, args, 101);

    }

    @Override
    public void setCity(String propertyType) {
        Bundle args = new Bundle();
        // Opens the property-type picker with the given type preselected; the choice returns under
        // 103.
        args.putString(ListingPropertyFragment.LISTING_PROPERTY_SELECTED, propertyType);
        ListingPropertyFragment.showForResult(fragment2, args, 103);
    }

    @Override
    public void setState(String purchaseType) {
        Bundle args = new Bundle();
        // Opens the purchase-type picker with the given type preselected; the choice returns under
        // 106.
        args.putString(ListingPurchaseFragment.LISTING_PURCHASE_SELECTED, purchaseType);
        ListingPurchaseFragment.showForResult(fragment2, args, 106);
    }

    @Override
    public void setTag(String text) {
        listingParams.setTag(text);
    }

    @Override
    public void setPrice(String text) {
        // Only non-empty all-digit text is parsed, e.g. "450000" stores 450000; any other text
        // stores a price of 0.
        if (!TextUtils.isEmpty(text) && PublishUtil.isDigitsOnly(text)) {
            listingParams.setPrice(Long.parseLong(text));
        } else {
            listingParams.setPrice(0);
        }
    }

    @Override
    public void setStreetAddress(String text) {
        listingParams.setStreetAddress(text);
    }

    @Override
    public void setBathrooms(String text) {
        // All-digit text goes through Integer.valueOf, e.g. "3" stores 3.0, and other numeric text
        // goes through Float.parseFloat. Any parse exception, such as a digit string too large for
        // an int, is caught and ends in 0 below.
        if (!TextUtils.isEmpty(text) && PublishUtil.isNumeric(text)) {
            try {
                if (PublishUtil.isDigitsOnly(text)) {
                    listingParams.setBathrooms((float) Integer.valueOf(text));
                } else {
                    listingParams.setBathrooms(Float.parseFloat(text));
                }
                // Returning here keeps the parsed value from being overwritten by the reset to 0
                // below.
                return;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        listingParams.setBathrooms(0);

    }

    @Override
    public void setBedrooms(String text) {
        // Non-empty all-digit text becomes the bedroom count; anything else stores 0.
        if (!TextUtils.isEmpty(text) && PublishUtil.isDigitsOnly(text)) {
            listingParams.setBedrooms(Integer.parseInt(text));
        } else {
            listingParams.setBedrooms(0);
        }
    }

    @Override
    public void refreshListing() {
        // Opens the size picker on the stored size text; its result is handled by case 102 above.
        ListingSizeFragment.showForResult(fragment2, listingParams.getListingBundle().size, 102);
    }

    @Override
    public void clearListing() {
        // Bounds and start value all use this pattern, which is also the format the picker is
        // given.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

        String currentText = sdf.format(new Date());

        Calendar cl = Calendar.getInstance();
        // The start value is now with its year replaced by yearBuilt when one is set. For example,
        // yearBuilt 1985 opens on 1985 with today's month, day and time; with no year set it opens
        // on the current year.
        cl.set(Calendar.YEAR, listingParams.getListingBundle().yearBuilt > 0 ? listingParams.getListingBundle().yearBuilt : cl.get(Calendar.YEAR));


        String item = sdf.format(cl.getTime());
        // The handler keeps only the year of the picked date, stores it and reports it to the
        // view.
        datePicker = new CustomDatePicker(activity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(Date date) {
                Calendar cl = Calendar.getInstance();
                cl.setTime(date);
                int year = cl.get(Calendar.YEAR);
                listingParams.setYearBuilt(year);
                if (viewCallback != null) {
                    viewCallback.onYearBuiltChanged(year);
                }
            }
        }, "1900-01-01 00:00", currentText);
        // show only the year column
        CustomDatePicker picker = datePicker;
        // Columns are adjusted only when picker.ready is true, and initPickers is called before
        // their visibility changes.
        if (picker.ready) {
            picker.initPickers();
            picker.yearPicker.setVisibility(View.VISIBLE);
            picker.yearText.setVisibility(View.VISIBLE);
            picker.monthPicker.setVisibility(View.GONE);
            picker.dayPicker.setVisibility(View.GONE);
            picker.hourPicker.setVisibility(View.GONE);
            picker.minutePicker.setVisibility(View.GONE);
            picker.yearText.setVisibility(View.GONE);
            picker.monthText.setVisibility(View.GONE);
            picker.dayText.setVisibility(View.GONE);
            picker.hourText.setVisibility(View.GONE);
            picker.minuteText.setVisibility(View.GONE);
        }

        // Made non-cancelable, then shown at the start value computed above, then given the
        // year-built hint.
        datePicker.setCancelable(false);

        datePicker.show(item);

        datePicker.setHint(activity.getString(R.string.listing_year_built_hint));

    }

    @Override
    public void setMLS(String text) {
        listingParams.setMLS(text);
    }

    @Override
    public void submitListing() {
        // Opens the open-house editor with the list from the model's bundle, which must be a
        // PublishListingParmBundle or the cast throws; the edited list returns under 105.
        ListingOpenHouseFragment.showForResult(fragment2, ((PublishListingParmBundle) model.getBundle()).openHouse, 105);
    }

    @Override
    public void setSchool(String text) {
        listingParams.setSchoolDistrict(text);
    }

    @Override
    public void setHoa(String text) {
        // Same rule as setPrice: only non-empty all-digit text is parsed; otherwise the fee is 0.
        if (!TextUtils.isEmpty(text) && PublishUtil.isDigitsOnly(text)) {
            listingParams.setHOAFee(Long.parseLong(text));
        } else {
            listingParams.setHOAFee(0);
        }
    }

    @Override
    public void setWater(String text) {
        listingParams.setWater(text);
    }

    @Override
    public void setHeating(String text) {
        listingParams.setHeating(text);
    }

    @Override
    public void setCooling(String text) {
        listingParams.setCooling(text);
    }

    @Override
    public void setFlooring(String text) {
        listingParams.setFlooring(text);
    }

    @Override
    public void setLoading(boolean isloading) {
        // true saves the listing bundle as the draft under "draft_publish_listing"; false deletes
        // that draft.
        if (isloading) {
            PublishUtil.saveDraft("draft_publish_listing", listingParams.getListingBundle());
        } else {
            PublishUtil.deleteDraft("draft_publish_listing");
        }
    }

    @Override
    public void setEquipment(String text) {
        listingParams.setEquipment(text);
    }

    @Override
    public void setZipCode(String text) {
        listingParams.setZipCode(text);
    }

    @Override
    public void setContent(String text) {
        listingParams.setListingContent(text);
    }
}
