/*
 * Runs a form screen for creating and sharing a referral: lead type, up to five city locations,
 * property type, price range, beds, baths, referral fee and audience. On view creation it binds
 * views, installs input limits and refills the form from a JSON draft kept in shared preferences
 * under "referrals_draft". City rows and the property type come back through onActivityResult from
 * pickers this screen starts. Leaving with back either saves the form as a new draft or clears it.
 * Posting validates, sends the fields through ReferralsHttpService, and clears the draft only when
 * the request succeeds.
 */
package com.meltavex.chimesns.android.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.register.CityBean;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.news.LaunchHomeActivityManager;
import com.meltavex.chimesns.android.referrals.ReferralLeadTypeEnum;
import com.meltavex.chimesns.android.referrals.ReferralPropertyTypeEnum;
import com.meltavex.chimesns.android.referrals.ReferralsHttpService;
import com.meltavex.chimesns.android.referrals.ReferralsObj;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.subscribe.ChooseCityActivity;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.NumberUtils;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.StringUtils;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.IconTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PublishReferralFragment extends BaseFragment {

    @BindView(R.id.et_more_info)
    EditText mMoreInfoEt;

    @BindView(R.id.tv_left)
    XTextView mLeftTv;

    @BindView(R.id.tv_post)
    View mTextPost;

    @BindView(R.id.tv_locations)
    XTextView mLeadTypeTv;

    @BindView(R.id.ll_add_locations)
    LinearLayout mAddLocationLL;

    @BindView(R.id.ll_type)
    LinearLayout mLeadTypeLL;

    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.tv_back)
    View mBack;

    @BindView(R.id.tv_value)
    XTextView mPropertyTypeTv;

    @BindView(R.id.ll_property_type)
    LinearLayout mPropertyTypeLL;

    @BindView(R.id.et_bed)
    EditText mEtBed;

    @BindView(R.id.et_bath)
    EditText mEtBath;

    @BindView(R.id.et_price_min)
    EditText mPriceMinEt;

    @BindView(R.id.et_price_max)
    EditText mPriceMaxEt;

    @BindView(R.id.et_referral_fee)
    EditText mReferralFeeEt;

    @BindView(R.id.ll_to_all)
    LinearLayout mAllLL;

    @BindView(R.id.iv_all)
    IconTextView mAllIcon;

    @BindView(R.id.ll_to_connections)
    LinearLayout mConnectionsLL;

    @BindView(R.id.iv_connections)
    IconTextView mConnectionsIcon;

    @BindView(R.id.ll_location_parent)
    LinearLayout mLocationParentLL;

    /**
     * Built fresh each time a draft is saved on back press; draft restore uses its own local
     * variable, so this field never feeds the form.
     */
    private ReferralsObj referralsObj;

    /**
     * Property type code as handed to ReferralPropertyTypeEnum.parse; it is set from a restored
     * draft or from the property picker result and sent unchanged when posting or saving.
     */
    private int propertyType = 0;

    /**
     * Counts location rows so add can stop at five; add and delete adjust it by one, and draft
     * restore sets it to the restored row count.
     */
    int locationCount = 0;

    /**
     * Audience choice: true is sent and saved as source_control 99 ("Visible to All"), false as 0
     * ("Only connection").
     */
    private boolean all = true;

    /**
     * Returns -1 for empty text or any parse failure, and -1 is the "not set" marker the draft
     * restore checks for. A decimal is cut toward zero through Float.intValue, so "12.7" gives 12,
     * and a value too large for int is clamped to Integer.MAX_VALUE.
     */
    private int getEditTextValue(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString()))
            return -1;
        try {
            Float fValue = Float.valueOf(NumberUtils.removeCommas(editText.getText().toString()));
            return fValue.intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Logger.e(e, "数字转换错误");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same -1 rule as getEditTextValue, but it parses straight to long, so any decimal point makes
     * Long.valueOf throw and the result is -1.
     */
    private long getEditTextValueLong(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString()))
            return -1;
        try {
            return Long.valueOf(NumberUtils.removeCommas(editText.getText().toString()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Logger.e(e, "数字转换错误");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Opens this fragment inside a TerminalIAcitvity host with no arguments.
     */
    public static void show(Context context) {
        TerminalIAcitvity.show(context, PublishReferralFragment.class, null);
    }

    /**
     * Opens it for a result so the calling fragment gets requestCode back when the host finishes.
     */
    public static void show(Fragment fragment, Bundle bundle, int requestCode) {
        TerminalIAcitvity.showForResult(fragment, PublishReferralFragment.class, bundle, requestCode);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_publish_referral;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before initView and restoreReferralsDraft, because both of them
        // use the injected views.
        ButterKnife.bind(this, view);

        //页面初始化
        initView();

        //获取草稿
        restoreReferralsDraft();
    }

    private void initView() {

        mTitleTv.setText("Create & Share");

        NumberUtils.addThousandsSeparator(mPriceMinEt);
        NumberUtils.addThousandsSeparator(mPriceMaxEt);

        // Updates the "n/1000" counter after every edit.
        mMoreInfoEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mLeftTv.setText(s.toString().length() + "/1000");
            }
        });

        // Sends an analytics event each time the description field gains focus.
        mMoreInfoEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                FirebaseProvider.sendEvent("Referral", "Add Referral", "Add more info", null, null, null);
            }
        });

        // Clamps the fee at 100: typing "150" parses to 150, which is over 100, so the text
        // becomes "100" and the cursor moves to the end. setText fires this watcher again, but 100
        // is not over 100, so it stops there.
        mReferralFeeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getEditTextValue(mReferralFeeEt) > 100) {
                    mReferralFeeEt.setText("100");
                    mReferralFeeEt.setSelection(mReferralFeeEt.getText().length());
                }
            }
        });

        // Bath has two watchers. BeforeAfterDotWatcher(2, 1) is added first, and the second one
        // caps the value at 10.
        mEtBath.addTextChangedListener(new BeforeAfterDotWatcher(2, 1));
        mEtBath.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Float.valueOf throws on empty or partial text such as "", and the catch simply
                // leaves that text unchanged.
                try {
                    if (Float.valueOf(mEtBath.getText().toString()) > 10) {
                        mEtBath.setText("10");
                        mEtBath.setSelection(mEtBath.getText().length());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mEtBed.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Beds are capped at 10 the same way; a decimal such as "12.5" becomes 12 before
                // the check and is replaced by "10".
                if (getEditTextValue(mEtBed) > 10) {
                    mEtBed.setText("10");
                    mEtBed.setSelection(mEtBed.getText().length());
                }
            }
        });
    }


    private void restoreReferralsDraft() {
        // An empty string means there is no draft, because discard and a successful post both
        // write "" here.
        String draftReferrals = SharedPrefHelper.getStringOrDefault("referrals_draft", "");

        if (!TextUtils.isEmpty(draftReferrals)) {
            Gson gson = new Gson();
            ReferralsObj referralsObj = gson.fromJson(draftReferrals, (new TypeToken<ReferralsObj>() {
            }).getType());
            if (null != referralsObj) {

                mMoreInfoEt.setText(referralsObj.getDescription());

                String lead_name = ReferralLeadTypeEnum.getNameById(referralsObj.getLead_type());
                // Falls back to "Buyer Lead" when the saved lead id maps to no name.
                mLeadTypeTv.setText(TextUtils.isEmpty(lead_name) ? "Buyer Lead" : lead_name);

                //location json格式数据 转成list
                String location = referralsObj.getLocation();

                // 转换对象
                List<String> datas = gson.fromJson(location, (new TypeToken<List<String>>() {
                }).getType());
                // The location is stored as a JSON string list. If the draft has no location, Gson
                // returns null and no rows are built.
                if(null != datas && datas.size() > 0) {
                    for(int i = 0;i < datas.size();i++) {
                        // Each restored row is wired the same way as in onAddLocationClick:
                        // tapping it opens the city picker for its current position, and its
                        // delete button removes it and lowers locationCount.
                        final LinearLayout newLocationView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_location_cell, null);
                        final IconTextView delView = (IconTextView) newLocationView.findViewById(R.id.iv_del);
                        final LinearLayout ll = (LinearLayout) newLocationView.findViewById(R.id.ll_cell);
                        final TextView cityTv = (TextView)newLocationView.findViewById(R.id.tv_city_cell);
                        cityTv.setText(datas.get(i));
                        newLocationView.setTag(locationCount);
                        // The row position is looked up with indexOfChild when tapped rather than
                        // taken from the tag, so it reflects rows already removed above it.
                        ll.setOnClickListener(view -> ChooseCityActivity.startForResult(PublishReferralFragment.this, "", mLocationParentLL.indexOfChild(newLocationView), false));
                        delView.setOnClickListener(view -> {
                            mLocationParentLL.removeView(newLocationView);
                            locationCount--;
                        });
                        mLocationParentLL.addView(newLocationView);
                    }

                    // Set after the loop; the tags set inside the loop all carry the count from
                    // before the restore.
                    locationCount = datas.size();
                }
                propertyType = referralsObj.getProperty_type();

                // Turns the code into display names joined with "," the same way the property
                // picker result is handled in onActivityResult.
                ReferralPropertyTypeEnum[] types = ReferralPropertyTypeEnum.parse(propertyType);
                String[] strings = new String[types.length];
                for (int i = 0; i < types.length; i++) {
                    strings[i] = types[i].getName();
                }
                String value = StringUtils.join(strings, ",");
                mPropertyTypeTv.setText(value);

                // Prices, bed and fee were saved through getEditTextValue or getEditTextValueLong,
                // so -1 means the field was empty and is skipped. Bath is restored only when above
                // 0 and is shown as an int.
                long minPrice = referralsObj.getPrice();
                if (minPrice > -1)
                    mPriceMinEt.setText(String.valueOf(minPrice));

                long maxPrice = referralsObj.getPrice_max();
                if (maxPrice > -1)
                    mPriceMaxEt.setText(String.valueOf(maxPrice));

                int bed = referralsObj.getBed();
                if (bed >= 0)
                    mEtBed.setText(String.valueOf(bed));

                float bath = referralsObj.getBath();
                if (bath > 0)
                    mEtBath.setText(String.valueOf((int) bath));

                int fee = referralsObj.getReferral_fee();
                if (fee >= 0)
                    mReferralFeeEt.setText(String.valueOf(fee));

                // These calls redraw the audience icons and set `all`, so restoring a draft also
                // sends that option's analytics event.
                if (referralsObj.getSource_control() == 99) {
                    onAgentClick();
                } else {
                    onBrokerClick();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // City result: "index" is the row position passed to
                // ChooseCityActivity.startForResult, and it defaults to 0 when missing. A position
                // with no row left is ignored.
                int index = data.getIntExtra("index", 0);
                CityBean cityBean = data.getParcelableExtra("args_city_result");

                final LinearLayout ll = (LinearLayout) mLocationParentLL.getChildAt(index);
                if (null != ll) {
                    final TextView cityTv = (TextView)ll.findViewById(R.id.tv_city_cell);
                    cityTv.setText(cityBean.getCityName());
                }
            } else if (requestCode == PublishPropertyFragment.REQUEST_CODE) {
                // Property picker result: takes the new code, defaulting to 0, and redraws the
                // joined names.
                propertyType = data.getIntExtra(PublishPropertyFragment.LISTING_PROPERTY_SELECTED, 0);

                ReferralPropertyTypeEnum[] types = ReferralPropertyTypeEnum.parse(propertyType);
                String[] strings = new String[types.length];
                for (int i = 0; i < types.length; i++) {
                    strings[i] = types[i].getName();
                }
                String value = StringUtils.join(strings, ",");
                mPropertyTypeTv.setText(value);
            }
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Asks whether to keep the form. Save builds a ReferralsObj from every field and stores it as
     * JSON, and discard stores "". Both choices finish the host activity, and dismissing the
     * dialog some other way keeps the screen open.
     */
    public void onBackPress() {
        FirebaseProvider.sendEvent("Referral", "Add Referral", "Cancel", "Referral Post", null, null);
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.title = getActivity().getString(R.string.publish_dialog_title);
        builder.message = getActivity().getString(R.string.publish_dialog_message);
        builder.setPositiveButton(getActivity().getString(R.string.publish_dialog_save_draft), (dialog, which) -> {
            referralsObj = new ReferralsObj();
            referralsObj.setDescription(mMoreInfoEt.getText().toString());
            referralsObj.setLead_type(ReferralLeadTypeEnum.getIdByName(mLeadTypeTv.getText().toString()));

            int childCount = mLocationParentLL.getChildCount();
            List<String> datas = new ArrayList<>();

            // Rows whose city text is still empty (added but never picked) are left out of the
            // saved list.
            for (int i = 0; i < childCount; i++) {
                final LinearLayout ll = (LinearLayout) mLocationParentLL.getChildAt(i);
                if (null != ll) {
                    final TextView cityTv = (TextView)ll.findViewById(R.id.tv_city_cell);
                    String str = cityTv.getText().toString();
                    if(!TextUtils.isEmpty(str))
                        datas.add(str);
                }
            }

            // Locations are saved as a JSON array, the form restoreReferralsDraft parses back,
            // unlike the ";"-joined string that is posted.
            referralsObj.setLocation(new Gson().toJson(datas));
            referralsObj.setProperty_type(propertyType);
            referralsObj.setPrice(getEditTextValueLong(mPriceMinEt));
            referralsObj.setPrice_max(getEditTextValueLong(mPriceMaxEt));
            referralsObj.setBed(getEditTextValue(mEtBed));
            // Bath is set only when it parses as a float, so an empty or bad value leaves the
            // ReferralsObj default.
            if (!TextUtils.isEmpty(mEtBath.getText().toString())) {
                try {
                    referralsObj.setBath(Float.valueOf(mEtBath.getText().toString()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            referralsObj.setReferral_fee(getEditTextValue(mReferralFeeEt));
            referralsObj.setSource_control(all ? 99 : 0);

            SharedPrefHelper.putString2("referrals_draft", new Gson().toJson(referralsObj));
            getActivity().finish();
        }).setNegativeButton(getActivity().getString(R.string.publish_dialog_discard_post), (dialog, which) -> {
            SharedPrefHelper.putString2("referrals_draft", "");
            getActivity().finish();
        }).build().show();
    }

    /**
     * Shows the lead types from R.array.referrals_lead and puts the chosen text in the label. It
     * is stored as a name and turned into an id with getIdByName only on save or post.
     */
    public void onLeadTypeClick() {
        FirebaseProvider.sendEvent("Referral", "Add Referral", "Select Lead Type", "Lead Type", null, null);
        ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        dialog.setItems(getResources().getStringArray(R.array.referrals_lead),
                (sheet, item, position) -> mLeadTypeTv.setText(item.text));
        dialog.show();
    }

    /**
     * Checks run in this order, and each failure shows a toast and stops: at least one picked
     * city, both price fields filled, then max not below min. For example min 500,000 and max
     * 400,000 is rejected.
     */
    public void onPostClick() {
        FirebaseProvider.sendEvent("Referral", "Add Referral", "Share", "Referral Post", null, null);
        int childCount = mLocationParentLL.getChildCount();
        List<String> datas = new ArrayList<>();

        for(int i = 0;i < childCount;i++) {
            final LinearLayout ll = (LinearLayout) mLocationParentLL.getChildAt(i);
            if(null != ll) {
                final TextView cityTv = (TextView)ll.findViewById(R.id.tv_city_cell);
                String str = cityTv.getText().toString();
                if(!TextUtils.isEmpty(str))
                    datas.add(str);
            }
        }

        if(datas.size() == 0) {
            Methods.showToast("Please enter location");
            return ;
        }

        if(TextUtils.isEmpty(mPriceMinEt.getText().toString()) || TextUtils.isEmpty(mPriceMaxEt.getText().toString())) {
            Methods.showToast("Please enter price");
            return ;
        }

        String[] str = new String[datas.size()];
        for(int i = 0;i < datas.size();i++) {
            str[i] = datas.get(i);
        }

        // Both fields are known to be non-empty here, but a value with a decimal point still comes
        // back as -1 from getEditTextValueLong.
        long min = getEditTextValueLong(mPriceMinEt);
        long max = getEditTextValueLong(mPriceMaxEt);

        if (max < min) {
            Methods.showToast("The max price must be larger than the min price.");
            return;
        }
        // The progress bar stays up until the callback dismisses it on success or error.
        showProgressBar();
        String bath = "";
        String bathValue = mEtBath.getText().toString();
        if (!TextUtils.isEmpty(bathValue)) {
            // Sends baths with exactly one decimal, so "3" goes as "3.0". An empty or unparsable
            // value is sent as "".
            DecimalFormat format = new DecimalFormat(".0");
            try {
                bath = format.format(Float.valueOf(bathValue));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Cities go up joined with ";", property type as its code, bed and fee as -1 when empty,
        // and audience as 99 or 0.
        ReferralsHttpService.postReferral(mMoreInfoEt.getText().toString(),
                ReferralLeadTypeEnum.getIdByName(mLeadTypeTv.getText().toString()),
                StringUtils.join(str, ";"), propertyType,
                min,
                max,
                getEditTextValue(mEtBed),
                bath,
                getEditTextValue(mReferralFeeEt),
                all ? 99 : 0
                , new NetCallback() {
                    @Override
                    public void onResponseBody(String responseBody, INetRequest request) {
                        // The response may arrive off the main thread, so the success steps are
                        // posted to the UI thread because they touch views and the activity.
                        runOnUiThread(this::onSuccess);
                    }

                    @Override
                    public void onError(INetRequest request) {
                        // On failure only the progress bar is removed; the form and any stored
                        // draft stay as they were, so the user can try again.
                        dismissProgressBar();
                    }

                    private void onSuccess() {
                        // Clears the draft only after the post is accepted, then opens the
                        // discover screen with -3 and closes this one.
                        SharedPrefHelper.putString2("referrals_draft", "");
                        hideFragmentKeyboard();
                        dismissProgressBar();
                        LaunchHomeActivityManager.getInstance().startDiscover(getActivity(), -3);
                        getActivity().finish();
                    }
                });
    }

    @OnClick({R.id.iv_add_location, R.id.tv_add_locations})
    public void onAddLocationClick() {
        FirebaseProvider.sendEvent("Referral", "Add Referral", "Add Location", "Location", null, null);
        // The cap of five is checked against locationCount, which delete lowers, so removed rows
        // free a slot.
        if (locationCount >= 5) {
            Methods.showToast("Can only add 5 locations at most");
            return ;
        }

        // A new row starts with no city; it is filled in when the picker result arrives in
        // onActivityResult.
        final LinearLayout newLocationView = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_location_cell, null);
        final IconTextView delView = (IconTextView)newLocationView.findViewById(R.id.iv_del);
        final LinearLayout ll = (LinearLayout)newLocationView.findViewById(R.id.ll_cell);
        newLocationView.setTag(locationCount);
        ll.setOnClickListener(view -> ChooseCityActivity.startForResult(PublishReferralFragment.this, "", mLocationParentLL.indexOfChild(newLocationView), false));
        delView.setOnClickListener(view -> {
            mLocationParentLL.removeView(newLocationView);
            locationCount--;
        });
        mLocationParentLL.addView(newLocationView);
        locationCount++;
    }

    public void onPropertyTypeClick() {
        FirebaseProvider.sendEvent("Referral", "Add Referral", "Add property type", "Property type", null, null);
        Bundle bundle = new Bundle();
        // Passes the current code so the picker can show what is already selected. Its result
        // comes back through the REQUEST_CODE branch of onActivityResult.
        bundle.putInt(PublishPropertyFragment.LISTING_PROPERTY_SELECTED, propertyType);
        PublishPropertyFragment.showForResult(PublishReferralFragment.this, bundle, PublishPropertyFragment.REQUEST_CODE);
    }

    /**
     * This and the next four handlers each log an event, focus their field and open the keyboard,
     * so a tap on the row edits that field.
     */
    public void onBedClick() {
        FirebaseProvider.sendEvent("Referral", "Add Referral", "Add Bed", "Bed", null, null);
        mEtBed.requestFocus();
        showFragmentKeyboard();
    }

    public void onBathClick() {
        FirebaseProvider.sendEvent("Referral", "Add Referral", "Add Bath", "Bath", null, null);
        mEtBath.requestFocus();
        showFragmentKeyboard();
    }

    public void onPriceMinClick() {
        FirebaseProvider.sendEvent("Referral", "Add Referral", "Add Min Price", "Min Price", null, null);
        mPriceMinEt.requestFocus();
        showFragmentKeyboard();
    }


    public void onPriceMaxClick() {
        FirebaseProvider.sendEvent("Referral", "Add Referral", "Add Max Price", "Max Price", null, null);
        mPriceMaxEt.requestFocus();
        showFragmentKeyboard();
    }

    public void onFeeClick() {
        FirebaseProvider.sendEvent("Referral", "Add Referral", "Add referral fee", "Referral fee", null, null);
        mReferralFeeEt.requestFocus();
        showFragmentKeyboard();
    }

    /**
     * Marks "Visible to All" as checked and the other option as unchecked, and sets `all` so the
     * post and draft send 99.
     */
    public void onAgentClick() {
        FirebaseProvider.sendEvent("Referral", "Add Referral", "Choose “Visible to All”", "Visible to All", null, null);
        mAllIcon.setText(R.string.icon_me_auto_post_checked);
        mAllIcon.setTextColor(Color.parseColor("#506ED7"));
        mConnectionsIcon.setText(R.string.icon_me_auto_post_unchecked);
        mConnectionsIcon.setTextColor(Color.parseColor("#D2D5DC"));
        all = true;
    }

    /**
     * Opposite of onAgentClick: "Only connection" is checked and `all` becomes false, so 0 is
     * sent.
     */
    public void onBrokerClick() {
        FirebaseProvider.sendEvent("Referral", "Add Referral", "Choose “Only connection”", "Only connection", null, null);
        mAllIcon.setText(R.string.icon_me_auto_post_unchecked);
        mAllIcon.setTextColor(Color.parseColor("#D2D5DC"));
        mConnectionsIcon.setText(R.string.icon_me_auto_post_checked);
        mConnectionsIcon.setTextColor(Color.parseColor("#506ED7"));
        all = false;
    }
}
