/*
 * Drives the form for publishing a property listing: it mirrors each field into the presenter's
 * params bundle, checks the required fields on Next, and can render a photo slideshow video before
 * handing off to the presenter's loadListing. The presenter's bundle is the shared state, read and
 * written by the field watchers, the picker callbacks, the photo strip and the video step. Two
 * local copies follow it: photoPaths, the list shown in the photo strip, and videoParams, the
 * inputs the current video was rendered from. The constructor registers for photo changes, and
 * onCreateView must run before onViewCreated, which builds mediaPresenter and wires every
 * listener. Draft or MLS loads finish in the updateViewListener callbacks, and onDestroy
 * unregisters the photo observer.
 */
package com.meltavex.chimesns.android.publish.component;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.database.common.Account;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.ImgTarget;
import com.meltavex.chimesns.android.photomovie.MovieContext;
import com.meltavex.chimesns.android.photomovie.MovieRenderer;
import com.meltavex.chimesns.android.photomovie.PhotoMovie;
import com.meltavex.chimesns.android.photomovie.layer.ListingInfoLayer;
import com.meltavex.chimesns.android.photomovie.layer.ListingTailLayer;
import com.meltavex.chimesns.android.photomovie.layer.MovieLayer;
import com.meltavex.chimesns.android.photomovie.recorder.MovieRecorder;
import com.meltavex.chimesns.android.photomovie.segment.MovieSegment;
import com.meltavex.chimesns.android.photomovie.segment.SegmentFactory;
import com.meltavex.chimesns.android.profile.view.CustomScrollView;
import com.meltavex.chimesns.android.publish.adatper.PublishPhotoListAdapter;
import com.meltavex.chimesns.android.publish.model.ListingClearEvent;
import com.meltavex.chimesns.android.publish.model.PostSaveEvent;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamType;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.model.StreetMlsItem;
import com.meltavex.chimesns.android.publish.model.VideoParams;
import com.meltavex.chimesns.android.publish.model.observer.PhotoObserver;
import com.meltavex.chimesns.android.publish.presenter.ListingPresenter;
import com.meltavex.chimesns.android.publish.presenter.MediaPresenter;
import com.meltavex.chimesns.android.publish.presenter.impl.ListingPresenterImpl;
import com.meltavex.chimesns.android.publish.presenter.impl.MediaPresenterImpl;
import com.meltavex.chimesns.android.publish.utils.EditFocusChangeListener;
import com.meltavex.chimesns.android.publish.utils.EnterKeyListener;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.publish.utils.RequiredTextWatcher;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.subscribe.SubscribeGuideActivity;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DecimalLengthFilter;
import com.meltavex.chimesns.android.utils.FileUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.PermissionUtils;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.TimeTextFormat;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.FullScreenGuideView;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * As a PhotoObserver registered for the PHOTOS param type, this component receives onPhotoAdded,
 * onPhotosChanged and onPhotoRemoved, and each of them rebuilds the photo strip.
 */
public class ListingCompnt extends MediaUpdateCompnt<ListingPresenter> implements PhotoObserver {

    /**
     * Root container that receives the blocking progress overlay built by createProgressView.
     */
    @BindView(R.id.keyboard_layout)
    RelativeLayout keyboard_layout;

    @BindView(R.id.img_reduction_bedroom)
    ImageView mImgReductionBedroom;

    @BindView(R.id.img_add_bedroom)
    ImageView mImgAddBedroom;

    @BindView(R.id.img_reduction_bathroom)
    ImageView mImgReductionBathroom;

    @BindView(R.id.img_add_bathroom)
    ImageView mImgAddBathroom;

    @BindView(R.id.txt_add_more)
    TextView mTxtAddMore;

    @BindView(R.id.street_address_edit)
    EditText street_address_edit;

    @BindView(R.id.city_edit)
    EditText city_edit;

    @BindView(R.id.txt_no_photo)
    TextView mTxtNoPhoto;

    @BindView(R.id.layout_add_photo)
    View mLayoutAddPhoto;

    @BindView(R.id.layout_add_more)
    View mLayoutAddMore;

    @BindView(R.id.img_add_more_arrow)
    ImageView mImgAddMoreArrow;

    @BindView(R.id.layout_house_info_more)
    LinearLayout mLayoutHouseInfoMore;

    @BindView(R.id.layout_house_info)
    LinearLayout mLayoutHouseInfo;

    @BindView(R.id.purchase_type)
    SmartTextInputLayout mPurchaseType;

    @BindView(R.id.purchase_edit)
    EditText mPurchaseEdit;

    private boolean exitDialogShown = true;
    /**
     * Stays true for a new listing. onCreateView clears it when editing by id (editMode 2) or when
     * an MLS item was passed. While it is true, onCreateView saves a draft at once and
     * onViewCreated fills the form straight from the bundle instead of waiting for a load
     * callback.
     */
    private boolean needDraftSave = true;

    //PhotoList
    @BindView(R.id.recycler_add_photo)
    RecyclerView mRecyclerAddPhoto;
    /**
     * Built in onViewCreated around the photoPaths list instance, so it must exist before
     * updatePhotoViews or onPhotoAdded run.
     */
    PublishPhotoListAdapter photoAdapter;
    /**
     * Copy of the bundle's mPhotoPaths, plus a trailing "add" entry while there is room for more
     * photos. The adapter holds this same list, and countPhotos leaves the "add" entry out of its
     * count.
     */
    private List<String> photoPaths = new ArrayList<>();

    //Fill views
    @BindView(R.id.price_edit)
    EditText mPriceEdit;

    @BindView(R.id.size_edit)
    EditText mSizeEdit;
    @BindView(R.id.street_address_edit_layout)
    SmartTextInputLayout street_address_edit_layout;
    @BindView(R.id.city_edit_layout)
    SmartTextInputLayout city_edit_layout;
    @BindView(R.id.price_edit_layout)
    SmartTextInputLayout mPriceEditLayout;

    @BindView(R.id.txt_information)
    TextView mTxtInformation;

    @BindView(R.id.txt_desc_num)
    TextView mTxtDesNum;

    @BindView(R.id.property_edit)
    EditText mPropertyEdit;

    /**
     * Created in onViewCreated with the listing presenter's model and config. addPhoto,
     * updatePhotoViews, clearVideoPathIfChanged and setMediaDescription all dereference it, so
     * they need onViewCreated to have run first.
     */
    MediaPresenter mediaPresenter;
    /**
     * Snapshot of the bundle inputs that the stored mVideoPath was rendered from, or null when no
     * rendered video is known. createVideo and clearVideoPathIfChanged compare it by equals
     * against a fresh snapshot to decide whether that video still matches.
     */
    VideoParams videoParams;

    @BindView(R.id.txt_create_video)
    TextView mCreateVideoText;

    @BindView(R.id.layout_create_video)
    View mCreateVideoLayout;

