/*
 * Both methods hand straight to android.util.Base64 with NO_WRAP, so encoded output is one
 * unbroken line; bad input to decode raises IllegalArgumentException from that class.
 */
package com.meltavex.chimesns.android.framework.utils;

/** Standard Base64 (with padding, no line breaks) over byte arrays. */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
