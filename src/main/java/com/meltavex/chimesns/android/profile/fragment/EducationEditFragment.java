/*
 * Adds or edits one entry in a profile's education list, then sends the whole list to an updater
 * and returns it as an activity result. The list and an optional position come from the arguments:
 * a negative position means a new entry, otherwise the list's own element at that index is edited
 * in place. Clones of the list and the entry are kept so changes can be detected and the list
 * restored after a failed update. Text watchers copy the school, the field and the picked dates
 * into the entry, and the save button is enabled only while the entry differs from its clone.
 * Saving or deleting calls update, and the ProfileInfoUpdateCallback methods then either restore
 * the list or finish with RESULT_OK.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.profile.model.EducationInfo;
import com.meltavex.chimesns.android.profile.model.EducationInfoItem;
import com.meltavex.chimesns.android.profile.updater.ProfileInfoUpdateCallback;
import com.meltavex.chimesns.android.profile.updater.ProfileInfoUpdaterFactory;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SmartInputRequiredTextWatcher;
import com.meltavex.chimesns.android.utils.TimeTextFormat;
import com.meltavex.chimesns.android.view.CustomDatePicker;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EducationEditFragment extends BaseFragment implements ProfileInfoUpdateCallback {
    /**
     * Holds the same string as RESULT_EDUCATION_INFO, so the list goes in and comes back under one
     * key.
     */
    private static final String ARG_KEY_EXP_INFO = "education_info";
    private static final String ARG_KEY_POSITION = "edu_position";

    public static final String RESULT_EDUCATION_INFO = "education_info";

    private static final String TAG = "EducationEditFragment";

    TextInputLayout mSchoolInput;
    TextInputLayout mFieldInput;
    TextInputLayout mFromInput;
    EditText mFromDateEditText;
    TextInputLayout mToInput;
    EditText mToDateEditText;

    View mDeleteBtn;

    private TextView mSaveBtn;

    /**
     * mInfo is the list that is edited and sent; mOriginalInfo is cloned from it in getArgs,
     * copied back into mInfo on failure, and its size is compared in onUpdateSuccess to detect a
     * delete.
     */
    private EducationInfo mInfo;
    private EducationInfo mOriginalInfo;
    /**
     * -1 means no existing entry; otherwise it is the index removed by onDeleteClick.
     */
    private int mPosition = -1;

    private boolean isAddNew = true;
    private EducationInfoItem mItem;
    /**
     * Snapshot of mItem taken at the end of getArgs; updateSaveState and onBackPressed compare
     * against it with equals.
     */
    private EducationInfoItem mOldItem;

    private SmartInputRequiredTextWatcher mSchoolWatcher;
    private SmartInputRequiredTextWatcher mFieldWatcher;
    private SmartInputRequiredTextWatcher mFromWatcher;
    private SmartInputRequiredTextWatcher mToWatcher;

    private static Bundle buildArgs(EducationInfo data, int position) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_KEY_EXP_INFO, data);
        args.putInt(ARG_KEY_POSITION, position);
        return args;
    }

    /**
     * Starts the host activity without asking for a result; the other overload uses showForResult,
     * so the caller gets RESULT_EDUCATION_INFO back.
     */
    public static void show(Context context, EducationInfo data, int position) {
        TerminalIAcitvity.show(context, EducationEditFragment.class, buildArgs(data, position));
    }

    public static void show(Fragment fragment, EducationInfo data, int position, int requestCode) {
        TerminalIAcitvity.showForResult(fragment, EducationEditFragment.class, buildArgs(data, position), requestCode);
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        // With no list the activity is finished and the remaining fields keep their defaults.
        mInfo = args.getParcelable(ARG_KEY_EXP_INFO);
        if (mInfo == null) {
            getActivity().finish();
            return;
        }
        mOriginalInfo = (EducationInfo) mInfo.clone();
        mPosition = args.getInt(ARG_KEY_POSITION, -1);
        if (mPosition < 0) {
            //add new education experience when no position is given
            isAddNew = true;
            // New entry tied to the current user; fromDate stays at epoch 0 and toDate at the
            // current time.
            mItem = new EducationInfoItem(AccountUtil.getCurrentUserId());
        } else {
            isAddNew = false;
            // get returns the list's own object, so watcher edits to mItem change mInfo directly,
            // even before saving.
            mItem = mInfo.getEducations().get(mPosition);
            Calendar calendar = Calendar.getInstance();
            // Calendar months are 0-based while the item stores 1-based months: start month 9 sets
            // Calendar.MONTH 8. The day is the 1st, so no month rolls over; the time stays today's.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, mItem.getStartYear());
            calendar.set(Calendar.MONTH, mItem.getStartMonth() - 1);
            fromDate = calendar.getTime();
            // An end year of 0 means "present", which is kept in toDate as epoch 0.
            if (mItem.getEndYear() == 0) {
                toDate = new Date(0);
            } else {
                calendar.set(Calendar.YEAR, mItem.getEndYear());
                calendar.set(Calendar.MONTH, mItem.getEndMonth() - 1);
                toDate = calendar.getTime();
            }
        }
        new GTMEventSender.EventBuilder().setCategory("Profile").setAction("Experience")
                .setLabel(isAddNew ? "Add Education" : "Edit Education").send();
        // Cloned only after mItem is fully set up, so the comparison starts out equal.
        mOldItem = (EducationInfoItem) mItem.clone();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_edit_education;
    }

    @Override
    public View getRightView(Context context, ViewGroup parent) {
        mSaveBtn = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.save);
        mSaveBtn.setOnClickListener(mSaveListener);
        // Stays disabled until updateSaveState sees mItem differ from mOldItem.
        mSaveBtn.setEnabled(false);
        return mSaveBtn;
    }

    public void fromDateClicked() {
        // dateType 1 selects the start date and 2 the end date, both with an empty title.
        showDatePicker("", 1);
    }

    public void toDateClicked() {
        showDatePicker("", 2);
    }

    private CustomDatePicker customDatePicker;

    private void showDatePicker(String title, final int dateType) {
        // The picker's range runs from epoch 0 to the current time, both written with initFormat.
        String minDate = initFormat.format(new Date(0));
        String maxDate = initFormat.format(new Date());
        customDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(Date date) {
                // A rejected pick shows a toast in fromToCheck and leaves both dates and the text
                // unchanged.
                if (fromToCheck(date, dateType)) {
                    if (dateType == 1) {
                        // fromDate is set before setText so that mFromWatcher, which reads
                        // fromDate, sees the new value.
                        fromDate = date;
                        mFromDateEditText.setText(new TimeTextFormat(getActivity(), fromDate.getTime()).formatStyle(8));
                    } else if (dateType == 2) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        int selectYear = calendar.get(Calendar.YEAR);
                        calendar.setTime(new Date());
                        int currentYear = calendar.get(Calendar.YEAR);
                        // An end year past the current one stands for "present": the end picker
                        // opens one year ahead (see below), and picking in that year stores epoch
                        // 0 and shows the present label.
                        if (selectYear > currentYear) {
                            //year + 1 means present
                            toDate = new Date(0);
                            mToDateEditText.setText(getResources().getString(R.string.work_to_date_present));
                        } else {
                            toDate = date;
                            mToDateEditText.setText(new TimeTextFormat(getActivity(), toDate.getTime()).formatStyle(8));
                        }
                    }
                    // Runs only for accepted picks; the date watchers themselves do not refresh
                    // the save button.
                    updateSaveState();
                }
            }
        }, minDate, maxDate);
        customDatePicker.setup();
        customDatePicker.setShowTime(true);
        customDatePicker.isToDate = dateType == 2;
        customDatePicker.setTitle(title);
        // 默认显示
        Date d = new Date();
        // The start picker opens at fromDate when set, else now; the end picker opens at toDate,
        // or at the current year plus one when the end is "present".
        if (dateType == 1 && fromDate.getTime() != 0) {
            d = fromDate;
        } else if (dateType == 2) {
            if (toDate.getTime() != 0) {
                d = toDate;
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
                d = calendar.getTime();
            }
        }
        customDatePicker.setDefaultDate(initFormat.format(d));
    }

    /**
     * Epoch 0 means an unset start, or a "present" end; fromToCheck and showDatePicker both test
     * for it with getTime() != 0.
     */
    private Date fromDate = new Date(0);
    private Date toDate = new Date();
    /**
     * Locale.US keeps the digits in the strings passed to CustomDatePicker in a fixed pattern.
     */
    private SimpleDateFormat initFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private SimpleDateFormat format = new SimpleDateFormat("yyyy");

    /**
     * Compares year, then month, and ignores days; the check is skipped when the other date is
     * epoch 0. Example: a start month of 3 against an end month of 2 in the same year gives equal
     * years and 2 > 1, so it returns false.
     */
    private boolean fromToCheck(Date d, int dateType) {
        if (dateType == 1 && toDate.getTime() != 0) {
            Calendar from = Calendar.getInstance();
            from.setTime(d);
            Calendar to = Calendar.getInstance();
            to.setTime(toDate);
            if (from.get(Calendar.YEAR) > to.get(Calendar.YEAR) || (from.get(Calendar.YEAR) == to.get(Calendar.YEAR) && from.get(Calendar.MONTH) > to.get(Calendar.MONTH))) {
                Methods.showToastByIdWithFlag(R.string.work_start_end_time_invalid, false);
                return false;
            }
        } else if (dateType == 2 && fromDate.getTime() != 0) {
            Calendar from = Calendar.getInstance();
            from.setTime(d);
            Calendar to = Calendar.getInstance();
            to.setTime(fromDate);
            if (from.get(Calendar.YEAR) < to.get(Calendar.YEAR) || (from.get(Calendar.YEAR) == to.get(Calendar.YEAR) && from.get(Calendar.MONTH) < to.get(Calendar.MONTH))) {
                Methods.showToastByIdWithFlag(R.string.work_start_end_time_invalid, false);
                return false;
            }
        }
        return true;
    }

    private View.OnClickListener mSaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The event is sent on every tap, even when validation then fails.
            new GTMEventSender.EventBuilder().setCategory("Profile").setAction("Experience")
                    .setLabel(isAddNew ? "Save Add Education" : "Save Edit Education").send();
            if (checkInputValidate()) {
                update();
            }
            // The keyboard is hidden whether or not the input passed.
            KeyboardUtil.hideKeyboard(mFieldInput);
        }
    };

    @Override
    public String onSetTitleString() {
        return getString(isAddNew ?
                R.string.profile_add_edu_title : R.string.profile_edit_edu_title);
    }

    @Override
    public boolean onBackPressed() {
        // Any difference from the snapshot asks for confirmation; returning true consumes the back
        // press, and discarding finishes without setting a result.
        if (!mOldItem.equals(mItem)) {
            new DialogBuilder(getActivity())
                    .setTitle(R.string.exit_with_unsaved_changes)
                    .setPositiveButton(R.string.confirm_discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(R.string.confirm_cancel, null)
                    .build()
                    .show();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because initListeners hands the bound layouts to the watchers.
        ButterKnife.bind(this, view);
        initListeners();
        // The text is filled in before the watchers are attached, so prefilling does not write
        // into mItem or enable save.
        if (!TextUtils.isEmpty(mItem.getTitle())) {
            mSchoolInput.getEditText().setText(mItem.getTitle());
        }
        if (!TextUtils.isEmpty(mItem.getName())) {
            mFieldInput.getEditText().setText(mItem.getName());
        }

        // The end text is written only when a start year exists; an end year of 0 shows the
        // present label.
        if (mItem.getStartYear() > 0) {
            mFromInput.getEditText().setText(new TimeTextFormat(getActivity(), mItem.getStartYear(), mItem.getStartMonth()).formatStyle(8));
            if (mItem.getEndYear() > 0) {
                mToInput.getEditText().setText(new TimeTextFormat(getActivity(), mItem.getEndYear(), mItem.getEndMonth()).formatStyle(8));
            } else {
                mToInput.getEditText().setText(getString(R.string.work_to_date_present));
            }
        }
        mFieldInput.getEditText().addTextChangedListener(mFieldWatcher);
        mSchoolInput.getEditText().addTextChangedListener(mSchoolWatcher);
        mFromInput.getEditText().addTextChangedListener(mFromWatcher);
        mToInput.getEditText().addTextChangedListener(mToWatcher);
        if (isAddNew) {
            // Hidden for new entries, where mPosition is -1 and is not a valid index to remove.
            mDeleteBtn.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        mSchoolWatcher = new SmartInputRequiredTextWatcher(R.string.education_school_empty_error, mSchoolInput) {
            @Override
            public void afterTextChanged(Editable s) {
                // Stores trimmed text, so trailing spaces alone do not count as a change.
                mItem.setTitle(s.toString().trim());
                updateSaveState();
            }
        };
        mFieldWatcher = new SmartInputRequiredTextWatcher(R.string.education_field_empty_error, mFieldInput) {
            @Override
            public void afterTextChanged(Editable s) {
                mItem.setName(s.toString().trim());
                updateSaveState();
            }
        };
        mFromWatcher = new SmartInputRequiredTextWatcher(R.string.work_from_date_empty_error, mFromInput) {
            @Override
            public void afterTextChanged(Editable s) {
                // Year and month come from fromDate, not from the typed text; adding 1 returns to
                // 1-based months, e.g. Calendar.MONTH 8 becomes 9.
                Calendar c = Calendar.getInstance();
                c.setTime(fromDate);
                mItem.setStartYear(c.get(Calendar.YEAR));
                mItem.setStartMonth(c.get(Calendar.MONTH) + 1);
            }
        };
        mToWatcher = new SmartInputRequiredTextWatcher(R.string.work_to_date_empty_error, mToInput) {
            @Override
            public void afterTextChanged(Editable s) {
                // A "present" end is stored as year 0 and month 0, matching what getArgs reads
                // back.
                if (toDate.getTime() == 0) {
                    mItem.setEndYear(0);
                    mItem.setEndMonth(0);
                } else {
                    Calendar c = Calendar.getInstance();
                    c.setTime(toDate);
                    mItem.setEndYear(c.get(Calendar.YEAR));
                    mItem.setEndMonth(c.get(Calendar.MONTH) + 1);
                }
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the edited list, not the original, together with the position.
        args.putParcelable(ARG_KEY_EXP_INFO, mInfo);
        args.putInt(ARG_KEY_POSITION, mPosition);
    }

    private boolean checkInputValidate() {
        // The && stops at the first watcher that fails, in the order field, school, from, to.
        return mFieldWatcher.checkRequired() && mSchoolWatcher.checkRequired() && mFromWatcher.checkRequired() && mToWatcher.checkRequired();
    }

    public void onDeleteClick() {
        new DialogBuilder(getContext()).setTitle(R.string.profile_delete_education_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // isAddNew is false here, so update sends the shortened list without
                        // inserting anything.
                        mInfo.getEducations().remove(mPosition);
                        update();
                    }
                }).build().show();
    }

    private void update() {
        showProgressBar();
        if (isAddNew) {
            // The new entry goes to the front of the list, and only at save time, so backing out
            // leaves the list untouched.
            mInfo.getEducations().add(0, mItem);
        }
        ProfileInfoUpdaterFactory.createEducationUpdater(mInfo).update(this);
    }

    @Override
    public void onUpdateFailed(int code, String msg) {
        dismissProgressBar();
        // Cloned again so that mOriginalInfo stays intact for a later retry, which re-adds a new
        // entry to the fresh copy.
        mInfo = (EducationInfo) mOriginalInfo.clone();
        if (!HttpResponseUtil.isErrorResult(code, msg)) {
            // Shows the message with the code in parentheses, e.g. "msg(code)", but only when
            // isErrorResult returns false for them.
            Toast.makeText(RenrenApplication.getContext(), msg + "(" + code + ")",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdateSuccess() {
        dismissProgressBar();
        int tips = R.string.profile_work_update_success_toast;
        // Adding wins; otherwise a list shorter than the original means a delete, and anything
        // else is an update.
        if (isAddNew) {
            tips = R.string.profile_work_add_success_toast;
        } else {
            if (mInfo.getEducations().size() < mOriginalInfo.getEducations().size()) {
                tips = R.string.profile_work_delete_success_toast;
            }
        }
        Toast.makeText(RenrenApplication.getContext(), tips, Toast.LENGTH_SHORT)
                .show();
        Intent intent = new Intent();
        // The whole updated list is returned under RESULT_EDUCATION_INFO.
        intent.putExtra(RESULT_EDUCATION_INFO, mInfo);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void updateSaveState() {
        // Enabled exactly when mItem no longer equals the snapshot, so undoing an edit disables
        // save again.
        mSaveBtn.setEnabled(mOldItem.equals(mItem) ? false : true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment pauses.
        KeyboardUtil.hideKeyboard(mFieldInput);
    }
}
