/*
 * Collects a reason and the account password to close the user's account. getArgs picks the phone
 * number. onViewCreated binds the views and keeps submit disabled until checkValidate sees both a
 * chosen reason and a non-blank password. onSubmitClick encrypts the password and sends it with
 * the RSA key id to AccountHttpService.closeAccount. On success it suspends queued tasks, logs out
 * and returns to the account entry screen; on a failed response the button is enabled again for
 * another try.
 */
package com.meltavex.chimesns.android.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountEntryActivity;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.utils.RSA;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.taskqueue.TaskManager;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;

public class CloseAccountFragment extends BaseFragment implements TextWatcher {

  /**
   * Bundle key for the phone number passed to show.
   */
  public static final String PHONE_NUMBER = "phoneNumber";
  private String mAccountPhone;

  RadioGroup mRadioGroup;

  RadioButton mHaveSecondAccount;

  RadioButton mConcernedData;

  RadioButton mNoPerpleFollow;

  RadioButton mMuchAds;

  RadioButton mGetTrouble;

  RadioButton mSomethingElse;

  EditText mETPWD;

  View mSubmitBtn;
  private AccountManager accountManager;

  /**
   * An empty phoneNumber is allowed, and getArgs then substitutes the stored account.
   */
  public static void show(Context context, String phoneNumber) {
    Bundle bundle = new Bundle();
    bundle.putString(CloseAccountFragment.PHONE_NUMBER, phoneNumber);
    TerminalIAcitvity.show(context, CloseAccountFragment.class, bundle);
  }

  @Override
  public void getArgs(Bundle args) {
    super.getArgs(args);
    if (args != null) {
      mAccountPhone = args.getString(PHONE_NUMBER);
      accountManager = AccountManager.INSTANCE;
      // Only the empty string falls back to the current account's account field; a null number
      // stays null.
      if ("".equals(mAccountPhone)) {
        mAccountPhone = accountManager.getAccount().account;
      }
    }
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_close_account;
  }

  @Override
  public View getLeftView(Context context, ViewGroup parent) {
    View backBtn = TitleBarUtils.createBackButton(context);
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
    return backBtn;
  }

  @Override
  public boolean onBackPressed() {
    // Hides the keyboard before the default back handling runs.
    KeyboardUtil.hideKeyboard(mETPWD);
    return super.onBackPressed();
  }

  @Override
  public String onSetTitleString() {
    return getString(R.string.setting_close_your_account);
  }

  /**
   * The button is disabled first, so a second tap cannot send another request while one is in
   * flight. The label of the checked radio button becomes the reason text. checkValidate enables
   * the button only once a reason is checked, so the lookup finds a button.
   */
  public void onSubmitClick() {
    KeyboardUtil.hideKeyboard(mETPWD);
    mSubmitBtn.setBackground(
        AppUtils.getDrawable2(R.drawable.bg_close_account_btn_normal));
    mSubmitBtn.setEnabled(false);
    int radioButtonId = mRadioGroup.getCheckedRadioButtonId();
    RadioButton radioButton = (RadioButton) mRadioGroup.findViewById(radioButtonId);
    String reason = radioButton.getText().toString();
    // The password is encrypted untrimmed, unlike the check in checkValidate, so leading and
    // trailing spaces are sent as typed.
    String pwd = AccountUtil.encryptPassword(mETPWD.getText().toString());
    String keyId = RSA.getKeyId();
    // Without a key id no request is sent: a toast is shown and RSA.loadEncryptKey is called.
    if (TextUtils.isEmpty(keyId)) {
      Methods.showToastByIdWithFlag(R.string.groupchat_iqerror_toast,
          false);
      RSA.loadEncryptKey();
      return;
    }
    AccountHttpService.closeAccount(mAccountPhone, pwd, keyId, reason,
        new INetResponse() {
          @Override
          public void onValue(INetRequest req, final JsonValue el) {
            // The response is handled inside a runnable passed to AppUtils.post2, and the cast
            // assumes the value is a JsonObject.
            AppUtils.post2(new Runnable() {
              @Override
              public void run() {
                JsonObject jobject = (JsonObject) el;
                if (Methods.isResponseSuccessDefault(jobject)) {
                  // On success the order is: pending tasks suspended, session cleared
                  // synchronously, entry screen opened, floating audio view closed.
                  TaskManager.getInstance().suspendAll();
                  accountManager.logoutSync();
                  AccountEntryActivity.show(getActivity(), 0);
                  VarComponent.getActivity().closeAudioFloat();
                } else {
                  mSubmitBtn.setBackground(AppUtils.getDrawable2(
                      R.drawable.bg_close_account_btn_clickable));
                  mSubmitBtn.setEnabled(true);
                }
              }
            });
          }
        });
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    mSubmitBtn.setEnabled(false);
    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        checkValidate();
      }
    });
    mETPWD.addTextChangedListener(this);

    SpannableString s = new SpannableString(
        mContext.getString(R.string.please_enter_your_password));
    // The hint is drawn at 13 dp, because the true flag makes the size device-independent,
    // separate from the field's own text size.
    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
    s.setSpan(ass, 0, s.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    mETPWD.setHint(new SpannableString(s));
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
                                int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before,
                            int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    checkValidate();
  }

  /**
   * check if all the form data are valid
   */
  private void checkValidate() {
    // getCheckedRadioButtonId returns -1 when no button is checked. Example: a password of "   "
    // trims to empty, so the button stays disabled even with a reason chosen.
    if (!TextUtils.isEmpty(mETPWD.getText().toString().trim()) && mRadioGroup
        .getCheckedRadioButtonId() != -1) {
      mSubmitBtn.setBackground(
          AppUtils.getDrawable2(R.drawable.bg_close_account_btn_clickable));
      mSubmitBtn.setEnabled(true);
    } else {
      mSubmitBtn.setBackground(AppUtils.getDrawable2(
          R.drawable.bg_close_account_btn_normal));
      mSubmitBtn.setEnabled(false);
    }
  }
}
