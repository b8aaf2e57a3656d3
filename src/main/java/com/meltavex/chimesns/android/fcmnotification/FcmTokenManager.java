/*
 * Registers the stored Firebase messaging token with the account backend. The enum's single
 * constant acts as a singleton; addToken reads the token saved under fcm_token, sends it through
 * AccountHttpService.addPushToken, and does nothing when none is stored.
 */
package com.meltavex.chimesns.android.fcmnotification;

import android.text.TextUtils;

import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;

public enum FcmTokenManager {

  INSTANCE;
  private static final String TAG = "FcmTokenManager";


  public final void addToken() {
    String token = SharedPrefHelper.getString3("fcm_token");
    if (!TextUtils.isEmpty(token)) {
      INetResponse netResponse = new INetResponse() {
        @Override
        public void onValue(INetRequest request, JsonValue response) {
          // The response is cast to JsonObject before the success check, so it must be a JSON
          // object.
          JsonObject json = (JsonObject) response;
          if (Methods.isResponseSuccessDefault(json)) {
            json.getString("result");
          }

        }
      };
      AccountHttpService.addPushToken(token, netResponse);
    }

  }

}
