/*
 * The constructor builds the whole dialog in code, parses the bounds and starts the wheels on the
 * end time. All range setting goes through setSelected, which gives every wheel its range and
 * value from one Calendar, and reading goes through getSelectedDate, which clamps the wheels back
 * into the bounds. showPresentOption and isToDate are read when show, setSelected and
 * getSelectedDate run, so they must be set before show is called. The many one-line public methods
 * forward to setTitle, setShowTime, setDateShown or setSelected.
 */
package com.meltavex.chimesns.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A bottom dialog that picks a date and time between a start and an end ("yyyy-MM-dd HH:mm"), in
 * year, month, day, hour and minute wheels. OK hands the picked Date to the ResultHandler; the
 * "Present" button (showPresentOption or isToDate) hands a date one year ahead, which callers read
 * as "until now".
 */
public class CustomDatePicker {

    /**
     * Receives the chosen Date; when the handler is null the buttons only dismiss.
     */
    public interface ResultHandler {
        void handle(Date date);
    }

    /**
     * First pattern parse tries, before the shorter ones.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    public NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;
    public TextView yearText, monthText, dayText, hourText, minuteText;
    /**
     * Becomes true at the end of the constructor, once every wheel has its range and value.
     */
    public boolean ready;
    public boolean showPresentOption;
    /**
     * Either flag lets a time past mEnd stand instead of being clamped, and makes show reveal the
     * Present button.
     */
    public boolean isToDate;

