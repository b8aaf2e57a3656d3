/*
 * Hashes the string's UTF-8 bytes with MD5 and writes the 16-byte digest out as hex; getMd5 only
 * forwards to toMd5.
 */
package com.meltavex.chimesns.android.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a string's UTF-8 bytes, as 32 lower-case hex digits. */
public class Md5 {

    public static String toMd5(String s) {
        try {
            // s must not be null, since getBytes is called on it directly.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first; the 0xf masks drop the sign
                // extension that >> gives a negative byte, so 0xA3 yields "a" then "3".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both checked exceptions are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String getMd5(String s) {
        return toMd5(s);
    }
}
