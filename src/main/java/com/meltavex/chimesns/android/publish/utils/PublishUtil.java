/*
 * Helpers for the publish screen: number formatting that also caches a view's text in shared
 * static fields, draft load, save and delete through DraftUtil, and digit and number checks. It
 * also converts selected accounts and date ranges to JSON strings and builds a readable list of
 * expired accounts. The JSON helpers return an empty string on empty input or on a JSON error.
 */
package com.meltavex.chimesns.android.publish.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.taskqueue.GsonConverter;
import com.meltavex.chimesns.android.utils.DraftUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishUtil {

    /**
     * Keyed by view id, holding each view's text without commas as it was before
     * addThousandSeparators formatted it; never cleared in this class.
     */
    public static Map<Integer, String> viewTextCache = new HashMap<>();
    public static String lastViewText = "";

    /**
     * Splits off the sign and any decimal part, groups the integer digits by three, then
     * reattaches both. Example "-1234567.89": s becomes "1234567", reversed to "7654321", commas
     * at 3 and 7 give "765,432,1", reversed back to "1,234,567", and the result is
     * "-1,234,567.89".
     */
    public static String addThousandSeparators(String s, TextView tv) {
        if(tv != null) {
            viewTextCache.put(tv.getId(), tv.getText().toString().trim().replaceAll(",", ""));
        }
        boolean negative;
        if(s.startsWith("-")) {
            negative = true;
            s = s.substring(1);
        } else {
            negative = false;
        }
        String decimals = null;
        if(s.indexOf('.') != -1) {
            decimals = s.substring(s.indexOf('.'));
            s = s.substring(0, s.indexOf('.'));
        }
        StringBuilder str = new StringBuilder(s);
        str.reverse();
        // The step is 4, not 3, because each inserted comma shifts the following digits one place
        // to the right.
        for(int i = 3; i < str.length(); i += 4) {
            str.insert(i, ',');
        }
        str.reverse();
        if(negative) {
            str.insert(0, '-');
        }
        if(decimals != null) {
            str.append(decimals);
        }
        return str.toString();
    }

    /**
     * Records tv's current text in lastViewText (tv must not be null) and drops a trailing ".0",
     * so "12.0" becomes "12" while "12.5" is returned unchanged.
     */
    public static String formatNumberText(String s, TextView tv) {
        lastViewText = tv.getText().toString().trim();
        if(s.endsWith(".0")) {
            return s.substring(0, s.lastIndexOf(".0"));
        } else {
            return s;
        }
    }

    public static String getDraftContent(String draftKey, PublishParamsBundle paramsBundle){
        // A bundle with a shareable gets null instead of the stored draft.
        if(paramsBundle.mShareable != null){
            return null;
        }
        return DraftUtil.getDraftContent(draftKey);
    }

    public static void saveDraft(String draftKey, PublishParamsBundle paramsBundle){
        // A null bundle returns without touching any stored draft.
        if(paramsBundle == null){
            return ;
        }

        // A bundle with no text, no photos, a publish type other than 1 and no discovery URL
        // counts as empty, and the draft under its key is deleted instead of saved.
        if((TextUtils.isEmpty(paramsBundle.mContent) && (paramsBundle.mPhotoPaths == null || paramsBundle.mPhotoPaths.isEmpty())
                && paramsBundle.mPublishType != 1
                && (paramsBundle.mDiscoveryShareBundle == null || TextUtils.isEmpty(paramsBundle.mDiscoveryShareBundle.discoverUrl)))) {
            DraftUtil.deleteDraft(draftKey);
            return ;
        }

        // Otherwise the whole bundle is serialized using its runtime class and stored under the
        // key.
        GsonConverter converter = new GsonConverter(paramsBundle.getClass());
        String json = converter.toJson(paramsBundle);
        DraftUtil.saveDraft(draftKey,json);
    }

    public static void deleteDraft(String draftKey){
        DraftUtil.deleteDraft(draftKey);
    }


    public static boolean isDigitsOnly(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // matches() must cover the whole string, so only ASCII digits pass: "0123" is true,
            // while "12a" and "-1" are false.
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(str);
            if (!m.matches()) {
                return false;
            } else {
                return true;
            }
        }
    }

    public static boolean isNumeric(String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        // Accepts an optional leading + or - followed by digits and dots, so "-12.5" and "+3"
        // match while "1e5" does not.
        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
        return pattern.matcher(str).matches();
    }

    public static String accountsToJson(ArrayList<SocialAccount> selectedAccounts) {
        String accountsStr = "";
        // Only the first account's viewItemType is checked. If it is not 0, or the list is null or
        // empty, the result is "". Each account becomes {"id": accountId, "type": accountType}.
        if (null != selectedAccounts && selectedAccounts.size() > 0
                && (selectedAccounts.size() <= 0 ? true : selectedAccounts.get(0).viewItemType == 0)) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (SocialAccount account : selectedAccounts) {
                    JSONObject obj = new JSONObject();
                    obj.put("id", account.accountId);
                    obj.put("type", account.accountType);
                    jsonArray.put(obj);
                }
                accountsStr = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return accountsStr;
    }

    public static String accountsOfTypeToJson(ArrayList<SocialAccount> selectedAccounts) {
        String accountsStr = "";
        if (null != selectedAccounts && selectedAccounts.size() > 0
                && (selectedAccounts.size() <= 0 ? true : selectedAccounts.get(0).viewItemType == 0)) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (SocialAccount account : selectedAccounts) {
                    // Only accounts of type 5 are written, so a list with none of them gives "[]"
                    // rather than "".
                    if (5 == account.accountType) {
                        JSONObject obj = new JSONObject();
                        obj.put("id", account.accountId);
                        obj.put("type", account.accountType);
                        jsonArray.put(obj);
                    }
                }
                accountsStr = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return accountsStr;
    }

    // Each range is written as {"start": millis, "end": millis}
    public static String dateRangesToJson(ArrayList<ArrayList<Date>> ranges) {
        // Each inner list must hold at least two dates, the start at index 0 and the end at index
        // 1; further entries are ignored. The result is the JSON array, and a null or empty list
        // gives "".
        JSONObject jsonObject = new JSONObject();
        if (null != ranges && ranges.size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (ArrayList<Date> range : ranges) {
                    Date start = range.get(0);
                    Date end = range.get(1);
                    jsonObject = new JSONObject();
                    jsonObject.put("start", start.getTime());
                    jsonObject.put("end", end.getTime());
                    jsonArray.put(jsonObject);
                }
                return jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public static StringBuilder buildExpiredAccountsMessage(ArrayList<SocialAccount> expiredAccounts) {
        StringBuilder sb = new StringBuilder();
        // Joins one formatted entry per account: the first stands alone, middle ones follow ", ",
        // and the last follows the "and" string with no comma. Three accounts therefore read "A,
        // B", then the and-text, then "C". An empty list gives an empty builder.
        if (expiredAccounts.size() > 0) {
            if (expiredAccounts.size() == 1) {
                sb.append(RenrenApplication.getContext().getString(R.string.expired_account_format, expiredAccounts.get(0).getAccountDesc(), expiredAccounts.get(0).accountName));
            } else {
                //多个失效账号
                for (int i = 0; i < expiredAccounts.size(); i++) {
                    if (i == 0) {//第一个
                        sb.append(RenrenApplication.getContext().getString(R.string.expired_account_format, expiredAccounts.get(i).getAccountDesc(), expiredAccounts.get(i).accountName));
                    } else if (i == expiredAccounts.size() - 1) {//最后一个
                        sb.append(RenrenApplication.getContext().getString(R.string.and)).append(RenrenApplication.getContext().getString(R.string.expired_account_format, expiredAccounts.get(i).getAccountDesc(), expiredAccounts.get(i).accountName));
                    } else {
                        sb.append(", ").append(RenrenApplication.getContext().getString(R.string.expired_account_format, expiredAccounts.get(i).getAccountDesc(), expiredAccounts.get(i).accountName));

                    }
                }
            }
        }
        return sb;
    }


}
