package com.meltavex.chimesns.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.Methods;

/**
 * Answers the talk module's QUERY_UNKOWN_USER broadcast (extra "uids", joined by "|"): asks the
 * backend for each user's name and head and stores them in the chat contact.
 */
public class QueryUnknownUserReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String uids = intent.getStringExtra("uids");
        if (TextUtils.isEmpty(uids)) {
            return;
        }
        for (final String uid : uids.split("\\|")) {
            if (TextUtils.isEmpty(uid)) {
                continue;
            }
            FriendHttpService.getBySpecificIdRequest(uid, new INetResponse() {
                @Override
                public void onValue(INetRequest request, JsonValue value) {
                    if (!(value instanceof JsonObject) || !Methods.isResponseSuccessDefault((JsonObject) value)) {
                        return;
                    }
                    final JsonObject user = (JsonObject) value;
                    DBEvent.sendDbRequest(new SampleDBUIRequest() {
                        @Override
                        public void runDbOperation() {
                            Contact.getContact(uid, user.getString("user_name"), user.getString("head_url"));
                            Session.reloadContact();
                        }
                    });
                }
            }).execute(false);
        }
    }
}
