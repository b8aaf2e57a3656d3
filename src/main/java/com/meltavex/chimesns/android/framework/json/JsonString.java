/*
 * Holds a JSON string. toString returns the raw text for form parameters, while appendJson writes
 * it quoted and escaped, e.g. a"b becomes "a\"b".
 */
package com.meltavex.chimesns.android.framework.json;

public class JsonString extends JsonValue {

    public String value;

    public JsonString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void appendJson(StringBuilder out) {
        quote(value, out);
    }

    @Override
    public String toString() {
        return value;
    }
}
