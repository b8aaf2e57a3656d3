/*
 * Fills an EditText back in with a default value when it loses focus while blank, showing a toast.
 * When the bathroom or bedroom field gains focus, it sends an analytics event instead. The blank
 * check acts on the stored editText, while the choice of event reads the id of the view the
 * listener is attached to.
 */
package com.meltavex.chimesns.android.publish.utils;

import android.view.View;
import android.widget.EditText;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;

public class EditFocusChangeListener implements View.OnFocusChangeListener{
    EditText editText;
    String defaultVal;

    public  EditFocusChangeListener(EditText e, String defaultStr){
        editText = e;
        defaultVal = defaultStr;
    }


    private void editSetDefault(EditText e, String defaultStr){
        String editContentStr = e.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input also counts as blank and is
        // replaced.
        if(editContentStr.equals("")){
            e.setText(defaultStr);
            Methods.showToastByIdWithFlag(R.string.listing_toast_number, false);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus) {
            editSetDefault(editText, defaultVal);
        }else{
            // Any other view id gains focus without sending an event.
            if(view.getId() == R.id.bathroom_edit){
                new GTMEventSender.EventBuilder().
                        setCategory("Listing Publisher-Fill").
                        setAction("Listing Info").
                        setLabel("Bath").
                        send();
            }else if(view.getId() == R.id.bedroom_edit){
                new GTMEventSender.EventBuilder().
                        setCategory("Listing Publisher-Fill").
                        setAction("Listing Info").
                        setLabel("Bed").
                        send();
            }
        }


    }
}
