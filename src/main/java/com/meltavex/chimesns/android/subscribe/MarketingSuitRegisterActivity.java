/*
 * Collects the contact, name, city and MLS details needed for a marketing subscription, then
 * starts a billing purchase and writes the details back to the user's profile. In onCreate, fields
 * are pre-filled from the cached account and from the ProfileViewModel's profile data, and
 * validators are attached. City and MLS are picked in separate activities, whose results arrive in
 * onActivityResult and are stored in mCity, mState, mRegionId, mlsId and mlsName. Tapping
 * subscribe validates the fields and calls orderPay, which hands the MLS data to
 * SubscribeBillingManager. When billing calls onPurchaseFinished, updateUserProfile sends the form
 * values, and a SubscribeFinishedEvent makes subscribeFinish refresh login info and close the
 * screen.
 */
package com.meltavex.chimesns.android.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.account.TextWatcherListener;
import com.meltavex.chimesns.android.account.register.CityBean;
import com.meltavex.chimesns.android.account.register.MLSDataBean;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.billing.SubscribeBillingManager;
import com.meltavex.chimesns.android.database.common.Account;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.model.ContactInfo;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.profile.viewmodel.ProfileViewModel;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StringUtils;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;
import com.meltavex.chimesns.android.webview.WebViewFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingSuitRegisterActivity
    extends BaseActivity implements SubscribeBillingManager.BillingDelegate
{

    XTextView btnSubscribe;

    SmartTextInputLayout silEmail;

    SmartTextInputLayout silFirstname;

    SmartTextInputLayout silLastname;

    SmartTextInputLayout silPhonenumber;

    SmartTextInputLayout silCity;

    SmartTextInputLayout silMls;

    /**
     * Scoped to the current user id; its profile LiveData fills the contact fields and the region
     * state below.
     */
    private ProfileViewModel mProfileViewModel;

    /**
     * mState, mCity and mRegionId are sent together as update_region in updateUserProfile; they
     * come from the profile observer or from a city pick.
     */
    private String mState;

    private String mCity;

    private String mRegionId;

    /**
     * Kept from the loaded profile so that updateUserProfile can send its social and license
     * fields back unchanged; it stays null until the profile loads.
     */
    private ContactInfo mContactInfo;
    private SubscribeBillingManager subscribeBillingManager;

    /**
     * Set only from an MLS picker result, so it stays 0 when the MLS name came only from the
     * account.
     */
    private long mlsId;

    /**
     * Seeded from account.mlsName in onCreate; the subscribe button refuses to proceed while it is
     * empty.
     */
    private String mlsName;

    /**
     * Checks one input layout; on failure it sets the layout's error text and returns false.
     */
    interface Validator
    {

        boolean validate(TextInputLayout textInputLayout);
    }

    /**
     * Rejects input that is empty after trimming; it does not check the phone number's format.
     */
    private Validator mPhoneValidator = new Validator()
    {
        @Override
        public boolean validate(TextInputLayout view)
        {
            if (TextUtils.isEmpty(view.getEditText().getText().toString().trim()))
            {
                view.setError(getResources().getString(R.string.profile_phone_empty_error));
                return false;
            } else
            {
                return true;
            }
        }
    };

    /**
     * First rejects empty input, then input that AccountUtil.isValidEmail refuses, each with its
     * own error string.
     */
    private Validator mEmailValidator = new Validator()
    {
        @Override
        public boolean validate(TextInputLayout textInputLayout)
        {
            String userName = textInputLayout.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(userName))
            {
                textInputLayout.setError(getResources().getString(R.string.profile_email_empty_error));
                return (false);
            } else
            {
                if (!AccountUtil.isValidEmail(userName))
                {
                    textInputLayout.setError(getResources().getString(R.string.profile_invalid_email_error));
                    return false;
                }

                return true;
            }
        }
    };

    private Validator mFirstNameValidator = new Validator()
    {
        @Override
        public boolean validate(TextInputLayout view)
        {
            if (TextUtils.isEmpty(view.getEditText().getText().toString().trim()))
            {
                view.setError("Please enter your first name");
                return false;
            } else
            {
                return true;
            }
        }
    };

    private Validator mLastNameValidator = new Validator()
    {
        @Override
        public boolean validate(TextInputLayout view)
        {
            if (TextUtils.isEmpty(view.getEditText().getText().toString().trim()))
            {
                view.setError("Please enter your last name");
                return false;
            } else
            {
                return true;
            }
        }
    };

    /**
     * Attaches the dash-inserting formatter, plus the same focus behavior as addTextWatcher. It
     * does nothing if the layout has no EditText.
     */
    private void addPhoneWatcher(final TextInputLayout textInputLayout, final Validator validator, final String inputValue)
    {
        final EditText editText = textInputLayout.getEditText();
        if (editText == null)
        {
            return;
        }

        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            // Reformats the input as XXX-XXX-XXXX, keeping dashes only at positions 3 and 7
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                if (charSequence == null || charSequence.length() == 0)
                {
                    return;
                }
                StringBuilder textFormatterBuilder = new StringBuilder();
                for (int index = 0; index < charSequence.length(); index++)
                {
                    if (index == 3 || index == 7 || charSequence.charAt(index) != '-')
                    {
                        textFormatterBuilder.append(charSequence.charAt(index));
                        if ((textFormatterBuilder.length() == 4 || textFormatterBuilder.length() == 8) && textFormatterBuilder.charAt(textFormatterBuilder.length() - 1) != '-')
                        {
                            textFormatterBuilder.insert(textFormatterBuilder.length() - 1, '-');
                        }
                    }
                }
                // Replacing the text fires this watcher again. Once the text is already formatted,
                // the rebuilt string is equal and no further setText happens, which ends the
                // cycle.
                if (!textFormatterBuilder.toString().equals(charSequence.toString()))
                {
                    editText.setText(textFormatterBuilder.toString());
                    editText.setSelection(editText.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        };
        editText.addTextChangedListener(textWatcher);

        // Losing focus runs the validator. Gaining focus on an empty field fills it with
        // inputValue, if one is given.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus)
            {
                if (validator != null)
                {
                    validator.validate(textInputLayout);
                }
            } else if (!TextUtils.isEmpty(inputValue) && editText.getText().length() == 0)
            {
                // Posted so the text and selection are applied after the focus change finishes;
                // the selection covers the text after the last '/', or all of it if there is none.
                editText.post(() -> {
                    editText.setText(inputValue);
                    editText.setSelection(TextUtils.lastIndexOf(editText.getText(), '/') + 1, editText.getText().length());
                });

            }

        });
    }

    /**
     * Same focus handling as in addPhoneWatcher, without reformatting the text.
     */
    private void addTextWatcher(final TextInputLayout textInputLayout, final Validator validator, final String inputValue)
    {
        final EditText editText = textInputLayout.getEditText();
        if (editText == null)
        {
            return;
        }

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus)
            {
                if (validator != null)
                {
                    validator.validate(textInputLayout);
                }
            } else if (!TextUtils.isEmpty(inputValue) && editText.getText().length() == 0)
            {
                editText.post(() -> {
                    editText.setText(inputValue);
                    editText.setSelection(TextUtils.lastIndexOf(editText.getText(), '/') + 1, editText.getText().length());
                });

            }

        });
    }

    /**
     * Runs on the main thread for the event posted from onPurchaseFinished: it refreshes login
     * info, then closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeFinish(SubscribeFinishedEvent event)
    {
        AccountHttpService.fetchLoginInfo();
        finish();
    }

    public void close()
    {
        finish();
    }

    /**
     * Bound to the terms view by the generated binding; it opens a fixed terms page in a web view.
     */
    public void terms()
    {
        WebViewFragment.show(this, "Terms of Use", "https://app.example/terms-of-use.html");

    }

    @Override
    public boolean hasEvent()
    {
        return true;
    }

    /**
     * Launches this activity with no extras; all pre-filled data is read from the account and the
     * profile model.
     */
    public static void start(Context context)
    {
        context.startActivity(new Intent(context, MarketingSuitRegisterActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marking_suite_register);
        // Must run before anything below touches the bound fields, which are null until
        // ButterKnife assigns them.
        ButterKnife.bind(this);
        new TextWatcherListener("phone", silPhonenumber.getEditText());
        addPhoneWatcher(silPhonenumber, mPhoneValidator, null);
        addTextWatcher(silEmail, mEmailValidator, null);
        addTextWatcher(silFirstname, mFirstNameValidator, null);
        addTextWatcher(silLastname, mLastNameValidator, null);

        Account account = AccountManager.INSTANCE.getAccount();
        // Names are filled only when the username has at least two space-separated parts, and only
        // the first two are used: "Ann Marie Lee" gives first "Ann", last "Marie".
        String[] nameArray = account.username.split(" ");
        if (nameArray.length > 1)
        {
            silFirstname.getEditText().setText(nameArray[0]);
            silLastname.getEditText().setText(nameArray[1]);
        }

        mlsName = account.mlsName;
        silMls.getEditText().setText(mlsName);

        // A null hasTried counts as not tried, so the button shows the free-trial text.
        if (!Boolean.TRUE.equals(account.hasTried))
        {
            btnSubscribe.setText(R.string.subscribe_try_free_btn);
        } else
        {
            btnSubscribe.setText(R.string.subscribe_now);

        }

        silCity.getEditText().setOnClickListener((v) -> {
            ChooseCityActivity.startForResult(this, mCity);
        });

        silMls.getEditText().setOnClickListener((v) -> {
            SubscribeChooseMlsActivity.startForResult(this, mlsName);
        });

        // The && chain stops at the first failing validator, so only that field shows an error.
        // City and MLS are checked only after all four text fields pass.
        btnSubscribe.setOnClickListener((v) -> {
            if (mPhoneValidator.validate(silPhonenumber) &&
                    mEmailValidator.validate(silEmail) &&
                    mFirstNameValidator.validate(silFirstname) &&
                    mLastNameValidator.validate(silLastname))
            {
                if (TextUtils.isEmpty(silCity.getEditText().getText().toString()))
                {
                    silCity.setError("Please select your city");
                    return;
                }

                if (TextUtils.isEmpty(mlsName))
                {
                    silMls.setError("Please select your MLS");
                    return;
                }

                orderPay();
            }
        });

        subscribeBillingManager = new SubscribeBillingManager(this, this);

        mProfileViewModel = ProfileViewModel.get(this, AccountUtil.getCurrentUserId());
        mProfileViewModel.getProfileBaseInfo().observe(this, resource -> {
            if (resource != null && resource.data != null)
            {
                ProfileBaseInfo baseInfo = resource.data;

                mContactInfo = baseInfo.getContactInfo();

                if (mContactInfo != null)
                {
                    silPhonenumber.getEditText().setText(mContactInfo.getPhone());
                    silEmail.getEditText().setText(mContactInfo.getEmail());
                }
                // An empty region id is replaced by "1000000", and the city field is filled only
                // when the id differs from it. Both mState and mCity take the location state here.
                mRegionId = TextUtils.isEmpty(baseInfo.getRegionId()) ? "1000000" : baseInfo.getRegionId();
                mState = baseInfo.getLocationState();
                mCity = baseInfo.getLocationState();

                if (!TextUtils.isEmpty(mRegionId) && !"1000000".equals(mRegionId))
                {
                    silCity.getEditText().setText(baseInfo.getLocationState());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only successful results are handled; 1001 carries a CityBean and 1003 an MLSDataBean,
        // each under its own extra key.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 1001)
            {
                CityBean result = data.getParcelableExtra("args_city_result");
                silCity.getEditText().setText(result.getCityName());
                mCity = result.getCityName();
                // Both mState and mCity take the chosen city name, and an empty region id again
                // falls back to "1000000".
                mState = result.getCityName();
                mRegionId = TextUtils.isEmpty(result.getRegionId()) ? "1000000" : result.getRegionId();
            } else if (requestCode == 1003)
            {

                MLSDataBean mls = (MLSDataBean) data.getParcelableExtra("args_mls_result");
                if (mls != null)
                {
                    mlsName = mls.mlsName;
                    mlsId = mls.mlsOriginId;
                    silMls.getEditText().setText(mls.mlsName);

                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Packs mlsId, mlsName and the displayed city into the purchase's extra JSON. The progress
     * indicator is shown before billing starts and is dismissed in onDestroy.
     */
    private void orderPay()
    {
        JSONObject extra = new JSONObject();
        try
        {
            extra.put("mlsId", mlsId);
            extra.put("mlsName", mlsName);
            extra.put("mlsCity", silCity.getEditText().getText().toString());
        } catch (JSONException e)
        {

        }

        showProgress();
        subscribeBillingManager.pay(AccountUtil.getCurrentUserId(), "subscription199", extra);
    }

    /**
     * Marks the billing manager dismissed, removes this activity as its delegate and destroys its
     * inner billing manager when present.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        dismissProgress();
        subscribeBillingManager.dismissed = true;
        subscribeBillingManager.delegate = null;
        if (subscribeBillingManager.billingManager != null)
        {
            subscribeBillingManager.billingManager.destroy();
        }
    }

    /**
     * Billing callback: saves the form to the profile. The finish event is posted on a default
     * success response, or on error code 16 whose message contains the fixed text checked below.
     */
    @Override
    public void onPurchaseFinished()
    {
        updateUserProfile(new INetResponse()
        {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue)
            {
                JsonObject resObj = (JsonObject) jsonValue;
                if (HttpResponseUtil.hasErrorCode(resObj))
                {
                    int errcode = HttpResponseUtil.getErrorCode(resObj);
                    String msg = HttpResponseUtil.getErrorMessage(resObj);
                    if (errcode == 16 && msg.contains("改名申请已提交送审"))
                    {
                        EventBus.getDefault().post(new SubscribeFinishedEvent());
                        return;
                    }

                }
                if (Methods.isResponseSuccessDefault(resObj))
                {
                    EventBus.getDefault().post(new SubscribeFinishedEvent());
                }
            }
        });

    }

    /**
     * Builds the profile update form: contact info as JSON, a space-joined full name, and a region
     * JSON. It is sent through ProfileHttpService with the fixed code 10244.
     */
    private void updateUserProfile(INetResponse response)
    {
        HashMap<String, String> baseParams = new HashMap<>();
        JsonObject contact = new JsonObject();
        contact.putString("email", silEmail.getEditText().getText().toString().trim());
        // Dashes added by the formatter are removed, so "123-456-7890" is sent as "1234567890".
        contact.putString("mobile", silPhonenumber.getEditText().getText().toString().trim().replaceAll("-", ""));

        if (mContactInfo != null)
        {
            contact.putString("facebook", mContactInfo.getFacebook());
            contact.putString("twitter", mContactInfo.getTwitter());
            contact.putString("linkedin", mContactInfo.getLinkedIn());
            contact.putString("homepage", mContactInfo.getWebSite());
            contact.putString("licenseid", mContactInfo.getLicenseId());
        }

        // Trimmed first and last names joined by one space, for example "Ann" and "Lee" become
        // "Ann Lee".
        baseParams.put("new_name", StringUtils.join(new String[]{
                silFirstname.getEditText().getText().toString().trim(),
                silLastname.getEditText().getText().toString().trim()},
                " "));

        baseParams.put("save_contactinfo", contact.toJsonString());

        JsonObject regionObj = new JsonObject();
        regionObj.putString("province", mState);
        regionObj.putString("city", mCity);
        regionObj.putString("region_id", mRegionId);
        baseParams.put("update_region", regionObj.toJsonString());

        ProfileHttpService.updateUserInfo(10244, baseParams, response, false);
    }
}
