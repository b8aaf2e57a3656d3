/*
 * Marker type for the callback object handed to input checkers; it declares no methods.
 */
package com.meltavex.chimesns.android.utils.inputchecker;

public interface InputCheckCallback {
}
