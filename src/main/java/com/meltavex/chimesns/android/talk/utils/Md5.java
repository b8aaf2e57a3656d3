/*
 * Turns a string into the lowercase hex MD5 digest of its UTF-8 bytes, and returns null for null
 * input or when encoding or hashing fails.
 */
package com.meltavex.chimesns.android.talk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5 {

    public static String md5(String data) {
        if(data != null){
            try {
                return toHexDigest(data.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private synchronized static String toHexDigest(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives 0..255 and the OR forces eight hex digits, so the last two are
                // kept with their leading zero: byte 0x0A becomes "ffffff0a", which is appended as
                // "0a", and 16 bytes give 32 characters.
                String hex = Integer.toHexString(0xFF & b | 0xFFFFFF00);
                builder.append(hex.substring(6));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}
