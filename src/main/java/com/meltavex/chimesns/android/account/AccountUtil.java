/*
 * Static helpers for account screens: they read the current user id, channel and environment from
 * AccountManager's account, validate form input and encrypt passwords. Each validate method shows
 * a long toast before returning false, so callers only need the boolean.
 */
package com.meltavex.chimesns.android.account;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.framework.utils.RSA;
import com.meltavex.chimesns.android.utils.Md5;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtil {

    /**
     * Returns 0 when nobody is logged in, the value isCurrentUser treats as no user.
     */
    public static long getCurrentUserId() {
        if (AccountManager.INSTANCE.getAccount() != null) {
            return AccountManager.INSTANCE.getAccount().userId;
        }

        return 0;
    }

    /**
     * Removes every hyphen, so "555-123-4567" becomes "5551234567"; null and empty input are
     * returned unchanged.
     */
    public static String stripDashes(String numberString) {
        String strippedNumber = null;
        if (!TextUtils.isEmpty(numberString)) {
            strippedNumber = numberString.replaceAll("-", "");
        } else {
            strippedNumber = numberString;
        }

        return strippedNumber;
    }

    public static boolean isCurrentUser(long userId) {

        // Rejecting 0 first keeps a zero id from matching the 0 that getCurrentUserId returns when
        // logged out.
        if (userId == 0) {
            return false;
        }

        long currentUserId = getCurrentUserId();

        return userId == currentUserId;
    }

    /**
     * Only length is checked: any non-empty string of 10 or more characters passes, digits or not.
     */
    public static boolean validatePhone(Context context, String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(context, R.string.format_empty_phone, Toast.LENGTH_LONG).show();
            return false;
        } else if (phoneNum.length() < 10) {
            Toast.makeText(context, R.string.format_error_phone, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * The 8-character minimum applies only when from is "login" or "register"; any other from
     * value accepts any non-empty password, such as "abc".
     */
    public static boolean validatePassword(Context context, String pwd, String from) {

        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(context, R.string.format_empty_password, Toast.LENGTH_LONG).show();
            return false;
        } else if ("login".equals(from) && pwd.length() < 8) {
            Toast.makeText(context, R.string.format_error_password_login, Toast.LENGTH_LONG).show();
            return false;
        } else if ("register".equals(from) && pwd.length() < 8) {
            Toast.makeText(context, R.string.format_error_password_register, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Falls back to "Other" when logged out or when the channel is empty.
     */
    public static String getChannel() {
        if (AccountManager.INSTANCE.getAccount() != null
                && !TextUtils.isEmpty(AccountManager.INSTANCE.getAccount().channel)) {
            return AccountManager.INSTANCE.getAccount().channel;
        } else {
            return "Other";
        }
    }

    /**
     * Accepts any code of 4 or more characters; shorter non-empty codes get the format-error
     * toast.
     */
    public static boolean validateCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(context, R.string.format_empty_code, Toast.LENGTH_LONG).show();
            return false;
        } else if (code.length() >= 4) {
            return true;
        } else {
            Toast.makeText(context, R.string.format_error_code, Toast.LENGTH_LONG).show();
            return false;
        }

    }

    public static boolean isValidEmail(String email) {
        String regEx = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Identity 1 maps to "Real" and any other value to "Test"; a missing account or identity also
     * gives "Real".
     */
    public static String getEnvironment() {
        if (AccountManager.INSTANCE.getAccount() != null && AccountManager.INSTANCE.getAccount().identity != null) {
            if (AccountManager.INSTANCE.getAccount().identity.intValue() == 1) {
                return "Real";
            } else {
                return "Test";
            }
        }
        return "Real";
    }

    /**
     * Same RSA-then-MD5 logic as AccountManager's private encryption, also setting the global
     * RSA.keyFlag to 1 or 2.
     */
    public static String encryptPassword(String password) {
        String encryptPassword = null;
        if (RSA.getKeyId() != null) {
            try {
                encryptPassword = RSA.encrypt(password);
                // 1: password encrypted with RSA
                RSA.keyFlag = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            encryptPassword = password;
        }
        if (TextUtils.isEmpty(encryptPassword)) {
            encryptPassword = Md5.toMd5(password);
            // 2: password hashed with MD5 as fallback
            RSA.keyFlag = 2;
        }

        return encryptPassword;
    }

    /**
     * Empty input gets the empty-email toast; otherwise isValidEmail decides.
     */
    public static boolean validateEmail(Context context, String contact) {
        if (TextUtils.isEmpty(contact)) {
            Toast.makeText(context, R.string.format_empty_email, Toast.LENGTH_LONG).show();
            return false;
        } else if (AccountUtil.isValidEmail(contact)) {
            return true;
        } else {
            Toast.makeText(context, R.string.format_error_email, Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
