// Stand-in for Firebase Messaging (com.google.firebase.messaging; served only AndroidX-era): the
// service that push messages and new tokens would reach. No push service is here, so nothing
// calls it; a subclass handles what it gets.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
