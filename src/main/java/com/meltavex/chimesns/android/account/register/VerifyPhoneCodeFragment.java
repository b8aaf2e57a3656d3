/*
 * Runs a registration step: the user gets a verification code for a phone number, enters it (and a
 * password when the account type is 0), then moves on to the profile step. The RegisterParams
 * passed to show() come back in getArgs. If they already hold a phone, the screen runs in a
 * fixed-number mode: the number is shown masked and locked. Otherwise the user types it.
 * onSendCodeClick leads to sendVerifyCode, and the Next listener copies the fields into
 * mRegisterParams and calls validateVerifyCode, which passes the params to RegisterProfileFragment
 * on success. One TextWatcher and focus listener serve all three inputs, gating the Next button
 * and sending analytics tagged by mode and by seconds since the code was requested.
 */
package com.meltavex.chimesns.android.account.register;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountBaseFragment;
import com.meltavex.chimesns.android.account.AccountEntryActivity;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountTerminalActivity;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.account.CountDownTextView;
import com.meltavex.chimesns.android.account.TextWatcherListener;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.utils.CustomLinkMovementMethod;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;
import com.meltavex.chimesns.android.webview.WebViewFragment;

import java.util.List;

/**
 * The fragment is itself the TextWatcher and focus listener for the phone, code and password
 * fields. Its callbacks therefore re-read all fields or switch on the view id, rather than
 * trusting the single argument they get.
 */
public class VerifyPhoneCodeFragment extends AccountBaseFragment implements TextWatcher, View.OnFocusChangeListener {


    /**
     * Bundle key used by show() to pack the params and by getArgs to read them back; both sides
     * must agree on it.
     */
    private static final String REGISTER_INFO = "register_info";
    @BindView(R.id.sign_up_agree)
    TextView signUpAgree;
    @BindView(R.id.phone_edit_layout)
    SmartTextInputLayout mPhoneLayout;
    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.code_edit)
    EditText mCodeEdit;
    @BindView(R.id.password_layout)
    SmartTextInputLayout mPasswordLayout;
    @BindView(R.id.password_edit)
    EditText mPasswordEdit;
    @BindView(R.id.verify_tip)
    TextView verifyTip;
    @BindView(R.id.change_phone)
    TextView mChangePhone;
    @BindView(R.id.send_code)
    CountDownTextView sendCode;
    @BindView(R.id.send_email)
    TextView sendEmail;

    /**
     * Read in getArgs. The Next handler writes phone, code and password into it, and the whole
     * object is then passed to RegisterProfileFragment.
     */
    private RegisterParams mRegisterParams;
    /**
     * Set only in initView, when the params arrived with a phone. While non-empty it is the real
     * number used for sending and analytics, because the phone field then holds only a masked
     * copy.
     */
    private String suggestionPhoneNumber;

    /**
     * Fixed once in getArgs from whether the incoming params held a phone. It picks the S_ or N_
     * event names and the strong or normal analytics page.
     */
    private boolean isFromMLS;
    //[BEGIN] Registration Analytics
    private long sendVerifyCodeTime;

    /**
     * One-shot flags. Each is cleared when its input event fires and set again only when its field
     * becomes empty, so the event is logged once per fill of the field.
     */
    private boolean isRecordPhone = true;
    private boolean isRecordCode = true;
