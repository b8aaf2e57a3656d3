/*
 * Applies a selected debug server address. MCS replaces the HTTP API base URL, while TALK parses a
 * three-part address and restarts the message connection only when that address changed.
 */
package com.meltavex.chimesns.android.debug.server;

import android.text.TextUtils;

import com.meltavex.chimesns.android.service.HttpServiceConfig;
import com.meltavex.chimesns.android.talk.messagecenter.ConnectionManager;
import com.meltavex.chimesns.android.talk.utils.Config;

public enum DebugServerUpdater {
    MCS {
        @Override
        public final void update(String str) {
            // The address is stored as given, with no format check.
            HttpServiceConfig.apiBaseUrl = str;
        }
    },
    TALK {
        // Address format: host,httpPort,socketPort
        @Override
        public final void update(String str) {
            boolean changed;
            String[] split = str.split(",");
            // An address with fewer than three parts, such as "h,80", is ignored. Any parts after
            // the third are not used.
            if (split == null || split.length < 3) {
                return;
            }
            String host = split[0];
            // A non-numeric port makes Integer.valueOf throw NumberFormatException out of update.
            int intValue = Integer.valueOf(split[1]).intValue();
            int intValue2 = Integer.valueOf(split[2]).intValue();
            if (Config.host.equals(host) && Config.httpPort == intValue && Config.socketPort == intValue2) {
                changed = false;
            } else {
                changed = true;
            }
            // Reconnects only for a non-empty host and a different address. For example, "h,80,81"
            // against a current h/80/81 does nothing, while "h,80,82" stops and restarts the
            // connection.
            if (TextUtils.isEmpty(host) || !changed) {
                return;
            }
            Config.setAddress(host, intValue, intValue2);
            ConnectionManager.stopConnection();
            ConnectionManager.startConnection();
        }
    };

    private static final String TAG = "DebugServerUpdater";

    public abstract void update(String str);
}
