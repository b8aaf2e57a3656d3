/*
 * Listens for the talk config broadcast and acts only when it carries a non-empty host and at
 * least one of the host, HTTP port or socket port differs from Config; it then stores the new
 * address and restarts the connection.
 */
package com.meltavex.chimesns.android.talk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.messagecenter.ConnectionManager;

public class OnTalkAdressChangeReceiver extends BroadcastReceiver {
	public static final String TALK_CONFIG_BRAODCAST_ACTION = "com.meltavex.chimesns.android.talk.TALK_CONFIG_ACTION";
	
	public static enum KEY{
		TALK_HOST,
		TALK_HTTP_PORT,
		TALK_SOCKET_PORT
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(TALK_CONFIG_BRAODCAST_ACTION.equals(intent.getAction())){
			Bundle extras = intent.getExtras();
			String host = extras.getString(KEY.TALK_HOST.name());
			// Missing port extras read as 0 and are compared and stored like any other value.
			int httpPort = extras.getInt(KEY.TALK_HTTP_PORT.name());
			int socketPort = extras.getInt(KEY.TALK_SOCKET_PORT.name());
			boolean different = true;
			if(Config.host.equals(host) && Config.httpPort == httpPort && Config.socketPort == socketPort){
				different = false;
			}
			if(!TextUtils.isEmpty(host) && different){
				//restart talk 
				Config.setAddress(host, httpPort, socketPort);
				ConnectionManager.stopConnection();
				ConnectionManager.startConnection();
				
			}
		}
	}

}