    @BindView(R.id.bathroom_edit)
    EditText mBathroomEdit;
    @BindView(R.id.bedroom_edit)
    EditText mBedroomEdit;
    @BindView(R.id.layout_bathrooms)
    SmartTextInputLayout mBathroomsLayout;
    @BindView(R.id.layout_bedrooms)
    SmartTextInputLayout mBedroomsLayout;
    @BindView(R.id.bathrooms_edit2)
    EditText mBathroomsEdit;
    @BindView(R.id.zip_code_edit)
    EditText mZipCodeEdit;
    @BindView(R.id.layout_zip_code_edit)
    SmartTextInputLayout mZipCodeEditLayout;
    @BindView(R.id.text_next)
    TextView mTxtNext;
    @BindView(R.id.scroll)
    CustomScrollView mCustomScrollView;
    @BindView(R.id.layout_tag)
    LinearLayout tagLayout;
    @BindView(R.id.bedrooms_edit2)
    EditText mBedroomsEdit;
    @BindView(R.id.layout_square_feet)
    SmartTextInputLayout mSizeLayout;
    @BindView(R.id.mls_edit)
    EditText mMlsEdit;
    @BindView(R.id.layout_mls_num)
    SmartTextInputLayout mMlsEditLayout;
    @BindView(R.id.layout_property_type)
    SmartTextInputLayout mPropertyLayout;
    @BindView(R.id.year_built_edit)
    EditText mYearBuiltEdit;
    @BindView(R.id.layout_year)
    SmartTextInputLayout mYearBuiltLayout;
    @BindView(R.id.open_house_edit)
    EditText mOpenHouseEdit;
    @BindView(R.id.layout_open_house)
    SmartTextInputLayout mOpenHouseLayout;
    @BindView(R.id.school_district_edit)
    EditText mSchoolEdit;
    @BindView(R.id.layout_school_district)
    SmartTextInputLayout mSchoolEditLayout;
    @BindView(R.id.hoa_edit)
    EditText mHoaEdit;
    @BindView(R.id.layout_hoa)
    SmartTextInputLayout mHoaEditLayout;
    @BindView(R.id.water_edit)
    EditText mWaterEdit;
    @BindView(R.id.layout_water)
    SmartTextInputLayout mWaterEditLayout;
    @BindView(R.id.heating_edit)
    EditText mHeatingEdit;
    @BindView(R.id.cooling_edit)
    EditText mCoolingEdit;
    @BindView(R.id.flooring_edit)
    EditText mFlooringEdit;
    @BindView(R.id.equipment_edit)
    EditText mEquipmentEdit;
    @BindView(R.id.new_description_edit)
    EditText mDescriptionEdit;

