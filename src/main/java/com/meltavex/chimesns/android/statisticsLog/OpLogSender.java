/*
 * Turns op-log items into one upload string and signs it. serializeItems writes each item's
 * escaped name, category, subject and detail. sign hashes that exact payload with the request
 * secret appended. duration and timeMillis are not written.
 */
package com.meltavex.chimesns.android.statisticsLog;

import com.meltavex.chimesns.android.service.HttpServiceConfig;
import com.meltavex.chimesns.android.utils.Md5;

import java.util.Collection;

public class OpLogSender {

    OpLogSender() {
    }

    static String sign(String str) {
        // The MD5 is taken over the data followed by the secret, so the signed string must be the
        // one uploaded, byte for byte.
        return Md5.getMd5(str + HttpServiceConfig.requestSecret);
    }

    /**
     * Joins the items with '.', each item's fields separated by '|'.
     */
    static String serializeItems(Collection<OpLogItem> items) {
        // 25 characters per item is only a starting capacity; the builder grows past it as needed.
        StringBuilder builder = new StringBuilder(items.size() * 25);
        for (OpLogItem item : items) {
            // '.' goes before every item except the first. Example: an item named n1 with no other
            // fields, followed by n2|c|s|d, gives "n1|||.n2|c|s|d".
            if (builder.length() > 0) {
                builder.append('.');
            }
            builder.append(new StringBuilder(8).append(OpLogItem.escapeField(item.name)).append('|')
                    .append(OpLogItem.escapeField(item.category)).append('|')
                    .append(OpLogItem.escapeField(item.subject)).append('|')
                    .append(OpLogItem.escapeField(item.detail)).toString());
        }
        return builder.toString();
    }
}
