/*
 * Holds the talk server address, the HTTP URLs built from it, and the debug switch the logging
 * helpers read. setAddress is the only place that rewrites the host, the ports and both URL pairs.
 * The default URLs always target the server itself, while talkUrl and sendUrl point at the carrier
 * proxy when the mobile network is a WAP connection. The static block reruns setAddress on the
 * initial values, so loading this class already queries the connectivity service.
 */
package com.meltavex.chimesns.android.talk.utils;

import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

public final class Config {
    public static String host = "talk.chat.example";
    public static int socketPort = 25553;
    public static int httpPort = 80;
    public static int version = 1;

    public static boolean proxyEnabled = false;

    public static String sendUrl = "http://" + host + ":" + httpPort + "/send";
    public static String talkUrl = "http://" + host + ":" + httpPort + "/talk";

    public static String defaultHost = host;
    public static String defaultSendUrl = sendUrl;
    public static String defaultTalkUrl = talkUrl;

    static {
        // Runs after the field initializers above, so the URLs are rebuilt with the proxy check
        // applied.
        applyDefaults();
    }

    public static void applyDefaults() {
        setAddress(host, httpPort, socketPort);
    }

    public static void setAddress(String h, int p, int sp) {
        host = h;
        httpPort = p;
        socketPort = sp;

        defaultHost = h;
        defaultTalkUrl = "http://" + host + ":" + httpPort + "/talk";
        defaultSendUrl = "http://" + host + ":" + httpPort + "/send";
        
        // Carrier WAP connections have to go through the operator's HTTP proxy
        NetworkInfo info = SystemService.getConnectivityManager().getNetworkInfo(0);
        // Network type 0 is the mobile network; a null result means there is no such network and
        // takes the direct branch.
        if (info != null && ("cmwap".equalsIgnoreCase(info.getExtraInfo()) || "3gwap".equalsIgnoreCase(info.getExtraInfo()) || "uniwap".equalsIgnoreCase(info.getExtraInfo()))) {
            String proxyHost = Proxy.getDefaultHost();  
            int proxyPort = Proxy.getDefaultPort();
            
            String url = "http://" + (TextUtils.isEmpty(proxyHost) ? "10.0.0.172" : proxyHost) + ":" + (proxyPort < 0 ? 80 : proxyPort);
            talkUrl = url + "/talk";
            sendUrl = url + "/send";
            proxyEnabled = true;
        } else {
            talkUrl = defaultTalkUrl;
            sendUrl = defaultSendUrl;
            proxyEnabled = false;
        }
    }

    private static boolean debug = false;

    public static void setDebug(boolean b) {
        debug = b;
    }

    public static boolean getDebug() {
        return debug;
    }
}
