/*
 * Runs the login screen: phone and password login, Facebook and Google sign-in, a forgot-password
 * link and an entry to registration. Direct login validates both fields and calls
 * AccountManager.INSTANCE.loginAsync, while social logins store the third-party id, token and
 * avatar URL and call loginThirdParty. Results return through the AccountCallback methods, which
 * are registered in onStart or when the fragment is shown, and unregistered in onStop or when it
 * is hidden. Success opens the additional-info screen or home, and a failure with code 10020 opens
 * registration prefilled with the stored third-party data.
 */
package com.meltavex.chimesns.android.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.register.MLSListFragment;
import com.meltavex.chimesns.android.account.register.RegisterParams;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.home.HomeLauncher;
import com.meltavex.chimesns.android.socialaccount.ISocialLoginCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.socialaccount.account.GoogleLoginHelper;
import com.meltavex.chimesns.android.socialaccount.account.SocialAccountManager;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AndroidBug5497Workaround;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.SelectorImageView;

public class LoginFragment extends AccountBaseFragment implements TextWatcher, GoogleApiClient.OnConnectionFailedListener, AccountCallback {

    private static final String TAG = "LoginFragment";
    @BindView(R.id.company_phone_title) EditText mAccountEdit;
    @BindView(R.id.password_title) EditText mPasswordEdit;
    @BindView(R.id.btn_login) SelectorImageView mLoginBtn;
    @BindView(R.id.bottom_layout) RelativeLayout bottomLayout;

    /**
     * These four are set by the social login callbacks and read in onAccountLoginFailed and
     * onAccountLogin; thirdType stays null until a social login succeeds.
     */
    private String thirdType;
    private String token;
    private String accountId;
    private String headUrl;
    private RegisterParams mRegisterParams;

    private GoogleLoginHelper googleLoginHelper;
    private SocialAccountManager manager;
    private String mPhone;
    /**
     * When true, onViewCreated opens the forgot-password page right after prefilling the phone.
     */
    private boolean mOpenForgot;

    public LoginFragment() {
    }

    /**
     * getArgs reads these back under the same keys; open only takes effect when phone is
     * non-empty.
     */
    public static LoginFragment newInstance(String phone, boolean open) {
        Bundle args = new Bundle();
        args.putString("login_phone", phone);
        args.putBoolean("login_open_forgot", open);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public void getArgs(Bundle arguments) {
        super.getArgs(arguments);
        mPhone = arguments.getString("login_phone");
        mOpenForgot = arguments.getBoolean("login_open_forgot", false);
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.login_title);
    }

    @Override
    protected String getRightText() {
        return getString(R.string.register_title);
    }

