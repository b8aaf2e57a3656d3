/*
 * Wraps an updated ContactInfo; the field is public and not final, so receivers may replace it.
 */
package com.meltavex.chimesns.android.profile.event;

import com.meltavex.chimesns.android.profile.model.ContactInfo;

public class ContactInfoUpdateEvent {
    public ContactInfo contactInfo;

    public ContactInfoUpdateEvent(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }
}
