/*
 * Binds a ListingCompnt's views from an inflated layout and tears those bindings down again. The
 * constructor looks up every required id under source, stores each view in a field of the target,
 * and attaches a ButterKnife debouncing click listener to sixteen of them. Each listener forwards
 * to a click method on the target. Those sixteen views are also kept in this binding's own fields,
 * so unbind can detach their listeners after it has cleared the target's fields. The constructor
 * runs once, and unbind may be called only once after it.
 */
package com.meltavex.chimesns.android.publish.component;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.profile.view.CustomScrollView;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

/**
 * ButterKnife Unbinder for ListingCompnt: it is built from the target and its root view, and
 * unbind releases the target's view fields and every listener it attached.
 */
public class ListingCompnt_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null first and uses that to reject a second call.
     */
    private ListingCompnt target;

    /**
     * Holds each view that carries a click listener, one field per listener. These are kept apart
     * from the target's fields because unbind nulls the target's fields before it removes the
     * listeners, and it still needs these references at that point.
     */
    private View addPhotoLayout;
    private View noPhotoText;
    private View createVideoLayout;
    private View addMoreText;
    private View nextText;
    private View addMoreLayout;
    private View cityEdit;
    private View sizeEdit;
    private View propertyEdit;
    private View purchaseEdit;
    private View yearBuiltEdit;
    private View openHouseEdit;
    private View addBathroomImage;
    private View reduceBathroomImage;
    private View addBedroomImage;
    private View reduceBedroomImage;

    /**
     * Every lookup uses a required-view helper that throws IllegalStateException, naming the field
     * in its message, when the id is missing or the view has the wrong class. The layout under
     * source must therefore contain every id listed here. Lookups run in order, so a failure
     * partway leaves the earlier target fields set and the earlier listeners attached.
     */
    public ListingCompnt_ViewBinding(ListingCompnt target, View source) {
        this.target = target;

        // findRequiredViewAsType finds and casts in one step; it is used for views that need only
        // a field and no listener.
        target.keyboard_layout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboard_layout'", RelativeLayout.class);
        target.mCustomScrollView = Utils.findRequiredViewAsType(source, R.id.custom_scrollview, "field 'mCustomScrollView'", CustomScrollView.class);
        target.mRecyclerAddPhoto = Utils.findRequiredViewAsType(source, R.id.recycler_add_photo, "field 'mRecyclerAddPhoto'", RecyclerView.class);
        // Scratch variable reused for each view that needs both a field and a click listener. The
        // view is looked up once as a plain View, cast where the target field needs a subtype,
        // saved in a binding field, and then given its listener.
        View view;
        // The target field receives the uncast View, so mLayoutAddPhoto is typed as View. The
        // description string names both the field and the method for the error message.
        view = Utils.findRequiredView(source, R.id.layout_add_photo, "field 'mLayoutAddPhoto' and method 'clickAddPhoto'");
        target.mLayoutAddPhoto = view;
        addPhotoLayout = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a double tap leads to one
        // clickAddPhoto call. The listener captures the constructor's target parameter rather than
        // this.target, so only removing the listener in unbind stops further calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAddPhoto();
            }
        });
        // The no-photo text is a second entry point to clickAddPhoto, so tapping it has the same
        // effect as tapping the add-photo layout.
        view = Utils.findRequiredView(source, R.id.txt_no_photo, "field 'mTxtNoPhoto' and method 'clickAddPhoto'");
        // castView casts the view already found and throws IllegalStateException if it is not a
        // TextView. The uncast reference is still kept for the listener field.
        target.mTxtNoPhoto = Utils.castView(view, R.id.txt_no_photo, "field 'mTxtNoPhoto'", TextView.class);
        noPhotoText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAddPhoto();
            }
        });
        // Tapping the create-video layout calls clickCreateVideo; create_video_text, bound next,
        // gets a field but no listener.
        view = Utils.findRequiredView(source, R.id.create_video_layout, "field 'mCreateVideoLayout' and method 'clickCreateVideo'");
        target.mCreateVideoLayout = view;
        createVideoLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCreateVideo();
            }
        });

        target.mCreateVideoText = Utils.findRequiredViewAsType(source, R.id.create_video_text, "field 'mCreateVideoText'", TextView.class);
        // As with the add-photo pair, txt_add_more and layout_add_more both forward to
        // clickAddMore, each with its own listener and binding field.
        view = Utils.findRequiredView(source, R.id.txt_add_more, "field 'mTxtAddMore' and method 'clickAddMore'");
        target.mTxtAddMore = Utils.castView(view, R.id.txt_add_more, "field 'mTxtAddMore'", TextView.class);
        addMoreText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAddMore();
            }
        });
        // The only view here bound to clickNext.
        view = Utils.findRequiredView(source, R.id.txt_next, "field 'mTxtNext' and method 'clickNext'");
        target.mTxtNext = Utils.castView(view, R.id.txt_next, "field 'mTxtNext'", TextView.class);
        nextText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNext();
            }
        });
        target.mTxtInformation = Utils.findRequiredViewAsType(source, R.id.txt_information, "field 'mTxtInformation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_add_more, "field 'mLayoutAddMore' and method 'clickAddMore'");
        target.mLayoutAddMore = view;
        addMoreLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAddMore();
            }
        });
        // Bound for field access only; it has no click listener of its own.
        target.mImgAddMoreArrow = Utils.findRequiredViewAsType(source, R.id.img_add_more_arrow, "field 'mImgAddMoreArrow'", ImageView.class);
        // The street address, zip and price inputs are each stored alongside a
        // SmartTextInputLayout in a separate field; of these, only the city input below also gets
        // a click handler.
        target.street_address_edit_layout = Utils.findRequiredViewAsType(source, R.id.street_address_edit_layout, "field 'street_address_edit_layout'", SmartTextInputLayout.class);
        target.street_address_edit = Utils.findRequiredViewAsType(source, R.id.street_address_edit, "field 'street_address_edit'", EditText.class);
        target.city_edit_layout = Utils.findRequiredViewAsType(source, R.id.city_edit_layout, "field 'city_edit_layout'", SmartTextInputLayout.class);
        // city_edit is an EditText that also forwards clicks to a target method, clickCity. The
        // size, property, purchase, year-built and open-house inputs further down do the same with
        // their own methods.
        view = Utils.findRequiredView(source, R.id.city_edit, "field 'city_edit' and method 'clickCity'");
        target.city_edit = Utils.castView(view, R.id.city_edit, "field 'city_edit'", EditText.class);
        cityEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCity();
            }
        });
        target.mZipCodeEdit = Utils.findRequiredViewAsType(source, R.id.zip_code_edit, "field 'mZipCodeEdit'", EditText.class);
        target.mZipCodeEditLayout = Utils.findRequiredViewAsType(source, R.id.zip_code_edit_layout, "field 'mZipCodeEditLayout'", SmartTextInputLayout.class);
        target.mPriceEdit = Utils.findRequiredViewAsType(source, R.id.price_edit, "field 'mPriceEdit'", EditText.class);
        target.mPriceEditLayout = Utils.findRequiredViewAsType(source, R.id.price_edit_layout, "field 'mPriceEditLayout'", SmartTextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.size_edit, "field 'mSizeEdit' and method 'clickSize'");
        target.mSizeEdit = Utils.castView(view, R.id.size_edit, "field 'mSizeEdit'", EditText.class);
        sizeEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSize();
            }
        });
        target.mSizeLayout = Utils.findRequiredViewAsType(source, R.id.size_layout, "field 'mSizeLayout'", SmartTextInputLayout.class);
        target.mLayoutHouseInfo = Utils.findRequiredViewAsType(source, R.id.layout_house_info, "field 'mLayoutHouseInfo'", LinearLayout.class);
        target.mMlsEdit = Utils.findRequiredViewAsType(source, R.id.mls_edit, "field 'mMlsEdit'", EditText.class);
        target.mMlsEditLayout = Utils.findRequiredViewAsType(source, R.id.mls_edit_layout, "field 'mMlsEditLayout'", SmartTextInputLayout.class);
        // The property input follows the same steps as the city input: one required lookup, a cast
        // to EditText, a binding field kept for unbind, and a debounced listener calling its own
        // method.
        view = Utils.findRequiredView(source, R.id.property_edit, "field 'mPropertyEdit' and method 'clickProperty'");
        target.mPropertyEdit = Utils.castView(view, R.id.property_edit, "field 'mPropertyEdit'", EditText.class);
        propertyEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickProperty();
            }
        });
        target.mPropertyLayout = Utils.findRequiredViewAsType(source, R.id.property_layout, "field 'mPropertyLayout'", SmartTextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.purchase_edit, "field 'mPurchaseEdit' and method 'clickPurchase'");
        target.mPurchaseEdit = Utils.castView(view, R.id.purchase_edit, "field 'mPurchaseEdit'", EditText.class);
        purchaseEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPurchase();
            }
        });
        target.mPurchaseType = Utils.findRequiredViewAsType(source, R.id.purchase_type, "field 'mPurchaseType'", SmartTextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.year_built_edit, "field 'mYearBuiltEdit' and method 'clickYearBuilt'");
        target.mYearBuiltEdit = Utils.castView(view, R.id.year_built_edit, "field 'mYearBuiltEdit'", EditText.class);
        yearBuiltEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickYearBuilt();
            }
        });
        target.mYearBuiltLayout = Utils.findRequiredViewAsType(source, R.id.year_built_layout, "field 'mYearBuiltLayout'", SmartTextInputLayout.class);
        target.mSchoolEdit = Utils.findRequiredViewAsType(source, R.id.school_edit, "field 'mSchoolEdit'", EditText.class);
        target.mSchoolEditLayout = Utils.findRequiredViewAsType(source, R.id.school_edit_layout, "field 'mSchoolEditLayout'", SmartTextInputLayout.class);
        target.mHoaEdit = Utils.findRequiredViewAsType(source, R.id.hoa_edit, "field 'mHoaEdit'", EditText.class);
        target.mHoaEditLayout = Utils.findRequiredViewAsType(source, R.id.hoa_edit_layout, "field 'mHoaEditLayout'", SmartTextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.open_house_edit, "field 'mOpenHouseEdit' and method 'clickOpenHouse'");
        target.mOpenHouseEdit = Utils.castView(view, R.id.open_house_edit, "field 'mOpenHouseEdit'", EditText.class);
        openHouseEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOpenHouse();
            }
        });
        // The water, heating, cooling, flooring and equipment inputs are fields only; of these,
        // only water has a SmartTextInputLayout field bound here.
        target.mWaterEditLayout = Utils.findRequiredViewAsType(source, R.id.water_edit_layout, "field 'mWaterEditLayout'", SmartTextInputLayout.class);
        target.mWaterEdit = Utils.findRequiredViewAsType(source, R.id.water_edit, "field 'mWaterEdit'", EditText.class);
        target.mHeatingEdit = Utils.findRequiredViewAsType(source, R.id.heating_edit, "field 'mHeatingEdit'", EditText.class);
        target.mCoolingEdit = Utils.findRequiredViewAsType(source, R.id.cooling_edit, "field 'mCoolingEdit'", EditText.class);
        target.mFlooringEdit = Utils.findRequiredViewAsType(source, R.id.flooring_edit, "field 'mFlooringEdit'", EditText.class);
        target.mEquipmentEdit = Utils.findRequiredViewAsType(source, R.id.equipment_edit, "field 'mEquipmentEdit'", EditText.class);
        target.mOpenHouseLayout = Utils.findRequiredViewAsType(source, R.id.open_house_layout, "field 'mOpenHouseLayout'", SmartTextInputLayout.class);
        target.mLayoutHouseInfoMore = Utils.findRequiredViewAsType(source, R.id.layout_house_info_more, "field 'mLayoutHouseInfoMore'", LinearLayout.class);
        // bathrooms_edit and bathroom_edit are distinct ids bound to distinct fields,
        // mBathroomsEdit and mBathroomEdit, and the bedroom pair below works the same way.
        // Renaming either id breaks only its own lookup.
        target.mBathroomsEdit = Utils.findRequiredViewAsType(source, R.id.bathrooms_edit, "field 'mBathroomsEdit'", EditText.class);
        target.mBathroomsLayout = Utils.findRequiredViewAsType(source, R.id.bathrooms_layout, "field 'mBathroomsLayout'", SmartTextInputLayout.class);
        // The add and reduction images for bathrooms and bedrooms each forward to their own method
        // on the target. Any counting happens in those methods, not in this binding.
        view = Utils.findRequiredView(source, R.id.img_add_bathroom, "field 'mImgAddBathroom' and method 'clickAddBathroom'");
        target.mImgAddBathroom = Utils.castView(view, R.id.img_add_bathroom, "field 'mImgAddBathroom'", ImageView.class);
        addBathroomImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAddBathroom();
            }
        });
        target.mBathroomEdit = Utils.findRequiredViewAsType(source, R.id.bathroom_edit, "field 'mBathroomEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_reduction_bathroom, "field 'mImgReductionBathroom' and method 'clickReductionBathroom'");
        target.mImgReductionBathroom = Utils.castView(view, R.id.img_reduction_bathroom, "field 'mImgReductionBathroom'", ImageView.class);
        reduceBathroomImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickReductionBathroom();
            }
        });
        target.mBedroomsEdit = Utils.findRequiredViewAsType(source, R.id.bedrooms_edit, "field 'mBedroomsEdit'", EditText.class);
        target.mBedroomsLayout = Utils.findRequiredViewAsType(source, R.id.bedrooms_layout, "field 'mBedroomsLayout'", SmartTextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.img_add_bedroom, "field 'mImgAddBedroom' and method 'clickAddBedroom'");
        target.mImgAddBedroom = Utils.castView(view, R.id.img_add_bedroom, "field 'mImgAddBedroom'", ImageView.class);
        addBedroomImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAddBedroom();
            }
        });
        target.mBedroomEdit = Utils.findRequiredViewAsType(source, R.id.bedroom_edit, "field 'mBedroomEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_reduction_bedroom, "field 'mImgReductionBedroom' and method 'clickReductionBedroom'");
        target.mImgReductionBedroom = Utils.castView(view, R.id.img_reduction_bedroom, "field 'mImgReductionBedroom'", ImageView.class);
        reduceBedroomImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickReductionBedroom();
            }
        });
        // The description input and mTxtDesNum are bound as fields only; nothing in this binding
        // links the two.
        target.mDescriptionEdit = Utils.findRequiredViewAsType(source, R.id.description_edit, "field 'mDescriptionEdit'", EditText.class);
        target.mTxtDesNum = Utils.findRequiredViewAsType(source, R.id.txt_des_num, "field 'mTxtDesNum'", TextView.class);
        // Last lookup. The field is tagLayout but the id is tag_linearlayout, so the id here and
        // the field name must each be updated by hand if either changes.
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_linearlayout, "field 'tagLayout'", LinearLayout.class);
    }

    /**
     * Reverses the constructor. It clears this.target first, then nulls every field it set on the
     * target, then removes each of the sixteen listeners and drops the binding's own references.
     * Afterwards the target's view fields are null, so target code that touches them after unbind
     * gets a NullPointerException.
     */
    @Override
    public void unbind() {
        ListingCompnt target = this.target;
        // A second call throws IllegalStateException here, before it can reach the listener fields
        // below, which are already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field the constructor assigned on the target is reset here. A field added to the
        // constructor needs a matching line here, or the target keeps a reference to the old view
        // tree.
        target.keyboard_layout = null;
        target.mCustomScrollView = null;
        target.mRecyclerAddPhoto = null;
        target.mLayoutAddPhoto = null;
        target.mTxtNoPhoto = null;
        target.mCreateVideoLayout = null;
        target.mCreateVideoText = null;
        target.mTxtAddMore = null;
        target.mTxtNext = null;
        target.mTxtInformation = null;
        target.mLayoutAddMore = null;
        target.mImgAddMoreArrow = null;
        target.street_address_edit_layout = null;
        target.street_address_edit = null;
        target.city_edit_layout = null;
        target.city_edit = null;
        target.mZipCodeEdit = null;
        target.mZipCodeEditLayout = null;
        target.mPriceEdit = null;
        target.mPriceEditLayout = null;
        target.mSizeEdit = null;
        target.mSizeLayout = null;
        target.mLayoutHouseInfo = null;
        target.mMlsEdit = null;
        target.mMlsEditLayout = null;
        target.mPropertyEdit = null;
        target.mPropertyLayout = null;
        target.mPurchaseEdit = null;
        target.mPurchaseType = null;
        target.mYearBuiltEdit = null;
        target.mYearBuiltLayout = null;
        target.mSchoolEdit = null;
        target.mSchoolEditLayout = null;
        target.mHoaEdit = null;
        target.mHoaEditLayout = null;
        target.mOpenHouseEdit = null;
        target.mWaterEditLayout = null;
        target.mWaterEdit = null;
        target.mHeatingEdit = null;
        target.mCoolingEdit = null;
        target.mFlooringEdit = null;
        target.mEquipmentEdit = null;
        target.mOpenHouseLayout = null;
        target.mLayoutHouseInfoMore = null;
        target.mBathroomsEdit = null;
        target.mBathroomsLayout = null;
        target.mImgAddBathroom = null;
        target.mBathroomEdit = null;
        target.mImgReductionBathroom = null;
        target.mBedroomsEdit = null;
        target.mBedroomsLayout = null;
        target.mImgAddBedroom = null;
        target.mBedroomEdit = null;
        target.mImgReductionBedroom = null;
        target.mDescriptionEdit = null;
        target.mTxtDesNum = null;
        target.tagLayout = null;

        // setOnClickListener(null) is what stops clicks reaching the captured target. Nulling the
        // binding field alone would leave the listener attached to the view.
        addPhotoLayout.setOnClickListener(null);
        addPhotoLayout = null;
        noPhotoText.setOnClickListener(null);
        noPhotoText = null;
        createVideoLayout.setOnClickListener(null);
        createVideoLayout = null;
        addMoreText.setOnClickListener(null);
        addMoreText = null;
        nextText.setOnClickListener(null);
        nextText = null;
        addMoreLayout.setOnClickListener(null);
        addMoreLayout = null;
        cityEdit.setOnClickListener(null);
        cityEdit = null;
        sizeEdit.setOnClickListener(null);
        sizeEdit = null;
        propertyEdit.setOnClickListener(null);
        propertyEdit = null;
        purchaseEdit.setOnClickListener(null);
        purchaseEdit = null;
        yearBuiltEdit.setOnClickListener(null);
        yearBuiltEdit = null;
        openHouseEdit.setOnClickListener(null);
        openHouseEdit = null;
        addBathroomImage.setOnClickListener(null);
        addBathroomImage = null;
        reduceBathroomImage.setOnClickListener(null);
        reduceBathroomImage = null;
        addBedroomImage.setOnClickListener(null);
        addBedroomImage = null;
        reduceBedroomImage.setOnClickListener(null);
        reduceBedroomImage = null;
    }
}
