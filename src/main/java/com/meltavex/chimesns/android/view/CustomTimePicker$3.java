/*
 * Copies each string the wheel reports into the given picker's selectedValue, which the OK button
 * later hands to the ResultHandler.
 */
package com.meltavex.chimesns.android.view;

/** Keeps a CustomTimePicker's selectedValue on the entry its wheel stops at. */
public class CustomTimePicker$3 implements CustomTimePicker.PickerView.OnSelectListener {

    private final CustomTimePicker picker;

    public CustomTimePicker$3(CustomTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onSelect(String text) {
        picker.selectedValue = text;
    }
}
