/*
 * Drives the sign-up start screen: a form for first name, last name, phone and password, plus
 * Facebook and Google sign-in. Next validates the form into a fresh RegisterParams and opens
 * MLSListFragment with it. A social sign-in stores the provider's account id, token and image URL
 * in fields, then asks AccountManager to log in. Its callbacks either launch home or, for error
 * 10020, build third-party RegisterParams from those same fields and open the MLS list. The
 * account callback stays registered only while the fragment is started and not hidden.
 */
package com.meltavex.chimesns.android.account.register;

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

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountBaseFragment;
import com.meltavex.chimesns.android.account.AccountCallback;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.account.TextWatcherListener;
import com.meltavex.chimesns.android.home.HomeLauncher;
import com.meltavex.chimesns.android.socialaccount.ISocialLoginCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.socialaccount.account.GoogleLoginHelper;
import com.meltavex.chimesns.android.socialaccount.account.SocialAccountManager;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;

public class RegisterFragment extends AccountBaseFragment implements TextWatcher,
		GoogleApiClient.OnConnectionFailedListener, AccountCallback {

	private static final String TAG = "RegisterFragment";
	private static final int REQUEST_CODE_VERIFY_PHONE = 1;

	EditText mFirstNameEdit;

	EditText mLastNameEdit;

	EditText mPhoneEdit;

	EditText mPasswordEdit;

	Button mNextBtn;
	private GoogleLoginHelper googleLoginHelper;
	private SocialAccountManager manager;
	/**
	 * Filled by the social sign-in callbacks and read later by onAccountLoginFailed, so they must
	 * be set before loginThirdParty reports back.
	 */
	private String accountId;
	private String token;
	private String headUrl;
	private String thirdType;

	private RegisterParams mRegisterParams;

	public static RegisterFragment newInstance() {
		return new RegisterFragment();
	}

	@Override
	public void onStart() {
		super.onStart();
		AccountManager.INSTANCE.registerAccountCallback(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		AccountManager.INSTANCE.unRegisterAccountCallback(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		bindListeners();
		// Connecting the Google client here lets onGoogleClick sign in only once the connection is
		// up.
		initGoogleHelper();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public String getScreenName() {
		return "Sign Up";
	}

	/**
	 * Each field gets its own TextWatcherListener with a type tag, and this fragment is also added
	 * as a watcher on all four fields.
	 */
	private void bindListeners() {
		new TextWatcherListener("name", mFirstNameEdit);
		new TextWatcherListener("name", mLastNameEdit);
		new TextWatcherListener("phone", mPhoneEdit);
		new TextWatcherListener("password", mPasswordEdit);
		mFirstNameEdit.addTextChangedListener(this);
		mLastNameEdit.addTextChangedListener(this);
		mPhoneEdit.addTextChangedListener(this);
		mPasswordEdit.addTextChangedListener(this);
	}

	/**
	 * Starts disabled and enables Next only after every check passes: both names non-empty, the
	 * phone at least 12 characters and the password at least 8. An 11-character phone, for
	 * example, leaves the button off.
	 */
	private void updateButtonStatus() {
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
		if (TextUtils.isEmpty(mPasswordEdit.getText()) || mPasswordEdit.getText().length() < 8) {
			return;
		}
		mNextBtn.setEnabled(true);
	}

	@Override
	public int getContentLayout() {
		return R.layout.fragment_register;
	}

	@Override
	public CharSequence getTitleText() {
		return getString(R.string.register_title);
	}

	@Override
	public boolean isShowBack() {
		return false;
	}

	/**
	 * Fills mRegisterParams field by field and stops at the first failure, so later fields stay
	 * unset; mRegisterParams must already exist. Empty names show a toast here, while AccountUtil
	 * judges the dash-stripped phone and the password.
	 */
	private boolean checkInput() {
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
		mRegisterParams.mPhone = AccountUtil.stripDashes(mPhoneEdit.getText().toString().trim());
		if (!AccountUtil.validatePhone(getActivity(), mRegisterParams.mPhone)) {
			return false;
		}
		mRegisterParams.mPassword = mPasswordEdit.getText().toString().trim();
		if (!AccountUtil.validatePassword(getActivity(), mRegisterParams.mPassword, "register")) {
			return false;
		}

		return true;
	}

	/**
	 * Each click creates new RegisterParams(0) and fills it from the form fields; invalid input
	 * stops here. The key matches the one MLSSearchFragment reads.
	 */
	public void onNextClick() {
		new GTMEventSender.EventBuilder().setCategory("Sign Up").setAction("Click Confirm MLS").send();
		mRegisterParams = new RegisterParams(0);
		if (!checkInput()) {
			return;
		}
		Bundle args = new Bundle();
		args.putParcelable("register_params_key", mRegisterParams);
		MLSListFragment.show(getActivity(), args);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		new StringBuilder().append("onActivityResult() called with: requestCode = [").append(requestCode).append("], resultCode = [").append(resultCode).append("]");
		// 100 is the Google sign-in request code
		if (requestCode == 100) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			googleLoginHelper.handleSignInResult(result);
		} else if (manager != null) {
			manager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A hidden fragment stops receiving account callbacks, the same way onStop handles a
		// fragment that is no longer started.
		if (hidden) {
			AccountManager.INSTANCE.unRegisterAccountCallback(this);
		} else {
			AccountManager.INSTANCE.registerAccountCallback(this);
		}
	}

	private void initGoogleHelper() {
		googleLoginHelper = GoogleLoginHelper.getInstance(getActivity(), this);
		// Sign-in and sign-out results from the helper come back through mGoogleCallback.
		googleLoginHelper.signListener = mGoogleCallback;
		googleLoginHelper.apiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	private ISocialLoginCallback mFacebookCallback = new ISocialLoginCallback() {
		@Override
		public final void onLoginSuccess(SocialAccount socialAccount, boolean isPictureComplete) {
			accountId = socialAccount.accountId;
			token = socialAccount.token;
			headUrl = socialAccount.accountImgUrl;
			// onAccountLoginFailed compares against this exact spelling, "FaceBook", to choose
			// RegisterParams(1).
			thirdType = "FaceBook";
			AccountManager.INSTANCE.loginThirdParty(accountId, token, thirdType);
		}

		@Override
		public final void onLoginError(String msg) {

		}
	};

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
			Methods.showToastByIdWithFlag(R.string.third_login_success, false);
		}

		// Whether sign-out succeeds or fails, sign-in starts next, so each Google tap begins from
		// a signed-out state when sign-out works.
		@Override
		public final void onSignOutSucceeded() {
			googleLoginHelper.signIn(RegisterFragment.this);
		}

		@Override
		public final void onSignOutFailed() {
			googleLoginHelper.signIn(RegisterFragment.this);
		}
	};

	public void onFacebookClick() {
		new GTMEventSender.EventBuilder().setCategory("Sign Up").setAction("Sign Up-Facebook").send();
		// Resets AccountManager's social account to null before a new attempt begins.
		AccountManager.INSTANCE.setSocialAccount(null);
		// The manager is kept so onActivityResult can forward non-Google results to it.
		manager = SocialManagerUtils.getAccountManager(1);
		manager.login(this, mFacebookCallback);
	}

	public void onGoogleClick() {
		new GTMEventSender.EventBuilder().setCategory("Sign Up").setAction("Sign Up-Google").send();
		AccountManager.INSTANCE.setSocialAccount(null);
		// when connected, sign out first; signing in follows from the sign-out callback
		if (googleLoginHelper.apiClient.isConnected()) {
			googleLoginHelper.signOut();
		} else {
			Methods.showToastByIdWithFlag(R.string.authorization_failed, false);
			googleLoginHelper.apiClient.connect();
		}
	}

	@Override
	public void onAccountLogin(boolean success) {
		// Home is launched and this activity finished whatever value the success flag holds.
		HomeLauncher.newRequest(getActivity()).launch();
		getActivity().finish();
	}

	@Override
	public void onAccountLoginFailed(int errorCode, String msg) {
		// 10020: the third-party account is not yet registered
		if (errorCode == 10020) {
			// Any thirdType other than "FaceBook", including Google's, yields RegisterParams(2).
			// The stored id, token and image URL are copied in before the MLS list opens.
			mRegisterParams = "FaceBook".equals(thirdType) ? new RegisterParams(1) : new RegisterParams(2);
			mRegisterParams.mThirdType = thirdType;
			mRegisterParams.mThirdUser = accountId;
			mRegisterParams.mThirdToken = token;
			mRegisterParams.mThirdHeadUrl = headUrl;
			Bundle args = new Bundle();
			args.putParcelable("register_params_key", mRegisterParams);
			MLSListFragment.show(getActivity(), args);
		}
		// The message toast shows for every failure, including 10020 after the MLS list has been
		// opened.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onAccountLogout() {

	}

	@Override
	public void onAccountUpdate() {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard when the screen pauses, using the Next button as the anchor view.
		Methods.hideKeyboard(mNextBtn);
	}
}
