/*
 * Reads length-prefixed fields from a byte array. Each field is a 2-byte big-endian length
 * followed by that many bytes, returned either as a BigInteger or as a String.
 */
package com.meltavex.android.lib.ext.apkextra.base.pk;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;

public class EncodeInputStream extends ByteArrayInputStream {
    public EncodeInputStream(byte[] buf) {
        super(buf);
    }

    private byte[] readLengthPrefixed() throws IOException {
        int len = this.readLength();
        if (len > this.available()) {
            throw new EOFException();
        }
        byte[] data = new byte[len];
        this.read(data);
        return data;
    }

    private int readLength() throws EOFException {
        int ch1 = this.read();
        int ch2 = this.read();
        // read returns -1 at the end, so OR-ing the two values makes any missing byte negative.
        // Example: bytes 0x01 0x02 give a length of 258.
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        } else {
            return (ch1 << 8) + ch2;
        }
    }

    public final String readString() throws IOException {
        // Decodes with the platform default charset.
        return new String(this.readLengthPrefixed());
    }

    public final BigInteger readBigInteger() throws IOException {
        // BigInteger(byte[]) reads two's-complement big-endian, so a leading byte of 0x80 or more
        // gives a negative value.
        return new BigInteger(this.readLengthPrefixed());
    }
}
