package com.meltavex.chimesns.android.utils;

/**
 * Declares no members and, being final, cannot be subclassed.
 */
public final class PreferenceHelper {

}
