/*
 * Lets a signed-in user change their password. ChangePwdFragment_ViewBinding binds three edit
 * fields, and each gets a TextWatcherListener in password mode. The title bar's Done button runs
 * onDoneClick, which validates the fields, shows a progress bar and passes the old and new
 * passwords to AccountManager. The callback hides the progress bar and, if the fragment is still
 * attached, shows the result in a toast and closes the screen on success.
 */
package com.meltavex.chimesns.android.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.TextWatcherListener;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.utils.KeyboardUtil;

public class ChangePwdFragment extends BaseFragment {

  private static final String TAG = "ChangePwdFragment";

  /**
   * Must run after ButterKnife.bind, because the three fields are null before it.
   */
  private void bindListeners() {
    new TextWatcherListener("password", mCurPwdEdit);
    new TextWatcherListener("password", mNewPwdEdit);
    new TextWatcherListener("password", mConfirmEdit);
  }

  EditText mCurPwdEdit;

  EditText mNewPwdEdit;

  EditText mConfirmEdit;

  public static void show(Context context) {
    TerminalIAcitvity.show(context, ChangePwdFragment.class, null);
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_change_pwd;
  }

  @Override
  public View getRightView(Context context, ViewGroup parent) {
    // The Done button lives in the title bar, outside the bound layout, so its listener is set
    // here and not in the binding class.
    View doneBtn = TitleBarUtils.createSelectorTextView(context,
        getString(R.string.change_password_done));
    doneBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onDoneClick();
      }
    });
    return doneBtn;
  }

  /**
   * The checks run in order and stop at the first failure, each with its own toast: current empty,
   * new empty, new shorter than 8, confirm empty, confirm different. Values are trimmed first, so
   * "  abc  " counts as 3 characters. Example: a new password "password1" (9 characters) with
   * confirm "password2" passes the length check and stops at the equality check.
   */
  public void onDoneClick() {
    String oldPwd = mCurPwdEdit.getText().toString().trim();

    if (TextUtils.isEmpty(oldPwd)) {
      Toast.makeText(getContext(),
          R.string.change_password_current_password, Toast.LENGTH_SHORT)
          .show();
      return;
    }

    String newPwd = mNewPwdEdit.getText().toString().trim();
    if (TextUtils.isEmpty(newPwd)) {
      Toast.makeText(getContext(), R.string.change_password_new_password,
          Toast.LENGTH_SHORT).show();
      return;
    }
    if (newPwd.length() < 8) {
      Toast.makeText(getContext(),
          R.string.change_password_new_password_short, Toast.LENGTH_SHORT)
          .show();
      return;
    }

    String confirmPwd = mConfirmEdit.getText().toString().trim();
    if (TextUtils.isEmpty(confirmPwd)) {
      Toast.makeText(getContext(),
          R.string.change_password_confirm_new_password, Toast.LENGTH_SHORT)
          .show();
      return;
    }

    if (!confirmPwd.equals(newPwd)) {
      Toast.makeText(getContext(), R.string.change_password_confirm_new_password_difference,
          Toast.LENGTH_SHORT).show();
      return;
    }
    showProgressBar();
    AccountManager.INSTANCE.changePassword(oldPwd, newPwd,
        new AccountManager.OnChangePwdCallback() {
          @Override
          public void onChangeSucceeded() {
            dismissProgressBar();
            // The callback can arrive after the user has left the screen, when getContext and
            // getActivity may return null.
            if (!isAdded()) return;
            Toast.makeText(getContext(),
                R.string.change_password_successful,
                Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
          }

          @Override
          public void onChangeFailed(String errorMsg) {
            dismissProgressBar();
            if (!isAdded()) return;
            // A null error message shows no toast, and the user stays on the form.
            if (errorMsg != null) {
              Toast.makeText(getContext(), errorMsg,
                  Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  @Override
  public void onPause() {
    super.onPause();
    KeyboardUtil.hideKeyboard(mCurPwdEdit);
  }

  @Override
  public String onSetTitleString() {
    return getString(R.string.setting_change_password);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    bindListeners();
  }
}
