/*
 * Provides an editable form for a ContactInfo with six TextInputLayout fields: phone, email,
 * Facebook, Twitter, LinkedIn and website. bind copies a ContactInfo into the fields. While it
 * does so, mFrozenNotify keeps the text watchers from calling EditCallback.onConfirm, which
 * otherwise fires after every edit. A Validator checks each field when it loses focus, and
 * checkValid checks them all again in order and focuses the first one that fails.
 * getEditedContactInfo builds the result as a clone of the bound object with trimmed text, and
 * isEdited compares the fields with that bound object.
 */
package com.meltavex.chimesns.android.profile.view;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.PatternsCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.account.TextWatcherListener;
import com.meltavex.chimesns.android.profile.model.ContactInfo;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.ScrollUtils;

public class ContactInfoEditView
extends LinearLayout {
    /**
     * Package-private so ContactInfoEditView_ViewBinding can assign it and the other
     * TextInputLayout fields during ButterKnife.bind; they stay null until then.
     */
    TextInputLayout mEmailInput;
    TextInputLayout mFacebookInput;
    TextInputLayout mLinkedinInput;
    private EditCallback mCallback;
    /**
     * The object last passed to bind. While it is null, getEditedContactInfo returns null and
     * isEdited returns false.
     */
    private ContactInfo mContactInfo;
    private Validator mEmailValidator;
    /**
     * True only while bind fills the fields, so its programmatic setText calls do not reach
     * onConfirm.
     */
    private boolean mFrozenNotify;
    private Validator mPhoneValidator;
    TextInputLayout mPhoneText;
    TextInputLayout mTwitterInput;
    private Validator mUrlValidator;
    TextInputLayout mWebInput;

    public ContactInfoEditView(Context context) {
        this(context, null);
    }

    public ContactInfoEditView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Phone is required. Empty trimmed text gets the empty-phone error, and the text after
        // AccountUtil.stripDashes must be exactly 10 characters long, so both 9 and 11 are
        // rejected. Passing clears any earlier error.
        this.mPhoneValidator = new Validator(){

            @Override
            public final boolean validate(TextInputLayout textInputLayout) {
                String text = textInputLayout.getEditText().getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    textInputLayout.setError(ContactInfoEditView.this.getResources().getString(R.string.profile_phone_empty_error));
                    return false;
                }
                if (AccountUtil.stripDashes(text).length() != 10) {
                    textInputLayout.setError(ContactInfoEditView.this.getResources().getString(R.string.profile_invalid_phone_error));
                    return false;
                }
                textInputLayout.setError(null);
                return true;
            }
        };
        // Email is required as well, with separate messages for empty text and for text that
        // AccountUtil.isValidEmail rejects.
        this.mEmailValidator = new Validator(){

            @Override
            public final boolean validate(TextInputLayout textInputLayout) {
                String text = textInputLayout.getEditText().getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    textInputLayout.setError(ContactInfoEditView.this.getResources().getString(R.string.profile_email_empty_error));
                    return false;
                }
                if (!AccountUtil.isValidEmail(text)) {
                    textInputLayout.setError(ContactInfoEditView.this.getResources().getString(R.string.profile_invalid_email_error));
                    return false;
                }
                textInputLayout.setError(null);
                return true;
            }
        };
        // Shared by all four link fields. Empty text is accepted, since links are optional.
        // Otherwise the whole trimmed text must match PatternsCompat.WEB_URL, because matches() is
        // used rather than find().
        this.mUrlValidator = new Validator(){

            @Override
            public final boolean validate(TextInputLayout textInputLayout) {
                String text = textInputLayout.getEditText().getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    textInputLayout.setError(null);
                    return true;
                }
                if (!PatternsCompat.WEB_URL.matcher(text).matches()) {
                    textInputLayout.setError(ContactInfoEditView.this.getResources().getString(R.string.profile_invalid_website_error));
                    return false;
                }
                textInputLayout.setError(null);
                return true;
            }
        };
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.profile_contact_info_edit_view, this);
        // Binding has to follow the inflate and come before the watcher setup, which dereferences
        // the bound layouts and would throw NullPointerException otherwise.
        ButterKnife.bind(this, this);
        new TextWatcherListener("phone", this.mPhoneText.getEditText());
        this.addPhoneWatcher(this.mPhoneText, this.mPhoneValidator, null);
        this.addTextWatcher(this.mEmailInput, this.mEmailValidator, null);
        // These template URLs are filled into an empty field when it gains focus; email and
        // website get none.
        this.addTextWatcher(this.mFacebookInput, this.mUrlValidator, "https://facebook.com/account_name");
        this.addTextWatcher(this.mTwitterInput, this.mUrlValidator, "https://twitter.com/account_name");
        this.addTextWatcher(this.mLinkedinInput, this.mUrlValidator, "https://linkedin.com/in/account_name");
        this.addTextWatcher(this.mWebInput, this.mUrlValidator, null);
    }

    /**
     * Phone-only variant of addTextWatcher that also rewrites the text into dashed form while
     * typing. A layout without an EditText gets no listeners.
     */
    private void addPhoneWatcher(final TextInputLayout textInputLayout, final Validator validator, final String defaultText) {
        final EditText editText = textInputLayout.getEditText();
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher(){

            // Fires after each change, including the reformatting below, but only when a callback
            // is set and bind is not running.
            public void afterTextChanged(Editable editable) {
                if (ContactInfoEditView.this.mCallback != null) {
                    if (ContactInfoEditView.this.mFrozenNotify) {
                        return;
                    }
                    ContactInfoEditView.this.mCallback.onConfirm();
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence != null) {
                    if (charSequence.length() == 0) {
                        return;
                    }
                    // Reformat the input as XXX-XXX-XXXX, keeping dashes only at positions 3 and 7
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int index = 0; index < charSequence.length(); ++index) {
                        // Input positions 3 and 7 may keep a dash; a dash anywhere else is
                        // dropped. After each appended character, if the length is 4 or 8 and the
                        // last character is not a dash, a dash is inserted before that character.
                        // Tracing 5551234: at 5551 a dash goes in to give 555-1, and at 555-1234
                        // another gives 555-123-4.
                        if (index != 3 && index != 7 && charSequence.charAt(index) == '-') continue;
                        stringBuilder.append(charSequence.charAt(index));
                        if (stringBuilder.length() != 4 && stringBuilder.length() != 8 || stringBuilder.charAt(stringBuilder.length() - 1) == '-') continue;
                        stringBuilder.insert(stringBuilder.length() - 1, '-');
                    }
                    // setText re-enters this watcher, so this comparison is what stops the
                    // recursion: the second pass rebuilds the same string and makes no change.
                    if (!stringBuilder.toString().equals(charSequence.toString())) {
                        editText.setText(stringBuilder.toString());
                        if (editText instanceof EditText) {
                            // The cursor is put at the end of the rewritten text, so the user
                            // keeps typing after the last digit.
                            editText.setSelection(editText.getText().length());
                            return;
                        }
                    }
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus validates the field so its error shows right away. Gaining focus
                // fills the template and logs an analytics event.
                if (!hasFocus) {
                    if (validator != null) {
                        validator.validate(textInputLayout);
                    }
                } else {
                    // The constructor wires the phone field with a null default text, so this
                    // branch does not run for it.
                    if (!TextUtils.isEmpty(defaultText) && editText.getText().length() == 0) {
                        editText.post(new Runnable(){

                            @Override
                            public void run() {
                                editText.setText(defaultText);
                                int selectionStart = TextUtils.lastIndexOf(editText.getText(), '/') + 1;
                                editText.setSelection(selectionStart, editText.getText().length());
                            }
                        });
                    }
                    new GTMEventSender.EventBuilder().setCategory("Profile").setAction("Edit about me").setLabel("Edit phone").send();
                }
            }

        });
    }

    /**
     * Same wiring as addPhoneWatcher but with no reformatting. The analytics label is chosen from
     * the id of the focused EditText.
     */
    private void addTextWatcher(final TextInputLayout textInputLayout, final Validator validator, final String defaultText) {
        final EditText editText = textInputLayout.getEditText();
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher(){

            public void afterTextChanged(Editable editable) {
                if (ContactInfoEditView.this.mCallback != null) {
                    if (ContactInfoEditView.this.mFrozenNotify) {
                        return;
                    }
                    ContactInfoEditView.this.mCallback.onConfirm();
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            public void onFocusChange(View view, boolean hasFocus) {
                // Stays empty when the focused view's id matches none of the cases below, and the
                // event is still sent.
                String label = "";
                if (!hasFocus) {
                    if (validator != null) {
                        validator.validate(textInputLayout);
                    }
                } else {
                    if (!TextUtils.isEmpty(defaultText) && editText.getText().length() == 0) {
                        editText.post(new Runnable(){

                            @Override
                            public void run() {
                                editText.setText(defaultText);
                                int selectionStart = TextUtils.lastIndexOf(editText.getText(), '/') + 1;
                                editText.setSelection(selectionStart, editText.getText().length());
                            }
                        });
                    }
                    switch (view.getId()) {
                        case R.id.email: {
                            label = "Edit email";
                            break;
                        }
                        case R.id.linkedin: {
                            label = "Edit linkedin";
                            break;
                        }
                        case R.id.website: {
                            label = "Edit website";
                            break;
                        }
                        case R.id.facebook: {
                            label = "Edit facebook";
                            break;
                        }
                        case R.id.twitter: {
                            label = "Edit twitter";
                        }
                    }
                    new GTMEventSender.EventBuilder().setCategory("Profile").setAction("Edit about me").setLabel(label).send();
                }
            }

        });
    }

    /**
     * The field is always focused and the keyboard shown. The scroll is skipped only when a
     * callback is set and its isValid returns false.
     */
    private void focusAndScroll(final TextInputLayout textInputLayout) {
        textInputLayout.getEditText().requestFocus();
        KeyboardUtil.showKeyboard(textInputLayout.getEditText());
        EditCallback editCallback = this.mCallback;
        if (editCallback != null) {
            if (!editCallback.isValid()) {
                return;
            }
        }
        // Posted rather than run at once, so the scroll happens after the pending focus and
        // keyboard work.
        textInputLayout.post(new Runnable(){

            @Override
            public void run() {
                ScrollUtils.scrollToView(textInputLayout);
            }
        });
    }

    /**
     * The setText calls still run the watchers, so the phone number is reformatted into dashed
     * form. onConfirm is held back by mFrozenNotify until all six fields are filled.
     */
    public void bind(ContactInfo contactInfo) {
        this.mContactInfo = contactInfo;
        this.mFrozenNotify = true;
        this.mPhoneText.getEditText().setText(contactInfo.getPhone());
        this.mEmailInput.getEditText().setText(contactInfo.getEmail());
        this.mFacebookInput.getEditText().setText(contactInfo.getFacebook());
        this.mTwitterInput.getEditText().setText(contactInfo.getTwitter());
        this.mLinkedinInput.getEditText().setText(contactInfo.getLinkedIn());
        this.mWebInput.getEditText().setText(contactInfo.getWebSite());
        this.mFrozenNotify = false;
    }

    /**
     * Fields are checked in the order phone, email, Facebook, Twitter, LinkedIn, website, and the
     * method stops at the first failure. Later fields keep their previous error state until a
     * later call reaches them.
     */
    public boolean checkValid() {
        if (!this.mPhoneValidator.validate(this.mPhoneText)) {
            this.focusAndScroll(this.mPhoneText);
            return false;
        }
        if (!this.mEmailValidator.validate(this.mEmailInput)) {
            this.focusAndScroll(this.mEmailInput);
            return false;
        }
        if (!this.mUrlValidator.validate(this.mFacebookInput)) {
            this.focusAndScroll(this.mFacebookInput);
            return false;
        }
        if (!this.mUrlValidator.validate(this.mTwitterInput)) {
            this.focusAndScroll(this.mTwitterInput);
            return false;
        }
        if (!this.mUrlValidator.validate(this.mLinkedinInput)) {
            this.focusAndScroll(this.mLinkedinInput);
            return false;
        }
        if (!this.mUrlValidator.validate(this.mWebInput)) {
            this.focusAndScroll(this.mWebInput);
            return false;
        }
        return true;
    }

    /**
     * Works on a clone so the bound object stays the baseline for isEdited. Every value is
     * trimmed, and the phone is stored after AccountUtil.stripDashes, without the formatting.
     */
    public ContactInfo getEditedContactInfo() {
        if (this.mContactInfo == null) {
            return null;
        }
        ContactInfo contactInfo = this.mContactInfo.clone();
        contactInfo.setPhone(AccountUtil.stripDashes(this.mPhoneText.getEditText().getText().toString().trim()));
        contactInfo.setEmail(this.mEmailInput.getEditText().getText().toString().trim());
        contactInfo.setFacebook(this.mFacebookInput.getEditText().getText().toString().trim());
        contactInfo.setTwitter(this.mTwitterInput.getEditText().getText().toString().trim());
        contactInfo.setLinkedIn(this.mLinkedinInput.getEditText().getText().toString().trim());
        contactInfo.setWebSite(this.mWebInput.getEditText().getText().toString().trim());
        return contactInfo;
    }

    public boolean isEdited() {
        if (this.mContactInfo == null) {
            return false;
        }
        // The phone is compared after AccountUtil.stripDashes, so the dashes added by the watcher
        // do not by themselves count as an edit. The other fields are compared untrimmed, so added
        // surrounding spaces do count.
        return !TextUtils.equals(this.mContactInfo.getPhone(), AccountUtil.stripDashes(this.mPhoneText.getEditText().getText().toString())) || !TextUtils.equals(this.mContactInfo.getEmail(), this.mEmailInput.getEditText().getText()) || !TextUtils.equals(this.mContactInfo.getFacebook(), this.mFacebookInput.getEditText().getText()) || !TextUtils.equals(this.mContactInfo.getTwitter(), this.mTwitterInput.getEditText().getText()) || !TextUtils.equals(this.mContactInfo.getLinkedIn(), this.mLinkedinInput.getEditText().getText()) || !TextUtils.equals(this.mContactInfo.getWebSite(), this.mWebInput.getEditText().getText());
    }

    /**
     * May be null; every use of mCallback checks for that first.
     */
    public void setEditCallback(EditCallback editCallback) {
        this.mCallback = editCallback;
    }

    /**
     * validate sets or clears the layout's error text as a side effect and returns whether the
     * field passed.
     */
    static interface Validator {
        public boolean validate(TextInputLayout inputLayout);
    }

}
