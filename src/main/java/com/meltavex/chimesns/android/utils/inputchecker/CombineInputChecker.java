package com.meltavex.chimesns.android.utils.inputchecker;

/**
 * 组合各 检查器
 */

public class CombineInputChecker implements InputChecker {
}
