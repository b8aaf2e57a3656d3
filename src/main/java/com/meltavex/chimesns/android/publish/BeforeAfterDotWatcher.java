/*
 * Keeps a text field in a decimal-number format: it fixes a leading dot or extra leading zero and
 * trims digits before and after the dot to the limits passed in, where -1 means no limit.
 */
package com.meltavex.chimesns.android.publish;

import android.text.Editable;
import android.text.TextWatcher;

public class BeforeAfterDotWatcher implements TextWatcher {
    private int beforeDot;
    private int afterDot;

    public BeforeAfterDotWatcher(int before,int after) {
        this.beforeDot = before;
        this.afterDot = after;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
       judge(s);
    }

    /**
     * Makes at most one correction per call; each edit to s fires afterTextChanged again, so later
     * checks run on the corrected text.
     */
    private void judge(Editable s) {
        String str = s.toString();
        int indexOfDot = str.indexOf(".");
        if (indexOfDot == 0) {
            s.insert(0, "0");
        } else if (str.equals("00")) {
            s.delete(1, 2);
        } else if (str.startsWith("0")&&str.length()>1&&(indexOfDot == -1 || indexOfDot > 1)) {
            s.delete(0, 1);
        }else if(indexOfDot<0&&beforeDot==-1) {
            return;
        }else if(indexOfDot<0&&beforeDot!=-1){
            // With no dot, keeps only the first beforeDot characters: "12345" with beforeDot 3
            // becomes "123".
            if (str.length()>beforeDot){
                s.delete(beforeDot,s.length());
            }
        }
        else if (indexOfDot > 0) {
            // "1.234" with afterDot 2 has the dot at 1 and three decimals, so text from index 4 is
            // cut, giving "1.23".
            if (afterDot != -1 && str.length() - indexOfDot - 1 > afterDot) {
                s.delete(indexOfDot + afterDot + 1, s.length());
            } else if (beforeDot != -1 && indexOfDot > beforeDot) {
                s.delete(beforeDot, indexOfDot);
            } else if (afterDot == 1 && str.endsWith(".")) {
                s.delete(indexOfDot + 1, str.length());
            }
        }
    }
}
