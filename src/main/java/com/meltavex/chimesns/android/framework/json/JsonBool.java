/*
 * Holds a JSON true or false. appendJson and toString both give the bare word, so it reads the
 * same in JSON text and as a form parameter.
 */
package com.meltavex.chimesns.android.framework.json;

public class JsonBool extends JsonValue {

    public boolean value;

    public JsonBool(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public void appendJson(StringBuilder out) {
        out.append(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
