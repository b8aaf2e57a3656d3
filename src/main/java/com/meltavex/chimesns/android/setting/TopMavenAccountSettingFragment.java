/*
 * Shows the account settings screen with the account's formatted phone number. The close-account
 * row and its note are hidden when the account status is 1, and the change-password row is shown
 * only for phone logins. Two email switches are loaded from the server and write each change back
 * to it.
 */
package com.meltavex.chimesns.android.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.database.common.Account;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.CellView;
import com.meltavex.chimesns.android.view.SlipButton;

public class TopMavenAccountSettingFragment extends BaseFragment {

    CellView changePswView;
    CellView closeAccount;
    CellView phoneNumber;
    View closeAccountNote;
    CellView switch_allow_email;
    CellView switch_subscribe_email;

    /**
     * The raw account value, kept for passing to CloseAccountFragment. It may be null, in which
     * case the phone row shows an empty string.
     */
    private String mAccountPhone;

    @Override
    public int getContentLayout() {
        return R.layout.top_maven_account_setting_fragment_layout;
    }

    @Override
    public String onSetTitleString() {
        return "Acme Account";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(TopMavenAccountSettingFragment.this, view);
        final Account account = AccountManager.INSTANCE.getAccount();
        mAccountPhone = account.account;
        String formatPhoneNum = (mAccountPhone == null) ? "" : Methods.formatPhoneNumber(account.account);
        phoneNumber.setRightText(formatPhoneNum);
        TextView right = (TextView) phoneNumber.findViewById(R.id.right_text);
        right.setTextColor(AppUtils.getColor2(R.color.preview_dimension));
        if (account.accountStatus == 1) {
            closeAccount.setVisibility(View.GONE);
            closeAccountNote.setVisibility(View.GONE);
        }
        if (!"Phone".equals(account.loginType))
            changePswView.setVisibility(View.GONE);

        // The request is asynchronous. Only a response judged successful by
        // isResponseSuccessDefault updates the switches; any other response leaves them unchanged.
        AccountHttpService.getMailConfig(new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                final JsonObject json = (JsonObject) jsonValue;
                if (Methods.isResponseSuccessDefault(json)) {
                    // The switch updates are posted with runOnUiThread so they run on the main
                    // thread, whatever thread delivers the response.
                    runOnUiThread(() -> applyEmailPrefs(json));
                }
            }

            private void applyEmailPrefs(final JsonObject json) {
                // The server sends opt-out flags, so each one is inverted; for example, noSend
                // true shows the allow switch off.
                switch_allow_email.setSwitchStatus(!json.getBool("noSend"));
                switch_subscribe_email.setSwitchStatus(!json.getBool("noReceive"));
            }
        });

        // The server stores opt-outs, so a switched-on state is sent as 0
        switch_allow_email.setOnSwitchChangeListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(View v, boolean checkState) {
                // Each change is sent at once, with no response handling.
                AccountHttpService.updateMailNoSend(checkState ? 0 : 1);
            }
        });
        switch_subscribe_email.setOnSwitchChangeListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(View v, boolean checkState) {
                AccountHttpService.updateMailNoReceive(checkState ? 0 : 1);
            }
        });

    }

    public void onChangePwdClick() {
        ChangePwdFragment.show(getContext());
    }

    public void onCloseAccountClick() {
        // Passes the phone value read in onViewCreated, which may be null.
        CloseAccountFragment.show(getContext(), mAccountPhone);
    }
}
