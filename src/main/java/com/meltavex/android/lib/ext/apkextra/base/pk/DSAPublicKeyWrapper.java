/*
 * Builds a DSAPublicKey from a Base64 string. The decoded bytes hold, in order, length-prefixed Y,
 * P, Q and G, followed by the algorithm and format strings, all read through EncodeInputStream.
 * The getters return these parsed values, except getEncoded, which returns null.
 */
package com.meltavex.android.lib.ext.apkextra.base.pk;

import com.meltavex.android.lib.ext.apkextra.base.ApkExtraUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;

public class DSAPublicKeyWrapper implements DSAPublicKey {
    private BigInteger y;
    private DSAParams params;
    private String algorithm;
    private String format;

    public DSAPublicKeyWrapper(String publicKeyData) throws IOException {
        byte[] rawData = ApkExtraUtils.decodeBase64(publicKeyData);
        EncodeInputStream dec = new EncodeInputStream(rawData);
        // The read order must match the order of the encoded fields. A length that runs past the
        // end throws EOFException.
        BigInteger Y = dec.readBigInteger();
        BigInteger P = dec.readBigInteger();
        BigInteger Q = dec.readBigInteger();
        BigInteger G = dec.readBigInteger();
        this.y = Y;
        this.params = new DSAParamsImpl(P, Q, G);
        this.algorithm = dec.readString();
        this.format = dec.readString();
    }

    @Override
    public String getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public byte[] getEncoded() {
        return null;
    }

    @Override
    public String getFormat() {
        return this.format;
    }

    @Override
    public DSAParams getParams() {
        return this.params;
    }

    @Override
    public BigInteger getY() {
        return this.y;
    }
}
