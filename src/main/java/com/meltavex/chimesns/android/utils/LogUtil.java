/*
 * Holds only a public, mutable static level and cannot be instantiated.
 */
package com.meltavex.chimesns.android.utils;

/**
 * 日志输出
 */
public final class LogUtil {
    public static int level = 2;

    private LogUtil() {}
}
