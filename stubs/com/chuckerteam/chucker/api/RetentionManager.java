// Stand-in for Chucker (com.chuckerteam.chucker, served only for AndroidX): how long recorded HTTP
// calls would be kept.
package com.chuckerteam.chucker.api;

public class RetentionManager {
    public enum Period {
        ONE_HOUR, ONE_DAY, ONE_WEEK, FOREVER
    }
}
