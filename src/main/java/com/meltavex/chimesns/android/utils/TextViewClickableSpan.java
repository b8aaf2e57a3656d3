/*
 * A ClickableSpan that forwards clicks to an OnClickListener and draws its text with an optional
 * colour, underline and fake bold.
 */
package com.meltavex.chimesns.android.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;

public class TextViewClickableSpan extends ClickableSpan {

    OnClickListener clickListener;
    /**
     * 0 means no colour: updateDrawState then leaves the paint's colour as it is, so fully
     * transparent black cannot be chosen.
     */
    int textColor = 0;
    String mText;
    boolean underlined;
    boolean bold;


    public TextViewClickableSpan(int color, OnClickListener listener) {
        clickListener = listener;
        textColor = color;
    }

    public TextViewClickableSpan(int color,boolean isUnderlined, OnClickListener listener) {
        clickListener = listener;
        textColor = color;
        this.underlined = isUnderlined;
    }

    public TextViewClickableSpan(int color,boolean isUnderlined,boolean isBold, OnClickListener listener) {
        clickListener = listener;
        textColor = color;
        this.underlined = isUnderlined;
        this.bold = isBold;
    }

    public TextViewClickableSpan(OnClickListener listener) {
        clickListener = listener;
    }

    public TextViewClickableSpan(String text, int color, OnClickListener listener) {
        clickListener = listener;
        textColor = color;
        mText = text;
    }

    @Override
    public void onClick(View widget) {
        // A span built with a null listener ignores clicks.
        if (clickListener == null) {
            return;
        }
        clickListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is not called, so the default link colour and underline are
        // replaced; underline and bold default to false.
        if (textColor != 0) {
            ds.setColor(textColor);
        }
        ds.setUnderlineText(underlined);
        ds.setFakeBoldText(bold);
    }
}
