/*
 * Fetches an RSA public key once, parsing its exponent, modulus and key ID from the first response
 * line into static fields, and encrypts text with that key into a lowercase hex string.
 * loadEncryptKey fills the fields on a background thread and returns at once, so encrypt works
 * only after that thread has finished; getKeyId exposes the ID that goes with the key.
 */
package com.meltavex.chimesns.android.framework.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public final class RSA
{
    /** Where the public key is fetched from (settable, e.g. to a local server). */
    public static String keyUrl = "https://login.service.example/ajax/getEncryptKey";

    public static String publicExponent;
    public static String modulus;
    public static String keyId;
    public static int keyFlag;
    private static String rawKeyResponse;

    /**
     * 接受明文，返回RSA加密后的密码
     */
    public static String encrypt(String plainText)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA");
        // Building the key throws while the key fields are still null.
        cipher.init(Cipher.ENCRYPT_MODE, buildPublicKey(modulus, publicExponent));
        // getBytes() uses the platform default charset, so the ciphertext depends on how the
        // device encodes the text.
        byte[] encrypted = cipher.doFinal(plainText.getBytes());
        StringBuffer hexBuffer = new StringBuffer();
        // 转为两位一组的十六进制字符串
        for (int i = 0; i < encrypted.length; i++)
        {
            // Adding 256 forces three hex digits and substring(1) drops the leading 1, keeping
            // two: byte 0x0A gives 266, "10a", then "0a"; byte -1 masks to 255, gives 511, "1ff",
            // then "ff".
            String str = Integer.toString((0xFF & encrypted[i]) + 256, 16).substring(1);
            hexBuffer.append(str);
        }
        return hexBuffer.toString();
    }

    /**
     * 根据公钥mod，exp动态生成RSAPublicKey，并返回
     */
    private static RSAPublicKey buildPublicKey(String modstr, String expstr)
            throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        // Both parts are parsed as base-16 text, so the server must send them in hex.
        BigInteger mod = new BigInteger(modstr, 16);
        BigInteger exp = new BigInteger(expstr, 16);
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(mod, exp);
        try {
            return (RSAPublicKey) factory.generatePublic(keySpec);
        } catch (InvalidKeySpecException e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String getKeyId() {
            return keyId;
    }


    public static void loadEncryptKey() {
        // Once keyId holds a value, later calls return without fetching again; a fetch that fails
        // before keyId is assigned leaves it empty, so the next call retries.
        if (!TextUtils.isEmpty(RSA.keyId))
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {


                try
                {
                    URL url = new URL(keyUrl);

                    InputStream is = url.openStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is, "GB2312"));
                    String line = br.readLine();
                    br.close();
                    rawKeyResponse = line;
                    if (rawKeyResponse != null) {
                        // 按位置从返回文本中截取公钥参数和keyId，并去掉两端引号
                        publicExponent = rawKeyResponse.split(":")[2].split(",")[0].trim();
                        modulus = rawKeyResponse.split(":")[3].split(",")[0].trim();
                        keyId = rawKeyResponse.split(":")[5].split("\\}")[0].trim();

                        // Drops the first and last character, so a value read as "abc" with its
                        // quotes becomes abc; a value shorter than two characters throws.
                        publicExponent = publicExponent.substring(1, publicExponent.length() -1);
                        modulus = modulus.substring(1, modulus.length() -1);
                        keyId = keyId.substring(1, keyId.length() -1);
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
