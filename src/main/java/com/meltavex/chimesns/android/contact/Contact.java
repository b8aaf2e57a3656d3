package com.meltavex.chimesns.android.contact;

import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.util.ArrayList;

/**
 * One entry of the phone's address book, as ContactManager reads it and ContactHttpService uploads
 * it: the contact id (serial number), the names, phone numbers and e-mail addresses.
 */
public class Contact {

    private long serialNumber;
    String firstName;
    String lastName;
    String fullName;
    private final ArrayList<Phone> phones = new ArrayList<Phone>();
    private final ArrayList<EMail> emails = new ArrayList<EMail>();

    /**
     * The answer to uploading the address book. The server keeps the match of contacts to users;
     * nothing of it is stored on the phone.
     */
    public static void parseContacts(JsonObject result) {
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void addPhone(String number, String label, int type) {
        phones.add(new Phone(number, label, type));
    }

    public void addEMail(String address, String label, int type) {
        emails.add(new EMail(address, label, type));
    }

    public ArrayList<Phone> getPhones() {
        return phones;
    }

    public ArrayList<EMail> getEMails() {
        return emails;
    }

    public static class Phone {
        private final String number;
        private final String label;
        private final int type;

        Phone(String number, String label, int type) {
            this.number = number;
            this.label = label;
            this.type = type;
        }

        public String getNumber() {
            return number;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class EMail {
        private final String address;
        private final String label;
        private final int type;

        EMail(String address, String label, int type) {
            this.address = address;
            this.label = label;
            this.type = type;
        }

        public String getAddress() {
            return address;
        }

        public String getLabel() {
            return label;
        }
    }
}
