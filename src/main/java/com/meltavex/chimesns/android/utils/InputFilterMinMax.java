/*
 * An InputFilter for a text field that builds the text an edit would produce, parses it as a
 * float, and accepts the edit only if isInRange approves the number. Any edit whose result is not
 * a number is rejected.
 */
package com.meltavex.chimesns.android.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 将值限定在指定范围的输入框
 */
public class InputFilterMinMax implements InputFilter {
    //上限
    private float max;
    //下限
    private float min;

    /**
     * The int bounds are stored as floats so they compare directly with the parsed decimal input.
     */
    public InputFilterMinMax(int min, int max,IGreaterThanMax mIGreaterThanMax) {
        this.max = max;
        this.min = min;
        this.mIGreaterThanMax = mIGreaterThanMax;
    }


    private boolean graterThanMax(float min,float max, float input) {
        if(max > min){
            if (input >= 0 && input > max) {
                return  true;
            }else{
                return  false;
            }
        }else{
            if (input >= max && input >= min) {
                return  true;
            }else{
                return false;
            }
        }
    }

    /**
     * When max is greater than min, a value passes if it lies from 0 through max. Otherwise the
     * bounds are read the other way round: the value must lie from max up to min. For example,
     * with min 1 and max 100, 15 passes and 150 fails.
     */
    private boolean isInRange(float min,float max, float input) {
        if(max > min){
            if (input >= 0 && input <= max) {
                return  true;
            }else{
                return  false;
            }
        }else{
            if (input >= max && input <= min) {
                return true;
            }else{
                return false;
            }
        }
    }

    public interface  IGreaterThanMax{
    }

    private IGreaterThanMax mIGreaterThanMax;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {
            // The candidate is the current text with source put in place of the replaced range, e.g. dest "1"
            // plus source "5" at the end gives 15.0.
            String newVal = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            // An edit that leaves the field empty, or holds only "-", makes parseFloat throw. The
            // catch then falls through and the edit is rejected.
            float input = Float.parseFloat(newVal);
            graterThanMax(min, max, input);
            if (isInRange(min, max, input)) {
                // Returning null accepts the input
                return null;
            }
        } catch (Exception nfe) {
            nfe.printStackTrace();
        }
        // Returning an empty string rejects the input
        return "";
    }
}
