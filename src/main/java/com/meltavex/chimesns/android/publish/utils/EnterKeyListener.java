/*
 * Restores a default value into a blank EditText when Enter is pressed, with the same toast as the
 * focus-loss listener.
 */
package com.meltavex.chimesns.android.publish.utils;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.Methods;

public class EnterKeyListener implements View.OnKeyListener {
    EditText editText;
    String defaultVal;

    public EnterKeyListener(EditText e, String defaultStr){
        editText = e;
        defaultVal = defaultStr;
    }


    private void editSetDefault(EditText e, String defaultStr){
        String editContentStr = e.getText().toString().trim();
        if(editContentStr.equals("")){
            e.setText(defaultStr);
            Methods.showToastByIdWithFlag(R.string.listing_toast_number, false);
        }
    }

    @Override
    public boolean onKey(View view,int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN event counts, so one press runs the check once rather than again on
        // key up. Returning true consumes Enter; other keys return false and reach the view's
        // normal handling.
        if(((keyCode == KeyEvent.KEYCODE_ENTER)&& (event.getAction() == KeyEvent.ACTION_DOWN))) {
            editSetDefault(editText, defaultVal);
            return true;
        }
        return false;
    }
}