    private final ResultHandler mHandler;
    /**
     * Lower and upper bounds for every selection; only the constructor sets them.
     */
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private Dialog mDialog;
    private final TextView mTitleView;
    private final TextView mHintView;
    private final TextView mTimeDivider;
    private final Button mPresentButton;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        mHandler = handler;
        // A missing or unparseable start falls back to the epoch, a missing end to the moment of
        // construction.
        mStart.setTime(parse(startDate, new Date(0)));
        mEnd.setTime(parse(endDate, new Date()));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // 12 density-independent pixels turned into pixels; at density 2.0 the padding is 24 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(17);
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView);
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setVisibility(View.GONE);
        root.addView(mHintView);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // Each wheel is followed by its label TextView, all empty here; the ":" divider sits
        // between hour and minute.
        yearPicker = wheel(context, wheels);
        yearText = unit(context, wheels, "");
        monthPicker = wheel(context, wheels);
        monthText = unit(context, wheels, "");
        dayPicker = wheel(context, wheels);
        dayText = unit(context, wheels, "");
        hourPicker = wheel(context, wheels);
        hourText = unit(context, wheels, "");
        mTimeDivider = unit(context, wheels, ":");
        minutePicker = wheel(context, wheels);
        minuteText = unit(context, wheels, "");
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.permission_dialog_cancel);
        // mDialog is only assigned further down, but the lambda reads the field when clicked,
        // after the constructor has finished.
        cancel.setOnClickListener(v -> mDialog.dismiss());
        mPresentButton = new Button(context);
        mPresentButton.setText(R.string.date_picker_present);
        mPresentButton.setVisibility(View.GONE);
        mPresentButton.setOnClickListener(v -> {
            // Present hands over now plus one year without clamping; opened at 10:30 today, the
            // handler gets 10:30 on the same day next year.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, 1);
            mDialog.dismiss();
            if (mHandler != null) {
                mHandler.handle(c.getTime());
            }
        });
        Button ok = new Button(context);
        ok.setText(R.string.setting_ok);
        ok.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mHandler != null) {
                mHandler.handle(getSelectedDate());
            }
        });
        // Weight 1 with zero width gives the three buttons equal shares; each button gets its own
        // copy of the params.
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancel, weight);
        buttons.addView(mPresentButton, new LinearLayout.LayoutParams(weight));
        buttons.addView(ok, new LinearLayout.LayoutParams(weight));
        root.addView(buttons);

        // Year, month, day and hour changes all recompute the day range; the minute wheel has no
        // listener.
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> updateRanges();
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        dayPicker.setOnValueChangedListener(onChange);
        hourPicker.setOnValueChangedListener(onChange);

        mDialog = new Dialog(context);
        mDialog.setContentView(root);
        // getWindow can return null, so gravity and width are only set when a window exists.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Opens on the end time, clamped into range by setSelected.
        setSelected(mEnd.getTime());
        ready = true;
    }

    private static NumberPicker wheel(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        return picker;
    }

    private static TextView unit(Context context, LinearLayout parent, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        parent.addView(view);
        return view;
    }

    private static Date parse(String text, Date fallback) {
        if (text == null) {
            return fallback;
        }
        // Patterns are tried longest first; "2020-05" fails the first two and parses as 1 May 2020
        // 00:00.
        for (String format : new String[]{FORMAT, "yyyy-MM-dd", "yyyy-MM", "yyyy"}) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        // Text that matches no pattern falls back, like null does.
        return fallback;
    }

    private void setSelected(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Times before mStart are always raised to it, times after mEnd only lowered when neither
        // flag is set.
        if (c.before(mStart)) {
            c.setTime(mStart.getTime());
        }
        if (c.after(mEnd) && !(showPresentOption || isToDate)) {
            c.setTime(mEnd.getTime());
        }
        yearPicker.setMinValue(mStart.get(Calendar.YEAR));
        // The year maximum grows to the selected year so that setValue is not clamped; with the
        // end in 2024 and 2025 selected, the wheel runs to 2025.
        yearPicker.setMaxValue(Math.max(mEnd.get(Calendar.YEAR), c.get(Calendar.YEAR)));
        yearPicker.setValue(c.get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(c.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        // Day range follows the selected month, so February 2024 gives 1 to 29.
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(c.get(Calendar.DAY_OF_MONTH));
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(c.get(Calendar.HOUR_OF_DAY));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(c.get(Calendar.MINUTE));
    }

    /** Keeps the day wheel within the picked month. */
    private void updateRanges() {
        Calendar c = Calendar.getInstance();
        // clear drops the time fields, so only year, month and day 1 decide the month length.
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Year 2023 with month 2 gives 28, and NumberPicker lowers a selected 31 to 28 when its
        // maximum shrinks.
        dayPicker.setMaxValue(max);
    }

    private Date getSelectedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month wheel runs 1 to 12 while Calendar months start at 0, hence the minus one;
        // seconds stay zero after clear.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                hourPicker.getValue(), minutePicker.getValue());
        if (c.before(mStart)) {
            // Outside the bounds the bound itself is returned, including its seconds, rather than
            // the wheels' values.
            return mStart.getTime();
        }
        if (c.after(mEnd) && !(showPresentOption || isToDate)) {
            return mEnd.getTime();
        }
        return c.getTime();
    }

    /** Opens the dialog on the given time ("yyyy-MM-dd HH:mm"; a shorter date also works). */
    public void show(String time) {
        // A null or unreadable time opens on now, which setSelected then clamps into the bounds.
        setSelected(parse(time, new Date()));
        // The Present button's visibility is decided here, so flags set after construction still
        // count.
        mPresentButton.setVisibility(showPresentOption || isToDate ? View.VISIBLE : View.GONE);
        mDialog.show();
    }

    public void setDefaultDate(String time) {
        // Shows the dialog as well, not only the date.
        show(time);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
        // Null or empty text hides the title so it takes no space.
        mTitleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setLabel(String label) {
        setTitle(label);
    }

    public void setHint(String hint) {
        mHintView.setText(hint);
        mHintView.setVisibility(hint == null || hint.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Looping lets each wheel wrap from its maximum back to its minimum.
     */
    public void setLoop(boolean loop) {
        for (NumberPicker p : new NumberPicker[]{yearPicker, monthPicker, dayPicker, hourPicker, minutePicker}) {
            p.setWrapSelectorWheel(loop);
        }
    }

    /**
     * Hides or shows the year, month and day wheels together with their labels.
     */
    private void setDateShown(boolean shown) {
        int v = shown ? View.VISIBLE : View.GONE;
        yearPicker.setVisibility(v);
        yearText.setVisibility(v);
        monthPicker.setVisibility(v);
        monthText.setVisibility(v);
        dayPicker.setVisibility(v);
        dayText.setVisibility(v);
    }

    /**
     * The ":" divider follows the time wheels, so hiding time hides it too.
     */
    public void setShowTime(boolean shown) {
        int v = shown ? View.VISIBLE : View.GONE;
        hourPicker.setVisibility(v);
        hourText.setVisibility(v);
        mTimeDivider.setVisibility(v);
        minutePicker.setVisibility(v);
        minuteText.setVisibility(v);
    }

    public void showTimeColumns() {
        setShowTime(true);
    }

    public void showDateColumns() {
        setDateShown(true);
    }

    public void hideDate() {
        setDateShown(false);
    }

    public void hideTimeDivider() {
        mTimeDivider.setVisibility(View.GONE);
    }

    /** Sets the wheels' ranges again from the start and end times. */
    public void initPickers() {
        // Reads the wheels, clamps the value, then sets every range and value again from it.
        setSelected(getSelectedDate());
    }

    /**
     * refreshPickers, initView and setup all only call initPickers.
     */
    public void refreshPickers() {
        initPickers();
    }

    public void initView() {
        initPickers();
    }

    public void setup() {
        initPickers();
    }
}