    @Override
    protected View.OnClickListener rightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register type 0 is used for the register button, while onAccountLoginFailed uses
                // 1 and 2 for the third-party cases.
                mRegisterParams = new RegisterParams(0);
                Bundle arguments = new Bundle();
                arguments.putParcelable("register_params_key", mRegisterParams);
                MLSListFragment.show(getActivity(), arguments);
            }
        };
    }

    @Override
    protected boolean isShowBack() {
        return false;
    }

    private void initGoogleHelper() {
        // This fragment is passed as the connection-failure listener. connect starts here so that
        // onGoogleClick can find the client already connected.
        googleLoginHelper = GoogleLoginHelper.getInstance(getActivity(), this);
        googleLoginHelper.signListener = mGoogleCallback;
        googleLoginHelper.apiClient.connect();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Moves the bottom layout up by the status bar height; the cast requires bottomLayout to
        // sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        params.bottomMargin = Methods.getStatusBarHeight();
        bottomLayout.setLayoutParams(params);
        AndroidBug5497Workaround.assistActivity(getActivity());
        // Text listeners are attached before prefilling, so the setText below already runs
        // updateButtonStatus.
        bindListeners();
        initGoogleHelper();

        if (!TextUtils.isEmpty(mPhone)) {
            mAccountEdit.setText(mPhone);
            showKeyBoard(mPasswordEdit);
            if (mOpenForgot) {
                onForgotPwdClick();
            }
        } else {
            // With no phone, the surrounding layout is made focusable so it can hold focus instead
            // of an edit field.
            view.findViewById(R.id.keyboard_layout).setFocusable(true);
            view.findViewById(R.id.keyboard_layout).setFocusableInTouchMode(true);
        }
    }

    private void showKeyBoard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The keyboard is shown 200 ms after focus is requested rather than at once.
        AppUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(editText);
            }
        }, 200L);
    }

    @OnClick(R.id.btn_login)
    public void login() {
        new GTMEventSender.EventBuilder()
                .setCategory("Log In")
                .setAction("Log In-Direct")
                .send();
        // Input is trimmed and its dashes stripped before validation, so " 555-1234" is checked
        // and sent as 5551234. Each failed check returns without logging in.
        String account = AccountUtil.stripDashes(mAccountEdit.getText().toString().trim());
        if (!AccountUtil.validatePhone(getActivity(), account)) {
            return;
        }

        String password = mPasswordEdit.getText().toString().trim();
        if (!AccountUtil.validatePassword(getActivity(), password, "login")) {
            return;
        }

        // The result arrives later through onAccountLogin or onAccountLoginFailed, and only while
        // this fragment is registered as a callback.
        AccountManager.INSTANCE.loginAsync(account, password);

        Methods.hideKeyboard(mLoginBtn);
    }

    @OnClick(R.id.forgot_password_btn)
    public void onForgotPwdClick() {
        new GTMEventSender.EventBuilder()
                .setCategory("Log In")
                .setAction("Forgot Password")
                .send();

        // A non-empty number is appended as the tel query value; otherwise the plain page opens.
        String myAccountEdit = AccountUtil.stripDashes(mAccountEdit.getText().toString().trim());
        if (!TextUtils.isEmpty(myAccountEdit)) {
            ForgotPasswordFragment.show(mContext, "", (ForgotPasswordFragment.FORGOT_PASSWORD_URL_CONTAIN_PHONE + myAccountEdit));
        } else {
            ForgotPasswordFragment.show(mContext, "", ForgotPasswordFragment.FORGOT_PASSWORD_URL);
        }
    }

    @OnClick(R.id.btn_facebook_login)
    public void onFacebookClick() {
        new GTMEventSender.EventBuilder()
                .setCategory("Log In")
                .setAction("Log In-Facebook")
                .send();

        // Any earlier social account is cleared before a new provider login starts.
        AccountManager.INSTANCE.setSocialAccount(null);
        // The manager is kept so that onActivityResult can forward results with request codes
        // other than 100 to it.
        manager = SocialManagerUtils.getAccountManager(1);
        manager.login(this, mFacebookCallback);
    }

    @OnClick(R.id.btn_google_login)
    public void onGoogleClick() {
        new GTMEventSender.EventBuilder()
                .setCategory("Log In")
                .setAction("Log In-Google")
                .send();

        AccountManager.INSTANCE.setSocialAccount(null);
        // On this branch the user is signed out first, and sign-in starts from either sign-out
        // callback. Otherwise a failure toast is shown and apiClient.connect() is called again, as
        // in initGoogleHelper.
        if (googleLoginHelper.apiClient.isConnected()) {
            googleLoginHelper.signOut();
        } else {
            Methods.showToastByIdWithFlag(R.string.authorization_failed, false);
            googleLoginHelper.apiClient.connect();
        }
    }

    /**
     * Stores the Facebook account's id, token and avatar URL so a 10020 failure can prefill
     * registration, then starts the third-party login.
     */
    private ISocialLoginCallback mFacebookCallback = new ISocialLoginCallback() {
        @Override
        public final void onLoginSuccess(SocialAccount socialAccount, boolean requestProfile) {
            accountId = socialAccount.accountId;
            token = socialAccount.token;
            headUrl = socialAccount.accountImgUrl;
            thirdType = "FaceBook";

            AccountManager.INSTANCE.loginThirdParty(accountId, token, thirdType);
        }

        @Override
        public final void onLoginError(String s) {
        }
    };

    /**
     * Sign-out success and failure both go on to signIn, so the sign-out started in onGoogleClick
     * leads to a fresh sign-in either way.
     */
    private GoogleLoginHelper.GoogleSignListener mGoogleCallback = new GoogleLoginHelper.GoogleSignListener() {

        @Override
        public final void onSignInFailed() {
            Methods.showToastByIdWithFlag(R.string.authorization_failed, false);
        }

        @Override
        public final void onSignInSucceeded(SocialAccount socialAccount) {
            accountId = socialAccount.accountId;
            token = socialAccount.token;
            headUrl = socialAccount.accountImgUrl;
            thirdType = "Google";

            AccountManager.INSTANCE.loginThirdParty(accountId, token, thirdType);

            // This toast reports the Google sign-in, not the outcome of the app login started
            // above.
            Methods.showToastByIdWithFlag(R.string.third_login_success, false);
        }

        @Override
        public final void onSignOutSucceeded() {
            googleLoginHelper.signIn(LoginFragment.this);
        }

        @Override
        public final void onSignOutFailed() {
            googleLoginHelper.signIn(LoginFragment.this);
        }
    };

    private void bindListeners() {
        new TextWatcherListener("phone", mAccountEdit);
        new TextWatcherListener("password", mPasswordEdit);
        mAccountEdit.addTextChangedListener(this);
        mPasswordEdit.addTextChangedListener(this);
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

    /**
     * Disables and dims the button first, then re-enables it only when both fields are non-empty,
     * e.g. a phone number with an empty password leaves it at alpha 0.5.
     */
    private void updateButtonStatus() {
        mLoginBtn.setEnabled(false);
        mLoginBtn.setAlpha(0.5f);
        if (TextUtils.isEmpty(mAccountEdit.getText())) return;
        if (TextUtils.isEmpty(mPasswordEdit.getText())) return;
        mLoginBtn.setEnabled(true);
        mLoginBtn.setAlpha(1.0f);
    }

    @Override
    public String getScreenName() {
        return "Log In";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 goes to the Google helper, and any other result goes to the social
        // manager if a Facebook login has created one.
        if (requestCode == 100) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            googleLoginHelper.handleSignInResult(result);
        } else if (manager != null) {
            manager.onActivityResult(requestCode, resultCode, data);
            Methods.hideKeyboard(mLoginBtn);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop and onHiddenChanged, so login results reach this fragment only while
        // it is started and not hidden.
        AccountManager.INSTANCE.registerAccountCallback(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AccountManager.INSTANCE.unRegisterAccountCallback(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            AccountManager.INSTANCE.unRegisterAccountCallback(this);
        } else {
            AccountManager.INSTANCE.registerAccountCallback(this);
        }
    }

    @Override
    public void onAccountLoginFailed(int errorCode, String errorMsg) {
        // Only code 10020 opens registration, prefilled from the last social login. The register
        // type is 1 for FaceBook and 2 for anything else, including a null thirdType. The error
        // toast shows in every case.
        if (errorCode == 10020) {
            if ("FaceBook".equals(thirdType)) {
                mRegisterParams = new RegisterParams(1);
            } else {
                mRegisterParams = new RegisterParams(2);
            }
            mRegisterParams.mThirdType = thirdType;
            mRegisterParams.mThirdUser = accountId;
            mRegisterParams.mThirdToken = token;
            mRegisterParams.mThirdHeadUrl = headUrl;
            Bundle arguments = new Bundle();
            arguments.putParcelable("register_params_key", mRegisterParams);
            MLSListFragment.show(getActivity(), arguments);
        }
        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAccountLogout() {

    }

    @Override
    public void onAccountLogin(boolean isSensitive) {
        // Opens the additional-info screen only when there is no thirdType and a per-user
        // preference, keyed by user id plus a string resource, is true. Otherwise home launches
        // and this activity finishes.
        if (TextUtils.isEmpty(thirdType) && SharedPrefHelper.getBoolean2(Variables.userId + AppUtils.getString2(R.string.need_additional_info), false)) {
            TerminalIAcitvity.show(mContext, AdditionalInfoFragment.class, null);
        } else {
            HomeLauncher.newRequest(getActivity()).launch();
            getActivity().finish();
        }
    }

    @Override
    public void onAccountUpdate() {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Intentionally empty
    }
}
