/*
 * Input filter that trims inserted text so no more than decimalLength digits follow the decimal
 * point; edits before the dot, or with no dot, pass untouched.
 */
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
            int dot = dest.toString().indexOf('.');
            if (dot >= 0 && dstart > dot) {
                // Counts characters already after the dot, minus those being replaced. Example:
                // dest "1.23", limit 2, typing "4" at the end gives excess 1, so an empty sequence
                // rejects the key; returning null keeps an edit as typed.
                int digitsLength = dest.length() - dot - 1 - (dend - dstart);
                int excess = digitsLength + (end - start) - decimalLength;
                if (excess > 0) {
                    result = source.subSequence(start, Math.max(start, end - excess));
                }
            }
        }
        return result;
    }

}
