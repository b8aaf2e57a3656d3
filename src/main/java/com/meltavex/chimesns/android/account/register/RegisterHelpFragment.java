/*
 * Shows the help layout and, when onMailClick runs, hands a mailto link to whatever mail app the
 * device offers.
 */
package com.meltavex.chimesns.android.account.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountBaseFragment;
import com.meltavex.chimesns.android.utils.Methods;

/**
 * Sign-up help page: one button that writes an email to support, the same address the phone
 * verification page mails to.
 */
public class RegisterHelpFragment extends AccountBaseFragment {

    Button mailBtn;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_register_help;
    }

    @Override
    protected CharSequence getTitleText() {
        return "Help";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the fragment's annotated views and handlers to the inflated layout. It needs the
        // created view, so it runs after super.onViewCreated.
        ButterKnife.bind(this, view);
    }

    public void onMailClick() {
        // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@app.example"));
        // ACTION_SENDTO with no mail app installed would throw, so that case only shows a toast.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Methods.showToast("no activity");
            return;
        }
        startActivity(intent);
    }
}
