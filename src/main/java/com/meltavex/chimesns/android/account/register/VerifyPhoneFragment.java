/*
 * Lets the user enter a phone number and ask the server for a verification code, then hands off to
 * VerifyCodeFragment and returns the phone, the code and the request id to whoever launched it.
 * verify() starts it through AccountTerminalActivity with the phone in a bundle, and getArgs reads
 * that phone back so onViewCreated can prefill the field. onSendClick normalizes and validates the
 * number and calls sendVerifyCode. On success the response's request_id is kept and
 * VerifyCodeFragment is opened with REQUEST_CODE. When that screen returns RESULT_OK,
 * setResult(true) packs the three values into the host activity's result and finishes it, and the
 * static getters read them back by the same keys.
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
import com.meltavex.chimesns.android.account.TextWatcherListener;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

public class VerifyPhoneFragment extends AccountBaseFragment implements TextWatcher {

  private static final String TAG = "VerifyPhoneFragment";

  /**
   * Ties the VerifyCodeFragment launch to onActivityResult; results carrying any other request
   * code are ignored.
   */
  private static final int REQUEST_CODE = 643;

  /**
   * Assigned by VerifyPhoneFragment_ViewBinding, so both view fields stay null until
   * ButterKnife.bind runs in onViewCreated.
   */
  EditText mPhoneEdit;
  Button mSendBtn;

  /**
   * Starts as the phone from the arguments and is replaced in onSendClick by the normalized text;
   * this later value is the one sent to the server and returned.
   */
  private String mPhoneNumber;

  private String mVerifyCode;
  /**
   * Taken from the send-code response; it is passed to VerifyCodeFragment and returned to the
   * caller.
   */
  private String mRequiredId;

  /**
   * These keys name both the argument bundle entry and the result extras, so the static getters
   * below must use the same constants.
   */
  private static final String PHONE_ARG_KEY = "phone";
  private static final String VERIFY_CODE_ARG_KEY = "verify_code";
  private static final String REQUIRED_ID_ARG_KEY = "required_id";

  /**
   * The caller receives the outcome in its own onActivityResult under requestCode and can read it
   * with getVerifiedPhone, getVerifiedCode and getRequiredId.
   */
  public static void verify(Fragment fragment, String phone, int requestCode) {
    Bundle bundle = new Bundle();
    bundle.putString(PHONE_ARG_KEY, phone);
    AccountTerminalActivity.showForResult(fragment, VerifyPhoneFragment.class, bundle, requestCode);
  }

  @Override public CharSequence getTitleText() {
    return getString(R.string.verify_phone);
  }

  @Override public int getContentLayout() {
    return R.layout.fragment_verify_phone;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must happen before mPhoneEdit or mSendBtn is used, or both are still null.
    ButterKnife.bind(this, view);
    if (!TextUtils.isEmpty(mPhoneNumber)) {
      mPhoneEdit.setText(mPhoneNumber);
      mPhoneEdit.setSelection(mPhoneNumber.length());
      // A prefilled number enables the button only at 12 or 13 characters; a 14-character prefill
      // does not enable it here, though typing later applies the at-least-12 rule in
      // updateButtonStatus.
      if (mPhoneNumber.length() == 12 || mPhoneNumber.length() == 13) {
        mSendBtn.setEnabled(true);
      }
    }
    new TextWatcherListener("phone", mPhoneEdit);
    // Added after setText, so the prefill does not pass through afterTextChanged; only edits made
    // from here on do.
    mPhoneEdit.addTextChangedListener(this);
  }

  @Override public void getArgs(Bundle savedInstanceState) {
    super.getArgs(savedInstanceState);
    // Bundle.getString gives null when the key is absent, and onViewCreated then leaves the field
    // empty.
    mPhoneNumber = savedInstanceState.getString(PHONE_ARG_KEY);
  }

  @Override public String getScreenName() {
    return "Sign Up Send";
  }

  /**
   * Back always reports a cancelled result and finishes the host activity; returning true tells
   * the base class the press was handled.
   */
  @Override public boolean onBackPressed() {
    setResult(false);
    return true;
  }

  public void onSendClick() {
    new GTMEventSender.EventBuilder().setCategory("Sign Up").setAction("Sign Up-Send Code").send();
    // Trimmed and passed through AccountUtil.stripDashes before validation, and the stored result
    // is what gets sent and returned.
    mPhoneNumber = AccountUtil.stripDashes(mPhoneEdit.getText().toString().trim());
    // A failed check returns without sending a request or showing the progress bar.
    if (!AccountUtil.validatePhone(getActivity(), mPhoneNumber)) {
      return;
    }
    sendVerifyCode();
  }

  private void sendVerifyCode() {
    // The progress bar is dismissed in either callback below; both post that work through
    // runOnUiThread.
    showProgressBar();
    AccountHttpService.getVerifyCode(mPhoneNumber, (NetCallback) new DefaultResponse() {
      @Override public final void handleObject(INetRequest req, JsonObject obj) {
        new StringBuilder().append("onSuccess() called with: req = [")
            .append(req)
            .append("], obj = [")
            .append(obj)
            .append("]");

        // Stored on the fragment before navigating, so it is still available when setResult builds
        // the result intent.
        mRequiredId = obj.getString("request_id");

        runOnUiThread(new Runnable() {
          @Override public void run() {
            dismissProgressBar();
            VerifyCodeFragment.verify(VerifyPhoneFragment.this, mPhoneNumber, mRequiredId, REQUEST_CODE);
          }
        });
      }

      // super runs first, then on the UI thread the bar is dismissed and, only on failure, the
      // result is cast to JsonObject and its error message is shown as a toast.
      @Override public final void handleResult(INetRequest req, JsonValue result, boolean isSuccess) {
        super.handleResult(req, result, isSuccess);
        runOnUiThread(new Runnable() {
          @Override public void run() {
            dismissProgressBar();
            if (!isSuccess) {
              String msg = HttpResponseUtil.getErrorMessage((JsonObject) result);
              Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
          }
        });
      }
    });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    new StringBuilder().append("onActivityResult() called with: ")
        .append("requestCode = [")
        .append(requestCode)
        .append("], resultCode = [")
        .append(resultCode)
        .append("]");

    // Only an OK result from this fragment's own VerifyCodeFragment launch completes the flow; a
    // cancel there leaves this screen open for another try.
    if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      mVerifyCode = VerifyCodeFragment.getVerifiedCode(data);
      setResult(true);
    }
  }

  /**
   * true writes all three extras with RESULT_OK, while false sets RESULT_CANCELED with no data;
   * either way the host activity finishes.
   */
  private void setResult(boolean isSent) {
    new StringBuilder().append("setResult() called with: ").append("isResultOK = [").append(isSent).append("]");
    if (isSent) {
      new StringBuilder().append("setResult: mPhoneNumber = ").append(mPhoneNumber);
      new StringBuilder().append("setResult: mVerifyCode = ").append(mVerifyCode);
      new StringBuilder().append("setResult: mRequiredId = ").append(mRequiredId);
      Intent data = new Intent();
      data.putExtra(PHONE_ARG_KEY, mPhoneNumber);
      data.putExtra(VERIFY_CODE_ARG_KEY, mVerifyCode);
      data.putExtra(REQUIRED_ID_ARG_KEY, mRequiredId);
      getActivity().setResult(Activity.RESULT_OK, data);
    } else {
      getActivity().setResult(Activity.RESULT_CANCELED);
    }
    getActivity().finish();
  }

  /**
   * These getters read the extras written by setResult(true) and return null for any key the
   * intent lacks.
   */
  public static String getVerifiedPhone(Intent data) {
    return data.getStringExtra(PHONE_ARG_KEY);
  }

  public static String getVerifiedCode(Intent data) {
    return data.getStringExtra(VERIFY_CODE_ARG_KEY);
  }

  public static String getRequiredId(Intent data) {
    return data.getStringExtra(REQUIRED_ID_ARG_KEY);
  }

  /**
   * Only afterTextChanged is used; beforeTextChanged and onTextChanged stay empty to satisfy the
   * TextWatcher interface.
   */
  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override public void afterTextChanged(Editable s) {
    updateButtonStatus();
  }

  /**
   * The button is disabled first and re-enabled only at 12 or more characters, so an 11-character
   * entry turns it off and a 12-character one turns it on.
   */
  private void updateButtonStatus() {
    mSendBtn.setEnabled(false);
    if (!TextUtils.isEmpty(mPhoneEdit.getText()) && (mPhoneEdit.getText().length() >= 12)) {
      mSendBtn.setEnabled(true);
    }
  }
}
