/*
 * Common marker type for input checkers; it declares no methods.
 */
package com.meltavex.chimesns.android.utils.inputchecker;

public interface InputChecker {
}
