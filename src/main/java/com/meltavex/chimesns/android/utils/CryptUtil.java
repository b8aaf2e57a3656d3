/*
 * Encodes a string with a key: its UTF-8 bytes are gzipped, XORed against the MD5 string of the
 * key from a random start index, Base64-encoded, and prefixed with the MD5 of that Base64 text
 * joined with the key.
 */
package com.meltavex.chimesns.android.utils;

import com.meltavex.chimesns.android.framework.utils.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

public class CryptUtil {

    /**
     * @param content
     *            需要加密的内容
     * @param nkey
     *            加密的key
     */
    public static String encrypt(String content, String nkey) {
        // Null content or key gives null, and so does any exception caught below.
        if (content == null || nkey == null) {
            return null;
        }
        String result = null;
        try {
            byte[] contentBytes = content.getBytes("UTF-8");
            byte[] gzContentBytes = null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzout = new GZIPOutputStream(out);
            gzout.write(contentBytes);

            // finish writes the gzip trailer, so it must run before toByteArray reads the buffer.
            gzout.finish();
            gzout.close();
            gzContentBytes = out.toByteArray();
            out.close();
            String cwithk = xorEncode(gzContentBytes, nkey);
            String md5 = Md5.toMd5(cwithk + nkey);
            result = (md5 + cwithk);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    private static String encodeBase64(byte[] bytes) {
        bytes = Base64.encode(bytes);
        String result = null;
        try {
            result = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 异或算法加密
     * 
     * @param sourceByte
     *            源字节
     * @param key
     *            加密的key
     * @return base64之后的字符串
     */
    private static String xorEncode(byte[] sourceByte, String key) {
        if (sourceByte == null || key == null) {
            return null;
        }
        int randomNumberMaxBit = 1;
        byte offset;
        byte[] destBytes = null;
        try {
            Random ran = new Random();
            // nextInt() >>> 1 is never negative, and with randomNumberMaxBit 1 the modulus is 10,
            // so the offset is 0 to 9.
            offset = (byte) (((ran.nextInt()) >>> 1) % (randomNumberMaxBit * 10));
            byte[] md5 = Md5.toMd5(key).getBytes("UTF-8");
            destBytes = new byte[sourceByte.length + 1];
            // The offset is stored as the first output byte, so the start index into the key bytes
            // travels with the data.
            destBytes[0] = offset;
            int mindex = offset;
            for (int i = 0; i < sourceByte.length; i++) {
                // Wraps the key index: with a 32-byte md5 and offset 7, source bytes 0 to 24 use
                // md5[7..31] and byte 25 uses md5[0].
                if (mindex == md5.length) {
                    mindex = 0;
                }
                destBytes[i + 1] = (byte) (md5[mindex++] ^ sourceByte[i]);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return encodeBase64(destBytes);
    }

}
