/*
 * Builds and sends the contact API calls through HttpService's request builder. Each method sets
 * the API method name and callback, adds its parameters, builds the request and executes it at
 * once. synchronize and getFriends share encryptContacts, which packs the device model and each
 * contact's name, phones and emails into JSON and encrypts that text with the session key held in
 * HttpServiceConfig. getFriends, addFollowWhole and quasiFriendRequest return the executed
 * request, while synchronize returns nothing.
 */
package com.meltavex.chimesns.android.contact;

import android.os.Build;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.service.HttpServiceConfig;
import com.meltavex.chimesns.android.utils.CryptUtil;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;

public class ContactHttpService {

    /**
     * 上传通讯录
     */
    public static void synchronize(Contact[] contacts, INetResponse callback, int htf) {
        // The server's reply goes to callback, and need_result is always sent as 1.
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "contact.synchronize";
        builder.callback = callback;
        String encryptcontacts = null;
        // With a null or empty array, data stays null and nothing is encrypted.
        if (contacts != null && contacts.length != 0) {
            encryptcontacts = encryptContacts(contacts, HttpServiceConfig.sessionKey);
        }
        INetRequest request = builder
                .addStringParam("data", encryptcontacts)
                .addLongParam("need_result", 1L)
                .addStringParam("format", "json")
                .addLongParam("htf", htf)
                .addStringParam("misc", Methods.getNetworkStatusString(RenrenApplication.getContext()).intern())
                .build();
        request.execute(false);
    }

    public static INetRequest getFriends(Contact[] contacts, int page,
                                         int infoMode, String code, int addFriendAddCount,
                                         INetResponse callback, int htfInfo) {
        // Requests one page of friends matching the uploaded contacts, 50 per page.
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "contact.getFriends";
        builder.callback = callback;
        builder.skipSession = false;
        String encryptcontacts = null;
        if (contacts != null && contacts.length != 0) {
            encryptcontacts = encryptContacts(contacts, HttpServiceConfig.sessionKey);
        }

        // Unlike synchronize, htf is fixed at 10100 here; the caller's htfInfo goes out as
        // friend_type_switch, addFriendAddCount as photo_count and code as phone_number.
        INetRequest request = builder.addStringParam("data", encryptcontacts)
                .addStringParam("format", "json")
                .addLongParam("page", page)
                .addLongParam("page_size", 50L)
                .addLongParam("info_mode", infoMode)
                .addStringParam("phone_number", code)
                .addLongParam("photo_count", addFriendAddCount)
                .addLongParam("htf", 10100L)
                .addLongParam("friend_type_switch", htfInfo)
                .build();
        request.execute(false);
        // The request has already been executed; it is returned so the caller keeps a handle on
        // it.
        return request;
    }

    public static INetRequest addFollowWhole(INetResponse callback, String addfollowfrom) {
        // Sends only the addfollowfrom value; the server's reply goes to callback.
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "contact.addFollowWhole";
        builder.callback = callback;
        builder.skipSession = false;
        INetRequest request = builder
                .addStringParam("addfollowfrom", addfollowfrom)
                .build();
        request.execute(false);
        return request;
    }


    public static INetRequest quasiFriendRequest(String phone) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "contact.quasiFriendRequest";
        // No callback is set, so no code here receives the server's reply.
        builder.callback = null;
        builder.skipSession = false;
        INetRequest request = builder
                .addStringParam("phone_number", phone)
                .addStringParam("format", "json")
                .build();
        request.execute(false);
        return request;
    }

    private static String encryptContacts(Contact[] contacts, String sessionKey) {
        // Produces the text {mobile_type, contacts:[...]} and encrypts it with sessionKey through
        // CryptUtil.encrypt.
        JsonObject object = new JsonObject();

        object.putString("mobile_type", android.os.Build.MODEL);

        JsonArray array = new JsonArray();
        object.put("contacts", array);
        for (Contact contact : contacts) {
            // Contacts with a negative serial number are left out, so input made only of such
            // contacts still sends an empty contacts array.
            if (contact.getSerialNumber() >= 0) {
                array.add(toContactJson(contact));
            }
        }
        return CryptUtil.encrypt(object.toJsonString(), sessionKey);
    }

    private static JsonObject toContactJson(Contact contact) {
        JsonObject obj = new JsonObject();
        // The serial number is sent as a string, not as a number.
        obj.putString("serial_number", String.valueOf(contact.getSerialNumber()));
        String name = contact.getFullName();
        // A non-empty full name takes the place of first and last name; the two parts are sent
        // only when the full name is null or empty.
        if (!TextUtils.isEmpty(name)) {
            obj.putString("full_name", name);
        } else {
            obj.putString("first_name", contact.getFirstName());
            obj.putString("last_name", contact.getLastName());
        }
        ArrayList<Contact.Phone> phones = contact.getPhones();
        JsonArray array = new JsonArray();
        // Each phone becomes an object with phone_number and phone_label.
        for (Contact.Phone p : phones) {
            JsonObject phoneObj = new JsonObject();
            phoneObj.putString("phone_number", p.getNumber());
            phoneObj.putString("phone_label", p.getLabel());
            array.add(phoneObj);
        }
        // With no phones the phones key is left out entirely instead of sending an empty array.
        if (array.list.size() > 0) {
            obj.put("phones", array);
        }
        ArrayList<Contact.EMail> emails = contact.getEMails();
        // A fresh array is needed, or the emails would be added to the phones array already
        // attached.
        array = new JsonArray();
        for (Contact.EMail e : emails) {
            JsonObject mailObj = new JsonObject();
            mailObj.putString("email", e.getAddress());
            mailObj.putString("email_label", e.getLabel());
            array.add(mailObj);
        }
        // Likewise the emails key appears only when the contact has at least one address.
        if (array.list.size() > 0) {
            obj.put("emails", array);
        }
        return obj;
    }
}
