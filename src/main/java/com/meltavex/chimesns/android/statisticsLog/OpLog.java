package com.meltavex.chimesns.android.statisticsLog;

import com.meltavex.chimesns.android.service.ServiceProvider;

import java.util.Collections;

/**
 * Reports an operation to the server's op log (phoneclient/opLog): the item is serialized, signed
 * with the request secret and uploaded.
 */
public final class OpLog {

    public static void report(String name) {
        String data = OpLogSender.serializeItems(Collections.singletonList(new OpLogItem(name)));
        ServiceProvider.uploadOpLog(data, OpLogSender.sign(data));
    }
}
