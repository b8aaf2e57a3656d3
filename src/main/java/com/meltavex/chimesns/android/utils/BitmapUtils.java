/*
 * Declares an empty class with no fields or methods.
 */
package com.meltavex.chimesns.android.utils;

public class BitmapUtils {
}