//[END] Registration Analytics

    private SpannableString getSignUpAgreeSpan() {
        // The span offsets below depend on this exact text: 32 to 37 covers "Terms" and 40 to 54
        // covers "Privacy Policy", end exclusive. Changing the sentence means recounting every
        // offset.
        SpannableString ss = new SpannableString("By signing up, you agree to our Terms & Privacy Policy.");
        ss.setSpan(new UnderlineSpan(), 32, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each link range gets three spans: an underline, a click handler that opens a
        // WebViewFragment, and a color.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewFragment.show(mContext, "", "https://app.example/terms-of-use.html");
            }
        }, 32, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(AppUtils.getColor2(R.color.sign_up_agree_color)), 32, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new UnderlineSpan(), 40, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewFragment.show(mContext, "", "https://app.example/privacy-policy.html");
            }
        }, 40, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(AppUtils.getColor2(R.color.sign_up_agree_color)), 40, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void initView() {
        new TextWatcherListener("phone", mPhoneEdit);
        new TextWatcherListener("password", mPasswordEdit);
        mPhoneEdit.addTextChangedListener(this);
        mCodeEdit.addTextChangedListener(this);
        mPasswordEdit.addTextChangedListener(this);
        mPhoneEdit.setOnFocusChangeListener(this);
        mCodeEdit.setOnFocusChangeListener(this);
        mPasswordEdit.setOnFocusChangeListener(this);
        // The password input is shown only for account type 0. afterTextChanged and the Next
        // handler require a password in exactly that same case.
        mPasswordLayout.setVisibility(mRegisterParams.mAccountType == 0 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(mRegisterParams.mPhone)) {
            // A preset phone must be exactly 10 characters. Otherwise the hint is changed, a fresh
            // copy of this screen without a preset phone is opened, and the current activity is
            // finished.
            if (mRegisterParams.mPhone.length() != 10) {
                mPhoneLayout.setHint("Invalid Phone Number");
                onChangePhoneClick();
                getActivity().finish();
            } else {
                // Masks the middle digits: "5551234567" becomes "555" + "*****" + "67" =
                // "555*****67". The result is still 10 characters, so the Next handler's length
                // check passes in this mode.
                final String s = mRegisterParams.mPhone.substring(0, 3) + "*****" + mRegisterParams.mPhone.substring(8);
                mPhoneEdit.setText(s);
            }
            new CommonHidePointHttpService(null)
                    .setModule(CommentConstants.MODULE_SIGN_UP)
                    .setPage(CommentConstants.PAGE_PHONE_VERIFICATION_STRONG)
                    .setAction(CommentConstants.ACTION_SUGGESTED_PHONE_SHOWN)
                    .setPhone(mRegisterParams.mPhone)
                    .setUserId(Variables.userId);

            // Keeps the real number, since the field now shows only the mask. Sending and
            // analytics read this field instead of the EditText.
            suggestionPhoneNumber = mRegisterParams.mPhone;
            verifyTip.setVisibility(View.VISIBLE);
            mChangePhone.setVisibility(View.VISIBLE);
            // Locks the field so the preset number can't be edited in place; the change_phone link
            // is the only way to use another number.
            mPhoneEdit.setCursorVisible(false);
            mPhoneEdit.setFocusable(false);
            mPhoneEdit.setFocusableInTouchMode(false);
        } else {
            verifyTip.setVisibility(View.GONE);
            mChangePhone.setVisibility(View.GONE);
        }
        //添加点击协议跳转h5页面
        signUpAgree.setText(getSignUpAgreeSpan());
        // A link-aware movement method is what delivers taps to the ClickableSpans; without it the
        // links would not respond.
        signUpAgree.setMovementMethod(CustomLinkMovementMethod.getInstance());
    }

    /**
     * Shows the progress bar, then requests a code. The response runs through runOnUiThread
     * because it touches views, dialogs and toasts.
     */
    private void sendVerifyCode(final String phone) {
        showProgressBar();
        AccountHttpService.getVerifyCode(phone, new INetResponse() {
            @Override
            public final void onValue(final INetRequest iNetRequest, final JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        // A response that is not a JsonObject only removes the progress bar; the
                        // user sees no message.
                        if (!(jsonValue instanceof JsonObject)) {
                            return;
                        }
                        // On success it logs the send under the strong or normal page and starts
                        // the sendCode view.
                        if (Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, false)) {
                            //[BEGIN] Registration Analytics
                            String relatedPage = CommentConstants.PAGE_PHONE_VERIFICATION_NORMAL;
                            if (isFromMLS) {
                                relatedPage = CommentConstants.PAGE_PHONE_VERIFICATION_STRONG;
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Phone Verification")
                                        .setAction("S_Click Verify")
                                        .setLabel("S_Verify Code Sent")
                                        .send();
                            } else {
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Phone Verification")
                                        .setAction("N_Click Verify")
                                        .setLabel("N_Verify Code Sent")
                                        .send();
                            }
                            new CommonHidePointHttpService(null).setModule(CommentConstants.MODULE_SIGN_UP)
                                    .setPage(relatedPage)
                                    .setAction(CommentConstants.ACTION_VERIFY_CODE_SENT)
                                    .setPhone(phone)
                                    .setUserId(Variables.userId).send();
                            //[END] Registration Analytics
                            sendCode.start();
                        } else {
                            // Failure handling: two specific error codes open a dialog with two
                            // choices, and any other code shows the server's message as a toast.
                            int errorCode = HttpResponseUtil.getErrorCode((JsonObject) jsonValue);
                            String errorMessage = HttpResponseUtil.getErrorMessage((JsonObject) jsonValue);

                            //手机号被注册过
                            if (errorCode == 110004) {
                                if (isFromMLS) {
                                    new GTMEventSender.EventBuilder()
                                            .setCategory("Phone Verification")
                                            .setAction("S_Click Verify")
                                            .setLabel("S_Phone Number Registered")
                                            .send();
                                } else {
                                    new GTMEventSender.EventBuilder()
                                            .setCategory("Phone Verification")
                                            .setAction("N_Click Verify")
                                            .setLabel("N_Phone Number Registered")
                                            .send();
                                }
                                // The left button cancels the dialog and opens
                                // AccountEntryActivity with this number and false. The right
                                // button does the same with true.
                                DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
                                dialogBuilder.message = errorMessage;
                                DialogBuilder buttonsBuilder = dialogBuilder
                                        .setLeftButton(R.string.phone_registered_btn_login, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                AccountEntryActivity.show(mContext, 0, phone, false);
                                            }
                                        }).setRightButton(R.string.phone_registered_btn_forgot, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        AccountEntryActivity.show(mContext, 0, phone, true);

                                    }
                                });
                                buttonsBuilder.cancelable = true;
                                buttonsBuilder.create().show();
                            }
                            //手机号被绑定过
                            else if (errorCode == 110005) {
                                // Here the left button only closes the dialog. The right one opens
                                // AccountEntryActivity with an empty phone and false.
                                DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
                                dialogBuilder.message = errorMessage;
                                DialogBuilder buttonsBuilder = dialogBuilder
                                        .setLeftButton(R.string.phone_bound_btn_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        }).setRightButton(R.string.phone_bound_btn_login, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        AccountEntryActivity.show(mContext, 0, "", false);
                                    }
                                });
                                buttonsBuilder.cancelable = true;
                                buttonsBuilder.create().show();
                            } else {
                                Methods.showToast(errorMessage);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Entry point. It packs the params under REGISTER_INFO and hosts this fragment in
     * AccountTerminalActivity; onChangePhoneClick also uses it to open a fresh copy.
     */
    public static void show(final Context context, RegisterParams registerParams) {
        Bundle args = new Bundle();
        args.putParcelable(REGISTER_INFO, registerParams);
        AccountTerminalActivity.show(context, VerifyPhoneCodeFragment.class, args);
    }


    /**
     * Relies on the Next handler having already stored the phone and code in mRegisterParams. The
     * click-next event is sent before the request, so it is logged whatever the result.
     */
    private void validateVerifyCode() {
        //[BEGIN] Registration Analytics
        String relatedPage = CommentConstants.PAGE_PHONE_VERIFICATION_NORMAL;
        if (isFromMLS) {
            relatedPage = CommentConstants.PAGE_PHONE_VERIFICATION_STRONG;
        }
        // Duration is whole seconds since the send-code tap, by integer division: 45,500 ms gives
        // "45". Without a tap in this instance it is "0". The phone is the kept suggestion in
        // fixed-number mode, otherwise the typed number after stripDashes.
        new CommonHidePointHttpService(null).setModule(CommentConstants.MODULE_SIGN_UP)
                .setPage(relatedPage)
                .setAction(CommentConstants.ACTION_CLICK_NEXT)
                .setPhone(isFromMLS ? suggestionPhoneNumber : AccountUtil.stripDashes(mPhoneEdit.getText().toString().trim()))
                .setUserId(Variables.userId)
                .setDuration(sendVerifyCodeTime != 0 ? "" + (System.currentTimeMillis() - sendVerifyCodeTime) / 1000 : "0")
                .send();
        //[END] Registration Analytics
        showProgressBar();
        // Sends the values stored in mRegisterParams, not the current field text.
        AccountHttpService.validateVerifyCode(mRegisterParams.mPhone, mRegisterParams.mVerifyCode, new INetResponse() {
            @Override
            public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        if (!(jsonValue instanceof JsonObject)) {
                            return;
                        }

                        // On success the whole params object, password included, moves on to the
                        // profile step.
                        if (Methods.isResponseSuccess((JsonObject) jsonValue)) {
                            if (isFromMLS) {
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Phone Verification")
                                        .setAction("S_Click Next")
                                        .setLabel("S_Turn to Next")
                                        .send();
                            } else {
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Phone Verification")
                                        .setAction("N_Click Next")
                                        .setLabel("N_Turn to Next")
                                        .send();
                            }
                            RegisterProfileFragment.show(getActivity(), mRegisterParams);
                        } else {
                            int errorCode = HttpResponseUtil.getErrorCode((JsonObject) jsonValue);
                            // Only this error code produces an analytics event; other failures end
                            // with just the progress bar dismissed.
                            if (errorCode == 10009) {
                                if (isFromMLS) {
                                    new GTMEventSender.EventBuilder()
                                            .setCategory("Phone Verification")
                                            .setAction("S_Click Next")
                                            .setLabel("S_Verify Code Incorrect")
                                            .send();
                                } else {
                                    new GTMEventSender.EventBuilder()
                                            .setCategory("Phone Verification")
                                            .setAction("N_Click Next")
                                            .setLabel("N_Verify Code Incorrect")
                                            .send();
                                }
                            }

                        }
                    }
                });
            }
        });
    }

    //[BEGIN] Registration Analytics
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after any of the three fields changes, so it re-checks every field instead of looking
     * at s.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Re-arming when the field is cleared makes the event fire once per fill. For the code:
        // typing "12" logs nothing, "123" logs once, "1234" adds nothing, and clearing then
        // retyping "123" logs again.
        if (TextUtils.isEmpty(mPhoneEdit.getText())) {
            isRecordPhone = true;
        }
        // The phone event needs at least 10 characters, counted before dash stripping.
        if (mPhoneEdit.getText().length() >= 10 && isRecordPhone) {
            isRecordPhone = false;
            new GTMEventSender.EventBuilder()
                    .setCategory("Phone Verification")
                    .setAction("N_Input Phone Number")
                    .send();
        }
        if (TextUtils.isEmpty(mCodeEdit.getText())) {
            isRecordCode = true;
        }
        // The code event needs at least 3 characters; its page and S_/N_ name follow isFromMLS.
        if (mCodeEdit.getText().length() >= 3 && isRecordCode) {
            isRecordCode = false;
            if (isFromMLS) {
                new GTMEventSender.EventBuilder()
                        .setCategory("Phone Verification")
                        .setAction("S_Input Verify Code")
                        .send();
                new CommonHidePointHttpService(null).setModule(CommentConstants.MODULE_SIGN_UP)
                        .setPage(CommentConstants.PAGE_PHONE_VERIFICATION_STRONG)
                        .setAction(CommentConstants.ACTION_INPUT_VERIFY_CODE)
                        .setPhone(isFromMLS ? suggestionPhoneNumber : AccountUtil.stripDashes(mPhoneEdit.getText().toString().trim()))
                        .setUserId(Variables.userId)
                        .setDuration(sendVerifyCodeTime != 0 ? (System.currentTimeMillis() - sendVerifyCodeTime) / 1000 + "" : "0")
                        .send();
            } else {
                new GTMEventSender.EventBuilder()
                        .setCategory("Phone Verification")
                        .setAction("N_Input Verify Code")
                        .send();
                new CommonHidePointHttpService(null).setModule(CommentConstants.MODULE_SIGN_UP)
                        .setPage(CommentConstants.PAGE_PHONE_VERIFICATION_NORMAL)
                        .setAction(CommentConstants.ACTION_INPUT_VERIFY_CODE)
                        .setPhone(isFromMLS ? suggestionPhoneNumber : AccountUtil.stripDashes(mPhoneEdit.getText().toString().trim()))
                        .setUserId(Variables.userId)
                        .setDuration(sendVerifyCodeTime != 0 ? (System.currentTimeMillis() - sendVerifyCodeTime) / 1000 + "" : "0")
                        .send();
            }
        }
        //[END] Registration Analytics

        getRightView().setEnabled(false);
        getRightView().setAlpha(0.5f);
        // Next was just disabled at half opacity. The early returns keep it that way until phone
        // and code are non-empty, plus the password for account type 0. In fixed-number mode the
        // masked text keeps the phone field non-empty.
        if (TextUtils.isEmpty(mPhoneEdit.getText())) {
            return;
        }
        if (TextUtils.isEmpty(mCodeEdit.getText())) {
            return;
        }

        if (mRegisterParams.mAccountType == 0 && TextUtils.isEmpty(mPasswordEdit.getText())) {
            return;
        }
        // All required inputs are present, so Next becomes tappable at full opacity.
        getRightView().setEnabled(true);
        getRightView().setAlpha(1);
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        // Precondition: the arguments hold a RegisterParams under REGISTER_INFO, as show() puts
        // it. initView, afterTextChanged, getScreenName and the click handlers all use
        // mRegisterParams directly.
        mRegisterParams = args.getParcelable(REGISTER_INFO);
        //[BEGIN] Registration Analytics
        isFromMLS = !TextUtils.isEmpty(mRegisterParams.mPhone);
        //[END] Registration Analytics
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_verify_phone_code;
    }


    @Override
    public CharSequence getTitleText() {
        return "Phone Verification";
    }

    /**
     * Next handler. It copies the inputs into mRegisterParams, runs the local checks in order, and
     * only then calls validateVerifyCode.
     */
    @Override
    public View.OnClickListener rightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In fixed-number mode mPhone already holds the real number and the field only the
                // mask, so the phone is copied from the field only in typed mode.
                if (TextUtils.isEmpty(suggestionPhoneNumber)) {
                    mRegisterParams.mPhone = AccountUtil.stripDashes(mPhoneEdit.getText().toString().trim());
                }
                // Code and password are stored before the checks, so the params keep them even
                // when a check below stops.
                mRegisterParams.mVerifyCode = mCodeEdit.getText().toString().trim();
                mRegisterParams.mPassword = mPasswordEdit.getText().toString().trim();

                // Counts characters after AccountUtil.stripDashes. Any result shorter than 10
                // shows the toast and stops; the masked 10-character text passes.
                if (AccountUtil.stripDashes(mPhoneEdit.getText().toString()).length() < 10) {
                    Methods.showToast("Your phone number must be 10-digits long.");
                    return;
                }
                // A false result from AccountUtil.validateCode stops here, and this method adds no
                // message of its own.
                if (!AccountUtil.validateCode(getActivity(), mRegisterParams.mVerifyCode)) {
                    return;
                }
                // The minimum of 8 password characters applies only for account type 0, matching
                // when the field is visible.
                if (mRegisterParams.mAccountType == 0 && mPasswordEdit.getText().length() < 8) {
                    Methods.showToastById(R.string.format_error_password);
                    return;
                }
                validateVerifyCode();
            }
        };
    }

    @Override
    public String getRightText() {
        return "Next";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView and the getRightView calls' later checks, since those
        // use the bound views.
        ButterKnife.bind(this, view);
        // Next starts disabled; afterTextChanged is what enables it once the inputs are complete.
        getRightView().setEnabled(false);
        getRightView().setAlpha(0.5f);
        initView();
    }

    @OnClick(R.id.change_phone)
    public void onChangePhoneClick() {
        // The fresh params carry only the account type, so the new screen opens in typed mode with
        // no preset phone. This instance is not closed here; initView calls this method and
        // finishes the activity itself.
        RegisterParams params = new RegisterParams(mRegisterParams.mAccountType);
        show(getActivity(), params);
        new GTMEventSender.EventBuilder()
                .setCategory("Phone Verification")
                .setAction("S_Click Sign Up With Another Phone")
                .send();
        new CommonHidePointHttpService(null).setModule(CommentConstants.MODULE_SIGN_UP)
                .setPage(CommentConstants.PAGE_PHONE_VERIFICATION_STRONG)
                .setAction(CommentConstants.ACTION_CHANGE_PHONE)
                .setUserId(Variables.userId)
                .setPhone(isFromMLS ? suggestionPhoneNumber : AccountUtil.stripDashes(mPhoneEdit.getText().toString().trim()))
                .send();
    }

    @OnClick(R.id.send_code)
    public void onSendCodeClick() {

        String phoneNumber;
        // Fixed-number mode sends the kept real number, because the field shows the mask.
        // Otherwise it uses the typed number after stripDashes.
        if (TextUtils.isEmpty(suggestionPhoneNumber)) {
            phoneNumber = AccountUtil.stripDashes(mPhoneEdit.getText().toString().trim());
        } else {
            phoneNumber = suggestionPhoneNumber;
        }

        // A false result from AccountUtil.validatePhone stops here, leaving sendVerifyCodeTime
        // unchanged.
        if (!AccountUtil.validatePhone(getActivity(), phoneNumber)) {
            return;
        }
        // The timestamp is taken only after validation and before the request. Each later tap
        // resets it, and every reported duration counts from the latest tap.
        sendVerifyCodeTime = System.currentTimeMillis();
        sendVerifyCode(phoneNumber);
    }

    /**
     * Logs a not-available event for the current mode, then opens an email composer with the
     * entered phone in the body.
     */
    @OnClick(R.id.send_email)
    public void onSendEmailClick() {
        //[BEGIN] Registration Analytics

        if (isFromMLS) {
            new GTMEventSender.EventBuilder()
                    .setCategory("Phone Verification")
                    .setAction("S_Click Not available now")
                    .send();
            new CommonHidePointHttpService(null).setModule(CommentConstants.MODULE_SIGN_UP)
                    .setPage(CommentConstants.PAGE_PHONE_VERIFICATION_STRONG)
                    .setAction(CommentConstants.ACTION_NOT_AVAILABLE_NOW)
                    .setPhone(suggestionPhoneNumber)
                    .setUserId(Variables.userId)
                    .send();
        } else {
            new GTMEventSender.EventBuilder()
                    .setCategory("Phone Verification")
                    .setAction("N_Click Not available now")
                    .send();
            new CommonHidePointHttpService(null).setModule(CommentConstants.MODULE_SIGN_UP)
                    .setPage(CommentConstants.PAGE_PHONE_VERIFICATION_NORMAL)
                    .setAction(CommentConstants.ACTION_NOT_AVAILABLE_NOW)
                    .setPhone(TextUtils.isEmpty(mPhoneEdit.getText()) ? "" : AccountUtil.stripDashes(mPhoneEdit.getText().toString().trim()))
                    .setUserId(Variables.userId)
                    .send();
        }

        //[END] Registration Analytics
        String s = "";
        // Wraps the field text in parentheses, e.g. "(5551234567)", or the masked text in
        // fixed-number mode. A blank field yields an empty string for the format argument.
        if (!TextUtils.isEmpty(mPhoneEdit.getText().toString().trim())) {
            s = "(" + mPhoneEdit.getText().toString().trim() + ")";
        }

        // ACTION_SENDTO with a mailto URI limits the match to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:contact@app.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getString2(R.string.register_send_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, AppUtils.getFormattedString(R.string.register_send_email_text, s));

        // Checks that some app can handle the intent before starting it. Starting an intent with
        // no handler would throw ActivityNotFoundException.
        List<ResolveInfo> resolveInfos = RenrenApplication.getContext().getPackageManager()
                .queryIntentActivities(intent, 0);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            Methods.showToast("no activity");
            return;
        }
        startActivity(intent);
    }

    @Override
    public String getScreenName() {
        // Unlike isFromMLS, which is fixed in getArgs, this reads mPhone on each call. After the
        // Next handler writes a typed number into mPhone, it returns the strong name even in typed
        // mode.
        if (!TextUtils.isEmpty(mRegisterParams.mPhone)) {
            return "Sign Up_Phone Verification_Strong";
        } else {
            return "Sign Up_Phone Verification_Normal";
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        Methods.hideKeyboard(mPhoneEdit);
    }

    //[BEGIN] Registration Analytics
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus loss is reported; gaining focus returns at once.
        if (hasFocus)
            return;
        // Each case that reaches the Firebase call assigns all five values, and the default case
        // returns. That is what lets them be declared without initial values.
        String result, eventLabel, inputType, obj, eventAction;

        switch (v.getId()) {
            case R.id.phone_edit:
                // The phone case is skipped in fixed-number mode, where the field is locked and
                // masked, and when the field is empty.
                if (isFromMLS || TextUtils.isEmpty(mPhoneEdit.getText()))
                    return;
                // Length after stripDashes decides the label: exactly 10 is legal and correct, 11
                // gets the test label but counts as wrong, and any other length is illegal.
                if (AccountUtil.stripDashes(mPhoneEdit.getText().toString()).length() == 10) {
                    eventLabel = "Legal Phone Number";
                    result = "correct";
                } else if (AccountUtil.stripDashes(mPhoneEdit.getText().toString()).length() == 11) {
                    eventLabel = "Test Phone Number";
                    result = "wrong";
                } else {
                    eventLabel = "Illegal Phone Number";
                    result = "wrong";
                }
                new GTMEventSender.EventBuilder()
                        .setCategory("Phone Verification")
                        .setAction("N_Edit Phone Number")
                        .setLabel(eventLabel)
                        .send();
                inputType = "phone number input";
                obj = AccountUtil.stripDashes(mPhoneEdit.getText().toString());
                eventAction = "phone verification_normal";
                break;
            case R.id.code_edit:
                if (TextUtils.isEmpty(mCodeEdit.getText()))
                    return;
                // Exactly 5 characters counts as correct; any other non-empty length is logged as
                // "Others".
                if (mCodeEdit.getText().length() == 5) {
                    result = "correct";
                    eventLabel = "5-digits Verify Code";
                    eventAction = isFromMLS ? "phone verification_strong" : "phone verification_normal";
                } else {
                    result = "wrong";
                    eventLabel = "Others";
                    eventAction = isFromMLS ? "phone verification_strong" : "phone verification_normal";
                }
                new GTMEventSender.EventBuilder()
                        .setCategory("Phone Verification")
                        .setAction(isFromMLS ? "S_Edit Verify Code" : "N_Edit Verify Code")
                        .setLabel(eventLabel)
                        .send();
                inputType = "code input";
                // In every case obj is the phone field's text after stripDashes, not the value of
                // the field that lost focus.
                obj = AccountUtil.stripDashes(mPhoneEdit.getText().toString());
                break;
            case R.id.password_edit:
                if (TextUtils.isEmpty(mPasswordEdit.getText()))
                    return;
                // At least 8 characters counts as a legal password, the same threshold the Next
                // handler enforces.
                if (mPasswordEdit.getText().length() >= 8) {
                    eventLabel = "Legal Password";
                    result = "correct";
                    eventAction = isFromMLS ? "phone verification_strong" : "phone verification_normal";
                } else {
                    eventLabel = "Illegal Password";
                    result = "wrong";
                    eventAction = isFromMLS ? "phone verification_strong" : "phone verification_normal";
                }
                new GTMEventSender.EventBuilder()
                        .setCategory("Phone Verification")
                        .setAction(isFromMLS ? "S_Edit Password" : "N_Edit Password")
                        .setLabel(eventLabel)
                        .send();
                inputType = "password input";
                obj = AccountUtil.stripDashes(mPhoneEdit.getText().toString());
                break;
            default:
                return;

        }
        // Sends one Firebase event per qualifying focus loss, combining the values chosen in the
        // switch.
        FirebaseProvider.sendEvent("sign up", eventAction, inputType, obj, result, null);
//[END] Registration Analytics

    }
}
