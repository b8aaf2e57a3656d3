/*
 * Formats numbers for display: US grouping for longs, dashes inside phone numbers, live comma
 * grouping inside an EditText, and comma removal to reverse that grouping. The watcher rewrites
 * the field's text from inside its own change callback, so it relies on the length check to stop
 * re-entering.
 */
package com.meltavex.chimesns.android.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 数字工具类
 * 作用：格式化数字
 */
public class NumberUtils {
    private static NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    /**
     * 格式化数字
     * @param d
     * @return
     */
    public static String formatNumber(long d) {
        // Uses US grouping, so 1234567 becomes 1,234,567.
        return numberFormat.format(d);
    }

    /**
     * 格式化手机号码格式为:XXX-XXXX-XXXX
     */
    public static String formatPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            // A dash is kept only when it sits at input index 3 or 7; every other dash is dropped.
            if (i != 3 && i != 7 && phone.charAt(i) == '-') {
                continue;
            }
            sb.append(phone.charAt(i));
            // After each append, a dash is inserted before the last character once the builder
            // reaches length 4 or 8 without a dash already there.
            if ((sb.length() == 4 || sb.length() == 8)
                    && sb.charAt(sb.length() - 1) != '-') {
                sb.insert(sb.length() - 1, '-');
            }
        }
        return sb.toString();
    }

    /**
     * 加千分位
     * @param et
     */
    public static void addThousandsSeparator(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When count equals before, the length did not change, which also ends the
                // re-entry caused by setText below.
                if (count != before){
                    String str = s.toString();
                    String firstStr="";
                    str = str.replace(",", "");
                    String secondStr = "";
                    int dotIndex = str.indexOf(".");
                    if (dotIndex != -1){
                        secondStr = str.substring(dotIndex);
                        str = str.substring(0,dotIndex);
                    }
                    // The integer digits become a leading group of length%3 (3 when that is 0)
                    // followed by full groups. For 1234567, start1 is 1 and count1 is 2, giving
                    // 1,23 then 1,234,56, and the leftover 7 makes 1,234,567.
                    int count1 = str.length()/3;
                    // Integer parts shorter than three digits are not rewritten.
                    if(str.length() >= 3){
                        int start1 = str.length()%3;
                        if( start1 == 0){
                            start1 = 3;
                            count1 = str.length()/3-1;
                        }
                        for (int i=0;i<count1;i++){
                            firstStr += str.substring(0, start1)+",";
                            firstStr += str.substring(start1, 3);
                            str = str.substring(3, str.length());
                        }
                        firstStr += str;
                        firstStr += secondStr;
                        // Re-enters onTextChanged; the second pass sees the same length and
                        // returns.
                        et.setText(firstStr);
                    }
                }
                // Moves the cursor to the end after every change, whether or not the text was
                // rewritten.
                et.setSelection(et.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * 去除千分符，例如："12,1,111"格式化为："121111"
     * @param inputStr
     * @return
     */
    public static String removeCommas(String inputStr) {
        // Null gives an empty string, and input without commas is returned as is.
        if (inputStr == null) {
            return "";
        }
        // 如果该字符串中包含千分符号
        if (inputStr.contains(",")) {
            StringBuffer outputStr = null;
            outputStr = new StringBuffer();
            char temp;
            int length = inputStr.length();
            for (int i=0; i < length; i++) {
                temp = inputStr.charAt(i);
                if (temp != ',') {
                    outputStr.append(temp);
                }
            }
            return outputStr.toString();
        }
        else {
            // 如果该字符串中不包含千分符号， 则直接返回
            return inputStr;
        }
    }
}
