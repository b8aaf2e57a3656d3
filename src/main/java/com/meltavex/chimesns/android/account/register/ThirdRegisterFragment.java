/*
 * Runs the sign-up step for a user arriving from a Facebook or Google login. The launch arguments
 * carry the third-party account id, token, avatar URL and type, which getArgs copies into a new
 * RegisterParams. The user enters first name, last name and phone, and every edit re-checks
 * whether the next button is enabled. onNextClick validates the input and opens phone verification
 * for a result. On RESULT_OK for that request, the verified phone, code and required id replace
 * the typed values, and the filled RegisterParams is passed to RegisterProfileFragment.
 */
package com.meltavex.chimesns.android.account.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountBaseFragment;
import com.meltavex.chimesns.android.account.AccountTerminalActivity;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.account.TextWatcherListener;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

public class ThirdRegisterFragment extends AccountBaseFragment implements TextWatcher{

    private static final String TAG          = "ThirdRegisterFragment";
    /**
     * Links the verification request started in onNextClick to the check in onActivityResult; both
     * must use this value.
     */
    private static final int    REQUEST_CODE_VERIFY_PHONE = 1;

    private static final String ACCOUNT_ID_ARG_KEY = "accountId";
    private static final String TOKEN_ARG_KEY = "token";
    private static final String HEAD_URL_ARG_KEY = "headUrl";
    private static final String TYPE_ARG_KEY = "type";

    EditText mFirstNameEdit;

    EditText mLastNameEdit;

    EditText mPhoneEdit;

    Button mNextBtn;

    private RegisterParams mRegisterParams;

    /**
     * Packs the four values under the keys that getArgs reads back, then opens this fragment
     * inside AccountTerminalActivity.
     */
    public static void show(Context activity, String accountId, String token, String headUrl, String type) {
        Bundle args = new Bundle();
        args.putString(ACCOUNT_ID_ARG_KEY, accountId);
        args.putString(TOKEN_ARG_KEY, token);
        args.putString(HEAD_URL_ARG_KEY, headUrl);
        args.putString(TYPE_ARG_KEY, type);
        AccountTerminalActivity.show(activity, ThirdRegisterFragment.class, args);
    }
    @Override
    public CharSequence getTitleText() {
        return getString(R.string.third_register_title);
    }

    @Override
    public String getScreenName() {
        return "Sign Up Welcome";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_third_register;
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);

        String type = args.getString(TYPE_ARG_KEY);

        // An empty or missing type finishes the host activity and leaves mRegisterParams null.
        // onViewCreated relies on that null to skip binding.
        if (!TextUtils.isEmpty(type)){
            // account type 1: Facebook, 2: Google
            if ("FaceBook".equals(type)) {
                mRegisterParams = new RegisterParams(1);
            }else if ("Google".equals(type)) {
                mRegisterParams = new RegisterParams(2);
            }

            mRegisterParams.mThirdType = type;
            mRegisterParams.mThirdUser = args.getString(ACCOUNT_ID_ARG_KEY);
            mRegisterParams.mThirdToken = args.getString(TOKEN_ARG_KEY);
            mRegisterParams.mThirdHeadUrl = args.getString(HEAD_URL_ARG_KEY);
        }else {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns before binding when getArgs found no type, so the view fields stay unset on a
        // screen that is already finishing.
        if (mRegisterParams == null) {
            return;
        }
        // Fills mFirstNameEdit, mLastNameEdit, mPhoneEdit and mNextBtn through
        // ThirdRegisterFragment_ViewBinding and routes next-button taps to onNextClick.
        // bindListeners must run after this because it uses those fields.
        ButterKnife.bind(this, view);
        bindListeners();
        new GTMEventSender.EventBuilder()
                .setCategory("Sign Up")
                .setAction("Google".equals(mRegisterParams.mThirdType) ?
                        "Welcome-Google" : "Welcome-Facebook").send();

    }

    private void bindListeners() {
        new TextWatcherListener("name", mFirstNameEdit);
        new TextWatcherListener("name", mLastNameEdit);
        new TextWatcherListener("phone", mPhoneEdit);

        // This fragment watches all three fields, so an edit in any of them reaches
        // afterTextChanged and re-checks the button.
        mFirstNameEdit.addTextChangedListener(this);
        mLastNameEdit.addTextChangedListener(this);
        mPhoneEdit.addTextChangedListener(this);
    }

    public void onNextClick() {
        if (checkInput()) {
            VerifyPhoneFragment.verify(this,
                    mPhoneEdit.getText().toString().trim(), REQUEST_CODE_VERIFY_PHONE);
        }
    }

    /**
     * Checks first name, then last name, then phone, and stops at the first failure. Each value is
     * trimmed and stored into mRegisterParams before its check, so earlier values stay saved even
     * when a later one fails.
     */
    private boolean checkInput() {
        // check Name
        mRegisterParams.mFirstName = mFirstNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mRegisterParams.mFirstName)) {
            Toast.makeText(getContext(), R.string.format_empty_first_name, Toast.LENGTH_SHORT).show();
            return false;
        }
        mRegisterParams.mLastName = mLastNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mRegisterParams.mLastName)) {
            Toast.makeText(getContext(), R.string.format_empty_last_name, Toast.LENGTH_SHORT).show();
            return false;
        }
        // check phone
        mRegisterParams.mPhone = AccountUtil.stripDashes(mPhoneEdit.getText().toString().trim());
        if(!AccountUtil.validatePhone(getActivity(), mRegisterParams.mPhone)){
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the user on this screen with the
        // typed values kept.
        if (requestCode == REQUEST_CODE_VERIFY_PHONE && resultCode == Activity.RESULT_OK) {
            mRegisterParams.mPhone = VerifyPhoneFragment.getVerifiedPhone(data);
            mRegisterParams.mVerifyCode = VerifyPhoneFragment.getVerifiedCode(data);
            mRegisterParams.mRequiredId = VerifyPhoneFragment.getRequiredId(data);
            RegisterProfileFragment.show(getContext(),mRegisterParams);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateButtonStatus();
    }

    private void updateButtonStatus() {
        // Starts disabled and enables only when every check passes. Example: first name "Ann",
        // last name "Lee" and a phone field of 10 characters keep it disabled; once the phone
        // field reaches 12 characters, with both names non-empty, it becomes enabled.
        mNextBtn.setEnabled(false);
        if (TextUtils.isEmpty(mFirstNameEdit.getText())) {
            return;
        }
        if (TextUtils.isEmpty(mLastNameEdit.getText())) {
            return;
        }
        if (TextUtils.isEmpty(mPhoneEdit.getText()) || mPhoneEdit.getText().length() < 12) {
            return;
        }
        mNextBtn.setEnabled(true);
    }

}
