package com.meltavex.chimesns.android.statisticsLog;

/**
 * Final and empty; it defines no state or behaviour.
 */
public final class OpLog {
}
