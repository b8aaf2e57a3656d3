/*
 * Edits one work-experience entry inside a profile's ExperienceInfo. It can add a new entry, or
 * change or delete an existing one chosen by its list position. The entry lives in mItem, which
 * the text watchers, the title action sheet, the date picker and the place search result all write
 * into. mOldItem is a clone compared by equals to drive the save button and the unsaved-changes
 * prompt. Saving or deleting changes the works list in place and hands the whole ExperienceInfo to
 * a work updater. Its callbacks either return the info to the caller as an activity result or
 * restore the original copy.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.profile.model.ExperienceInfo;
import com.meltavex.chimesns.android.profile.model.ExperienceInfoItem;
import com.meltavex.chimesns.android.profile.model.SearchResultInfo;
import com.meltavex.chimesns.android.profile.updater.ProfileInfoUpdateCallback;
import com.meltavex.chimesns.android.profile.updater.ProfileInfoUpdaterFactory;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SmartInputRequiredTextWatcher;
import com.meltavex.chimesns.android.utils.TimeTextFormat;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.CustomDatePicker;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WorkEditFragment extends BaseFragment
        implements ProfileInfoUpdateCallback {
    private static final String TAG = "EducationEditFragment";

    public static final String RESULT_EXPERIENCE_INFO = "experience_info";
    private static final String ARG_KEY_EXP_INFO = "experience_info";
    private static final String ARG_KEY_POSITION = "work_position";
    /**
     * List index of the entry being edited; a negative value means a new entry is being added.
     */
    private int mPosition = -1;

    private ExperienceInfo mExperienceInfo;
    /**
     * Clone taken before any change. It is used to roll back after a failed update and, by
     * comparing list sizes, to tell a delete from an edit on success.
     */
    private ExperienceInfo mOriginalExperienceInfo;
    /**
     * In edit mode this is the same object as the list element, so edits land in mExperienceInfo
     * directly; in add mode it is a fresh item that is inserted only on save.
     */
    private ExperienceInfoItem mItem;
    private ExperienceInfoItem mOldItem; // 初始副本，与 mItem 相同表示没有修改
    private boolean isAddNew = true;
    private TextView mSaveBtn;

    private SmartInputRequiredTextWatcher mTitleWatcher;
    private SmartInputRequiredTextWatcher mCompanyWatcher;
    private SmartInputRequiredTextWatcher mFromWatcher;
    private SmartInputRequiredTextWatcher mToWatcher;

    private CustomDatePicker customDatePicker;
    /**
     * Start date from the picker; the epoch (getTime() of 0) means none has been chosen, and only
     * its year and month are used.
     */
    private Date fromDate = new Date(0);
    /**
     * End date; the epoch stands for "present". A new entry starts with the current time, which
     * fromToCheck then uses as the upper bound for the start date.
     */
    private Date toDate = new Date();
    /**
     * Format for the strings that give the picker its range and initial value.
     */
    private SimpleDateFormat initFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    TextInputLayout mTitleInput;
    EditText mTitleEditText;
    TextInputLayout mCompanyInput;
    SearchResultInfo mSearchResultInfo = new SearchResultInfo();
    TextInputLayout mFromInput;
    EditText mFromDateEditText;
    TextInputLayout mToInput;
    EditText mToDateEditText;
    TextInputLayout mDescInput;
    View mDeleteBtn;

    public static void show(Context context, ExperienceInfo experienceInfo, int position) {
        TerminalIAcitvity.show(context, WorkEditFragment.class, buildArgs(experienceInfo, position));
    }

    public static void show(Fragment fragment, ExperienceInfo experienceInfo, int position, int requestCode) {
        TerminalIAcitvity.showForResult(fragment, WorkEditFragment.class,
                WorkEditFragment.buildArgs(experienceInfo, position),
                requestCode
        );
    }

    /**
     * Packs the info and position under the keys that getArgs reads back and onSaveInstanceState
     * rewrites.
     */
    private static Bundle buildArgs(ExperienceInfo experienceInfo, int position) {
        Bundle args = new Bundle();

        args.putParcelable(ARG_KEY_EXP_INFO, experienceInfo);
        args.putInt(ARG_KEY_POSITION, position);

        return args;
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        mExperienceInfo = bundle.getParcelable(ARG_KEY_EXP_INFO);
        // Without info there is nothing to edit, so the activity is closed before any other field
        // is set.
        if (mExperienceInfo == null) {
            getActivity().finish();
            return;
        }
        mOriginalExperienceInfo = (ExperienceInfo) mExperienceInfo.clone();
        mPosition = bundle.getInt(ARG_KEY_POSITION, -1);
        // A missing position defaults to -1, which also selects add mode.
        if (mPosition < 0) {
            isAddNew = true;
            mItem = new ExperienceInfoItem(AccountUtil.getCurrentUserId());
        } else {
            isAddNew = false;
            // Takes the list element itself, not a copy.
            mItem = mExperienceInfo.getWorks().get(mPosition);

            // Year and month are set on the 1st, so no month rolls over; the time keeps today's
            // value. Calendar months are zero-based, so a stored March (3) becomes MONTH 2.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, mItem.getStartYear());
            calendar.set(Calendar.MONTH, mItem.getStartMonth() - 1);
            fromDate = calendar.getTime();

            // A stored end year of 0 means "present" and maps to the epoch sentinel, the same one
            // the end-date watcher and picker use.
            if (mItem.getEndYear() == 0) {
                toDate = new Date(0);
            } else {
                calendar.set(Calendar.YEAR, mItem.getEndYear());
                calendar.set(Calendar.MONTH, mItem.getEndMonth() - 1);
                toDate = calendar.getTime();
            }
        }
        new GTMEventSender.EventBuilder()
                .setCategory("Profile")
                .setAction("Experience")
                .setLabel(isAddNew ? "Add Work" : "Edit Work")
                .send();

        // The snapshot is taken after mItem is settled, so the first comparison in updateSaveState
        // finds no change.
        mOldItem = (ExperienceInfoItem) mItem.clone();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_edit_work;
    }

    @Override
    public String onSetTitleString() {
        return getString(isAddNew ? R.string.profile_add_work : R.string.profile_edit_work);
    }

    @Override
    public View getRightView(Context context, ViewGroup titlebar) {
        mSaveBtn = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.save);
        mSaveBtn.setOnClickListener(mSaveListener);
        // Stays disabled until updateSaveState sees mItem differ from mOldItem.
        mSaveBtn.setEnabled(false);
        return mSaveBtn;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initListeners();

        // Fields are filled before the watchers are attached, so loading the text neither writes
        // into mItem nor toggles the save button.
        mTitleInput.getEditText().setText(ProfileUtil.getCoachItemName(mItem.getTitleId()));
        if (!TextUtils.isEmpty(mItem.getName())) {
            mCompanyInput.getEditText().setText(mItem.getName());
        }
        // The end field is filled only when a start exists; an end year of 0 shows the "present"
        // text.
        if (mItem.getStartYear() > 0) {
            mFromInput.getEditText().setText(new TimeTextFormat(getActivity(), mItem.getStartYear(), mItem.getStartMonth()).formatStyle(8));

            if (mItem.getEndYear() > 0) {
                mToInput.getEditText().setText(new TimeTextFormat(getActivity(), mItem.getEndYear(), mItem.getEndMonth()).formatStyle(8));
            } else {
                mToInput.getEditText().setText(getString(R.string.work_to_date_present));
            }
        }
        if (!TextUtils.isEmpty(mItem.getDescription())) {
            mDescInput.getEditText().setText(mItem.getDescription());
        }

        mTitleInput.getEditText().addTextChangedListener(mTitleWatcher);
        mCompanyInput.getEditText().addTextChangedListener(mCompanyWatcher);
        mFromInput.getEditText().addTextChangedListener(mFromWatcher);
        mToInput.getEditText().addTextChangedListener(mToWatcher);
        mDescInput.getEditText().addTextChangedListener(mDescWatcher);

        // A new entry has no position to remove, so its delete button is hidden.
        if (isAddNew) {
            mDeleteBtn.setVisibility(View.GONE);
        }
    }

    public void titleClicked() {
        ActionSheetDialog dialog = new com.meltavex.chimesns.android.view.ActionSheetDialog(getContext());
        // Coach accounts get a different list of titles.
        int itemResId = AccountManager.INSTANCE.getAccount().isCoach()  ?
                R.array.work_title_contain_coach_items : R.array.work_title_normal_items;

        dialog.setItems(
                getResources().getStringArray(itemResId),
                new com.meltavex.chimesns.android.view.ActionSheetDialog.OnActionClickListener() {
                    @Override
                    public void onActionClick(Dialog d,
                                              com.meltavex.chimesns.android.view.ActionSheetDialog.ActionItem item,
                                              int which) {
                        mTitleEditText.setText(item.text);
                        // Title ids are one-based positions in the shown list, so picking the
                        // first row (which 0) stores id 1; getCoachItemName turns the id back into
                        // text when the view loads.
                        mItem.setTitleId(which + 1);
                        updateSaveState();
                    }
                }
        );

        dialog.show();
    }

    public void onCityClicked() {
        // Opens the place search with the current name and place id. Its result comes back under
        // request code 1000 in onActivityResult.
        CitySuggestionFragment.showForResult(
                this,
                2,
                new SearchResultInfo(mItem.getName(), String.valueOf(mItem.getWorkPlaceId())),
                1000
        );
    }

    public void fromDateClicked() {
        // Type 1 means start date and type 2 means end date throughout showDatePicker and
        // fromToCheck; the empty string becomes the picker label.
        showDatePicker(fromDate, "", 1);
    }

    public void toDateClicked() {
        showDatePicker(toDate, "", 2);
    }

    public void onDeleteClick() {
        DialogBuilder builder = new DialogBuilder(getContext());
        builder.setTitle(R.string.profile_delete_work_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button is visible only in edit mode, so mPosition here is a valid
                        // index.
                        mExperienceInfo.getWorks().remove(mPosition);
                        update();
                    }
                });
        builder.build().show();
    }

    private View.OnClickListener mSaveListener = new View.OnClickListener() {
        public void onClick(View view) {
            new GTMEventSender.EventBuilder()
                    .setCategory("Profile")
                    .setAction("Experience")
                    .setLabel(isAddNew ? "Save Add Work" : "Save Edit Work")
                    .send();
            // The update runs only when every required-field check passes; the keyboard is hidden
            // either way.
            if (checkInputValidate()) {
                update();
            }
            KeyboardUtil.hideKeyboard(mTitleInput);
        }
    };

    private void update() {
        showProgressBar();
        if (isAddNew) {
            // New entries go to the front of the works list. In edit mode the list already holds
            // mItem.
            mExperienceInfo.getWorks().add(0, mItem);
        }
        ProfileInfoUpdaterFactory.createWorkUpdater(mExperienceInfo)
                .update(this);
    }

    private boolean checkInputValidate() {
        // && stops at the first field whose check fails, so the later checks are not run.
        return mTitleWatcher.checkRequired() && mCompanyWatcher.checkRequired()
                && mFromWatcher.checkRequired() && mToWatcher.checkRequired();
    }

    private void initListeners() {

        mTitleWatcher = new SmartInputRequiredTextWatcher(R.string.work_title_empty_error, mTitleInput) {
            // The title text is written only by titleClicked, which sets the title id itself, so
            // this watcher is used just for its required check.
            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mCompanyWatcher = new SmartInputRequiredTextWatcher(R.string.work_company_empty_error, mCompanyInput) {
            @Override
            public void afterTextChanged(Editable s) {
                // The name is trimmed, so typing only trailing spaces does not count as a change.
                mItem.setName(s.toString().trim());
                updateSaveState();
            }
        };

        mFromWatcher = new SmartInputRequiredTextWatcher(R.string.work_from_date_empty_error, mFromInput) {
            @Override
            public void afterTextChanged(Editable s) {
                // Reads fromDate rather than the text, so the picker handler must assign fromDate
                // before it sets the field's text. The month is stored one-based: Calendar MONTH 4
                // becomes 5.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(fromDate);

                mItem.setStartYear(calendar.get(Calendar.YEAR));
                mItem.setStartMonth(calendar.get(Calendar.MONTH) + 1);
            }
        };

        mToWatcher = new SmartInputRequiredTextWatcher(R.string.work_to_date_empty_error, mToInput) {
            @Override
            public void afterTextChanged(Editable s) {
                // The epoch sentinel clears the end year and month to 0, the "present" form that
                // getArgs reads.
                if (toDate.getTime() == 0) {
                    mItem.setEndYear(0);
                    mItem.setEndMonth(0);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(toDate);

                    mItem.setEndYear(calendar.get(Calendar.YEAR));
                    mItem.setEndMonth(calendar.get(Calendar.MONTH) + 1);
                }
            }
        };
    }

    private TextWatcher mDescWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed like the company name, then compared through updateSaveState.
            mItem.setDescription(s.toString().trim());
            updateSaveState();
        }
    };

    private void updateSaveState() {
        // Enabled only while mItem differs from the starting snapshot.
        mSaveBtn.setEnabled(!mOldItem.equals(mItem));
    }

    /**
     * Keeps the start no later than the end, comparing year and then month only, so days and times
     * are ignored. Example: a start picked in May against an end in March of the same year gives
     * MONTH 4 > 2, so a toast shows and false is returned. An epoch on the other side skips the
     * check.
     */
    private boolean fromToCheck(Date select, int type) {
        if (type == 1 && toDate.getTime() != 0) {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(select);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(toDate);

            if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR) ||
                    (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                    c1.get(Calendar.MONTH) > c2.get(Calendar.MONTH))) {
                Methods.showToastByIdWithFlag(R.string.work_start_end_time_invalid, false);

                return false;
            }
        } else if (type == 2 && fromDate.getTime() != 0) {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(select);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(fromDate);

            if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR) ||
                    (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                            c1.get(Calendar.MONTH) < c2.get(Calendar.MONTH))) {
                Methods.showToastByIdWithFlag(R.string.work_start_end_time_invalid, false);

                return false;
            }
        }

        return true;
    }

    private void showDatePicker(final Date current, String months, final int type) {
        // The picker range runs from the epoch to the current time.
        String beginTime = initFormat.format(new Date(0));
        String endTime = initFormat.format(new Date());

        //通过日期选择器设置并初始化日期
        customDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(Date time) {
                if (fromToCheck(time, type)) {
                    if (type == 1) {
                        fromDate = time;
                        mFromDateEditText.setText(
                                new TimeTextFormat(getActivity(), fromDate.getTime())
                                        .formatStyle(8)
                        );
                    } else if (type == 2) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(time);
                        int year1 = c.get(Calendar.YEAR);
                        c.setTime(new Date());
                        int currentYear = c.get(Calendar.YEAR);

                        // A year past the current one is taken as "present": toDate becomes the
                        // epoch sentinel and the field shows the present text.
                        if (year1 > currentYear) {
                            // “现在”
                            toDate = new Date(0);
                            mToDateEditText.setText(getResources().getString(R.string.work_to_date_present));
                        } else {
                            toDate = time;
                            mToDateEditText.setText(
                                    new TimeTextFormat(getActivity(), toDate.getTime())
                                            .formatStyle(8)
                            );
                        }
                    }

                    // Runs only for accepted picks; a rejected pick leaves the dates and the
                    // button unchanged.
                    updateSaveState();
                }
            }
        }, beginTime, endTime);
        customDatePicker.initView();
        customDatePicker.setCancelable(true);
        // The "present" option is offered only for the end date.
        customDatePicker.showPresentOption = type == 2;
        customDatePicker.setLabel(months);
        Date d = new Date();
        // Start opens at fromDate if set, otherwise now. End opens at toDate, or, when it is
        // "present", one year ahead of now, which the handler maps back to "present".
        if (type == 1 && fromDate.getTime() != 0) {
            d = fromDate;
        } else if (type == 2) {
            if (toDate.getTime() != 0) {
                d = toDate;
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);

                d = calendar.getTime();
            }

        }
        customDatePicker.show(initFormat.format(d));// 初始化当前日期
    }

    @Override
    public void onUpdateSuccess() {
        dismissProgressBar();
        int successId;
        if (isAddNew) {
            successId = R.string.profile_work_add_success_toast;
        } else {
            // A shorter list than the original means a removal: an original of 3 entries now at 2
            // gives the delete toast.
            if (mExperienceInfo.getWorks().size() < mOriginalExperienceInfo.getWorks().size()) {
                // 删除
                successId = R.string.profile_work_delete_success_toast;
            } else {
                successId = R.string.profile_work_update_success_toast;
            }
        }
        Toast.makeText(
                RenrenApplication.getContext(),
                successId,
                Toast.LENGTH_SHORT
        ).show();
        // Login info is fetched again after the profile changes.
        AccountHttpService.fetchLoginInfo();

        // The whole updated info goes back to the caller under RESULT_EXPERIENCE_INFO.
        Intent data = new Intent();
        data.putExtra(RESULT_EXPERIENCE_INFO, mExperienceInfo);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onUpdateFailed(int error_code, String error_msg) {
        dismissProgressBar();
        // Restoring a fresh copy of the original undoes an inserted or removed entry before any
        // retry. The toast is shown only when HttpResponseUtil.isErrorResult returns false.
        mExperienceInfo = (ExperienceInfo) mOriginalExperienceInfo.clone();
        if (!HttpResponseUtil.isErrorResult(error_code, error_msg)) {
            Toast.makeText(RenrenApplication.getContext(), error_msg + "(" + error_code + ")", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(mTitleInput);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Writes the current info and position into the inherited args bundle, under the keys
        // getArgs reads.
        args.putParcelable(ARG_KEY_EXP_INFO, mExperienceInfo);
        args.putInt(ARG_KEY_POSITION, mPosition);
    }

    @Override
    public boolean onBackPressed() {
        // With unsaved changes, a confirm dialog is shown and true is returned to consume the back
        // press; "discard" finishes without saving.
        if (!mOldItem.equals(mItem)) {
            DialogBuilder builder = new DialogBuilder(getActivity());
            builder.setTitle(R.string.exit_with_unsaved_changes)
                    .setPositiveButton(R.string.confirm_discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(R.string.confirm_cancel, null);
            builder.build().show();
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 matches onCityClicked. An empty id stores place id 0; otherwise the id
        // is parsed as an integer.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            mSearchResultInfo = data.getParcelableExtra("search_result");
            mCompanyInput.getEditText().setText(mSearchResultInfo.result);
            mItem.setWorkPlaceId(
                    TextUtils.isEmpty(mSearchResultInfo.id) ?
                            0 : Integer.valueOf(mSearchResultInfo.id)
            );
            // This runs after setText, whose company watcher already stored the trimmed text, so
            // the untrimmed search result is the name that remains.
            mItem.setName(mSearchResultInfo.result);
            updateSaveState();
        }
    }
}
