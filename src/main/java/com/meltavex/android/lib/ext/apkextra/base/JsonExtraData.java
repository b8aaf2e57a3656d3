/*
 * Verifies and unpacks a signed, zlib-compressed JSON block. parseData uses the count in the final
 * byte to split the payload from its signature. It verifies a Signature built with the embedded
 * public key over the payload, followed by any additionalData. Only after that check passes does
 * it inflate the payload and parse it into the JSONObject that getJson returns.
 */
package com.meltavex.android.lib.ext.apkextra.base;

import com.meltavex.android.lib.ext.apkextra.base.pk.DSAPublicKeyWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Signature;
import java.util.zip.InflaterInputStream;

import org.json.JSONObject;

public class JsonExtraData implements IExtraData<JSONObject> {
    private static String PUBLIC_KEY_DATA =
        "AIB2GAKDJOGdG2+pxHn711R94IfxoWA4HfEF4fsWLxOlvdfL8MvbwS48mF387QUx42/Qn/yBo5VFznUYwH8PZp2Hp5IRn2rV8lmfmY1M5OfhlsLP4jmjXGTJXGPYqcVvxkXXTmW5emk1d6WVVF3IPlGumgT9SDJnCrDOET2qX9h11gCBAPfhoIXWmz3ey7yrXDa4V7l5lK+7+jrqgvlXTAs9B4JnUVlXjrrUWU/mcQcQgYC0SRZxI+hMKBYTt88JMozIpuE8FnqLVHyNKOCjrh4rs6Z1kW6jfwv6ITVi8ftiegEkO8yk8b6oUZCJqIPf4VrlnwaSi2ZegHtVJWQBTDv+z0kqAIEA/X9TgR11EilS30qcLuzk5/YRt1I870QAwx4/gLZRJmlFXUAiUftZPY1Y+r/F9bow9subVWzXgTuAHTRv8mZgt2uZUKWkn5/oBHsQIsJPu6nX/rfGG/g7V+fGqKYVDwT7g/bTxR7DAjVUE1oWkTL2dfOuK2HXKu/yIgMZndFIAccAFQCXYFCPFSMLzLKSuYKi64QL8Fgc9QADRFNBAAVYLjUwOQ==";
    protected JSONObject json;
    protected byte[] additionalData;

    /**
     * Inflates the first len bytes and decodes the result with the platform default charset. The
     * loop ends when read returns 0 or -1.
     */
    private static String inflate(byte[] rawData, int len) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(rawData, 0, len);
        InflaterInputStream ins = new InflaterInputStream(bis);
        byte[] buf = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        while (true) {
            int read = ins.read(buf, 0, buf.length);
            if (read <= 0) {
                return bos.toString();
            }

            bos.write(buf, 0, read);
        }
    }

    @Override
    public final void setAdditionalData(byte[] data) {
        this.additionalData = data;
    }

    public final JSONObject getJson() {
        return this.json;
    }

    // Layout: compressed data, signature, then the signature length in the last byte.
    @Override
    public final void parseData(byte[] rawData) throws Exception {
        // Example: 200 raw bytes ending in 46 give dataSize 199 and sigLen 153, so the payload is
        // bytes 0..152 and the signature is bytes 153..198. The length byte is signed, so a value
        // above 127 reads as negative.
        int dataSize = rawData.length - 1;
        int len = rawData[dataSize];
        int sigLen = dataSize - len;
        String algorithm = "";
        String encoded = "KU[j#0$/RBS";

        // Derives each character of the algorithm name from one character of encoded and its
        // index.
        for (int i = 0; i < encoded.length(); ++i) {
            char c = encoded.charAt(i);
            int code = 158 - c - i;
            algorithm = algorithm + (char) code;
        }

        Signature signature = Signature.getInstance(algorithm);
        DSAPublicKeyWrapper key = new DSAPublicKeyWrapper(PUBLIC_KEY_DATA);
        signature.initVerify(key);
        signature.update(rawData, 0, sigLen);
        // Because the signature also covers additionalData, a block signed with one certificate
        // CRC does not verify against another.
        if (this.additionalData != null && this.additionalData.length > 0) {
            signature.update(this.additionalData);
        }

        if (!signature.verify(rawData, sigLen, len)) {
            throw new FormatErrorException("extra verify failed");
        }
        // Inflation and JSON parsing run only after verification succeeds. On failure, json keeps
        // its previous value.
        String inflate = inflate(rawData, sigLen);
        JSONObject json = new JSONObject(inflate);
        this.json = json;

    }
}
