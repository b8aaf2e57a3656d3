/*
 * Lets the user edit a lead's first and last name, type, pre-qualification state, phone numbers
 * and emails, and save or delete the lead. getArgs loads the lead into mInfo, which the UI edits
 * in place, and copies its fields into mOriginalInfo. compareDatas first rebuilds mInfo's phone
 * and email lists from the adapter rows, then checks mInfo against that copy. Its result enables
 * the save button and decides whether back asks before discarding. Save validates with
 * checkInputValidate and then calls update. Delete calls LeadHttpService.isLeadDeleted. On
 * success, either path posts a LeadUpdateEvent on EventBus and finishes the activity.
 */
package com.meltavex.chimesns.android.lead;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SmartInputRequiredTextWatcher;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 基本信息
 */

public class LeadEditFragment extends BaseFragment {
    private static final String TAG = "LeadEditFragment";
    /**
     * Snapshot of the lead as received, used only as the baseline for compareDatas. getArgs fills
     * it field by field and copies list elements with addAll.
     */
    private LeadDetailInfo mOriginalInfo = new LeadDetailInfo();
    private static final String ARG_KEY_LEAD_INFO = "lead_info";


    /**
     * Label given to phone rows and to the add-phone row, so those rows can be told apart from
     * email rows.
     */
    public static final String ADD_PHONE = "phone";
    public static final String ADD_EMAIL = "email";

    /**
     * Set by LeadEditFragment_ViewBinding from R.id.recycler_list and set back to null on unbind.
     */
    RecyclerView mRecyclerView;

    private LeadEditAdapter mLeadEditAdapter;
    private LeadDetailInfo mInfo;
    /**
     * Flat row list handed to the adapter, holding section-title strings, existing phone and email
     * entities, and "add" rows in display order.
     */
    private ArrayList<Object> mListItem = new ArrayList<>();
    /**
     * Scratch lists that getUpdatedData clears and refills on every call before copying them into
     * mInfo.
     */
    private ArrayList<String> mListEmail = new ArrayList<>();
    private ArrayList<String> mListPhone = new ArrayList<>();

    private TextInputLayout mFirstNameInput;
    private TextInputLayout mLastNameInput;
    private SmartInputRequiredTextWatcher mNameWatcher;
    private SmartInputRequiredTextWatcher mLastNameWatcher;

    /**
     * Initial names, kept only to prefill the two text inputs in onViewCreated.
     */
    private String mFirstName;
    private String mLastName;

    private TextView mSaveBtn;
    private RadioGroup mRbPreQualified;

    @Override
    public String onSetTitleString() {
        return getString(R.string.edit);
    }

    @Override
    public View getLeftView(Context context, ViewGroup parent) {
        View view = TitleBarUtils.createBackButton(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public View getRightView(Context context, ViewGroup parent) {
        // The save button starts disabled. Only updateSaveState enables it, when compareDatas
        // finds a difference; update disables it again while a request is pending.
        mSaveBtn = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.save);
        mSaveBtn.setOnClickListener(mSaveListener);
        mSaveBtn.setEnabled(false);
        return mSaveBtn;
    }

    @Override
    public boolean onBackPressed() {
        new GTMEventSender.EventBuilder().setCategory("Lead Edit Page").setAction("Back").send();

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            KeyboardUtil.hideKeyboard(view);
        }
        // compareDatas returns false when something was edited. A confirmation dialog then offers
        // to discard and finish, and returning true consumes the back press so the screen stays
        // until the user chooses.
        if (!compareDatas()) {

            new DialogBuilder(getActivity())
                    .setTitle(R.string.exit_with_unsaved_changes)
                    .setPositiveButton(R.string.confirm_discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }).setNegativeButton(R.string.confirm_cancel, null)
                    .build().show();
            return true;
        }

