// Stand-in for Firebase Messaging (com.google.firebase.messaging; served only AndroidX-era): a push
// message and its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The message's key/value data. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Keeps every String entry, unlike the library, which drops reserved keys such as
            // from.
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
