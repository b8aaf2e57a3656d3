/*
 * Response handler for a network request that logs the returned JSON at debug level and does
 * nothing else with the response.
 */
package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

 final class ChatMessageModel$2 extends INetResponse {

     @Override
     public void onValue(INetRequest req, JsonValue response) {
         Methods.logDebugWithTag((Object) null, response.toJsonString());
         new StringBuilder("json ").append(response.toJsonString());
     }
 }
