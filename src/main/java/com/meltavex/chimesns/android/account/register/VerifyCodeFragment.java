/*
 * Runs the verification-code step. A caller starts it for a result with a phone number and
 * required id, and the user types the code. onVerifyClick checks the code locally, then asks the
 * server through AccountHttpService to validate the phone and code pair. A successful reply's
 * verify_code goes back to the caller with RESULT_OK, readable through getVerifiedCode, and back
 * press returns RESULT_CANCELED. Either way the host activity finishes.
 */
package com.meltavex.chimesns.android.account.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountTerminalActivity;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

public class VerifyCodeFragment extends AccountBaseFragment implements TextWatcher {

    private static final String TAG = "VerifyCodeFragment";

    private static final String PHONE_ARG_KEY = "phone";
    private static final String REQUIRED_ID_ARG_KEY = "required_id";

    /**
     * Used both as the key in the server's JSON reply and as the Intent extra key, so setResult
     * and getVerifiedCode agree on it.
     */
    private static final String VERIFY_CODE_ARG_KEY = "verify_code";

    EditText mVerifyCodeEdit;
    Button mVerifyBtn;

    private String mPhoneNumber;
    private String mRequiredId;
    private String mVerifyCode;

    /**
     * Launched through showForResult, so the outcome arrives in the calling fragment's
     * onActivityResult with the given request code.
     */
    public static void verify(Fragment fragment, String phone, String requiredId, int request) {
        Bundle args = new Bundle();
        args.putString(PHONE_ARG_KEY, phone);
        args.putString(REQUIRED_ID_ARG_KEY, requiredId);
        AccountTerminalActivity.showForResult(fragment, VerifyCodeFragment.class, args, request);
    }

    public static String getVerifiedCode(Intent intent) {
        return intent.getStringExtra(VERIFY_CODE_ARG_KEY);
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.verify_phone);
    }

    @Override
    public String getScreenName() {
        return "Sign Up Verify";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_verify_code;
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        mPhoneNumber = args.getString(PHONE_ARG_KEY);
        mRequiredId = args.getString(REQUIRED_ID_ARG_KEY);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mVerifyCodeEdit.addTextChangedListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Treats back as cancelling verification, so the caller gets RESULT_CANCELED with no data.
        setResult(false, null);
        return true;
    }

    public void onVerifyClick() {
        // The tracking event is sent before validation, so it counts every tap, including codes
        // rejected by validateCode.
        new GTMEventSender.EventBuilder()
                .setCategory("Sign Up")
                .setAction("Sign Up-Verify Code").send();
        mVerifyCode = mVerifyCodeEdit.getText().toString().trim();
        // If AccountUtil.validateCode rejects the trimmed code, no request is made. Otherwise
        // validateVerifyCode sends it from the mVerifyCode field.
        if (!AccountUtil.validateCode(getActivity(), mVerifyCode)) {
            return;
        }
        validateVerifyCode();
    }

    private void validateVerifyCode() {
        // The progress bar shown here is dismissed on the UI thread in both response callbacks.
        showProgressBar();
        AccountHttpService.validateVerifyCode(mPhoneNumber, mVerifyCode, new DefaultResponse() {
            @Override
            public void handleObject(INetRequest req, JsonObject obj) {
                // The code handed back comes from the server's reply under verify_code, not from
                // what the user typed.
                final String verifyCode = obj.getString(VERIFY_CODE_ARG_KEY);
                // Dismissing the progress bar and finishing the activity touch the UI, so both are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        setResult(true, verifyCode);
                    }
                });
            }

            @Override
            public void handleResult(INetRequest req, final JsonValue obj, final boolean success) {
                super.handleResult(req, obj, success);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        if (!success) {
                            // On failure the reply is cast to JsonObject to extract its error
                            // message for the toast. On success this callback only dismisses the
                            // progress bar.
                            String error = HttpResponseUtil.getErrorMessage((JsonObject) obj);
                            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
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
        // Any non-empty code enables the button; length and format are left to
        // AccountUtil.validateCode at click time.
        mVerifyBtn.setEnabled(false);
        if (TextUtils.isEmpty(mVerifyCodeEdit.getText())) {
            return;
        }
        mVerifyBtn.setEnabled(true);
    }

    /**
     * true returns RESULT_OK with the code as an extra, and false returns RESULT_CANCELED with no
     * Intent. Both paths finish the activity, so nothing should run on this screen afterwards.
     */
    private void setResult(boolean result, String verifyCode) {
        if (result) {
            Intent intent = new Intent();
            intent.putExtra(VERIFY_CODE_ARG_KEY, verifyCode);
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        getActivity().finish();
    }
}