        // Nothing changed, so the default back handling runs.
        return super.onBackPressed();
    }

    @Override
    public String getScreenName() {
        return "Lead Edit Page";
    }

    @Override
    public void getArgs(Bundle arguments) {
        super.getArgs(arguments);
        if (arguments != null) {
            // The serialized argument must be a LeadDetailInfo stored under ARG_KEY_LEAD_INFO, the
            // key that show() uses.
            mInfo = (LeadDetailInfo) arguments.getSerializable(ARG_KEY_LEAD_INFO);
            // Fields are copied one at a time because mInfo is edited directly by the listeners,
            // and the snapshot must keep the values as they were on entry.
            mOriginalInfo.firstName = mInfo.firstName;
            mOriginalInfo.lastName = mInfo.lastName;
            mOriginalInfo.type = mInfo.type;
            mOriginalInfo.preQualify = mInfo.preQualify;
            mOriginalInfo.emailList.addAll(mInfo.emailList);
            mOriginalInfo.phoneList.addAll(mInfo.phoneList);
        }
    }


    private View.OnClickListener mSaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // update runs only when validation passes. The keyboard is hidden in either case.
            if (checkInputValidate()) {
                update();
            }
            KeyboardUtil.hideKeyboard(getView());
        }
    };

    private boolean checkInputValidate() {
        // Both required-field watchers must pass first. Next, the trimmed names in mInfo are
        // capped at 50 characters. Last, getUpdatedData(true) validates phones and emails and, on
        // success, writes the cleaned lists into mInfo so update sends them. For example, a
        // 51-character first name shows the max-characters toast and returns false.
        boolean nameStatus = mNameWatcher.checkRequired() && mLastNameWatcher.checkRequired();
        if (nameStatus) {
            if (mInfo.firstName.length() > 50 || mInfo.lastName.length() > 50) {
                Methods.showToastById(R.string.lead_name_max_characters);
                nameStatus = false;
            } else {
                boolean updated = getUpdatedData(true);
                if (!updated)
                    nameStatus = false;
            }
        }
        return nameStatus;
    }


    /**
     * Runs on the main thread for each LeadEditEvent and recomputes the save button state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveState(LeadEditEvent event) {
        updateSaveState();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because mRecyclerView is null until ButterKnife sets it.
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mLeadEditAdapter = new LeadEditAdapter(mContext);
        mRecyclerView.setAdapter(mLeadEditAdapter);

        // header
        LinearLayout headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.lead_edit_adapter_header, null);
        mFirstNameInput = (TextInputLayout) headerView.findViewById(R.id.first_name_input);
        mLastNameInput = (TextInputLayout) headerView.findViewById(R.id.last_name_input);
        RadioGroup radioGroup = (RadioGroup) headerView.findViewById(R.id.rb_type);
        // Maps the checked type button to codes 0 (other), 1 (seller) and 2 (buyer), written
        // straight into mInfo so compareDatas sees the change.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_other:
                    mInfo.type = 0;
                    break;
                case R.id.rb_seller:
                    mInfo.type = 1;
                    break;
                case R.id.rb_buyer:
                    mInfo.type = 2;
                    break;
            }
            updateSaveState();
        });

        // The watchers must exist before they are attached below and before checkInputValidate
        // calls checkRequired on them.
        initListeners();

        mFirstName = mInfo.firstName;
        mLastName = mInfo.lastName;

        // The text is set before the watchers are attached further down, so prefilling does not
        // trigger their analytics events or updateSaveState. The cursor goes to the end but no
        // further than 50; a 60-character name puts it at position 50.
        if (!TextUtils.isEmpty(mFirstName)) {
            mFirstNameInput.getEditText().setText(mFirstName);
            mFirstNameInput.getEditText().setSelection(mFirstName.length() > 50 ? 50 : mFirstName.length());
        }
        if (!TextUtils.isEmpty(mLastName)) {
            mLastNameInput.getEditText().setText(mLastName);
            mLastNameInput.getEditText().setSelection(mLastName.length() > 50 ? 50 : mLastName.length());
        }

        // The header was just inflated with a null parent, so on this path it is always added.
        if (headerView.getParent() == null) {
            mLeadEditAdapter.addHeaderView(headerView);
        } else {
            mLeadEditAdapter.removeHeaderView(headerView);
        }

        // footer
        LinearLayout footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.lead_edit_adapter_footer, null);
        TextView deleteBtn = (TextView) footerView.findViewById(R.id.delete_btn);
        mRbPreQualified = (RadioGroup) footerView.findViewById(R.id.rb_pre_qualified);


        if (footerView.getParent() == null) {
            mLeadEditAdapter.addFooterView(footerView);
        } else {
            mLeadEditAdapter.removeFooterView(footerView);
        }

        // Same mapping for pre-qualification: 0 other, 1 yes, 2 no.
        mRbPreQualified.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_pre_qualified_other:
                    mInfo.preQualify = 0;
                    break;
                case R.id.rb_pre_qualified_yes:
                    mInfo.preQualify = 1;
                    break;
                case R.id.rb_pre_qualified_no:
                    mInfo.preQualify = 2;
                    break;
            }
            updateSaveState();
        });

        // Deleting asks for confirmation; only the positive button calls deleteLead.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogBuilder(getActivity())
                        .setTitle(R.string.lead_delete_confirm_msg)
                        .setPositiveButton(R.string.confirm_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteLead();
                            }
                        }).setNegativeButton(R.string.confirm_cancel, null)
                        .build().show();
            }
        });

        // Row order is: "Phone" title, one LeadPhoneEntity per existing number, the add-phone row,
        // "Email" title, one LeadEmailEntity per address, and the add-email row. getUpdatedData
        // later picks out the entities by type and ignores the other rows.
        mListItem.add("Phone");

        for (String s : mInfo.phoneList) {
            mListItem.add(new LeadPhoneEntity(ADD_PHONE, s));
        }

        mListItem.add(new LeadAddEntity(ADD_PHONE, "Add phone"));
        mListItem.add("Email");

        for (String s : mInfo.emailList) {
            mListItem.add(new LeadEmailEntity(ADD_EMAIL, s));
        }

        mListItem.add(new LeadAddEntity(ADD_EMAIL, "Add email"));

        mLeadEditAdapter.setDataAndNotify(mListItem);

        // Attached after the prefill above. From here on, each edit writes the trimmed text into
        // mInfo.
        mFirstNameInput.getEditText().addTextChangedListener(mNameWatcher);
        mLastNameInput.getEditText().addTextChangedListener(mLastNameWatcher);

        // Edits inside the adapter rows report back through this callback so the save button
        // follows them.
        mLeadEditAdapter.setOnclickListener(new LeadEditAdapter.onTextChangedListener() {
            @Override
            public void onTextChanged2() {
                updateSaveState();
            }
        });

        // Restores the saved selections. Because the listeners are already set, check() calls
        // them, which writes the same value back and calls updateSaveState. A value outside 0 to 2
        // leaves the group unchecked.
        switch (mInfo.preQualify) {
            case 0:
                mRbPreQualified.check(R.id.rb_pre_qualified_other);
                break;
            case 1:
                mRbPreQualified.check(R.id.rb_pre_qualified_yes);
                break;
            case 2:
                mRbPreQualified.check(R.id.rb_pre_qualified_no);
                break;
        }

        switch (mInfo.type) {
            case 0:
                radioGroup.check(R.id.rb_other);
                break;
            case 1:
                radioGroup.check(R.id.rb_seller);
                break;
            case 2:
                radioGroup.check(R.id.rb_buyer);
                break;
        }
    }

    private void deleteLead() {
        INetResponse callback = new INetResponse() {
            @Override
            public void onValue(INetRequest req, final JsonValue result) {
                // The follow-up runs only when isResponseSuccessDefault accepts the response.
                // Otherwise this callback does nothing.
                JsonObject response = (JsonObject) result;
                // 处理Response错误
                if (Methods.isResponseSuccessDefault(response)) {
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            // This posts the single-argument LeadUpdateEvent, whereas a successful
                            // save posts the variant with a byte argument.
                            EventBus.getDefault().post(new LeadUpdateEvent(mInfo));
                            Methods.showToastById(R.string.lead_delete_toast);
                            new GTMEventSender.EventBuilder().setCategory("Lead Edit Page").setAction("Delete Lead").send();
                            getActivity().finish();
                        }
                    });
                }
            }
        };

        LeadHttpService.isLeadDeleted(mInfo.leadId, callback);
    }

    private void initListeners() {
        // Writes the trimmed first name into mInfo on each change, so validation and compareDatas
        // see the current value, and then recomputes the save state.
        mNameWatcher = new SmartInputRequiredTextWatcher(R.string.lead_name_required, mFirstNameInput) {
            @Override
            public void afterTextChanged(Editable s) {
                mInfo.firstName = s.toString().trim();
                updateSaveState();
                new GTMEventSender.EventBuilder().setCategory("Lead Edit Page").setAction("First Name").send();
            }
        };
        // Same handling for the last name, writing into mInfo.lastName.
        mLastNameWatcher = new SmartInputRequiredTextWatcher("", mLastNameInput) {
            @Override
            public void afterTextChanged(Editable s) {
                mInfo.lastName = s.toString().trim();
                updateSaveState();
                new GTMEventSender.EventBuilder().setCategory("Lead Edit Page").setAction("Last Name").send();

            }
        };
    }

    private void updateSaveState() {
        // Enabled exactly when compareDatas reports at least one difference from the original.
        mSaveBtn.setEnabled(!compareDatas());
    }

    /**
     * Opens this fragment in TerminalIAcitvity with the lead serialized under ARG_KEY_LEAD_INFO,
     * which getArgs reads back.
     */
    public static void show(Context context, LeadDetailInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_KEY_LEAD_INFO, info);
        TerminalIAcitvity.show(context, LeadEditFragment.class, bundle);
    }

    private boolean compareDatas() {
        // Returns true when nothing has changed. getUpdatedData(false) first rebuilds mInfo's
        // lists from the rows, dropping blank entries without validating them, so an added but
        // empty row does not count as a change. Names, type, pre-qualification and list sizes are
        // checked in turn, then the elements by position. Original phones [a, b] against current
        // [b, a] have equal sizes but differ at index 0, so the result is false.
        boolean result = true;
        getUpdatedData(false);
        // 先对比外层数据，手机号和邮箱在下边处理
        if (!mOriginalInfo.firstName.equals(mInfo.firstName)) {
            result = false;
        } else if (!mOriginalInfo.lastName.equals(mInfo.lastName)) {
            result = false;
        } else if (mOriginalInfo.type != mInfo.type) {
            result = false;
        } else if (mOriginalInfo.preQualify != mInfo.preQualify) {
            result = false;
        } else if (mOriginalInfo.emailList.size() != mInfo.emailList.size()) {
            result = false;
        } else if (mOriginalInfo.phoneList.size() != mInfo.phoneList.size()) {
            result = false;
        } else {
            for (int i = 0; i < mOriginalInfo.phoneList.size(); i++) {
                if (!mOriginalInfo.phoneList.get(i).equals(mInfo.phoneList.get(i))) {
                    result = false;
                    break;
                }
            }
            for (int i = 0; i < mOriginalInfo.emailList.size(); i++) {
                if (!mOriginalInfo.emailList.get(i).equals(mInfo.emailList.get(i))) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 获取更新的数据
     */
    private boolean getUpdatedData(boolean needCheck) {
        // Walks the adapter rows. With needCheck, blank entries are skipped, a non-blank phone
        // must be 10 or 11 characters and a non-blank email must pass AccountUtil.isValidEmail.
        // The first failure shows a toast and returns false, leaving mInfo's lists untouched.
        // Without needCheck, only blanks are dropped. For example, a 9-character phone fails with
        // needCheck but is kept without it.
        mListPhone.clear();
        mListEmail.clear();
        ArrayList<Object> datas = mLeadEditAdapter.getDatas();
        for (Object obj : datas) {
            if (obj instanceof LeadPhoneEntity) {
                String address = ((LeadPhoneEntity) obj).phoneNumber;
                if (needCheck) {
                    if (TextUtils.isEmpty(address) || (address.length() != 10 && address.length() != 11)) {
                        if (!TextUtils.isEmpty(address)) {
                            // 非空情况下，长度不符合
                            Methods.showToastById(R.string.lead_check_phone);
                            return false;
                        }
                    } else {
                        mListPhone.add(address);
                    }
                } else {
                    if (TextUtils.isEmpty(address)) {
                        // 空的，跳过
                    } else {
                        mListPhone.add(address);
                    }
                }
            } else if (obj instanceof LeadEmailEntity) {
                String address = ((LeadEmailEntity) obj).emailAddress;
                if (needCheck) {
                    if (TextUtils.isEmpty(address) || !AccountUtil.isValidEmail(address)) {
                        if (!TextUtils.isEmpty(address)) {
                            // 非空情况下，格式不符合
                            Methods.showToastById(R.string.lead_check_email);
                            return false;
                        }
                    } else {
                        mListEmail.add(address);
                    }
                } else {
                    if (TextUtils.isEmpty(address)) {
                        // 空的，跳过
                    } else {
                        mListEmail.add(address);
                    }
                }
            }
        }

        // Reached only when every row passed. mInfo's lists are replaced with the collected values
        // in row order.
        mInfo.phoneList.clear();
        mInfo.emailList.clear();

        mInfo.phoneList.addAll(mListPhone);
        mInfo.emailList.addAll(mListEmail);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the screen pauses if a view holds focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            Methods.hideKeyboard(view);
        }
    }

    private void update() {
        Methods.hideKeyboard(mRecyclerView);

        // Gson serializes each list as a JSON array of strings, which updateInfo sends as string
        // parameters.
        Gson gson = new Gson();
        String phones = gson.toJson(mInfo.phoneList);
        String emails = gson.toJson(mInfo.emailList);

        // Disabled before sending so repeated taps cannot start a second request.
        mSaveBtn.setEnabled(false);
        LeadHttpService.updateInfo(mInfo.leadId, mInfo.firstName, mInfo.lastName, phones, emails, mInfo.type,
                mInfo.preQualify, new DefaultResponse() {
                    @Override
                    public void handleObject(INetRequest req, JsonObject o) {
                        // Success posts the update event with the byte argument, shows a toast,
                        // logs the save and closes the screen.
                        EventBus.getDefault().post(new LeadUpdateEvent(mInfo, (byte) 0));
                        Methods.showToastById(R.string.lead_update_success);
                        new GTMEventSender.EventBuilder().setCategory("Lead Edit Page").setAction("Save").send();
                        getActivity().finish();
                    }

                    @Override
                    public void handleResult(INetRequest req, JsonValue result, boolean success) {
                        // The base handling runs first. Error code 210005 also posts an update
                        // event and finishes the activity.
                        super.handleResult(req, result, success);
                        int errorCode = HttpResponseUtil.getErrorCode((JsonObject) result);
                        if (errorCode == 210005) {
                            EventBus.getDefault().post(new LeadUpdateEvent(mInfo));
                            getActivity().finish();
                        }

                        // Re-enables the save button, through AppUtils.post2, after each result
                        // this method receives.
                        AppUtils.post2(new Runnable() {
                            @Override
                            public void run() {
                                mSaveBtn.setEnabled(true);
                            }
                        });
                    }
                });
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_edit_lead;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }
}
