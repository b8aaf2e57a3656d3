/*
 * Builds a bottom-anchored dialog holding a string wheel over an OK button. Callers fill dataList,
 * optionally set selectedValue, and call refresh to load the wheel. The wheel's
 * OnValueChangeListener turns the new index into its string for whatever OnSelectListener is set.
 * OK passes selectedValue, which may still be null, to the ResultHandler. PickerView keeps its own
 * copy of the list, so later edits to dataList show only after another refresh.
 */
package com.meltavex.chimesns.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.meltavex.chimesns.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with one wheel of strings (dataList) and an OK button that hands the picked
 * string to the ResultHandler. pickerView's select listener keeps selectedValue up to date.
 */
public class CustomTimePicker {

    public interface ResultHandler {
        void onResult(String value);
    }

    public Dialog dialog;
    public PickerView pickerView;
    public ArrayList<String> dataList = new ArrayList<String>();
    public String selectedValue;
    private final ResultHandler mHandler;

    public CustomTimePicker(Context context, ResultHandler handler) {
        mHandler = handler;
        pickerView = new PickerView(context);
        Button ok = new Button(context);
        ok.setText(R.string.setting_ok);
        // A null handler makes OK do nothing, and the dialog is not dismissed here.
        ok.setOnClickListener(v -> {
            if (mHandler != null) {
                mHandler.onResult(selectedValue);
            }
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(pickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(context);
        dialog.setContentView(root);
        // The window is checked before the dialog is pinned to the bottom at full width.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows dataList in the wheel again, on selectedValue when it is in the list. */
    public void refresh() {
        pickerView.setData(dataList);
        if (selectedValue != null) {
            pickerView.setSelected(selectedValue);
        }
    }

    /** A wheel of strings. */
    public static class PickerView extends NumberPicker {

        public interface OnSelectListener {
            void onSelect(String text);
        }

        private List<String> mData = new ArrayList<String>();
        private OnSelectListener mListener;

        public PickerView(Context context) {
            super(context);
            // Keeps the picker's inner text field from taking focus, so values are picked by
            // scrolling, not typed.
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // newVal is an index into mData; on an empty list the range is 0..0 and this
                    // check skips the callback.
                    if (mListener != null && newVal < mData.size()) {
                        mListener.onSelect(mData.get(newVal));
                    }
                }
            });
        }

        public void setData(List<String> data) {
            // A copy, so changes to the caller's list don't reach the wheel until setData runs
            // again.
            mData = new ArrayList<String>(data);
            // Displayed values are cleared before the range changes, so the old array is never
            // paired with a new range. For example, three entries give indices 0..2, and an empty
            // list gives 0..0 with plain numbers.
            setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(Math.max(0, mData.size() - 1));
            if (!mData.isEmpty()) {
                setDisplayedValues(mData.toArray(new String[0]));
            }
        }

        public void setIsLoop(boolean loop) {
            setWrapSelectorWheel(loop);
        }

        public void setSelected(int index) {
            // Out-of-range indexes, including -1 from a failed indexOf, are ignored.
            if (index >= 0 && index < mData.size()) {
                setValue(index);
            }
        }

        /** Selects the entry equal to text; a text not in the list leaves the wheel as it was. */
        public void setSelected(String text) {
            // With duplicates, indexOf picks the first match.
            setSelected(mData.indexOf(text));
        }

        public void setOnSelectListener(OnSelectListener listener) {
            mListener = listener;
        }
    }
}
