// Stand-in for Chucker (com.chuckerteam.chucker, served only for AndroidX): the debug HTTP call
// recorder; keeps nothing.
package com.chuckerteam.chucker.api;

import android.content.Context;

public class ChuckerCollector {
    public ChuckerCollector(Context context, RetentionManager.Period retentionPeriod) {
    }
}
