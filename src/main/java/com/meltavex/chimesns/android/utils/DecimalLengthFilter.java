package com.meltavex.chimesns.android.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalLengthFilter implements InputFilter {
    private int decimalLength;

    public DecimalLengthFilter(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        CharSequence result = null;
        if (!"".equals(source.toString())) {
            String[] temp = dest.toString().split("\\.");
            if (temp.length > 1) {
                int digitsLength = temp[1].length();
                if (digitsLength + 1 - decimalLength > 0) {
                    result = source.subSequence(start, end - (digitsLength + 1 - decimalLength));
                }
            }
        }
        return result;
    }

}
