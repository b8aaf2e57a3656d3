/*
 * Holds one static init hook that does nothing, so calling it has no effect.
 */
package com.meltavex.chimesns.android.chat.exception;

public final class CLog {

	// Intentionally does nothing.
	public static void init() {
	}
}
