/*
 * Edits a self introduction with a live character counter. bind loads an entry's text without
 * firing the callback. Each later change updates the "n/1000" counter, switches to error styling
 * when the length equals MAX_LENGTH, and calls the EditCallback's onConfirm. isEdited compares the
 * current text with the loaded entry, and getEditedSelfIntroInfo returns a clone holding the
 * trimmed text.
 */
package com.meltavex.chimesns.android.profile.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.profile.model.SelfIntroductionInfo;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

public class SelfIntroInfoEditView extends RelativeLayout {

    private static final int MAX_LENGTH = 1000;

    private SelfIntroductionInfo mSelfIntroductionInfo;

    EditText mEditText;
    TextView mCountView;

    /**
     * True only while bind sets the text, so that loading the text does not reach the callback as
     * an edit.
     */
    private boolean mFrozenNotify;

    private EditCallback mCallback;

    public SelfIntroInfoEditView(Context context) {
        this(context, null);
    }

    public SelfIntroInfoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.profile_selfintro_info_edit_view, this);
        // Binding on this view itself fills mEditText and mCountView, which the listeners below
        // need.
        ButterKnife.bind(this, this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 12 characters give "12/1000".
                String countText = s.length() + "/" + MAX_LENGTH;
                mCountView.setText(countText);
                // Only exact equality triggers the error look. At 999 or any other length, the
                // normal colour and background return.
                if (s.length() == MAX_LENGTH) {
                    mCountView.setTextColor(0xFFF85267);
                    mEditText.setBackgroundResource(R.drawable.profile_self_intro_edit_error_bg);
                } else {
                    mCountView.setTextColor(getResources().getColor(R.color.profile_info_secondary));
                    mEditText.setBackgroundResource(R.drawable.profile_self_intro_edit_bg);
                }
                if (mCallback != null && !mFrozenNotify) {
                    mCallback.onConfirm();
                }
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The event is sent on every focus gain and never on focus loss.
                    new GTMEventSender.EventBuilder()
                                    .setCategory("Profile")
                                    .setAction("Edit about me")
                                    .setLabel("Edit summary")
                                    .send();

                }
            }
        });
    }

    public void bind(SelfIntroductionInfo selfIntroductionInfo) {
        mSelfIntroductionInfo = selfIntroductionInfo;
        // setText calls afterTextChanged synchronously, so the flag must be raised before the call
        // and lowered after it.
        mFrozenNotify = true;
        mEditText.setText(mSelfIntroductionInfo.getSelfIntroContent());
        mFrozenNotify = false;
    }

    public boolean checkValid() {
        return true;
    }

    public SelfIntroductionInfo getEditedSelfIntroInfo() {
        // Returns null until bind has run.
        if (mSelfIntroductionInfo == null) {
            return null;
        }
        // Cloning leaves the bound entry untouched, so isEdited keeps comparing against the loaded
        // text.
        SelfIntroductionInfo info = mSelfIntroductionInfo.clone();
        info.setSelfIntroContent(mEditText.getText().toString().trim());
        return info;
    }

    public boolean isEdited() {
        // Compares the untrimmed text, so adding only trailing spaces counts as edited even though
        // getEditedSelfIntroInfo trims them away.
        return mSelfIntroductionInfo == null ? false
                : !TextUtils.equals(mSelfIntroductionInfo.getSelfIntroContent(), mEditText.getText());
    }

    public void setEditCallback(EditCallback callback) {
        mCallback = callback;
    }
}
