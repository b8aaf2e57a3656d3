/*
 * Holds a byte array that exists in JSON only as a quoted Base64 string. NO_WRAP keeps the
 * encoding on one line, so no line-break escapes end up inside it.
 */
package com.meltavex.chimesns.android.framework.json;

import android.util.Base64;

/** Raw bytes (a voice clip); written to JSON as a Base64 string. */
public class JsonBytes extends JsonValue {

    public byte[] bytes;

    public JsonBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public void appendJson(StringBuilder out) {
        quote(Base64.encodeToString(bytes, Base64.NO_WRAP), out);
    }
}
