/*
 * Sets the scheduled publish time of a post. setScheduleDate either opens a local date-time picker
 * at once, or first calls checkSchedule, whose reply opens that picker on success or opens
 * PublishScheduleFragment on error code 500013. The fragment returns its date under request 322. A
 * time picked in either place goes to setScheduleTime, which stores it on the model.
 * showDatePicker must run before any start-value check, because it sets currentTime.
 */
package com.meltavex.chimesns.android.publish.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.schedule.PublishScheduleFragment;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.presenter.BasePublishPresenter;
import com.meltavex.chimesns.android.publish.presenter.ISchedulePresenter;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.view.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SchedulePresenterImpl extends BasePublishPresenter implements ISchedulePresenter {

    /**
     * Rebuilt by each showDatePicker call; every caller then shows it with its own start value.
     */
    CustomDatePicker datePicker;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    /**
     * Moment the latest picker was built; it is the picker's lower bound and the fallback start
     * value.
     */
    Date currentTime;
    Date selectedDate;

    public SchedulePresenterImpl(Activity activity, Fragment fragment, PublishParamsModel model, PublishConfig config) {
        super(activity, fragment, model, config);
    }

    public SchedulePresenterImpl(Activity activity, PublishParamsModel model, PublishConfig config) {
        super(activity, model, config);
    }

    /**
     * Picker callback: a null time is recorded in selectedDate but not written to the model.
     */
    private void onTimeSelected(Date time) {
        selectedDate = time;
        if (time != null) {
            selectedDate = time;

            setScheduleTime(time);
        }
    }

    void showDatePicker() {

        currentTime = new Date();
        String curTimeStr = dateFormat.format(currentTime);
        Calendar cl = Calendar.getInstance();
        // The lenient Calendar rolls month 13 into the next year (12 is next January, 13 next
        // February), and day 31 then rolls past February's end, so the upper bound lands about
        // fourteen months ahead at today's time of day.
        cl.set(Calendar.MONTH, 13);
        cl.set(Calendar.DATE, 31);
        Date endTime = cl.getTime();
        String endTimeStr = dateFormat.format(endTime);
        datePicker = new CustomDatePicker(activity, this::onTimeSelected, curTimeStr, endTimeStr);
        datePicker.showTimeColumns();
        datePicker.refreshPickers();
        datePicker.setCancelable(true);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Only a successful request 322 that carries a Date under "check_time_key" updates the
        // schedule; super is still called for every result.
        if (requestCode == 322 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("check_time_key")) {
                Date date = (Date) data.getSerializableExtra("check_time_key");
                if (date != null) {
                    selectedDate = date;
                    setScheduleTime(selectedDate);
                }
            }
        }
        super.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public void setScheduleDate(Date date) {
        selectedDate = date;
        // Upgraded accounts, and edits of an existing post, go straight to the local picker
        // without the server check.
        if (!AccountManager.INSTANCE.getAccount().isUpgradeUser() && !getParamsBundle().mPublishIsEdit) {
            FeedHttpService.checkSchedule(new DefaultResponse() {
                @Override
                public void handleObject(INetRequest request, JsonObject result) {
                    // The reply is moved to the UI thread before the picker is built, using the
                    // fragment's activity when the fragment is attached and the presenter's
                    // activity otherwise.
                    if (fragment != null && fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> updateScheduleInFragment(date));
                    } else {
                        activity.runOnUiThread(() -> updateScheduleInActivity(date));
                    }
                }

                @Override
                public void handleResult(INetRequest request, JsonValue result,
                                         boolean success) {
                    // Only error code 500013 leads anywhere, to the schedule fragment; any other
                    // code leaves the screen as it is.
                    int code = HttpResponseUtil.getErrorCode((JsonObject) result);
                    if (code == 500013) {
                        if (fragment != null && fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(() -> showScheduleInFragment(date));
                        } else {
                            activity.runOnUiThread(() -> showScheduleInActivity(date));
                        }
                    }
                }

                private void updateScheduleInActivity(Date date) {
                    showDatePicker();
                    // A null date, or one not after currentTime, opens the picker at now; e.g. a
                    // date an hour ago shows the current time, while a date tomorrow shows
                    // tomorrow.
                    datePicker.show(dateFormat.format((date == null || date.getTime() <= currentTime.getTime() ? currentTime : date)));
                }

                private void updateScheduleInFragment(Date date) {
                    showDatePicker();
                    datePicker.show(dateFormat.format((date == null || date.getTime() <= currentTime.getTime() ? currentTime : date)));
                }

                private void showScheduleInFragment(Date date) {
                    // The fragment's result returns under 322, and the bundle's edit flag is
                    // passed along.
                    PublishScheduleFragment.showForResult(fragment, date,
                            322, getParamsBundle().mPublishIsEdit);
                }

                private void showScheduleInActivity(Date date) {
                    PublishScheduleFragment.showForResult(activity, date,
                            322, getParamsBundle().mPublishIsEdit);
                }

            });

        } else {
            showDatePicker();
            datePicker.show(dateFormat.format(
                    (date == null || date.getTime() <= currentTime.getTime() ? currentTime : date)
            ));
        }
    }

    @Override
    public void setScheduleTime(Date time) {
        model.setTimingPost(time);
    }

    @Override
    public Date getScheduleDate() {
        // Reads mTimingPost from the model's bundle rather than the selectedDate field.
        return model.getBundle().mTimingPost;
    }
}