    /**
     * Index into tagLayout's children, which are created in R.array.tag_list order; -1 means no
     * tag is selected.
     */
    int selectedTagIndex = -1;
    BaseFragment fragment;
    long listingId;
    /**
     * Value 2 means an existing listing is edited by id: onCreateView shows progress and calls
     * setListingId, and the form is filled from the load callback.
     */
    int editMode = 1;
    TextView nextButton;
    /**
     * Set only by the id-based constructor, and only when listingId is positive.
     */
    boolean hasListingId;
    /**
     * With fromMls true, onCreateView loads through setMlsItem. A non-null mlsItem on its own
     * already turns draft saving off.
     */
    StreetMlsItem mlsItem;
    boolean fromMls;
    /**
     * Assigned to the presenter's viewCallback in onCreateView, before any load is started. The
     * presenter reports load outcomes and picker choices through it.
     */
    ListingPresenterImpl.IUpdateViewVal updateViewListener = new ListingPresenterImpl.IUpdateViewVal() {
        @Override
        public void onListingTypeLoaded(ListingPresenter.GetListingType type) {
            // A by-id result closes the screen; nothing is filled.
            if (type == ListingPresenter.GetListingType.GET_LISTING_FROM_ID) {
                mActivity.finish();
                return;
            }

            if (type == ListingPresenter.GetListingType.GET_LISTING_FROM_MLS_BY_ADDRESS) {
                    // The MLS lookup result is applied on the UI thread, because hideProgress and
                    // fillViews touch views.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();

                            fillViews((PublishListingParmBundle) mPresenter.getParamsBundle());
                        }
                    });
            }

        }

        @Override
        public void onListingFailed() {
            // Fills the form from whatever the bundle holds. This is also the path that ends the
            // loading overlay for a draft being edited.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (editMode == 2) {
                        // Editing a draft: only keep auto-create on when the video path is not just the domain
                        if (mPresenter.getParamsBundle().mPhotoPaths != null && mPresenter.getParamsBundle().mPhotoPaths.size() >= 3) {
                            // Example: with four photos, where mVideoPath equals mVideoDomain,
                            // mAutoCreateVideo becomes false. With fewer than three photos the
                            // flag is left as loaded.
                            mPresenter.getParamsBundle().mAutoCreateVideo = !mPresenter.getParamsBundle().mVideoDomain
                                    .equals(mPresenter.getParamsBundle().mVideoPath);
                        }
                    }
                    // fillViews runs before prepareVideoParams, so videoParams is snapshotted from
                    // the bundle exactly as loaded. Any later edit then makes the snapshot differ
                    // and forces a new render.
                    hideProgress();

                    fillViews((PublishListingParmBundle) mPresenter.getParamsBundle());
                    refreshPhotoList();
                    prepareVideoParams();
                }
            });
        }


        // The picker callbacks below only write the chosen value into the matching field. Any
        // bundle update comes from that field's own watcher, if it has one.
        @Override
        public void onCityChanged(String city) {
            city_edit.setText(city);
        }

        @Override
        public void onPropertyChanged(String propertyType) {
            mPropertyEdit.setText(propertyType);
        }

        @Override
        public void onPurchaseChanged(String purchaseType) {
            mPurchaseEdit.setText(purchaseType);
        }

        @Override
        public void onYearBuiltChanged(int yearBuild) {
            // The year is shown as its plain decimal string, for example 1998 becomes "1998".
            mYearBuiltEdit.setText(String.valueOf(yearBuild));
        }


        @Override
        public void onOpenHouseChanged() {
            // Re-renders the open house text from the bundle's current openHouse lists.
            showOpenHouse((PublishListingParmBundle) mPresenter.getParamsBundle());
        }

        @Override
        public void onSizeChanged(String size) {
            mSizeEdit.setText(size);
        }

    };

    /**
     * Entry for a new listing or for editing by id; a listingId above 0 marks hasListingId. The
     * observer registration here is undone in onDestroy with the same type array.
     */
    public ListingCompnt(Activity activity, BaseFragment fragment, ListingPresenter presenter,
                         int editMode, long listingId, TextView nextButton) {
        super(activity, presenter);
        this.fragment = fragment;
        this.editMode = editMode;
        this.listingId = listingId;
        this.nextButton = nextButton;
        if (this.listingId > 0) {
            hasListingId = true;
        }
        registerObservers(getPhotoParamTypes(), this);
    }

    /**
     * Entry for an MLS-sourced listing. editMode keeps its default of 1 and listingId stays 0.
     */
    public ListingCompnt(Activity activity, BaseFragment fragment, ListingPresenter presenter,
                         StreetMlsItem mlsItem, boolean fromMls, TextView nextButton) {
        super(activity, presenter);
        this.fragment = fragment;
        this.mlsItem = mlsItem;
        this.fromMls = fromMls;
        this.nextButton = nextButton;
        registerObservers(getPhotoParamTypes(), this);
    }

    /**
     * Animates the arrow's rotation property over 300 ms. clickAddMore opens with 0 to 180 and
     * closes with 180 to 360, which looks the same as the starting angle.
     */
    private void rotateArrow(int from, int degreel) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(mImgAddMoreArrow,"rotation", from, degreel);
        rotation.setDuration(300);
        rotation.start();
    }

    /**
     * Scrolls by the view's top in window coordinates minus its own height. Example: a layout
     * whose top is at 900 px and whose height is 120 px scrolls the form by 780 px.
     */
    private void scrollToView(View view) {
        final int[] loc = new int[2];
        view.getLocationInWindow(loc);
        final int y = loc[1] - view.getHeight();
        mCustomScrollView.smoothScrollBy(0, y);
    }

    /**
     * Copies bundle values into the fields; a null bundle does nothing. Address, city, zip, size,
     * price, year and HOA are written only when non-empty or positive, so a missing value leaves
     * the field's text as it was. Because setText fires each field's TextWatcher, fields with a
     * setter watcher push the value straight back into the presenter.
     */
    private void fillViews(PublishListingParmBundle parmBundle) {
        if (parmBundle != null) {
            // Tag chips are recoloured first from the bundle's tag, which also restores
            // selectedTagIndex.
            highlightSelectedTag();

            if (!TextUtils.isEmpty(parmBundle.streetAddress)) {
                street_address_edit.setText(parmBundle.streetAddress);
            }

            if (!TextUtils.isEmpty(parmBundle.city)) {
                city_edit.setText(parmBundle.city);
            }


            if (!TextUtils.isEmpty(parmBundle.zipCode)) {
                mZipCodeEdit.setText(parmBundle.zipCode + "");
            }

            if (TextUtils.isEmpty(parmBundle.purchaseType)) {
                mPurchaseEdit.setText(parmBundle.purchaseType);
            }

            if (parmBundle.price > 0) {
                // Resets the view text cache entry keyed by the price field's id before the new
                // text arrives, matching what onViewCreated does before adding the price watcher.
                PublishUtil.viewTextCache.put(mPriceEdit.getId(), "");
                mPriceEdit.setText(parmBundle.price + "");
            }

            if (!TextUtils.isEmpty(parmBundle.size)) {
                mSizeEdit.setText(parmBundle.size);
            }

            // Bathrooms and bedrooms are always written, even when 0. Their watchers then push the
            // value back and set whether the minus buttons are enabled.
            mBathroomEdit.setText(parmBundle.bathrooms + "");

            mBedroomEdit.setText(parmBundle.bedrooms + "");

            // These fields are written without a check, so a null value in the bundle empties the
            // field.
            mMlsEdit.setText(parmBundle.MLS);

            mPropertyEdit.setText(parmBundle.propertyType);
            mPurchaseEdit.setText(parmBundle.purchaseType);
            if (parmBundle.yearBuilt > 0) {
                mYearBuiltEdit.setText(parmBundle.yearBuilt + "");
            }
            mSchoolEdit.setText(parmBundle.schoolDistrict);
            if (parmBundle.HOAFee > 0) {
                PublishUtil.viewTextCache.put(mHoaEdit.getId(), "");
                mHoaEdit.setText(parmBundle.HOAFee + "");
            }
            mWaterEdit.setText(parmBundle.water);
            mHeatingEdit.setText(parmBundle.heating);
            mCoolingEdit.setText(parmBundle.cooling);
            mFlooringEdit.setText(parmBundle.flooring);
            mEquipmentEdit.setText(parmBundle.equipment);
            mDescriptionEdit.setText(parmBundle.mContent);
            // Refreshes the counter from the bundle's content, which the description watcher has
            // just updated through setContent.
            updateDescriptionCount();

            // Open house text and the photo strip are refreshed last, from the same bundle.
            showOpenHouse(parmBundle);
            updatePhotoViews();
        }
    }

    // Whether the edit text's content is taller than its visible area and can still scroll
    private static boolean canVerticalScroll(EditText editText) {
        // Example: a layout 600 px tall in a 300 px view with 20 px top and bottom padding gives
        // 600 - 260 = 340, so the view scrolls while scrollY is above 0 or below 339. Content
        // shorter than the visible area gives a negative difference and returns false at scrollY
        // 0.
        int scrollY = editText.getScrollY();
        int scrollDifference = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1);
    }

    /**
     * Returns true and sets the error only when the text is empty. A non-empty value returns false
     * and leaves any existing error untouched. clickNext chains these calls so that only the first
     * empty field gets an error.
     */
    private static boolean showErrorIfEmpty(SmartTextInputLayout inputLayout, String etText, String error) {
        if (TextUtils.isEmpty(etText)) {
            inputLayout.setError(error);
            return true;
        }
        return false;
    }

    /**
     * Writing "99" re-enters the bathroom watcher with a value that passes its greater-than-99
     * check, so 99 is what reaches the presenter. The cursor is then moved to the end of the text.
     */
    private void showBathroomLimit() {
        Toast.makeText(mActivity, mActivity.getString(R.string.listing_number_is_beyond_limit), Toast.LENGTH_SHORT).show();
        mBathroomEdit.setText("99");
        mBathroomEdit.setSelection(mBathroomEdit.getText().toString().trim().length());
    }

    /**
     * Each inner list is one session: its first date is the start and the later dates are the end.
     * Lists with fewer than two dates are skipped. The start uses formatStyle(6) followed by " -
     * ". An end on the same month and day as the start uses the lowercased formatStyle(2);
     * otherwise it uses formatStyle(6). Sessions are joined by newlines.
     */
    private void showOpenHouse(PublishListingParmBundle parmBundle) {
        if (parmBundle != null && parmBundle.openHouse != null) {
            ArrayList<ArrayList<Date>> openHouse = parmBundle.openHouse;

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < openHouse.size(); i++) {
                ArrayList<Date> arrayList = openHouse.get(i);
                if (arrayList != null && !arrayList.isEmpty() && arrayList.size() > 1) {

                    int lastMonth = 0;
                    int lastDay = 0;
                    Calendar calendar = Calendar.getInstance();
                    for (int j = 0; j < arrayList.size(); j++) {
                        Date item = arrayList.get(j);
                        if (item != null) {
                            calendar.setTime(item);
                            int month = calendar.get(Calendar.MONTH) + 1;
                            int day = calendar.get(Calendar.DATE);
                            if (j == 0) {
                                lastMonth = month;
                                lastDay = day;

                                String date = new TimeTextFormat(mActivity, item.getTime()).formatStyle(6);
                                if (i > 0) {
                                    sb.append("\n");
                                }
                                sb.append(date+" - ");
                            } else {
                                // Compares the month and day of the first date. Month is stored
                                // one-based and day starts at 1, so the zero checks only fail
                                // before a start has been recorded.
                                boolean isSameDate = (lastMonth != 0 && lastDay != 0 && lastDay == day && lastMonth == month);
                                String formatDateRange = "";
                                if (isSameDate) {
                                    formatDateRange = new TimeTextFormat(mActivity, item.getTime()).formatStyle(2).toLowerCase();
                                } else {
                                    formatDateRange = new TimeTextFormat(mActivity, item.getTime()).formatStyle(6);
                                }
                                sb.append(formatDateRange);
                            }
                        }
                    }
                }
            }
            // Written even when empty, so an empty openHouse list clears the field.
            mOpenHouseEdit.setText(sb.toString());
        }
    }

    /**
     * Hands the path to mediaPresenter.addMediaPath. Both the adapter's delete callback and
     * onMissingPhoto route through here.
     */
    private void setMediaDescription(String fileName) {
        mediaPresenter.addMediaPath(fileName);
    }

    /**
     * Steps by 0.5 and treats empty text as 0. Subtraction is floored at 0, for example "0" minus
     * 0.5 becomes "0". A parse failure is only printed, and the field keeps its text.
     */
    private void stepBathrooms(boolean add) {
        try {
            float count = 0;
            if (mBathroomEdit.getText().toString().trim().equals("")) {
                count = 0;
            } else {
                count = Float.parseFloat(mBathroomEdit.getText().toString().trim());
            }
            // Going through Float.toString keeps decimal values exact: "1.5" plus 0.5 gives "2.0"
            // rather than a binary float expansion.
            BigDecimal bigDecimal = new BigDecimal(Float.toString(count));
            BigDecimal one = new BigDecimal("0.5");

            if (add) {
                mBathroomEdit.setText(bigDecimal.add(one).toPlainString());
            } else {
                BigDecimal result = bigDecimal.subtract(one);
                if (result.compareTo(new BigDecimal(0)) < 0) {
                    result = new BigDecimal(0);
                }
                mBathroomEdit.setText(result.toPlainString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps by whole units. An increase is refused at 999 with a toast. Empty or non-numeric text
     * throws inside the try, so it is only printed and nothing changes.
     */
    private void stepBedrooms(boolean add) {
        try {
            int count = Integer.valueOf(mBedroomEdit.getText().toString().trim());
            if (add) {
                if (count == 999) {
                    Methods.showToastById(R.string.listing_number_is_beyond_limit);
                } else {
                    count++;
                    mBedroomEdit.setText(count + "");
                }
            } else {
                count--;
                mBedroomEdit.setText(count + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty paths are rejected. Any path starting with "http", which includes https, is accepted
     * without a check. Any other path must exist on disk.
     */
    private static boolean isPhotoPathValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("http")) {
            return true;
        }
        return FileUtils.isFileExists(path);
    }

    /**
     * The single type these observers listen to; the same array is passed to register and to
     * unregister.
     */
    private static PublishParamType[] getPhotoParamTypes() {
        return new PublishParamType[]{
            PublishParamType.PHOTOS,
        };
    }

    /**
     * Counts the bundle's stored content, which the watcher trims, not the raw field. The counter
     * turns red at 1200 or more, for example "1200/1200".
     */
    final void updateDescriptionCount() {
        int len = mPresenter.getParamsBundle().mContent.length();
        mTxtDesNum.setText(len + "/1200");
        mTxtDesNum.setTextColor(AppUtils.getColor2(len >= 1200 ? R.color.red : R.color.listing_dex_num_color));
    }

    /**
     * Creates one chip per string in R.array.tag_list, in order, so child index equals array
     * index. A chip whose text equals the bundle's tag starts highlighted. selectedTagIndex is not
     * set here; highlightSelectedTag sets it later.
     */
    private void addTagViews() {
        String[] array = mActivity.getResources().getStringArray(R.array.tag_list);
        for (int i = 0; i < array.length; i++) {
            final int position = i;
            final String tag = array[i];
            final TextView textView = new TextView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    Methods.dipToPx(30)
            );
            // Chips are spaced 10 dp apart, and the last one gets a 20 dp trailing margin.
            if (i != 0) params.leftMargin = Methods.dipToPx(10);
            if (i == array.length-1) params.rightMargin = Methods.dipToPx(20);
            // Horizontal padding is 15 dp, and vertical padding is 5 raw pixels.
            textView.setPadding(Methods.dipToPx(15), 5, Methods.dipToPx(15), 5);
            textView.setLayoutParams(params);
            textView.setText(tag);
            textView.setGravity(Gravity.CENTER);
            Typeface myFont = Typeface.createFromAsset(RenrenApplication.getContext().getAssets(), "fonts/SFText-Medium.otf");
            textView.setTypeface(myFont);
            tagLayout.addView(textView);
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.text_dark_gray));
            textView.setBackgroundResource(R.drawable.gray_round);
            if (mPresenter.getParamsBundle() != null && !TextUtils.isEmpty(((PublishListingParmBundle) mPresenter.getParamsBundle()).tag)) {
                if (tag.equals(((PublishListingParmBundle) mPresenter.getParamsBundle()).tag)) {
                    textView.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    textView.setBackgroundResource(R.drawable.blue_round);
                }
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the chip that is already selected deselects it and clears the tag in
                    // the presenter.
                    if (selectedTagIndex == position) {
                        selectedTagIndex = -1;
                        mPresenter.setTag("");
                    } else {
                        selectedTagIndex = position;
                        ((TextView)view).setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                        view.setBackgroundResource(R.drawable.blue_round);
                        mPresenter.setTag(tag);
                    }
                    // Every chip except the selected one is repainted gray. After a deselect the
                    // index is -1, so all chips turn gray.
                    for (int j = 0; j < tagLayout.getChildCount(); j++) {
                        if (selectedTagIndex != j) {
                            ((TextView)tagLayout.getChildAt(j)).setTextColor(ContextCompat.getColor(mActivity, R.color.text_dark_gray));
                            tagLayout.getChildAt(j).setBackgroundResource(R.drawable.gray_round);
                        }
                    }
                    // Maps the chip index to a fixed analytics label. A deselect (-1) hits the
                    // default case and keeps "New".
                    String tagStr = "New";
                    switch (selectedTagIndex) {
                        case 0:
                            tagStr = "New";
                            break;
                        case 1:
                            tagStr = "Price Reduce";
                            break;
                        case 2:
                            tagStr = "Off Marketing";
                            break;
                        case 3:
                            tagStr = "Open House";
                            break;
                        default:
                            break;
                    }
                    new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                            .setAction("Tag")
                            .setLabel(tagStr).send();
                }
            });

        }
    }

    /**
     * Matches chips by their displayed text against the bundle's tag. It stops at the first null
     * child. An empty tag leaves both the colours and selectedTagIndex unchanged.
     */
    private void highlightSelectedTag() {
        if (mPresenter.getParamsBundle() != null && !TextUtils.isEmpty(((PublishListingParmBundle) mPresenter.getParamsBundle()).tag)) {
            for (int i = 0; i < tagLayout.getChildCount(); i++) {
                TextView textView = (TextView)tagLayout.getChildAt(i);
                if (textView == null) return;
                if (textView.getText().toString().equals(((PublishListingParmBundle) mPresenter.getParamsBundle()).tag)) {
                    selectedTagIndex = i;
                    textView.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    textView.setBackgroundResource(R.drawable.blue_round);
                } else {
                    textView.setTextColor(ContextCompat.getColor(mActivity, R.color.text_dark_gray));
                    textView.setBackgroundResource(R.drawable.gray_round);
                }
            }
        }
    }

    /**
     * Example: three photos plus the "add" entry gives a size of 4, and the method returns 3.
     */
    private int countPhotos() {
        int count = photoPaths.size();
        if (count > 0) {
            if ("add".equals(photoPaths.get(count - 1))) {
                count--;
            }
        }
        return count;
    }

    /**
     * Shows the checked style only when the flag is on and at least three photos remain. Dropping
     * below three shows the normal style while mAutoCreateVideo keeps its value.
     */
    private void updateCreateVideoView() {
        if (mPresenter.getParamsBundle().mAutoCreateVideo && countPhotos() >= 3) {
            mCreateVideoLayout.setBackgroundResource(R.drawable.bg_listing_create_video_checked);
            mCreateVideoText.setTextColor(ContextCompat.getColor(mActivity, R.color.main_blue));
            mCreateVideoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_listing_auto_create_video, 0, 0, 0);
        } else {
            mCreateVideoLayout.setBackgroundResource(R.drawable.bg_listing_create_video_normal);
            mCreateVideoText.setTextColor(ContextCompat.getColor(mActivity, R.color.main_blue));
            mCreateVideoText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Hides the soft keyboard only when the input method manager is active and the focused view
     * still has a window token.
     */
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive() && mActivity.getCurrentFocus() != null) {
            if (mActivity.getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //Create video
    private void loadRemotePhotos(List<String> paths, int from) {
        // Fetches remote photos one at a time. It finds the first "http" path at or after from
        // that is still in the bundle's live mPhotoPaths and loads it as a File through the
        // fragment-bound ImageLoader. Completion or failure restarts the scan at the next index,
        // and a cancel ends the chain. Local paths are skipped, and the chain stops once the
        // activity is finishing.
        if (mActivity.isFinishing()) {
            return;
        }
        // This is the live bundle list, so a photo removed while the chain runs is no longer
        // matched and gets skipped.
        List<String> remotePaths = mPresenter.getParamsBundle().mPhotoPaths;
        for (int i = from; i < paths.size(); i++) {
            String path = paths.get(i);
            if (path.startsWith("http")) {
                if (remotePaths != null && remotePaths.contains(path)) {
                    final int nextIdx = i + 1;
                    ImgTarget target = new ImgTarget() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            retryLoad();
                        }

                        @Override
                        public void onLoadComplete(Object resource) {
                            retryLoad();
                        }

                        @Override
                        public void onLoadCanceled(Drawable placeholder) {

                        }

                        @Override
                        public Class getResourceType() {
                            return File.class;
                        }

                        private void retryLoad() {
                            loadRemotePhotos(paths, nextIdx);
                        }
                    };
                    ImageLoader.loadFragment(fragment, target, path);
                    // Only one load is in flight at a time; the next one starts from this target's
                    // callback.
                    break;
                }
            }
        }
    }

    /**
     * Refuses with a toast once the bundle already holds maxPhotoCount photos. Otherwise it logs
     * the event and opens media selection.
     */
    public final void addPhoto() {
        if (mediaPresenter.getParamsBundle().mPhotoPaths != null
                && mediaPresenter.getParamsBundle().mPhotoPaths.size() >= mediaPresenter.getConfig().maxPhotoCount) {
            Toast.makeText(mActivity, mActivity.getString(R.string.publish_more_twitter_photo_toast,
                    mPresenter.getConfig().maxPhotoCount), Toast.LENGTH_LONG).show();
            return;
        }
        new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                .setAction("Insert").setLabel("Picture").send();

        mediaPresenter.setMediaSelected(1, true);
    }

    /**
     * Copies content, privacy and timing into the current bundle, then fills the form from the
     * bundle that was passed in. That bundle must be a PublishListingParmBundle or null, and null
     * only skips the copy and the fill.
     */
    public final void applyParamsBundle(PublishParamsBundle bundle) {
        if (mPresenter.getParamsBundle() != null && bundle != null) {
            mPresenter.getParamsBundle().mContent = bundle.mContent;
            mPresenter.getParamsBundle().mPrivacyValue = bundle.mPrivacyValue;
            mPresenter.getParamsBundle().mTimingPost = bundle.mTimingPost;
        }
        fillViews((PublishListingParmBundle) bundle);
    }

    @Override
    protected void onMissingPhoto(String missingFile) {
        setMediaDescription(missingFile);
    }

    /**
     * When saving a draft, a video path that no longer matches the current inputs is cleared
     * first. The keyboard is hidden before the activity finishes.
     */
    public void saveAndFinish(boolean saveDraft) {
        if (saveDraft) {
            clearVideoPathIfChanged();
        }
        mPresenter.setLoading(saveDraft);
        hideKeyboard();
        mActivity.finish();
    }

    /**
     * Keeps mVideoPath only when a snapshot exists and equals a fresh one from the bundle. With no
     * snapshot, the path is always cleared.
     */
    private void clearVideoPathIfChanged() {
        if (videoParams == null || !videoParams.equals(new VideoParams((PublishListingParmBundle) mPresenter.getParamsBundle()))) {
            mediaPresenter.getParamsBundle().mVideoPath = "";
        }
    }

    @Override
    public final void onPhotoAdded() {
        // The adapter count is read before the list is rebuilt, and the strip then scrolls to that
        // count minus one.
        int itemCount = photoAdapter.getItemCount();
        updatePhotoViews();
        mRecyclerAddPhoto.scrollToPosition(itemCount - 1);
    }

    @Override
    public final void onPhotosChanged() {
        updatePhotoViews();
    }

    @Override
    public final void onPhotoRemoved() {
        updatePhotoViews();
    }

    /**
     * Each click handler below sends its analytics event first and then acts.
     */
    public void clickAddBathroom() {
        new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                .setAction("Listing Info").setLabel("Bath").send();

        stepBathrooms(true);
    }

        public void clickAddBedroom() {
            new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                .setAction("Listing Info").setLabel("Bed").send();

        stepBedrooms(true);
    }

    /**
     * Toggles the extra details section. The label text and the arrow direction flip with it.
     */
    public void clickAddMore() {
        new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                .setAction("Listing Info").setLabel("Add More").send();

        if (mLayoutHouseInfoMore.getVisibility() == View.VISIBLE) {
            mLayoutHouseInfoMore.setVisibility(View.GONE);
            mTxtAddMore.setText(mActivity.getString(R.string.listing_add_more_items));
            rotateArrow(180, 360);
        } else {
            mLayoutHouseInfoMore.setVisibility(View.VISIBLE);
            mTxtAddMore.setText(mActivity.getString(R.string.listing_pack_up_more_items));
            rotateArrow(0, 180);
        }
    }

    /**
     * Opens media selection directly, without addPhoto's photo-count check.
     */
    public void clickAddPhoto() {
        new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                .setAction("Insert").setLabel("Picture").send();


        mediaPresenter.setMediaSelected(1, true);
    }

    /**
     * Passes the current city text to the presenter's setAddress.
     */
    public void clickCity() {
        new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                .setAction("Listing Info").setLabel("City").send();
        String city = city_edit.getText().toString();
        mPresenter.setAddress(city);
    }

    /**
     * Below three photos it only shows a toast. Otherwise it flips mAutoCreateVideo, logs the new
     * state and restyles the toggle.
     */
    public void clickCreateVideo() {
        if (countPhotos() < 3) {
            Methods.showToastById(R.string.listing_create_video_pic_count);
        } else {
            mPresenter.getParamsBundle().mAutoCreateVideo = !mPresenter.getParamsBundle().mAutoCreateVideo;

            new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                    .setAction("Auto Create Video")
                    .setLabel(mPresenter.getParamsBundle().mAutoCreateVideo ? "Select" : "Un-select").send();

            updateCreateVideoView();
        }
    }

    /**
     * All-ok is decided from the bundle: street address, city, size and purchase type must be
     * non-empty and price must be above 0. When that fails, errors are checked in the order
     * street, city, price, size, purchase type. Only the first empty one gets an error and is
     * scrolled into view. Price, size and purchase type are checked against the field text, not
     * the bundle.
     */
    public void clickNext() {
        boolean isOK = false;
       if (mPresenter.getParamsBundle() != null && mPresenter.getParamsBundle() instanceof PublishListingParmBundle) {
            PublishListingParmBundle parmBundle = (PublishListingParmBundle) mPresenter.getParamsBundle();
            if (parmBundle != null && !TextUtils.isEmpty(parmBundle.streetAddress) && !TextUtils.isEmpty(parmBundle.city)
                   && parmBundle.price > 0 && !TextUtils.isEmpty(parmBundle.size)
                    && !TextUtils.isEmpty(parmBundle.purchaseType)) {
                isOK = true;
            } else {
                if (showErrorIfEmpty(street_address_edit_layout, parmBundle.streetAddress, mActivity.getString(R.string.listing_toast_street_address))) {
                    scrollToView(street_address_edit_layout);
                }

                else if (showErrorIfEmpty(city_edit_layout, parmBundle.city, mActivity.getString(R.string.listing_toast_city))) {
                    scrollToView(city_edit_layout);
                }

                else if (showErrorIfEmpty(mPriceEditLayout, mPriceEdit.getText().toString().trim(), mActivity.getString(R.string.listing_toast_price))) {
                    scrollToView(mPriceEditLayout);
                }

                else if (showErrorIfEmpty(mSizeLayout, mSizeEdit.getText().toString().trim(), mActivity.getString(R.string.listing_toast_size))) {
                    scrollToView(mSizeLayout);
                }
                else if (showErrorIfEmpty(mPurchaseType, mPurchaseEdit.getText().toString().trim(), mActivity.getString(R.string.listing_toast_purchase_type))) {
                    scrollToView(mPurchaseType);
                }
            }
        }
        if (isOK) {
            //Listing Fill Next
            new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                    .setAction("Listing-Next").send();
            // Success sends three tracking events: GTM above, this page-behaviour record, and
            // Firebase below.
            CommonHidePointHttpService service = new CommonHidePointHttpService(null);
            service.setBusiness(CommentConstants.listingPublisher)
                    .setRelatedPage(CommentConstants.listingFillDetailsPage)
                    .setBehavior(CommentConstants.clickNextInDetailsPage)
                    .setOperateObject(CommentConstants.fillOutListingInfo).submit();
            //Send FireBase
            FirebaseProvider.sendEvent("Listing Publisher", "Listing Fill Details Page", "Click Next in details page", "Fill out listing info", null, null);
            // A video is made only when auto-create is on and at least three photos remain. The
            // VIP guide can take over and return before any rendering happens.
            if (mPresenter.getParamsBundle().mAutoCreateVideo && countPhotos() >= 3) {
                if (AccountManager.showVipGuide()) {
                    SubscribeGuideActivity.show(mActivity, 1);
                    return;
                }
                new RxPermissions((FragmentActivity) mActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            // Runs with the storage permission result; a denial shows the
                            // permission dialog instead of rendering.
                            createVideo(granted);
                        });
            } else {
                // Without a video, the path and the snapshot are both cleared, so no earlier video
                // goes out with the listing.
                mediaPresenter.getParamsBundle().mVideoPath = "";
                videoParams = null;

                mPresenter.loadListing();
            }
        }
    }

    /**
     * Renders a slideshow video of the listing photos and then calls loadListing. Rendering is
     * skipped when the snapshot still matches and the stored path is valid. The work runs on a
     * recorder thread, and the results come back to the UI thread through the listener.
     */
    private void createVideo(Boolean granted) throws Exception {
        if (granted) {
            // Restarts the remote photo fetch chain from the first photo before rendering.
            refreshPhotoList();

            VideoParams cur = new VideoParams((PublishListingParmBundle) mPresenter.getParamsBundle());
            if (videoParams != null) {
                // videoParams holds what the last video was rendered from. When one exists,
                // rendering is skipped and the flow goes straight to loadListing if nothing
                // changed and the stored video path is an http path or an existing
                // file.
                if (videoParams.equals(cur) && isPhotoPathValid(mPresenter.getParamsBundle().mVideoPath)) {
                    // Reuses the existing video: the inputs are unchanged and the path passes
                    // isPhotoPathValid.
                    mPresenter.loadListing();
                    return;
                }
            }

            // One segment per photo in snapshot order. The last segment gets a 2000 ms end delay,
            // which is included in movie.duration.
            List<MovieSegment> segments = new ArrayList<>();
            for (String photoPath : cur.photoPaths) {
                segments.add(SegmentFactory.create(photoPath));
            }
            MovieSegment lastSegment = segments.get(segments.size() - 1);
            lastSegment.setEndDelay(2000);

            MovieContext context = new MovieContext(mActivity);
            PhotoMovie movie = new PhotoMovie(context, segments);
            // The contact overlays are added only when an account is signed in; otherwise the
            // video is the plain slideshow.
            Account account = AccountManager.INSTANCE.getAccount();
            if (account != null) {
                String zipCode = cur.zipCode;

                // Example: "12 Oak St", "Springfield" and zip "12345" give "12 Oak St,
                // Springfield, 12345". An empty zip drops the last part.
                String address = cur.streetAddress + ", " + cur.city +
                        (TextUtils.isEmpty(zipCode) ? "" : ", " + zipCode);
                // Builds the text "<bedrooms> bd, <bathrooms> ba, <size>", with bathrooms passed
                // through Methods.stripTrailingZeros first. Locale.US fixes how the digits are
                // written.
                String spec = String.format(Locale.US, "%d bd, %s ba, %s",
                        cur.bedrooms, Methods.stripTrailingZeros("" + cur.bathrooms), cur.size);
                // The account's username is shown when set; otherwise accountName is used.
                String name = !TextUtils.isEmpty(account.username) ? account.username : account.accountName;
                MovieLayer listingInfoLayer = new ListingInfoLayer(account.headUrl, name,
                        account.phone, account.email, address, spec);
                listingInfoLayer.setRange(3250, 5500);
                movie.addLayer(listingInfoLayer);

                MovieLayer listingTailLayer = new ListingTailLayer(account.headUrl, name,
                        account.phone, account.email, address, spec);
                // The tail layer is positioned from movie.duration minus 2000, the same length as
                // the last segment's end delay.
                listingTailLayer.setRange(movie.duration - 2000, 1000);
                listingTailLayer.setEndDelay(1000);
                movie.addLayer(listingTailLayer);
            }

            MovieRenderer renderer = new MovieRenderer(movie);
            MovieRecorder recorder = new MovieRecorder(mActivity, renderer);

            // The output goes to a "lofty" folder under the public Movies directory, which is
            // created when it is absent.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "lofty");
            if(!dir.exists()){
                dir.mkdirs();
            }
            // The timestamp pattern uses Locale.US so the file name keeps ASCII digits on every
            // device locale.
            SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);//设置日期格式
            String fileName = String.format("photo_movie_%s.mp4", df.format(System.currentTimeMillis()));
            File outputFile = new File(dir, fileName);
            String outputPath = outputFile.getAbsolutePath();
            String sourcePath = "android.resource://" + mActivity.getPackageName() + "/2131689498";

            // Output is fixed at 640x480, 1,000,000 bits per second and 24 frames per second.
            recorder.width = 640;
            recorder.height = 480;
            recorder.bitRate = 1000000;
            recorder.frameRate = 24;
            recorder.sourcePath = sourcePath;
            recorder.outputPath = outputPath;
            // The dialog cannot be cancelled, so it stays up until onSuccess or onFailed dismisses
            // it.
            CreateVideoDialog progressDialog = new CreateVideoDialog(mActivity);
            progressDialog.setCancelable(false);
            progressDialog.show();
            recorder.listener = new MovieRecorder.Listener() {
                @Override
                public void onPreparing() {

                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onProgress(double progress) {
                    mActivity.runOnUiThread(() -> {
                        // Progress is scaled to a percent: 0.42 becomes 42.
                        int progressInt = (int)(progress * 100);
                        progressDialog.setProgress(progressInt);
                    });
                }

                @Override
                public void onSuccess(int duration, long size) {
                    // The snapshot is taken from cur, the inputs this render actually used. Edits
                    // made during the render therefore still differ from it next time.
                    videoParams = new VideoParams(cur);
                    mPresenter.getParamsBundle().mVideoPath = outputPath;
                    mPresenter.getParamsBundle().mVideoDuration = duration;
                    mActivity.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        mPresenter.loadListing();
                    });
                }

                @Override
                public void onFailed() {
                    // On failure the dialog closes and loadListing still runs, with mVideoPath and
                    // videoParams left as they were.
                    mActivity.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        mPresenter.loadListing();
                    });
                }

                @Override
                public void onCanceled() {

                }
            };

            // Recording runs on its own thread. Each listener callback that touches views or calls
            // loadListing posts back to the UI thread.
            MovieRecorder.CheckSumDataGeneratorThread thread = new MovieRecorder.CheckSumDataGeneratorThread(recorder, "MovieRecorder record");
            thread.start();
        } else {
            PermissionUtils.showPermissionDialog(mActivity, R.string.permission_create_video_title, R.string.permission_create_video_msg);
        }
    }

    /**
     * Logs the open house event and calls the presenter's submitListing.
     */
    public void clickOpenHouse() {
        new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                .setAction("Listing Info").setLabel("Open House").send();

        mPresenter.submitListing();
    }

    /**
     * Passes the trimmed property type text to the presenter's setCity.
     */
    public void clickProperty() {
        new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                .setAction("Listing Info").setLabel("Property Type").send();

        mPresenter.setCity(mPropertyEdit.getText().toString().trim());
    }

    /**
     * Passes the trimmed purchase type text to the presenter's setState.
     */
    public void clickPurchase() {
        mPresenter.setState(mPurchaseEdit.getText().toString().trim());
    }

    public void clickReductionBathroom() {
        new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                .setAction("Listing Info").setLabel("Bath").send();

        stepBathrooms(false);
    }

    public void clickReductionBedroom() {
        new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                .setAction("Listing Info").setLabel("Bed").send();

        stepBedrooms(false);
    }

    /**
     * Logs the size event and calls the presenter's refreshListing.
     */
    public void clickSize() {
        new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                .setAction("Listing Info").setLabel("Size").send();

        mPresenter.refreshListing();
    }

    /**
     * Logs the year built event and calls the presenter's clearListing.
     */
    public void clickYearBuilt() {
        new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                .setAction("Listing Info").setLabel("Year Built").send();

        mPresenter.clearListing();
    }


    // PhotoList
    public final void updatePhotoViews() {
        // Rebuilds the strip from the bundle. The "add" entry is appended only for 1 up to max - 1
        // photos. Example with a max of 9: four photos give five items, nine photos give nine
        // items, and zero photos give an empty list with the placeholder shown.
        photoPaths.clear();
        if (mediaPresenter.getParamsBundle().mPhotoPaths != null && !mediaPresenter.getParamsBundle().mPhotoPaths.isEmpty()) {
            photoPaths.addAll(mediaPresenter.getParamsBundle().mPhotoPaths);
            if (photoPaths.size() < mediaPresenter.getConfig().maxPhotoCount) {
                if (photoPaths.size() > 0) {
                    photoPaths.add("add");
                }
            }
        }

        // The adapter is given this same list instance after it has been rebuilt.
        photoAdapter.updataList(photoPaths);

        int visible = photoPaths.isEmpty() ? View.VISIBLE : View.GONE;
        mTxtNoPhoto.setVisibility(visible);
        mLayoutAddPhoto.setVisibility(visible);
        updateCreateVideoView();
    }

    public final boolean isListingValid() {
        return mPresenter.isListingValid();
    }

    /**
     * Does nothing until showProgress has created the overlay.
     */
    public final void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns auto-create off and restyles the toggle to match.
     */
    public final void disableAutoCreateVideo() {
        mPresenter.getParamsBundle().mAutoCreateVideo = false;

        updateCreateVideoView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base component handles the result first, then the media presenter, then the listing
        // presenter.
        super.onActivityResult(requestCode, resultCode, data);
        mediaPresenter.onActivityResult2(requestCode, resultCode, data);
        mPresenter.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill").setAction("Back").send();

        // When the listing is not valid, the screen closes at once without the dialog, and loading
        // is set to false.
        if (!mPresenter.isListingValid()) {
            hideKeyboard();
            mPresenter.setLoading(false);
            mActivity.finish();
            return;
        } else {
            exitDialogShown = true;
        }

        // The dialog items are handled by position: 0 refills, 1 saves a draft, 2 discards.
        // R.array.publish_listing_exit_items must keep that order.
        String[] items = mActivity.getResources().getStringArray(R.array.publish_listing_exit_items);
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.publish_listing_dialog_title))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                                        .setAction("Bottom Menu").setLabel("Refill Listing").send();

                                // Refill posts ListingClearEvent and closes the screen. It sends
                                // no broadcast and makes no loading call.
                                EventBus.getDefault().post(new ListingClearEvent());
                                hideKeyboard();
                                mActivity.finish();
                                break;
                            case 1:
                                new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                                        .setAction("Bottom Menu").setLabel("Save Drafts").send();

                                // Save draft sends the publish finish broadcast and drops a stale
                                // video path. It then sets loading true and posts
                                // PostSaveEvent(true) before closing.
                                mActivity.sendBroadcast(new Intent("com.meltavex.chimesns.android.publish.finish.activity"));
                                clearVideoPathIfChanged();
                                mPresenter.setLoading(true);
                                EventBus.getDefault().post(new PostSaveEvent(true));
                                hideKeyboard();
                                mActivity.finish();
                                break;
                            case 2:
                                new GTMEventSender.EventBuilder().setCategory("Listing Publisher-Fill")
                                        .setAction("Bottom Menu").setLabel("Discard Post").send();

                                // Discard sends the same broadcast, sets loading false and posts
                                // PostSaveEvent(false).
                                mActivity.sendBroadcast(new Intent("com.meltavex.chimesns.android.publish.finish.activity"));
                                mPresenter.setLoading(false);
                                EventBus.getDefault().post(new PostSaveEvent(false));
                                hideKeyboard();
                                mActivity.finish();
                                break;
                        }
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void onCreateView(View view) {
        // Views are bound first, because showProgress needs keyboard_layout. The callback is then
        // attached before setListingId or setMlsItem start a load, so their results have somewhere
        // to go.
        ButterKnife.bind(this, view);

        ((ListingPresenterImpl)mPresenter).viewCallback = updateViewListener;

        if (editMode == 2) {
            needDraftSave = false;
            showProgress();

            mPresenter.setListingId(listingId);
        }
        if (fromMls) {
            showProgress();

            mPresenter.setMlsItem(mlsItem);
        }
        // A non-null MLS item turns draft saving off even when fromMls is false.
        if (mlsItem != null) {
            needDraftSave = false;
        }

        // Saves the fresh bundle under the key "draft_publish_listing".
        if (needDraftSave) {
            //草稿
            PublishUtil.saveDraft("draft_publish_listing", mPresenter.getParamsBundle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same type array as the constructors' registration.
        unRegisterObservers(getPhotoParamTypes(), this);
    }

    @Override
    public void onViewCreated() {
        // Built first: the adapter callbacks, updatePhotoViews and the fill at the end of this
        // method all use it.
        mediaPresenter = new MediaPresenterImpl(mActivity, fragment, mPresenter.getModel(), mPresenter.getConfig());

        // An external Next button is wired to clickNext when one is supplied. Otherwise the
        // in-layout Next text is made visible.
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickNext();
                }
            });
        } else {
            mTxtNext.setVisibility(View.VISIBLE);
        }

        // The adapter's add cell goes through addPhoto's count check, and delete goes through
        // setMediaDescription.
        photoAdapter = new PublishPhotoListAdapter(mActivity, photoPaths, new PublishPhotoListAdapter.IChangePic() {
            @Override
            public void onAddClick() {
                addPhoto();
            }

            @Override
            public void onDeleteClick(String path) {
                setMediaDescription(path);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerAddPhoto.setLayoutManager(layoutManager);
        mRecyclerAddPhoto.setAdapter(photoAdapter);

        // The required watcher handles the field's error, and the trimmed text is pushed to the
        // presenter on every change.
        street_address_edit.addTextChangedListener(new RequiredTextWatcher(mActivity.getString(R.string.listing_toast_street_address), street_address_edit_layout) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                mPresenter.setStreetAddress(editable.toString().trim());
            }
        });
        // Losing focus asks the presenter to refresh the listing; the same pattern repeats for
        // most fields below.
        street_address_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    mPresenter.refreshListing();
                }
            }
        });
        // City and size only get the required-field watcher here; their text is not pushed to the
        // presenter from this component.
        city_edit.addTextChangedListener(new RequiredTextWatcher(mActivity.getString(R.string.listing_toast_city), city_edit_layout));
        mZipCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPresenter.setZipCode(editable.toString().trim());
            }
        });
        mZipCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    mPresenter.refreshListing();
                }
            }
        });

        // The price cache entry is reset before its watcher is attached, as fillViews also does
        // before setting a price.
        PublishUtil.viewTextCache.put(mPriceEdit.getId(), "");
        mPriceEdit.addTextChangedListener(new RequiredTextWatcher(mActivity.getString(R.string.listing_toast_price), mPriceEditLayout) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                mPresenter.setPrice(editable.toString().trim());
            }
        });
        mPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    mPresenter.refreshListing();
                }
            }
        });

        // The key and focus helpers are given "0" as the default text for the bathroom field.
        mBathroomEdit.setOnKeyListener(new EnterKeyListener(mBathroomEdit, "0"));

        mBathroomEdit.setOnFocusChangeListener(new EditFocusChangeListener(mBathroomEdit, "0"));

        // The minus button stays disabled until the watcher sees a positive count.
        mImgReductionBathroom.setEnabled(false);
        // Allows at most 4 characters with the decimal length filter set to 1, so a value like
        // "99.5" fits.
        mBathroomEdit.setFilters(new InputFilter[]{new DecimalLengthFilter(1), new InputFilter.LengthFilter(4)});

        mBathroomEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is ignored, so clearing the field leaves the bundle's last value in
                // place.
                if (mBathroomEdit.getText().length() <= 0) {
                    return;
                }
                // Values above 99 are reset by showBathroomLimit, which re-enters this watcher
                // with 99. Otherwise the float's string form is pushed, so "3" is stored as "3.0".
                float count = Float.parseFloat(mBathroomEdit.getText().toString().trim());
                if (count > 99) {
                    showBathroomLimit();
                    return;
                }
                mPresenter.setBathrooms(count + "");

                // The minus button is enabled only while the count is above 0.
                mImgReductionBathroom.setEnabled(count <= 0 ? false : true);
            }
        });

        mImgReductionBedroom.setEnabled(false);
        mBedroomEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mBedroomEdit.getText().length() <= 0) {
                    return;
                }
                // The parsed int is pushed as a string, and the minus button is enabled only above
                // 0.
                int count = Integer.parseInt(mBedroomEdit.getText().toString().trim());
                mPresenter.setBedrooms(count + "");

                mImgReductionBedroom.setEnabled(count <= 0 ? false : true);
            }
        });

        // The same "0"-defaulting key and focus helpers are used here as for bathrooms.
        mBedroomEdit.setOnKeyListener(new EnterKeyListener(mBedroomEdit, "0"));
        mBedroomEdit.setOnFocusChangeListener(new EditFocusChangeListener(mBedroomEdit, "0"));

        mSizeEdit.addTextChangedListener(new RequiredTextWatcher(mActivity.getString(R.string.listing_toast_size), mSizeLayout));

        mMlsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPresenter.setMLS(editable.toString().trim());
            }
        });

        mMlsEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    mPresenter.refreshListing();
                }
            }
        });

        mSchoolEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPresenter.setSchool(editable.toString().trim());
            }
        });
        mSchoolEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    mPresenter.refreshListing();
                }
            }
        });

        mWaterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPresenter.setWater(editable.toString().trim());
            }
        });
        mWaterEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    mPresenter.refreshListing();
                }
            }
        });

        mHeatingEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPresenter.setHeating(editable.toString().trim());
            }
        });
        mHeatingEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    mPresenter.refreshListing();
                }
            }
        });

        mCoolingEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPresenter.setCooling(editable.toString().trim());
            }
        });
        mCoolingEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    mPresenter.refreshListing();
                }
            }
        });
        mFlooringEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPresenter.setFlooring(editable.toString().trim());
            }
        });
        mFlooringEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    mPresenter.refreshListing();
                }
            }
        });
        mEquipmentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPresenter.setEquipment(editable.toString().trim());
            }
        });
        mEquipmentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    mPresenter.refreshListing();
                }
            }
        });

        PublishUtil.viewTextCache.put(mHoaEdit.getId(), "");
        mHoaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPresenter.setHoa(editable.toString().trim());
            }
        });
        mHoaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    mPresenter.refreshListing();
                }
            }
        });

        // Pushes the trimmed description and refreshes the counter, which reads the pushed value.
        mDescriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPresenter.setContent(editable.toString().trim());
                updateDescriptionCount();
            }
        });

        // The secondary bedroom and bathroom fields are display-only: they cannot take focus by
        // touch and have no key listener.
        mBathroomsEdit.setFocusableInTouchMode(false);
        mBathroomsEdit.setKeyListener(null);
        mBedroomsEdit.setFocusableInTouchMode(false);
        mBedroomsEdit.setKeyListener(null);

        // Let the description scroll by itself inside the outer scroll view
        mDescriptionEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the description can still scroll, the parent is told not to intercept
                // touches, and that is released on ACTION_UP. Returning false lets the EditText
                // handle the event itself.
                if (canVerticalScroll(mDescriptionEdit)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // Chips are created before any fill, so highlightSelectedTag has children to match
        // against.
        addTagViews();
        // fill views
        if (needDraftSave) {
            // New listings are filled here immediately. The edit and MLS paths are filled later
            // from updateViewListener.
            fillViews((PublishListingParmBundle) mPresenter.getParamsBundle());
            checkMissingPhotos();

            refreshPhotoList();
            prepareVideoParams();
        }
        // An MLS item passed without fromMls is filled here too, but no video snapshot is taken.
        if (mlsItem != null && !fromMls) {
            fillViews((PublishListingParmBundle) mPresenter.getParamsBundle());
            checkMissingPhotos();

            refreshPhotoList();
        }

        // The guide keeps showing on each open until its try-now button stores false under the
        // preference key. Posting it to the view queue delays it until after the pending layout.
        if (SharedPrefHelper.getBoolean2("listing_auto_create_video", true)) {
            mCreateVideoLayout.post(new Runnable() {
                @Override
                public void run() {
                    FullScreenGuideView guideView = new FullScreenGuideView(mActivity, R.layout.listing_auto_create_video_guide);
                    View contentView = guideView.guideView;
                    contentView.setPadding(0, Methods.getStatusBarHeight(), 0, Methods.getNavigationBarHeight());
                    contentView.findViewById(R.id.try_now).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPrefHelper.putBoolean2("listing_auto_create_video", false);
                            // Try-now only turns auto-create on; it never turns it off.
                            if (!mPresenter.getParamsBundle().mAutoCreateVideo) {
                                mPresenter.getParamsBundle().mAutoCreateVideo = true;
                                updateCreateVideoView();
                            }
                            guideView.dismiss();
                        }
                    });
                    guideView.dismissOnClick = false;
                    guideView.show();
                }
            });
        }
        // Posted so it runs after the fills and layout above, leaving the form scrolled to its
        // top.
        mCustomScrollView.post(new Runnable() {
            @Override
            public void run() {
                mCustomScrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void setLoadData() {

    }
    /**
     * Created lazily by showProgress and added to keyboard_layout once, then shown or hidden by
     * visibility.
     */
    private View progressView;
    private void createProgressView() {
        // Inflated with keyboard_layout as parent only for layout params, then added explicitly
        // below.
        progressView = LayoutInflater.from(mActivity).inflate(R.layout.v4_5_6_load_progressbar, keyboard_layout, false);
        progressView.setFocusable(true);
        // Consumes every touch, so the form beneath cannot be used while loading.
        progressView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

        progressView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Back hides the overlay, and every key returns false so the key event continues
                // to other handlers.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        break;
                    default:
                        return false;
                }
                hideProgress();
                return false;
            }
        });

        keyboard_layout.addView(progressView);
    }


    private void showProgress() {
        // Skipped once the activity is finishing, so no overlay is created or shown during
        // teardown.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (progressView == null) {
            createProgressView();
        }
        progressView.setVisibility(View.VISIBLE);
    }

    private void refreshPhotoList() {
        if (mPresenter.getParamsBundle().mPhotoPaths != null) {
            // The chain walks a copy of the list, so changes to the bundle do not shift its
            // indices. Each path is still checked against the live list before loading.
            List<String> photoPaths = new ArrayList<>(mPresenter.getParamsBundle().mPhotoPaths);
            loadRemotePhotos(photoPaths, 0);
        }
    }

    private void prepareVideoParams() {
        // The snapshot is refreshed only when the stored video path passes isPhotoPathValid;
        // otherwise videoParams keeps its previous value.
        if (isPhotoPathValid(mPresenter.getParamsBundle().mVideoPath)) {
            videoParams = new VideoParams((PublishListingParmBundle) mPresenter.getParamsBundle());
        }
    }
}
