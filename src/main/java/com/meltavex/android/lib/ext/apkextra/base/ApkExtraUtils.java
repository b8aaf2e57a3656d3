/*
 * Supplies the static helpers used to read the signed extra block of an APK. getCertCrc returns
 * the ZIP CRC recorded for the first signature-block entry it finds under META-INF. readExtraJson
 * runs a ZipCommentExtraReader into a JsonExtraData and returns the parsed JSON. decodeBase64
 * turns standard Base64 into bytes through a lookup table that the static initializer fills once.
 * The reader passes the CRC from getCertCrc into the signature check, so the extra block's
 * signature also covers that certificate's CRC.
 */
package com.meltavex.android.lib.ext.apkextra.base;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class ApkExtraUtils {
    /**
     * Tries the entry names in the order RSA, DSA, EC, ECDSA and uses the first one present. The
     * CRC comes from the entry's metadata, so nothing is inflated. Throws FormatErrorException if
     * none of the four names exists or the CRC is unknown (-1).
     */
    public static long getCertCrc(String apkPath) throws IOException {
        ZipFile file = new ZipFile(apkPath);
        String entryPath = "META-INF/CERT.RSA";
        ZipEntry entry = file.getEntry(entryPath);
        if (entry == null) {
            entry = file.getEntry("META-INF/CERT.DSA");
        }

        if (entry == null) {
            entry = file.getEntry("META-INF/CERT.EC");
        }

        if (entry == null) {
            entry = file.getEntry("META-INF/CERT.ECDSA");
        }

        if (entry == null) {
            throw new FormatErrorException("no cert found in apk");
        } else {
            long crc = entry.getCrc();
            if (-1L == crc) {
                throw new FormatErrorException("apk cert crc error");
            } else {
                return crc;
            }
        }
    }

    /**
     * Returns null when the file is missing or has no marker, because the reader then returns
     * early and never sets the JSON.
     */
    public static JSONObject readExtraJson(String apkPath) throws Exception {
        JsonExtraData extraData = new JsonExtraData();
        (new ZipCommentExtraReader()).readExtra(new File(apkPath), extraData);
        return extraData.getJson();
    }

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
        .toCharArray();
    /**
     * Indexed by character code, with 128 slots. Characters outside the alphabet, including '=',
     * map to 0. A character code of 128 or more throws ArrayIndexOutOfBoundsException.
     */
    private static int[] DECODE_TABLE = new int['\u0080'];

    static {
        for (int i = 0; i < ALPHABET.length; ++i) {
            int code = (int) ALPHABET[i];
            DECODE_TABLE[code] = i;
        }
    }

    /**
     * Each four-character group yields up to three bytes: 6+2 bits, then 4+4 bits, then 2+6 bits.
     * The output size is length*3/4 minus the padding count. For example, 8 characters ending in
     * one '=' give 8*3/4-1 = 5 bytes. The second group stops after two bytes, so the padding
     * character is never decoded. Input length is taken as a multiple of four, and whitespace is
     * not skipped.
     */
    public static byte[] decodeBase64(String encoded) {
        boolean pad2 = encoded.endsWith("==");
        boolean pad1 = pad2 ? true : encoded.endsWith("=");
        int padding = 0;
        if (pad2) {
            padding = 2;
        } else if (pad1) {
            padding = 1;
        }

        int destSize = encoded.length() * 3 / 4 - padding;
        byte[] dest = new byte[destSize];

        for (int idx = 0, i = 0; i < encoded.length();
             i += 4) {
            int src1 = (int) encoded.charAt(i);
            int src2 = (int) encoded.charAt(i + 1);
            int b1 = DECODE_TABLE[src1];
            int b2 = DECODE_TABLE[src2];
            dest[idx] = (byte) ((b1 << 2 | b2 >> 4) & 255);
            ++idx;
            if (idx >= dest.length) {
                break;
            }

            src1 = (int) encoded.charAt(i + 2);
            b1 = DECODE_TABLE[src1];
            dest[idx] = (byte) ((b2 << 4 | b1 >> 2) & 255);
            ++idx;
            if (idx >= dest.length) {
                break;
            }

            src2 = (int) encoded.charAt(i + 3);
            b2 = DECODE_TABLE[src2];
            dest[idx] = (byte) ((b1 << 6 | b2) & 255);
            ++idx;
        }

        return dest;
    }
}
