package com.meltavex.chimesns.android.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Attaches one input filter to a text view, chosen by a type string. Each of the four TextWatcher
 * fields rewrites the text in onTextChanged: one adds dashes to phone numbers, and the others
 * remove characters with a regular expression. A watcher writes back only when the cleaned text
 * differs from the current text. setText fires the watcher again, and the second pass finds
 * nothing to change, so the recursion stops after one round. All watchers share the targetView
 * field that the constructor sets.
 */
public class TextWatcherListener {

    private TextWatcher activeWatcher;
    private TextView targetView;

    // 电话号码 插入 -
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field has nothing to format. This also ends the nested pass when a rewrite
            // produces empty text.
            if (s == null || s.length() == 0) {
                return;
            }

            // The text is rebuilt from scratch on every change. Dashes at index 3 and 7 are kept
            // and all other dashes are dropped, and a dash is inserted before the character that
            // reaches length 4 or 8. Example: "1234567" becomes "123-456-7". A second pass over
            // "123-456-7" keeps both dashes and produces the same string, so no further setText
            // happens.
            StringBuilder sb = new StringBuilder();

            // 遍历所有内容，并获取到 ”-“ 之外的所有字符
            for (int i = 0; i < s.length(); i++) {
                // 第三位和第七位之外的 - 都去掉
                if (i == 3 || i == 7) {
                    // 第三位或第七位的字符原样保留
                } else if (s.charAt(i) == '-') {
                    continue;
                }
                sb.append(s.charAt(i));

                // 如果当前位置为第四个或者第八个，之前没有”-“，则 append
                // 如果当前位置为第四个或者第八个，之前有 ”-“, 则不需要append
                if (sb.length() == 4 || sb.length() == 8) {
                    // 如果当前最后一个字符不为”-“
                    if (sb.charAt(sb.length() - 1) != '-') {
                        // 在倒数第二个的位置插入”-“
                        sb.insert(sb.length() - 1, '-');
                    }
                }
            }

            // The equality check is what stops the recursion, since setText calls this watcher
            // again with the rewritten text.
            if (!sb.toString().equals(s.toString())) {
                targetView.setText(sb.toString());
                // Replacing the text resets the cursor, so it is moved to the end to let typing
                // continue after the inserted dashes.
                if (targetView instanceof EditText) {
                    ((EditText) targetView).setSelection(targetView.getText().length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // 取消 姓名中字母、- 和空格以外的字符
    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the text from targetView rather than from s. The pattern removes every
            // character outside its class, so digits, accented letters and punctuation other than
            // the hyphen disappear. Example: "Ann3 O'Neil" becomes "Ann ONeil".
            String str = targetView.getText().toString();
            String regEx = "[^a-zA-Z- ]";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(str);
            String afterStr = matcher.replaceAll("");
            if (!str.equals(afterStr)) {
                targetView.setText(afterStr);
                if (targetView instanceof EditText) {
                    ((EditText) targetView).setSelection(afterStr.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    // 取消 新證照號碼 中除去字母和数字以外的字符
    TextWatcher licenseIdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps only ASCII letters and digits. Example: "AB-12 34" becomes "AB1234", and the
            // rewrite's nested pass leaves it unchanged.
            String str = targetView.getText().toString();
            String regEx = "[^0-9a-zA-Z]";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(str);
            String afterStr = matcher.replaceAll("").trim();
            if (!str.equals(afterStr)) {
                targetView.setText(afterStr);
                if (targetView instanceof EditText) {
                    ((EditText) targetView).setSelection(afterStr.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // 取消 密碼中的中文字符和空格
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Removes characters in the U+4E00 to U+9FA5 block and the space character. All other
            // characters, including tabs and symbols, are kept.
            String str = targetView.getText().toString();
            String regEx = "[\u4E00-\u9FA5 ]";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(str);
            String afterStr = matcher.replaceAll("");
            if (!str.equals(afterStr)) {
                targetView.setText(afterStr);
                if (targetView instanceof EditText) {
                    ((EditText) targetView).setSelection(afterStr.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * textType is matched case-sensitively against four fixed strings, and only a matching value
     * assigns a watcher to activeWatcher before it is registered on targetView.
     */
    public TextWatcherListener(String textType, TextView targetView) {
        this.targetView = targetView;
        if ("phone".equals(textType)) {
            activeWatcher = phoneWatcher;
        }

        if ("name".equals(textType)) {
            activeWatcher = nameWatcher;
        }

        if ("licenseId".equals(textType)) {
            activeWatcher = licenseIdWatcher;
        }

        if ("password".equals(textType)) {
            activeWatcher = passwordWatcher;
        }

        targetView.addTextChangedListener(activeWatcher);
    }

}
