package com.meltavex.chimesns.android.utils;

/**
 * Declares no members; the private constructor blocks outside instantiation.
 */
public class PhotoBitmapUtils {

    private PhotoBitmapUtils() {

    }

}
