/*
 * Shows a form where the user types an appeal description and submits it through
 * ProfileHttpService.submitRealNameAppeal. newInstance stores a title-bar flag in the arguments,
 * getArgs reads it back, and isShowTitleBar returns it. A watcher keeps mDescription equal to the
 * trimmed text and shows its length against 300. clickSubmit sends it only when it is not empty
 * and, on success, shows a toast, refreshes login info and finishes the activity.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.publish.utils.RequiredTextWatcher;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

public class MessageAppealFragment extends BaseFragment {

    SmartTextInputLayout mDescriptionEditLayout;
    TextView mTxtDes;
    TextView mTxtDesNum;
    TextView mTxtSubmit;
    ConstraintLayout mConstraintLayout;
    /**
     * Used only as the limit shown in the counter; this class does not cut the text.
     */
    private final int DES_MAX_NUM = 300;
    boolean isShowTitleBar;

    //        描述
    EditText mDescriptionEdit;
    /**
     * Starts empty, so submitting before typing shows the error.
     */
    String mDescription = "";

    /**
     * 设置内容view的最小高度
     */
    private void initView() {
        // Example: a 1920 px long side with 44dp = 132 px and a 72 px status bar gives 1920 - 264
        // - 72 = 1584 px.
        mConstraintLayout.setMinHeight(Variables.screenLongSide - Methods.dipToPx(44) * 2 - getStatusBarHeight());
        mDescriptionEdit.addTextChangedListener(new RequiredTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter counts the trimmed text, so "  ab " shows 2/300.
                mDescription = mDescriptionEdit.getText().toString().trim();
                mTxtDesNum.setText(mDescription.length() + "/" + DES_MAX_NUM);
            }
        });
        mDescriptionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The event is sent every time the field gains focus, not just the first time.
                    new GTMEventSender.EventBuilder().setCategory("Verify Message").setAction("Input Description").send();
                }
            }
        });
    }

    public static MessageAppealFragment newInstance(boolean isShowTitleBar) {
        MessageAppealFragment messageAppealFragment = new MessageAppealFragment();
        Bundle bundle = new Bundle();
        // Same key that getArgs reads.
        bundle.putBoolean("show_title_bar_key", isShowTitleBar);
        messageAppealFragment.setArguments(bundle);
        return messageAppealFragment;
    }


    private int getStatusBarHeight() {
        int height = 0;
        // getIdentifier returns 0 when the resource is absent, which leaves the height at 0.
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getActivity().getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    public String getScreenName() {
        return "Verify_Message";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }

    @Override
    public int getContentLayout() {
        return R.layout.message_appleals_fragment;
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        isShowTitleBar = args.getBoolean("show_title_bar_key");
    }

    @Override
    public boolean isShowTitleBar() {
        return isShowTitleBar;
    }

    /**
     * Returns true when an error was shown, so callers go ahead only on false.
     */
    private boolean showEditError(SmartTextInputLayout layout, String content, String hint) {
        if (TextUtils.isEmpty(content)) {
            layout.setError(hint);
            return true;
        }
        return false;
    }

    public void clickSubmit() {
        new GTMEventSender.EventBuilder().setCategory("Verify Message").setAction("Click Message Submit").send();
        if (!showEditError(mDescriptionEditLayout, mDescription, "Please Enter Description")) {
            hideFragmentKeyboard();
            // The keyboard is hidden before the request, so it is gone while the response is
            // awaited.
            ProfileHttpService.submitRealNameAppeal(mDescription, new INetResponse() {
                @Override
                public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                    JsonObject result = (JsonObject) jsonValue;
                    // Success is a result with no error code; the failure toast appears only when
                    // isFailedResponse is false as well.
                    if (!HttpResponseUtil.hasErrorCode(result)) {
                        Methods.showToastById(R.string.message_appeal_submit_success_toast);
                        AccountHttpService.fetchLoginInfo();
                        // The response may arrive after the fragment has left its activity, so
                        // finish runs only while one is attached.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else if (!HttpResponseUtil.isFailedResponse(result)) {
                        Methods.showToastById(R.string.message_appeal_submit_failed_toast);
                    }
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard before the base class handles the back press.
        hideFragmentKeyboard();
        return super.onBackPressed();
    }
}
